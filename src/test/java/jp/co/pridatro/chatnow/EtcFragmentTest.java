/*
 * Robolectric test of the settings tab, opened with an approved profile. Invite must start a share
 * intent, either a send or a chooser. The game row must show the game page's title. Hiding the
 * profile, once confirmed, must mark this user as resigned in the backend and drop them from
 * another device's nearby list.
 */
package jp.co.pridatro.chatnow;

import android.content.Intent;
import android.view.View;

import backend.Backend;
import backend.ChatStore;

import jp.co.pridatro.chatnow2.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EtcFragmentTest {
    @Before
    public void setUp() throws Exception {
        Backend.start();
        Chats.fresh();
    }

    /** Settings: invite shares the app, the game list opens its page, and hiding the profile resigns from the nearby list. */
    @Test
    public void settingsRows() throws Exception {
        // Ken exists only so that a second device can later ask for the nearby list from close by.
        Chats.User ken = Chats.user("male", "ケン", "1990-01-01", 35.69, 139.70);
        MainActivity main = Chats.open(true);
        main.findViewById(R.id.tab_etc).performClick();
        Host.settle();
        View page = Chats.page(main);

        Chats.click(page, "ともだちに紹介する");
        // Reads the intent the invite row asked Robolectric to start; no activity actually runs.
        Intent share = shadowOf(main).getNextStartedActivity();
        assertTrue(String.valueOf(share), share != null && (Intent.ACTION_SEND.equals(share.getAction()) || Intent.ACTION_CHOOSER.equals(share.getAction())));

        Chats.click(page, "ぎゃるるゲーム");
        assertTrue(Host.texts(main.findViewById(R.id.title_bar)).contains("ぎゃるるゲーム"));
        // Back returns to the settings page, so the page view fetched earlier is used again below.
        main.onBackPressed();
        Host.settle();

        page.findViewById(R.id.btn_disable).performClick();
        Host.settle();
        // Confirms the dialog that the hide button shows.
        Host.ok();
        assertTrue(ChatStore.resigned(Chats.me()));
        // Ken's device asks at its own place; this user's id must be absent from the result.
        Map<?, ?> users = (Map<?, ?>) ken.device.chat("peoplenearby", "latitude", "35.69", "longitude", "139.70", "v", "2").get("users");
        assertFalse(users.containsKey(Chats.me()));
    }
}
