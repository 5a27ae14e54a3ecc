/*
 * Drives StartupActivity under Robolectric against the backend that setUp starts, covering each
 * way a launch can end: first run to registration, a data URI passed on to TopActivity, cached
 * config reused until it expires, a blocking force-update dialog, a server prompt, and a retry
 * after a network failure. Launches go through Host.start, and the tests read what the activity
 * started from the shadow's started-intent queue or Host.next rather than from the screen. Values
 * saved through Data (the device id, last_run_sec, the ad config and ad.expire) stay in place
 * between launches within a test, which is how a later launch sees the state an earlier one left.
 */
package jp.co.pridatro.chatnow;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.backup.BackupManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import org.ixvetec.common.Data;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBackupManager;

import java.net.ServerSocket;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import backend.Device;
import jp.co.pridatro.chatnow2.R;
import jp.co.pridatro.gyarurudata.Chat;
import jp.co.pridatro.gyarurudata.Env;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartupActivityTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Several tests call this again in a finally block after unreachable(), so it is called
        // more than once per test.
        backend.Backend.start();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Launches with no data URI, so the full startup path runs.
     */
    private Activity launch() throws Exception {
        return Host.start(new Intent(app, StartupActivity.class));
    }

    /** Drops the activities started so far (the queue of started intents is the application's). */
    private void forget_started() {
        // Each getNextStartedActivity call pops one intent, so the empty body is enough. Call it
        // before a launch whose started intents must be checked on their own.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
    }

    private Activity launch(String uri) throws Exception {
        return Host.start(new Intent(app, StartupActivity.class).setData(Uri.parse(uri)));
    }

    /** Sends this JVM's requests to a loopback port where nothing listens (Backend.start() points them back). */
    static void unreachable() throws Exception {
        // Port 0 lets the OS pick a free port. The socket is closed by try-with-resources before
        // any request is made, so nothing accepts connections on the port that gets stored.
        try (ServerSocket s = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", Integer.toString(s.getLocalPort()));
        }
    }

    @Test
    public void newDeviceIsSentToRegisterThenComesBackToTop() throws Exception {
        // no stored id: the launch still goes on, makes an id and tells the backup service
        assertTrue(Data.getInstance().loadString("uniqueIdentifier").isEmpty());
        Activity startup = launch();
        String uid = Data.getInstance().loadString("uniqueIdentifier");
        assertFalse(uid.isEmpty());
        // Shadow.extract reads the shadow's dataChanged flag, so true means the launch called
        // BackupManager.dataChanged for the new id.
        assertTrue(((ShadowBackupManager) Shadow.extract(new BackupManager(app))).isDataChanged());
        // The same launch also fetched the ad config: banner info is loaded and its expiry lies in
        // the future.
        assertTrue(MultiAdView.hasInfo());
        assertTrue(Data.getInstance().loadDate("ad.expire").after(new Date()));

        // The startup screen finishes itself once it starts registration, so back never returns to
        // it.
        Activity register = Host.next(startup);
        assertTrue(register instanceof RegisterActivity);
        assertTrue(startup.isFinishing());
        register.findViewById(R.id.btn_female).performClick();
        // Lets the registration request and the start of the next screen run before the queue is
        // read.
        Host.settle();
        assertEquals(TopActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());

        // With an id now stored, the second launch skips registration and goes straight to
        // TopActivity.
        Activity again = launch();
        Intent next = shadowOf(again).getNextStartedActivity();
        assertEquals(TopActivity.class.getName(), next.getComponent().getClassName());
        String my_id = Chat.getInstance().get_my_id();
        // The chat id held in memory, the CID in Env and the id the server returns for this
        // device's profile must all agree, and the gender chosen at 85 is stored as "female".
        assertEquals(my_id, Env.getInstance().getProps().get("CID"));
        assertEquals("female", Env.getInstance().getProps().get("GENDER"));
        assertEquals(my_id, new Device(uid).chat("myprofile").get("id"));
    }

    @Test
    public void dataUriWithinTheHourGoesStraightOnAndHandsOnItsCommand() throws Exception {
        // Registers first so a device id and a recent last run exist. The launch after
        // unreachable() then has to succeed without the network.
        Host.registered(R.id.btn_male);
        unreachable();
        try {
            // The URI host becomes the "command" extra and each query parameter becomes an extra
            // of the same name.
            Activity startup = launch("jp.co.pridatro.chatnow://open_profile?uid=1234&cb=chat_fin");
            Intent next = shadowOf(startup).getNextStartedActivity();
            assertEquals(TopActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("open_profile", next.getStringExtra("command"));
            assertEquals("1234", next.getStringExtra("uid"));
            assertEquals("chat_fin", next.getStringExtra("cb"));
            // Masking checks only that the CLEAR_TOP bit is set, whatever other flags the intent
            // carries.
            assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } finally {
            // In finally so a failed assertion does not leave later launches pointed at the dead
            // port.
            backend.Backend.start();
        }

        // an hour later the full startup runs (the force-update check is skipped for a data URI)
        int sec = (int) (System.currentTimeMillis() / 1000);
        // last_run_sec is stored as a string of epoch seconds. For example, sec = 1,000,000 stores
        // 996400, exactly one hour back, which is no longer within the hour.
        Data.getInstance().save("last_run_sec", Integer.toString(sec - 3600));
        Activity startup = launch("jp.co.pridatro.chatnow://open_game_list");
        Intent next = shadowOf(startup).getNextStartedActivity();
        assertEquals(TopActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("open_game_list", next.getStringExtra("command"));
        // The full startup rewrites last_run_sec to the time of this launch, so the value is at
        // least sec.
        assertTrue(Integer.parseInt(Data.getInstance().loadString("last_run_sec")) >= sec);
    }

    @Test
    public void configIsKeptUntilItExpires() throws Exception {
        launch();
        // Copies the stored config, sets licence_version to 7 and saves it back, as if the server
        // had sent 7.
        Map<String, Object> ad = new HashMap<>(Data.getInstance().loadJSONObject("ad"));
        ad.put("licence_version", 7);
        Data.getInstance().save("ad", ad);

        launch();
        // The config has not expired, so it is used as stored and the 7 survives this launch.
        assertEquals(7, Chat.getInstance().get_server_licence_version(app));

        // An expiry one second in the past forces a fresh fetch. The server's value, 1, replaces
        // 7, and a new future expiry is saved.
        Data.getInstance().save("ad.expire", new Date(System.currentTimeMillis() - 1000));
        launch();
        assertEquals(1, Chat.getInstance().get_server_licence_version(app));
        assertTrue(Data.getInstance().loadDate("ad.expire").after(new Date()));
    }

    @Test
    public void forceUpdateStopsStartupUnlessTheVersionIsReached() throws Exception {
        launch();
        Map<String, Object> update = new HashMap<>();
        // 209 is one above the app's version code, 208, so the update is required.
        update.put("require_version", 209);
        update.put("title", "アップデート");
        update.put("message", "新しいバージョンをインストールしてください");
        update.put("ok", "OK");
        update.put("link", "market://details?id=jp.co.pridatro.chatnow2");
        // Clears the intent for RegisterActivity from the first launch, so the null check at 159
        // covers only the next launch.
        forget_started();
        Map<String, Object> ad = new HashMap<>(Data.getInstance().loadJSONObject("ad"));
        ad.put("force_update", update);
        Data.getInstance().save("ad", ad);

        Activity startup = launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("アップデート", shadowOf(dialog).getTitle().toString());
        assertEquals("新しいバージョンをインストールしてください", shadowOf(dialog).getMessage().toString());
        // While the dialog is shown, startup starts nothing.
        assertNull(shadowOf(startup).getNextStartedActivity());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle();
        Intent open = shadowOf(startup).getNextStartedActivity();
        // OK only opens the link with ACTION_VIEW; the second null check confirms no other screen
        // follows it.
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("market://details?id=jp.co.pridatro.chatnow2", open.getDataString());
        assertNull(shadowOf(startup).getNextStartedActivity());

        // require_version equal to the app's version code (208): no dialog, startup goes on
        update.put("require_version", 208);
        Data.getInstance().save("ad", ad);
        startup = launch();
        // The latest dialog is still the one from before, so no new dialog was built.
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        // This test never registered, so startup goes on to RegisterActivity.
        assertEquals(RegisterActivity.class.getName(), shadowOf(startup).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startupPromptIsShownAndOkGoesOn() throws Exception {
        // Gets the device id before the first launch so the backend can hold a prompt for it.
        String uid = Chat.get_uuid(app);
        backend.Backend.get().prompt(uid, "ただいまメンテナンス中です");
        Activity startup = launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("ただいまメンテナンス中です", shadowOf(dialog).getMessage().toString());
        assertNull(shadowOf(startup).getNextStartedActivity());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle();
        // Only after OK does startup go on, here to registration.
        assertEquals(RegisterActivity.class.getName(), shadowOf(startup).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unreachableServerOffersRetryThatSucceedsOnceItIsBack() throws Exception {
        unreachable();
        Activity startup;
        // The backend is restarted in finally before the retry is tapped, so the retry goes to a
        // reachable server.
        try {
            startup = launch();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertNotNull(dialog);
            assertTrue(dialog.isShowing());
            assertEquals("通信に失敗しました", shadowOf(dialog).getTitle().toString());
            assertNull(shadowOf(startup).getNextStartedActivity());
        } finally {
            backend.Backend.start();
        }
        // Retry repeats the startup request, which now succeeds and leads to registration.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle();
        assertEquals(RegisterActivity.class.getName(), shadowOf(startup).getNextStartedActivity().getComponent().getClassName());
    }
}
