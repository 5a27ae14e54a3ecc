/*
 * Tests the chat screen that MainActivity opens for the open_chat command: messages under a date
 * header, links, stamps, and a one-time warning before a message is sent. chat() starts the
 * screen, and send() types into the message box, presses post and settles. stamp_shown and
 * first_clickable walk the view tree depth first. ChatStore.messages lists what the backend stored
 * between the two users, so the sending tests check what really went out.
 */
package jp.co.pridatro.chatnow;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import backend.Backend;
import backend.ChatStore;

import jp.co.pridatro.chatnow2.R;

import org.ixvetec.common.Shared;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatFragmentTest {
    @Before
    public void setUp() throws Exception {
        Backend.start();
        Chats.fresh();
    }

    /**
     * The open_chat command with a uid makes MainActivity open the chat with that user.
     */
    private static MainActivity chat(String uid) throws Exception {
        return Host.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("command", "open_chat").putExtra("uid", uid));
    }

    /**
     * Settles after the click so the post and its answer are processed before any assertion.
     */
    private static void send(View chat, String text) throws InterruptedException {
        ((EditText) chat.findViewById(R.id.txt_send_message)).setText(text);
        chat.findViewById(R.id.btn_post_comment).performClick();
        Host.settle();
    }

    /** Messages show under a date header, a link opens the browser, stamps show as images and one is sent from the pane. */
    @Test
    public void messagesLinksAndStamps() throws Exception {
        Chats.User ken = Chats.user("male", "ケン", "1990-01-01", 35.69, 139.70);
        Chats.registered(R.id.btn_female);
        // Ken's messages are stored before the chat opens, so they come with the first load.
        ken.send(Chats.me(), "見て http://site.example/page");
        ken.send(Chats.me(), "<<stamp:s01.png>>");

        MainActivity main = chat(ken.id);
        View page = Chats.page(main);
        List<String> texts = Host.texts(page);
        // The first text must have the shape of a date header such as 1/2(Mon).
        assertTrue(texts.toString(), texts.get(0).matches("\\d+/\\d+\\(\\w+\\)"));
        assertTrue(texts.contains("見て http://site.example/page"));
        assertTrue(stamp_shown((ViewGroup) page));

        Chats.click(page, "見て http://site.example/page");
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://site.example/page", view.getDataString());

        // The toggle opens the stamp pane; its first clickable view is expected to send s01.png,
        // which gives two stamp messages at the end of the stored list.
        page.findViewById(R.id.btn_toggle).performClick();
        Host.settle();
        View first = first_clickable((ViewGroup) page.findViewById(R.id.sv_stamp));
        first.performClick();
        Host.settle();
        assertEquals(Arrays.asList("見て http://site.example/page", "<<stamp:s01.png>>", "<<stamp:s01.png>>"),
                ChatStore.messages(Chats.me(), ken.id));
    }

    /** In Japan a man writing to a woman after 8 messages each way is warned once; the message waits. */
    @Test
    public void oneTimeWarning() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The SIM country is set to jp because the warning is expected only in Japan.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("jp");
        Chats.User aya = Chats.user("female", "アヤ", "1990-01-01", 35.69, 139.70);
        Chats.registered(R.id.btn_male);
        // Aya sends a0..a7 and the own user sends b0..b7 straight through the backend, leaving 16
        // stored messages.
        for (int i = 0; i < 8; i++) {
            aya.send(Chats.me(), "a" + i);
            Chats.self().chat("message", "userId", aya.id, "content", "b" + i, "more", "1");
        }
        View page = Chats.page(chat(aya.id));
        // The 17th message is held: the dialog shows, the count stays 16 and the text stays in the
        // box.
        send(page, "会おう");
        assertEquals("警察への個人情報提供について", shadowOf(Chats.dialog()).getTitle().toString());
        assertEquals(16, ChatStore.messages(Chats.me(), aya.id).size());
        assertEquals("会おう", ((EditText) page.findViewById(R.id.txt_send_message)).getText().toString());

        // After the dialog is confirmed, pressing post again stores the waiting message, giving
        // 17.
        Host.ok();
        page.findViewById(R.id.btn_post_comment).performClick();
        Host.settle();
        assertEquals(17, ChatStore.messages(Chats.me(), aya.id).size());
    }

    /**
     * Depth first; invisible children are skipped with their whole subtree; true at the first
     * visible iv_stamp that has a drawable.
     */
    private static boolean stamp_shown(ViewGroup g) {
        for (int i = 0; i < g.getChildCount(); i++) {
            View c = g.getChildAt(i);
            if (c.getVisibility() != View.VISIBLE) continue;
            if (c.getId() == R.id.iv_stamp && ((android.widget.ImageView) c).getDrawable() != null) return true;
            if (c instanceof ViewGroup && stamp_shown((ViewGroup) c)) return true;
        }
        return false;
    }

    /**
     * Depth first in preorder; a group that has a click listener is returned before any of its
     * children.
     */
    private static View first_clickable(ViewGroup g) {
        for (int i = 0; i < g.getChildCount(); i++) {
            View c = g.getChildAt(i);
            if (c.hasOnClickListeners()) return c;
            if (c instanceof ViewGroup) {
                View f = first_clickable((ViewGroup) c);
                if (f != null) return f;
            }
        }
        return null;
    }
}
