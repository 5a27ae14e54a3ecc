/*
 * Drives the style section's message tab through its screens against a backend started before each
 * test, with leave_all run after each one. The first case seeds an own post, a post by Hana, her
 * follow and her comment, then sets the badge to 2. It then checks the activity list, then the
 * inbox, and then that reading the inbox zeroes the badge and hides both badge views. The second
 * case enters with no style profile and expects to land in the profile editor.
 */
package jp.co.pridatro.chatnow.gstyle;

import android.view.View;

import backend.Device;
import backend.StyleStore;

import java.util.List;

import jp.co.pridatro.chatnow.Host;
import jp.co.pridatro.chatnow2.R;
import jp.co.pridatro.gyarurudata.NotifyManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static jp.co.pridatro.chatnow.gstyle.StyleScreens.*;
import static jp.co.pridatro.chatnow.Host.ok;
import static jp.co.pridatro.chatnow.gstyle.StyleUsers.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The message tab: friends' activity and the inbox; reading the inbox clears the badge. */
@RunWith(RobolectricTestRunner.class)
public class GStyleMessageListFragmentTest {
    @Before
    public void setUp() throws Exception {
        // Started before each test, ahead of every user, post and device call the test makes.
        backend.Backend.start();
    }

    @After
    public void tearDown() {
        leave_all();
    }

    @Test
    public void activity_and_inbox_reset_the_badge() throws Exception {
        String hana = user("Hana");
        String hana_key = StyleStore.key_of(hana);
        GStyleActivity style = StyleScreens.enter("Me", hana);
        String me = StyleStore.id_of(my_key());
        String mine = tweet(my_key(), me, "わたしの服", "");
        tweet(hana_key, hana, "新作", "");
        new Device(hana_key).style("post_follow", "user", hana, "to_user", me);
        new Device(hana_key).style("post_comment", "user", hana, "tweet", mine, "message", "かわいい");
        // The badge is set by hand to 2, one for each event seeded for Me: the follow and the
        // comment. The later check for 0 then shows that the inbox read cleared it.
        NotifyManager.getInstance().setBadge(style, "gstyle", 2);
        run(style);
        assertEquals("2", style.badge.getText().toString());

        tap(style, style.tab_message);
        GStyleMessageListFragment messages = (GStyleMessageListFragment) shown(style);
        List<String> news = Host.texts(messages.getView());
        assertTrue(news.toString(), news.contains("Hanaさんが写真を投稿しました"));
        assertTrue(news.toString(), news.contains("HanaさんがMeさんをフォローしました"));
        // The tab's own badge is still shown while only the activity list is open.
        assertEquals(View.VISIBLE, messages.getView().findViewById(R.id.msg_badge).getVisibility());

        tap(style, R.id.btn_inbox);
        List<String> inbox = Host.texts(messages.getView());
        // The first two texts are the two tab labels. The third is the newest inbox entry, the
        // comment, which was posted after the follow.
        assertEquals(List.of("お知らせ", "受信箱"), inbox.subList(0, 2));
        assertEquals("Hanaさんがあなたの写真にコメントしました", inbox.get(2));
        assertTrue(inbox.toString(), inbox.contains("Hanaさんがあなたをフォローしました"));
        assertEquals(0, NotifyManager.getInstance().getBadge(style, "gstyle"));
        assertEquals(View.GONE, style.badge.getVisibility());
        assertEquals(View.GONE, messages.getView().findViewById(R.id.msg_badge).getVisibility());

        // a comment opens the photo, a follow the follower's profile
        row(style, 1);
        assertTrue(shown(style) instanceof GStylePhotoDetailFragment);
        assertEquals(mine, shown(style).getArguments().getString("id"));
        // Going back returns to the same inbox list, so the next row index refers to it.
        back(style);
        row(style, 2);
        assertTrue(shown(style) instanceof GStyleProfileFragment);
        assertEquals(hana, shown(style).getArguments().getString("id"));
    }

    @Test
    public void without_a_style_profile_it_asks_for_one() throws Exception {
        GStyleActivity style = StyleScreens.enter(null);
        tap(style, style.tab_message);
        // Confirms the dialog asking for a style profile, then lets the activity run so the editor
        // is shown.
        ok();
        run(style);
        assertTrue(shown(style) instanceof GStyleProfileEditFragment);
    }
}
