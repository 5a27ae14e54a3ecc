/*
 * Checks another user's profile page opened through MainActivity's "open_profile" command, and
 * chat opened through "open_chat". One test reports and blocks from the page's menu, then confirms
 * with the backend's store and the other device's nearby query. The other test has the other user
 * block first, then checks that the profile leaves and that a message is refused.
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
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {
    @Before
    public void setUp() throws Exception {
        Backend.start();
        Chats.fresh();
    }

    /**
     * Opens MainActivity straight onto the profile of the given user id.
     */
    private static MainActivity profile(String uid) throws Exception {
        return Host.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("command", "open_profile").putExtra("uid", uid));
    }

    /** The profile shows the user; its menu reports and blocks, and a blocked user no longer sees this one nearby. */
    @Test
    public void showReportAndBlock() throws Exception {
        Chats.User ken = Chats.user("male", "ケン", "1990-01-01", 35.69, 139.70);
        Chats.registered(R.id.btn_female);
        MainActivity main = profile(ken.id);
        View page = Chats.page(main);
        // The page must show the name, the id in "(ID:...)" form, the introduction and the talk
        // button together. The texts are included in the failure message.
        assertTrue(Host.texts(page).toString(), Host.texts(page).containsAll(java.util.Arrays.asList(ken.name, "(ID:" + ken.id + ")", ken.name + "です", "話す")));
        // The age shows as digits followed by the age suffix, and it is not compared to a value.
        assertTrue(Host.texts(page).stream().anyMatch(t -> t.matches("\\d+歳")));

        page.findViewById(R.id.btn_etc).performClick();
        Host.choose("このユーザを通報する");
        Host.ok();
        assertTrue(ChatStore.reported(Chats.me(), ken.id));

        page.findViewById(R.id.btn_etc).performClick();
        Host.choose("このユーザをブロックする");
        Host.ok();
        assertTrue(ChatStore.blocked(Chats.me(), ken.id));
        // The blocked user's own device asks for nearby people at the same coordinates using
        // version "2". The users map is keyed by user id.
        Map<?, ?> users = (Map<?, ?>) ken.device.chat("peoplenearby", "latitude", "35.69", "longitude", "139.70", "v", "2").get("users");
        assertFalse(users.containsKey(Chats.me()));
    }

    /** A user who blocked this one: the profile says not found and leaves; a message to him is refused. */
    @Test
    public void blockedByTheOtherUser() throws Exception {
        Chats.User ken = Chats.user("male", "ケン", "1990-01-01", 35.69, 139.70);
        Chats.registered(R.id.btn_female);
        // The block is made from the other user's device before this user opens the profile.
        ken.device.chat("block", "userId", Chats.me());

        MainActivity main = profile(ken.id);
        Host.until(() -> "該当するユーザーが見つかりませんでした".equals(ShadowToast.getTextOfLatestToast()));
        Host.settle();
        // The introduction field is gone once the not-found toast has shown, meaning the profile
        // page was left.
        assertNull(Chats.page(main).findViewById(R.id.txt_introduction));

        main = Host.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("command", "open_chat").putExtra("uid", ken.id));
        View chat = Chats.page(main);
        ((EditText) chat.findViewById(R.id.txt_send_message)).setText("こんにちは");
        chat.findViewById(R.id.btn_post_comment).performClick();
        Host.settle();
        assertEquals("このユーザーにはメッセージを送れません", Chats.message());
        // The refusal message alone is not enough: the backend must also hold no message between
        // the two users.
        assertTrue(ChatStore.messages(Chats.me(), ken.id).isEmpty());
    }
}
