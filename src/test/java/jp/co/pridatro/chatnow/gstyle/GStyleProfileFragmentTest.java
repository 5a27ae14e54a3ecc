/*
 * Covers profiles against the started backend in two cases. One opens another user's profile by
 * deep link and checks its texts, counts and photo grid. It then follows her, views her followers,
 * blocks and unblocks her, and reports her. The other opens the own profile after registering: it
 * toggles a friend's mute, lists blocked users, opens terms, help and the invite share, and pages
 * through followers after a tab round trip.
 */
package jp.co.pridatro.chatnow.gstyle;

import android.view.ViewGroup;

import backend.Device;
import backend.StyleStore;

import java.util.List;

import jp.co.pridatro.chatnow.Host;
import jp.co.pridatro.chatnow2.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static jp.co.pridatro.chatnow.Host.choose;
import static jp.co.pridatro.chatnow.Host.ok;
import static jp.co.pridatro.chatnow.gstyle.StyleUsers.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Profiles and their menus; follow, block, unblock, report from them and mute from the friends list. */
@RunWith(RobolectricTestRunner.class)
public class GStyleProfileFragmentTest {
    @Before
    public void setUp() throws Exception {
        backend.Backend.start();
    }

    @Test
    public void other_profile_counts_photos_lists_follow_block_report() throws Exception {
        String hana = user("Hana");
        String hana_key = StyleStore.key_of(hana);
        tweet(hana_key, hana, "一枚目", "");
        tweet(hana_key, hana, "二枚目", "");
        String mio = user("Mio");
        // Mio follows Hana, so Hana has one follower before Me follows her.
        new Device(StyleStore.key_of(mio)).style("post_follow", "user", mio, "to_user", hana);

        GStyleActivity style = enter("Me", "jp.co.pridatro.chatnowapp2://gstyle/user?id=" + hana);
        String me = StyleStore.id_of(my_key());
        GStyleProfileFragment profile = (GStyleProfileFragment) current(style);
        List<String> texts = Host.texts(profile.getView());
        assertTrue(texts.toString(), texts.containsAll(List.of("Hana", hana, "Tokyo, Japan", "Female", "Follow")));
        assertEquals("1", profile.txtFollowers.getText().toString());
        assertEquals("2", profile.txtPosts.getText().toString());
        // two photos in a row of three cells
        ViewGroup row = (ViewGroup) profile.paneTweetList.getChildAt(0);
        // A row holds three cells even when only two photos fill it.
        assertEquals(3, row.getChildCount());

        click(profile.btnMain);
        // The follow is stored for Me, and the button switches to its unfollow label.
        assertEquals(java.util.Set.of(hana), StyleStore.follows(me));
        assertEquals("Follow解除", profile.btnMainText.getText().toString());

        click(profile.paneFollowers);
        List<String> followers = Host.texts(current(style).getView());
        // After following, Me is listed next to Mio.
        assertTrue(followers.toString(), followers.containsAll(List.of("Mio (" + mio + ")", "Me (" + me + ")")));
        style.onBackPressed();
        // Going back and settling returns to the profile before its menu is opened.
        Host.settle();

        menu(style);
        choose("ブロックする");
        ok();
        // Blocking needs a confirmation; unblocking below does not.
        assertEquals(java.util.Set.of(hana), StyleStore.blocks(me));
        assertEquals("ブロックしました", ShadowToast.getTextOfLatestToast());
        menu(style);
        choose("ブロック解除する");
        assertTrue(StyleStore.blocks(me).isEmpty());
        assertEquals("ブロック解除しました", ShadowToast.getTextOfLatestToast());

        menu(style);
        choose("通報する");
        ok();
        choose("その他");
        // A report made from a profile names the user in "to_user".
        assertEquals(hana, StyleStore.reports().get(StyleStore.reports().size() - 1).get("to_user"));
        assertEquals("通報しました", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void own_profile_mute_friend_block_list_terms_help_invite() throws Exception {
        String hana = user("Hana");
        String yui = user("Yui");
        // Registration comes before "Me" is created for my_key.
        org.junit.Assert.assertNotNull(Host.registered(R.id.btn_female));
        String me = user(my_key(), "Me");
        Device mine = new Device(my_key());
        mine.style("post_follow", "user", me, "to_user", hana);
        mine.style("post_block_user", "user", me, "to_user", yui);
        // Me and Hana follow each other and Yui is blocked, which gives the friends list, the bell
        // and the block list below.
        new Device(StyleStore.key_of(hana)).style("post_follow", "user", hana, "to_user", me);
        GStyleActivity style = open(null);
        click(style.findViewById(R.id.tab_profile));
        GStyleProfileFragment profile = (GStyleProfileFragment) current(style);

        // the bell on the followed friend's row mutes and unmutes her
        click(profile.paneFriends);
        android.view.View friends = current(style).getView();
        assertTrue(Host.texts(friends).contains("Hana (" + hana + ")"));
        android.widget.Button bell = friends.findViewById(R.id.btn_notify);
        assertEquals(android.view.View.VISIBLE, bell.getVisibility());
        assertEquals("\uf39b", bell.getText().toString());
        // Each tap flips the bell's glyph, and the mute set on the backend follows it.
        click(bell);
        assertEquals(java.util.Set.of(hana), StyleStore.mutes(me));
        assertEquals("\uf39a", bell.getText().toString());
        click(bell);
        assertTrue(StyleStore.mutes(me).isEmpty());
        assertEquals("\uf39b", bell.getText().toString());
        style.onBackPressed();
        Host.settle();

        menu(style);
        choose("ブロック一覧");
        List<String> blocked = Host.texts(current(style).getView());
        assertTrue(blocked.toString(), blocked.contains("Yui (" + yui + ")"));
        style.onBackPressed();
        Host.settle();

        menu(style);
        choose("利用規約");
        // Terms and help open a web page whose url is passed in the fragment's arguments.
        assertEquals("http://site.example/app/terms/ChatNow/terms-ja_JP.html", current(style).getArguments().getString("url"));
        style.onBackPressed();
        Host.settle();
        menu(style);
        choose("ヘルプ");
        assertEquals("http://site.example/app/help/ChatNow/index_android.html", current(style).getArguments().getString("url"));
        style.onBackPressed();
        Host.settle();

        menu(style);
        choose("ともだちに紹介する");
        // The invite is started from the application context, so it is read from the application's
        // shadow rather than the activity's.
        android.content.Intent share = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_SEND, share.getAction());
        assertEquals("近くの人とチャットしよう \n http://site.example/app/", share.getStringExtra(android.content.Intent.EXTRA_TEXT));

        // after a tab round trip, the followers page reached back from a profile keeps its title and rows
        click(style.findViewById(R.id.tab_find));
        click(style.findViewById(R.id.tab_profile));
        click(((GStyleProfileFragment) current(style)).paneFollowers);
        // Run twice to check that the followers page keeps its title and rows after returning from
        // a profile.
        for (int i = 0; i < 2; i++) {
            assertTrue(Host.texts(style.findViewById(R.id.title_bar)).contains("Me's Followers"));
            // Row 0 is Hana, Me's only follower.
            StyleScreens.row(style, 0);
            assertEquals(hana, StyleScreens.shown(style).getArguments().getString("id"));
            StyleScreens.back(style);
        }
    }
}
