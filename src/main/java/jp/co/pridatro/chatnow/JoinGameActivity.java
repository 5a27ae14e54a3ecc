/*
 * Handles a join_game deep link from another app once Chat has initialized. An approved caller
 * whose link has media_id, with a configured join_game_url, gets a signed URL shown in PopupView
 * together with its package name; unapproved users and every other case go to StartupActivity and
 * finish.
 */
package jp.co.pridatro.chatnow;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import java.util.Map;

import jp.co.pridatro.gyallgame.Util;
import jp.co.pridatro.gyarurudata.Chat;

import org.ixvetec.common.Data;

public class JoinGameActivity  extends BaseActivity {
	static final String chatnow_secret = "YOUR_CHATNOW_SECRET";

	@Override protected String getAppId() {
		return "";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// execute runs only from the init callback, so the approval state is read after Chat is
		// ready.
		Chat.getInstance().init(this, result -> this.execute());
	}

	private  void execute(){
		Intent intent = getIntent();
		if (intent != null) {
			Uri uri = intent.getData();
			// getCallingActivity is non-null only when this activity was started for a result;
			// without a caller the link is refused below.
			ComponentName ccn = getCallingActivity();

			if (!Chat.getInstance().is_approved()) {
				Toast.makeText(this, "ランキングに参加するには、ぎゃるるのプロフィール登録が必要です", Toast.LENGTH_LONG).show();
				startActivity(new Intent().setClass(JoinGameActivity.this, StartupActivity.class));
				finish();
			} else if (uri != null && "join_game".equals(uri.getHost()) && ccn != null) {
				String media_id = uri.getQueryParameter("media_id");
				String join_game_url = (String) Data.get_personalize_item(this, Data.getInstance().loadJSONObject("ad"), "join_game_url");

				if (media_id != null && join_game_url != null) {
					if (Define.isDebugBuild(this)) {
					}

					join_game_url = App.fill_url_vars(join_game_url);
					// Placeholders are filled in turn; for example "?m={MEDIA}" with media_id "a
					// b" becomes "?m=a%20b".
					join_game_url = join_game_url.replace("{UID}", Chat.get_uuid(getApplicationContext()));
					join_game_url = join_game_url.replace("{MEDIA}", Uri.encode(media_id));
					Map<String, ?> params = null;

					// When a query is present, its params are parsed and signed with media_id and
					// chatnow_secret, and the query is cut from the URL, so PopupView gets the
					// base URL plus signed params. Without a query, params stay null.
					if (-1 != join_game_url.indexOf("?")) {
						params = Util.sign(Util.url_to_params(join_game_url), media_id, chatnow_secret);
						join_game_url = join_game_url.substring(0, join_game_url.indexOf("?"));
					}

					PopupView.show(this, join_game_url, params, ccn.getPackageName());
				} else {
					startActivity(new Intent().setClass(JoinGameActivity.this, StartupActivity.class));
					finish();
				}
			} else {
				startActivity(new Intent().setClass(JoinGameActivity.this, StartupActivity.class));
				finish();
			}
		}
	}
}
