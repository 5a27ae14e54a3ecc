/*
 * Checks the find tab's four lists: new users, popular users, new posts and popular posts. Three
 * users are created, then the current user enters with a callback that follows Hana and blocks
 * Rude. That lets every list be checked for Rude's absence and for Hana's position relative to
 * Newest. Each list is opened by a tap and closed with back before the next is opened.
 */
package jp.co.pridatro.chatnow.gstyle;

import backend.Device;
import backend.StyleStore;

import java.util.List;

import jp.co.pridatro.chatnow.Host;
import jp.co.pridatro.chatnow2.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static jp.co.pridatro.chatnow.gstyle.StyleScreens.*;
import static jp.co.pridatro.chatnow.gstyle.StyleUsers.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The find tab: new and popular users and posts; blocked users are left out of every list. */
@RunWith(RobolectricTestRunner.class)
public class GStyleFindTopFragmentTest {
    @Before
    public void setUp() throws Exception {
        backend.Backend.start();
    }

    @After
    public void tearDown() {
        leave_all();
    }

    @Test
    public void new_and_popular_users_and_posts_without_blocked_users() throws Exception {
        String hana = user("Hana");
        String hana_photo = tweet(StyleStore.key_of(hana), hana, "花柄", "");
        String rude = user("Rude");
        String rude_photo = tweet(StyleStore.key_of(rude), rude, "迷惑", "");
        String newest = user("Newest");
        // The callback gets this user's style id during entry and makes the follow and block calls
        // with this device's key.
        GStyleActivity style = StyleScreens.enter("Me", me -> {
            new Device(my_key()).style("post_follow", "user", me, "to_user", hana);
            new Device(my_key()).style("post_block_user", "user", me, "to_user", rude);
        });
        String me = StyleStore.id_of(my_key());
        tap(style, style.tab_find);
        assertEquals("Find", shown(style).getTitleBarInfo().title);

        tap(style, R.id.btn_new_user);
        GStyleUserListFragment users = (GStyleUserListFragment) shown(style);
        assertEquals("New Users", users.getTitleBarInfo().title);
        List<String> ids = users.items.stream().map(u -> u.id).toList();
        // This account was created last, so it heads the new-users list; Newest was created after
        // Hana, so Newest comes first of the two.
        assertEquals(me, ids.get(0));
        assertTrue(ids.containsAll(List.of(newest, hana)));
        assertTrue(ids.indexOf(newest) < ids.indexOf(hana));
        assertFalse(ids.contains(rude));
        assertTrue(Host.texts(users.getView()).contains("Hana (" + hana + ")"));
        back(style);

        tap(style, R.id.btn_popular_user);
        users = (GStyleUserListFragment) shown(style);
        assertEquals("Popular Users", users.getTitleBarInfo().title);
        ids = users.items.stream().map(u -> u.id).toList();
        // she has a follower (me), the newest user none
        assertTrue(ids.contains(hana));
        // Newest may be missing from the popular list; if present, it must come after Hana, who
        // has one follower.
        assertTrue(!ids.contains(newest) || ids.indexOf(hana) < ids.indexOf(newest));
        assertFalse(ids.contains(rude));
        // the row of a followed user offers unfollow and the mute bell
        assertTrue(Host.texts(users.adapter.getView(ids.indexOf(hana), null, users.list)).contains("Follow解除"));
        back(style);

        tap(style, R.id.btn_new_post);
        GStyleTweetListFragment posts = (GStyleTweetListFragment) shown(style);
        assertEquals("New Posts", posts.getTitleBarInfo().title);
        // getItemsNoAd leaves out ad entries so only tweet ids are compared.
        List<String> photos = posts.adapter.getItemsNoAd().stream().map(t -> t.id).toList();
        assertTrue(photos.contains(hana_photo));
        assertFalse(photos.contains(rude_photo));
        back(style);

        tap(style, R.id.btn_popular_post);
        posts = (GStyleTweetListFragment) shown(style);
        assertEquals("Popular Posts", posts.getTitleBarInfo().title);
        photos = posts.adapter.getItemsNoAd().stream().map(t -> t.id).toList();
        assertTrue(photos.contains(hana_photo));
        assertFalse(photos.contains(rude_photo));

        // a user row opens that profile
        back(style);
        tap(style, R.id.btn_new_user);
        // Finds Hana's index in a newly opened new-users list and taps that row.
        row(style, ((GStyleUserListFragment) shown(style)).items.stream().map(u -> u.id).toList().indexOf(hana));
        assertTrue(shown(style) instanceof GStyleProfileFragment);
        assertEquals(hana, shown(style).getArguments().getString("id"));
    }
}
