/*
 * Tests how MainActivity is reached. In the first test, a nearby user from a second device is
 * found in the list, their profile opened, and a message sent. The backend must then hold exactly
 * that message, and the input must be cleared. In the second, MainActivity starts straight from
 * intents: the open_profile and open_my_profile command extras, and a gchat open_chat URI. Each
 * must show its page.
 */
package jp.co.pridatro.chatnow;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import backend.Backend;
import backend.ChatStore;

import jp.co.pridatro.chatnow2.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void setUp() throws Exception {
        Backend.start();
        Chats.fresh();
    }

    /** From the hub: a second device's user is found nearby, viewed and chatted with. */
    @Test
    public void findViewAndChatWithAnotherUser() throws Exception {
        // Chats.open places the device again at the same point, 35.68, 139.76; Ken is at 35.69,
        // 139.70.
        Chats.place(35.68, 139.76);
        Chats.User ken = Chats.user("male", "ケン", "1990-01-01", 35.69, 139.70);
        MainActivity main = Chats.open(true);

        // Clicking Ken's name in the nearby list opens his profile as the current page.
        Chats.click(Chats.page(main), ken.name);
        View profile = Chats.page(main);
        // The profile shows the id as (ID:id) and the introduction, which Chats.user makes as the
        // name plus です.
        assertTrue(Host.texts(profile).containsAll(Arrays.asList(ken.name, "(ID:" + ken.id + ")", ken.name + "です")));

        // btn_ok on the profile opens the chat with Ken.
        profile.findViewById(R.id.btn_ok).performClick();
        Host.settle();
        View chat = Chats.page(main);
        ((EditText) chat.findViewById(R.id.txt_send_message)).setText("こんにちは");
        chat.findViewById(R.id.btn_post_comment).performClick();
        Host.settle();
        // The backend holds exactly one message, this one, from this user to Ken.
        assertEquals(Arrays.asList("こんにちは"), ChatStore.messages(Chats.me(), ken.id));
        assertTrue(Host.texts(Chats.page(main)).contains("こんにちは"));
        // After sending, the input field is empty again.
        assertEquals("", ((EditText) chat.findViewById(R.id.txt_send_message)).getText().toString());
    }

    /** The command extras (TopFragment, StartupActivity) and the push's gchat URI open their pages. */
    @Test
    public void commandsAndChatUriOpenTheirPages() throws Exception {
        Chats.User ken = Chats.user("male", "ケン", "1990-01-01", 35.69, 139.70);
        // Only registered, with no chat section opened, so each page below comes from the intent
        // alone.
        Chats.registered(R.id.btn_female);
        ken.send(Chats.me(), "やあ");

        // open_profile with uid opens Ken's profile, found by his introduction.
        MainActivity main = Host.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("command", "open_profile").putExtra("uid", ken.id));
        assertTrue(Host.texts(Chats.page(main)).contains(ken.name + "です"));

        // The gchat URI's user_id opens the conversation holding Ken's message やあ.
        main = Host.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .setData(android.net.Uri.parse("jp.co.pridatro.chatnowapp2://gchat/open_chat?user_id=" + ken.id)));
        assertTrue(Host.texts(Chats.page(main)).contains("やあ"));

        main = Host.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("command", "open_my_profile"));
        // open_my_profile opens this user's own profile page, which has a birthday field.
        assertTrue(Chats.page(main).findViewById(R.id.txt_birthday) != null);
    }
}
