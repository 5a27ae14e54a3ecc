package jp.co.pridatro.chatnow;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import backend.Backend;

import jp.co.pridatro.chatnow2.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JoinGameActivityTest {
    @Before
    public void setUp() throws Exception {
        Backend.start();
        Chats.fresh();
    }

    /** A partner game's join request: the signed join page opens in the popup, and app://dismiss returns its cb values to the game. */
    @Test
    public void joinGameAndReturn() throws Exception {
        // Opens the chat section with an approved profile; the returned activity is not needed.
        Chats.open(true);
        Intent join = new Intent(Intent.ACTION_VIEW, Uri.parse("jp.co.pridatro.chatnow.game://join_game?media_id=m1"))
                .setClass(RuntimeEnvironment.getApplication(), JoinGameActivity.class);
        org.robolectric.android.controller.ActivityController<JoinGameActivity> c = Robolectric.buildActivity(JoinGameActivity.class, join);
        // The caller is set on the shadow before setup, so it is already there while the activity
        // is created and resumed.
        shadowOf(c.get()).setCallingActivity(new ComponentName("com.example.game", "com.example.game.Main"));
        JoinGameActivity act = c.setup().get();
        Host.settle();
        // The popup is added through the window manager, not the content view, so it is found
        // among the shadow window manager's views.
        PopupView popup = (PopupView) ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(act.getWindowManager()))
                .getViews().stream().filter(v -> v instanceof PopupView).findFirst().get();
        // the query goes as the signed POST body (Robolectric's WebView keeps no post data)
        assertEquals("http://apps.example/games/join/", popup.url);
        // from_package is the calling activity's package.
        assertEquals("com.example.game", popup.from_package);
        WebView wv = (WebView) popup.findViewById(R.id.web_view);

        // Drives the WebViewClient by hand. cb is Uri-encoded so that its own query,
        // rank=3&name=yumi, stays inside the one cb parameter.
        shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv,
                "app://dismiss?cb=" + Uri.encode("com.example.game://jp.co.pridatro.ChatNowApp2.Game/joined?rank=3&name=yumi"));
        assertTrue(act.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        // rank=3 from the cb link comes back as the string extra rank, 3.
        assertEquals("3", shadowOf(act).getResultIntent().getStringExtra("rank"));
    }

    /** Without an approved chat profile the game cannot be joined: a toast and the start screen. */
    @Test
    public void unapprovedCannotJoin() throws Exception {
        // Registered through the app's screens, but no profile was sent, so it is not approved.
        Chats.registered(R.id.btn_female);
        Intent join = new Intent(Intent.ACTION_VIEW, Uri.parse("jp.co.pridatro.chatnow.game://join_game?media_id=m1"))
                .setClass(RuntimeEnvironment.getApplication(), JoinGameActivity.class);
        org.robolectric.android.controller.ActivityController<JoinGameActivity> c = Robolectric.buildActivity(JoinGameActivity.class, join);
        shadowOf(c.get()).setCallingActivity(new ComponentName("com.example.game", "com.example.game.Main"));
        JoinGameActivity act = c.setup().get();
        Host.settle();
        assertEquals("ランキングに参加するには、ぎゃるるのプロフィール登録が必要です", ShadowToast.getTextOfLatestToast());
        // The start screen is only requested; the intent is read from the shadow, not run.
        assertEquals(StartupActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        assertTrue(act.isFinishing());
    }
}
