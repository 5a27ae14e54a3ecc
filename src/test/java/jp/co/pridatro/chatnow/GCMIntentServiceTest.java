/*
 * Push handling tests. push() does what the host does with a GCM broadcast: it hands the intent to
 * GcmReceiver, takes the service start that this produced, and runs GCMIntentService's
 * onHandleIntent on the test thread. Because of that, the handling is done when push() returns,
 * and the results can be read from the shadow NotificationManager. One test follows a chat message
 * from notification to badge to the opened chat. The other covers style and open_other payloads,
 * which share one notification id, so each push replaces the one before.
 */
package jp.co.pridatro.chatnow;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import backend.Backend;
import backend.ChatStore;

import com.google.android.gms.gcm.GcmReceiver;

import jp.co.pridatro.chatnow2.R;
import jp.co.pridatro.gyarurudata.NotifyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GCMIntentServiceTest {
    @Before
    public void setUp() throws Exception {
        Backend.start();
        Chats.fresh();
    }

    /** The host's part: the GCM broadcast goes to GcmReceiver, which starts the service; the service then handles it. */
    private static void push(Intent push) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Clearing the started services first means the next read returns this push's service, not
        // one from an earlier push.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        // setAction changes the caller's intent in place, then the receiver gets it as the host's
        // broadcast.
        new GcmReceiver().onReceive(app, push.setAction("com.google.android.c2dm.intent.RECEIVE"));
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(service);
        // the service's worker thread, run here in step
        assertEquals(GCMIntentService.class.getName(), service.getComponent().getClassName());
        // Calling onHandleIntent directly skips the service's own worker thread, so the handling
        // finishes before settle.
        Robolectric.buildIntentService(GCMIntentService.class, service).create().get().onHandleIntent(service);
        // Lets the UI updates posted by the service, such as the tab badge, run.
        Host.settle();
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** A new-message push: the token was registered on resume and sent; the notification, badge and conversations follow; its tap opens that chat. */
    @Test
    public void newMessagePush() throws Exception {
        Chats.User ken = Chats.user("male", "ケン", "1990-01-01", 35.69, 139.70);
        MainActivity main = Chats.open(true);
        // The token sent on resume is stored by the backend for this user and starts with gcm-.
        assertTrue(String.valueOf(ChatStore.gcm(Chats.me())).startsWith("gcm-"));

        ken.send(Chats.me(), "やあ");
        // The push names Ken as sender and carries a badge of 1 in its aps JSON.
        push(new Intent().putExtra("app", "gchat").putExtra("fromUserId", ken.id).putExtra("aps", "{\"badge\":1}"));
        // The notification id is Ken's id parsed as an int, so this needs a numeric id.
        Notification n = shadowOf(notifications()).getNotification(Integer.parseInt(ken.id));
        assertEquals("新着メッセージが届いています", shadowOf(n).getContentText().toString());
        assertEquals(1, NotifyManager.getInstance().getBadge(main, "gchat"));
        TextView badge = (TextView) main.findViewById(R.id.tab_chat_list_badge);
        assertEquals("1", badge.getText().toString());

        // The tap's saved intent is started as the system would, and the MainActivity it asks for
        // shows the chat.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        android.app.Activity top = Host.start(tap);
        MainActivity chat = Host.next(top);
        assertTrue(Host.texts(Chats.page(chat)).contains("やあ"));
    }

    /** The style and open_other payloads post their own notifications. */
    @Test
    public void styleAndOpenOtherPushes() throws Exception {
        // A registered device with no approved chat profile is enough for these pushes.
        Chats.registered(R.id.btn_female);
        push(new Intent().putExtra("app", "gstyle").putExtra("type", "3").putExtra("user", "u1")
                .putExtra("aps", "{\"alert\":{\"loc-key\":\"%sさんにフォローされました\",\"loc-args\":[\"ミキ\"]}}"));
        // Style and open_other pushes both post under id 999999999.
        Notification style = shadowOf(notifications()).getNotification(999999999);
        assertEquals("ミキさんにフォローされました", shadowOf(style).getContentText().toString());
        // The deep link is built from the push's user extra, u1.
        assertEquals("jp.co.pridatro.chatnowapp2://gstyle/user?id=u1", shadowOf(style.contentIntent).getSavedIntent().getDataString());
        // a key without args, in either kind of push, is shown as it is
        push(new Intent().putExtra("app", "gstyle").putExtra("type", "3").putExtra("user", "u1")
                .putExtra("aps", "{\"alert\":{\"loc-key\":\"フォローされました\"}}"));
        assertEquals("フォローされました", shadowOf(shadowOf(notifications()).getNotification(999999999)).getContentText().toString());
        // No loc_args: the key %sを遊ぼう is shown as を遊ぼう.
        push(new Intent().putExtra("open_other", "com.example.other").putExtra("loc_key", "%sを遊ぼう"));
        assertEquals("を遊ぼう", shadowOf(shadowOf(notifications()).getNotification(999999999)).getContentText().toString());
        // two promo pushes in a row: the notification's tap opens the second one's app
        push(new Intent().putExtra("open_other", "com.example.other").putExtra("loc_key", "アプリ"));
        // loc_args is a JSON array string; its first item fills %s, giving ゲームを遊ぼう.
        push(new Intent().putExtra("open_other", "com.example.game").putExtra("loc_key", "%sを遊ぼう").putExtra("loc_args", "[\"ゲーム\"]"));
        Notification other = shadowOf(notifications()).getNotification(999999999);
        assertEquals("ゲームを遊ぼう", shadowOf(other).getContentText().toString());
        // Because of the shared id, the shown notification and its tap are the second push's,
        // com.example.game.
        assertEquals("com.example.game", shadowOf(other.contentIntent).getSavedIntent().getStringExtra("open_other"));
    }
}
