/*
 * Turns incoming push-message intents into status-bar notifications and in-app events.
 * onHandleIntent reads the extras bundle and picks one branch. GCM send-error and deleted-messages
 * types are only logged. A bundle with open_other gets a localized, %s-filled text and a
 * notification that opens OpenOtherActivity. Otherwise the app extra routes to the gstyle branch
 * (tweet event, per-type opt-outs, deep link, badge increment) or to the gchat branch (badge set,
 * chat deep link, conversation reload); both post through show_notify, which clears all shown
 * notifications first, and last_from_user_id carries the chat sender to the checkNew callback.
 */
package jp.co.pridatro.chatnow;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.regex.Matcher;

import jp.co.pridatro.chatnow.event.NewMessageEvent;
import jp.co.pridatro.chatnow2.R;
import jp.co.pridatro.gyarurudata.Chat;
import jp.co.pridatro.gyarurudata.GStyle;
import jp.co.pridatro.gyarurudata.NotifyManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.ixvetec.common.Data;
import org.ixvetec.common.Events;
import org.ixvetec.common.IO;
import org.ixvetec.common.LambdaUtil;
import org.ixvetec.common.Shared;

import timber.log.Timber;

public class GCMIntentService extends IntentService {
	/**
	 * Sender id of the latest gchat push, set just before checkNew so its callback can pass it to
	 * NewMessageEvent; each gchat push overwrites it, so the callback reads whatever value is
	 * current when it runs.
	 */
	private int last_from_user_id = 0;

	public GCMIntentService() {
		super("YOUR_GCM_SENDER_ID");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Shared is set up with the application context before any intent is handled, since
		// onHandleIntent uses Shared._T and other Shared helpers.
		Shared.init_env(getApplicationContext());
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent != null && intent.getExtras() != null) {
			Context ctx = getApplicationContext();
			Bundle b = intent.getExtras();

			// A "default" text is posted before the message type is checked, so it also appears
			// for bundles that then take another branch; show_notify also writes is_notify and
			// notify_id into b, which the later branches then see.
			if (b.containsKey("default")) {
				show_notify(ctx, b, b.getString("default"));
			}

			// このclassで処理させる分とOractivityで処理させる分を分ける
			// open_otherが付いていたら、openActivityで処理
			// それ以外は、このclassで処理させる

			String gcmMessageType = GoogleCloudMessaging.getInstance(this).getMessageType(intent);
			// These GCM types carry no user message, so they are only logged and never shown.
			if ("send_error".equals(gcmMessageType)) {
				Timber.w("GcmReceiver: Send error:" + intent.getExtras().toString());
			} else if ("deleted_messages".equals(gcmMessageType)) {
				Timber.w("GcmReceiver: Deleted messages:" + intent.getExtras().toString());
			} else if (b.containsKey("open_other")) {
				// Stays empty when loc_args is absent, so every %s in the text below is then
				// filled with "".
				Queue<String> loc_args = new LinkedList<String>();
				String loc_key;
				// ローカライズ済みの文字列を取得
				loc_key = Shared._T(b.getString("loc_key"));

				try {
					// loc_argを配列にしておく
					if (b.containsKey("loc_args")) {
						JSONArray list = new JSONArray(b.getString("loc_args"));
						loc_args = new LinkedList<String>();
						for (int i = 0; i < list.length(); i++) {
							loc_args.add(list.getString(i));
						}
					}
				} catch (JSONException e) {
					// On malformed JSON the queue keeps any items added before the error, and the
					// notification is still posted.
					e.printStackTrace();
				}

				// ローカライズ後に[%s]%sのように複数の%sをもつ場合は、ここでFORMATを実行する
				// Java だとargsがnullだと表現が無視されてnullにならない問題対策
				while (-1 != loc_key.indexOf("%s")) {
					// Args are used in order, one per %s: "[%s]%s" with ["A","B"] gives "[A]B",
					// and with only ["A"] gives "[A]". quoteReplacement keeps $ and \ in an arg
					// literal for replaceFirst.
					String arg = loc_args.poll();
					loc_key = loc_key.replaceFirst("%s", Matcher.quoteReplacement(arg != null ? arg : ""));
				}

				Intent notificationIntent = new Intent(ctx, OpenOtherActivity.class);
				notificationIntent.putExtra("open_other", b.getString("open_other"));

				// The fixed request code with FLAG_UPDATE_CURRENT reuses one PendingIntent, so the
				// newest open_other value replaces the earlier one.
				PendingIntent contentIntent = PendingIntent.getActivity(ctx, 999999999, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

				NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext());
				mBuilder.setTicker(loc_key);
				mBuilder.setContentIntent(contentIntent);

				mBuilder.setContentTitle(ctx.getString(R.string.app_name));
				mBuilder.setContentText(loc_key);

				mBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_notify));
				mBuilder.setSmallIcon(R.drawable.ic_notify);
				mBuilder.setWhen(System.currentTimeMillis());

				// This path uses the system defaults and does not read the LED, sound or vibration
				// opt-out settings that show_notify checks.
				mBuilder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
				mBuilder.setAutoCancel(true);

				NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
				// Cancel and then notify under the same id keeps a single open_other entry; other
				// notifications stay, unlike in show_notify, which cancels all.
				nm.cancel(999999999);
				nm.notify(999999999, mBuilder.build());
			} else {
				// A bundle with no app extra falls through to the gchat branch below.
				String app = (String) b.get("app");
				if (Shared.safe_equals(app, "gstyle")) {
					for (String key : b.keySet()) {
						Timber.d(key + ": " + b.get(key).getClass() + "  " + b.get(key));
					}
					{
						String tweet_id = b.getString("tweet");
						if (Shared.is_not_empty(tweet_id)) {
							// The tweet event fires for any gstyle push with a tweet id, even when
							// the notification is then suppressed by the alert check or the
							// opt-out settings.
							Events.getInstance().fire(new GStyle.TweetUpdatedEvent(tweet_id));
						}
					}
					// A raw aps text containing an empty alert string skips the whole notification
					// and badge step.
					if (Shared.OR(b.getString("aps"), "").indexOf("\"alert\":\"\"") == -1) {
						APS aps = IO.parse_json(b.getString("aps"), APS.class);
						if (aps != null && aps.alert != null) {
							// ローカライズ済みの文字列を取得
							String message = Shared._T(aps.alert.loc_key);

							// args_format
							if (aps.alert.loc_args != null && aps.alert.loc_args.size() == 1) {
								// Only one or two args are substituted; with none, or three or
								// more, the localized text is used as is.
								message = String.format(message, aps.alert.loc_args.get(0));
							} else if (aps.alert.loc_args != null && aps.alert.loc_args.size() == 2) {
								message = String.format(message, aps.alert.loc_args.get(0),
										aps.alert.loc_args.get(1));
							}

							// 受信設定
							GStyle.MessageType messageType = LambdaUtil.match(GStyle.MessageType.values(),
									x -> x.id == Shared.to_int(b.get("type")));
							// The type extra is converted to an int and matched against each
							// MessageType id. Comment and reply share one opt-out key, and
							// returning here also skips the deep link and the badge change; news
							// types are always shown.
							switch (messageType) {
							case InboxComment:
								if (Data.getInstance().loadBoolean("is_notify_style_comment_disabled")) {
									return;
								}
								break;
							case InboxRepry:
								if (Data.getInstance().loadBoolean("is_notify_style_comment_disabled")) {
									return;
								}
								break;
							case InboxFollow:
								if (Data.getInstance().loadBoolean("is_notify_style_follow_disabled")) {
									return;
								}
								break;
							case InboxLike:
								if (Data.getInstance().loadBoolean("is_notify_style_like_disabled")) {
									return;
								}
								break;
							case NewsFollow:
							case NewsComment:
							case NewsTweet:
							case NewsLike:
								break;
							}

							String url = null;

							// A follow opens the user page; other types open the photo page when a
							// tweet id is present, and otherwise the tap opens the top page with
							// no data.
							if (messageType == GStyle.MessageType.InboxFollow) {
								url = "jp.co.pridatro.chatnowapp2://gstyle/user?id=" + b.getString("user");
							} else if (Shared.is_not_empty(b.getString("tweet"))) {
								url = "jp.co.pridatro.chatnowapp2://gstyle/photo?id=" + b.getString("tweet");
							}

							show_notify(ctx, b, message, url != null ? Uri.parse(url) : null);

							// BADGE再計算
							if (LambdaUtil.any(new GStyle.MessageType[] { GStyle.MessageType.InboxComment,
									GStyle.MessageType.InboxFollow, GStyle.MessageType.InboxLike,
									GStyle.MessageType.InboxRepry }, x -> x == messageType)) {
								// Only inbox types raise the stored per-app badge, by one each
								// push.
								int badge = NotifyManager.getInstance().getBadge(GCMIntentService.this, app);
								NotifyManager.getInstance().setBadge(GCMIntentService.this, app, badge + 1);
							}
						}
					}
				}else if (app == null || Shared.safe_equals(app, "gchat")) {
					// 受信設定
					if (Data.getInstance().loadBoolean("is_notify_chat_disabled")) {
						// When chat pushes are disabled, the push is dropped before the badge is
						// touched.
						return;
					}

					APS aps = IO.parse_json(b.getString("aps"), APS.class);
					if (aps != null && aps.badge != null) {
						// The chat badge is set to the server's count, not incremented.
						NotifyManager.getInstance().setBadge(GCMIntentService.this, "gchat", aps.badge);
					}

					if (b.containsKey("fromUserId")) {
						// fromUserId must parse as an int, or parseInt throws
						// NumberFormatException. The value also becomes the notification id in
						// show_notify, so a newer message from the same sender replaces the older
						// one.
						last_from_user_id = Integer.parseInt(b.getString("fromUserId"));
						String url = "jp.co.pridatro.chatnowapp2://gchat/open_chat?user_id=" + b.getString("fromUserId");
						String message = Shared._T("新着メッセージが届いています");
						show_notify(ctx, b, message, Uri.parse(url));
						// Fires NewMessageEvent once the conversation load calls back, whether or
						// not is_success is true.
						checkNew();
					}
				}
			}
		}
	}

	/**
	 * Variant whose tap opens the top page with no data URI.
	 */
	private void show_notify(Context ctx, Bundle b, String message) {
		show_notify(ctx, b, message, null);
	}

	private void show_notify(Context ctx, Bundle b, String message, Uri uri) {
		Intent notificationIntent = new Intent(ctx, App.get_top_page_activity_class());

		if (uri != null) {
			notificationIntent.setData(uri);
		}

		// 適当にキー追加
		b.putBoolean("is_notify", true);
		// fromUserIdがあれば、設定（なければ999999999）
		// 同一ユーザーからのメッセージの場合は通知をupdateするようにfromUserIdをIDとする
		int notify_id = b.containsKey("fromUserId") ? Integer.parseInt(b.getString("fromUserId")) : 999999999;
		// notify_id serves as both the notification id and the PendingIntent request code. For
		// example, fromUserId "42" gives 42, so all pushes from user 42 update one entry; pushes
		// without the key share 999999999, the id the open_other branch also uses.
		b.putInt("notify_id", notify_id);

		// A shallow copy of b is attached, so later puts into b do not change this intent's
		// extras.
		notificationIntent.putExtras(new Bundle(b));
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
		// request code, so a tap carries the newest bundle.
		PendingIntent contentIntent = PendingIntent.getActivity(ctx, notify_id, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(ctx);

		mBuilder.setContentIntent(contentIntent);

		// Each of LED, sound and vibration is added only when its own disable flag is false. The
		// vibration pattern waits 1000 ms, then alternates 1000 ms on and 1000 ms off twice.
		if (!Data.getInstance().loadBoolean("is_notify_led_disabled")) {
			mBuilder.setLights(Color.GREEN, 3000, 3000);
		}
		if (!Data.getInstance().loadBoolean("is_notify_sound_disabled")) {
			mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
		}
		if (!Data.getInstance().loadBoolean("is_notify_vibrate_disabled")) {
			mBuilder.setVibrate(new long[] { 1000, 1000, 1000, 1000, 1000 });
		}
		mBuilder.setAutoCancel(true);
		mBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_notify));
		mBuilder.setSmallIcon(R.drawable.ic_notify);
		mBuilder.setWhen(System.currentTimeMillis());

		mBuilder.setContentTitle(ctx.getString(R.string.app_name));
		mBuilder.setContentText(message);
		mBuilder.setTicker(message);

		Notification notification = mBuilder.build();

		NotificationManager nm = (NotificationManager) ctx.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		// 他の通知を消して最新の一件だけ表示したいので 全部を解除する
		nm.cancelAll();
		nm.notify(notify_id, notification);
		// The event is sent at most once per 24 hours. The stored date is replaced only when it is
		// missing or more than 86,400,000 ms old, so a push 23 hours after the stored date sends
		// nothing and leaves the date unchanged.
		Date last_message_receive_date = Data.getInstance().loadDate("last_message_receive_date");
		Date new_message_receive_date = new Date();
		if (Shared.is_empty(last_message_receive_date)
				|| (new_message_receive_date.getTime() - last_message_receive_date.getTime()) > 1000 * 60 * 60 * 24) {
			Data.getInstance().save("last_message_receive_date", new_message_receive_date);
			Shared.send_event("ユニークメッセージ受信");
		}
	}

	private void checkNew() {
		Chat.getInstance().load_conversations(this, (is_success, result) -> {
			Events.getInstance().fire(new NewMessageEvent(last_from_user_id));
		});
	}

	@JsonIgnoreProperties(ignoreUnknown=true)
	public static class APS {
		public Alert alert;
		public Integer badge;

		@JsonIgnoreProperties(ignoreUnknown=true)
		public static class Alert {
			/**
			 * Maps the hyphenated JSON keys loc-key and loc-args onto Java field names.
			 */
			@JsonProperty("loc-key") public String loc_key;
			@JsonProperty("loc-args") public List<String> loc_args;
		}
	}
}
