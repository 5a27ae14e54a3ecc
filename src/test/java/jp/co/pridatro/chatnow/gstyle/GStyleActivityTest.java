/*
 * Covers GStyleActivity: entering from the dashboard with login, the tabs, the badge count and the
 * welcome overlay; opening native screens from the item extra and gstyle URIs; and closing the
 * section when login fails. Screens are driven through the StyleScreens and StyleUsers helpers
 * (user, tweet, open, track, shown, tap, back), and tearDown calls leave_all after each test.
 */
package jp.co.pridatro.chatnow.gstyle;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;

import backend.StyleStore;

import java.net.ServerSocket;
import java.util.List;

import jp.co.pridatro.chatnow.Host;
import jp.co.pridatro.chatnow2.R;
import jp.co.pridatro.gyarurudata.GStyle;
import jp.co.pridatro.gyarurudata.NotifyManager;
import jp.co.pridatro.gyarurudata.data.GStyleTweet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static jp.co.pridatro.chatnow.gstyle.StyleScreens.*;
import static jp.co.pridatro.chatnow.gstyle.StyleUsers.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Entering the style section: login, the five tabs, badge, welcome overlay, `item` extra, gstyle URIs. */
@RunWith(RobolectricTestRunner.class)
public class GStyleActivityTest {
    @Before
    public void setUp() throws Exception {
        backend.Backend.start();
    }

    @After
    public void tearDown() {
        leave_all();
    }

    @Test
    public void enter_from_the_hub_tabs_badge_and_welcome() throws Exception {
        Activity top = Host.registered(R.id.btn_female);
        // A badge of 2 set on the dashboard shows up as "2" among the tab texts checked at 445.
        NotifyManager.getInstance().setBadge(top, "gstyle", 2);
        top.findViewById(R.id.header_category_style).performClick();
        Host.settle();
        leave(top);
        GStyleActivity style = Host.next(top);
        track(style);

        assertFalse(style.isFinishing());
        // The top page URL is the one handed out at login.
        assertEquals("http://images.example/top/", GStyle.getInstance().get_top_url(style));
        List<String> tabs = Host.texts(style.tab_wrapper);
        assertTrue(tabs.toString(), tabs.containsAll(List.of("Ranking", "Timeline", "Find", "Message", "Profile", "2")));
        for (Button tab : style.tabs) {
            // Index 1 of getCompoundDrawables is the drawable above the text.
            assertNotNull(tab.getText() + " has no icon", tab.getCompoundDrawables()[1]);
        }
        // the ranking tab is current: its page shows the top page handed out at login
        assertFalse(style.tab_ranking.isEnabled());
        GStyleBrowserFragment ranking = (GStyleBrowserFragment) shown(style);
        assertEquals("http://images.example/top/", shadowOf(ranking.web_view).getLastLoadedUrl());

        // the welcome overlay, closed by its button and not shown again within a day
        assertEquals(1, with_text(style.wrapper, "始める").size());
        // Tapping the overlay's button removes the overlay from the wrapper.
        tap(style, with_text(style.wrapper, "始める").get(0));
        assertTrue(with_text(style.wrapper, "始める").isEmpty());

        tap(style, style.tab_find);
        assertTrue(shown(style) instanceof GStyleFindTopFragment);
        assertFalse(style.tab_find.isEnabled());
        assertTrue(style.tab_ranking.isEnabled());

        // Opening the section again within the day shows no overlay.
        GStyleActivity again = StyleScreens.open(style, null);
        assertTrue(with_text(again.wrapper, "始める").isEmpty());
    }

    @Test
    public void item_extra_and_gstyle_uris_open_native_screens() throws Exception {
        String hana = user("Hana");
        String photo = tweet(StyleStore.key_of(hana), hana, "白いシャツ", "");
        leave(Host.registered(R.id.btn_female));

        // a photo tapped on the hub comes as the `item` extra and opens ahead of the ranking page
        GStyleTweet tweet = new GStyleTweet();
        tweet.id = photo;
        // The extra is the toString of a tweet with only its id set.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GStyleActivity.class).putExtra("item", tweet.toString());
        GStyleActivity style = Host.start(intent);
        track(style);
        assertTrue(shown(style) instanceof GStylePhotoDetailFragment);
        assertEquals(photo, shown(style).getArguments().getString("id"));
        // Back leaves the detail screen and shows the ranking page beneath it.
        back(style);
        assertTrue(shown(style) instanceof GStyleBrowserFragment);

        style = StyleScreens.open(style, "jp.co.pridatro.chatnowapp2://gstyle/user?id=" + hana);
        assertTrue(shown(style) instanceof GStyleProfileFragment);
        assertEquals(hana, shown(style).getArguments().getString("id"));

        // The tag arrives percent-encoded, and the list's title shows it decoded.
        style = StyleScreens.open(style, "jp.co.pridatro.chatnowapp2://gstyle/photo_list?tag=%E7%99%BD");
        assertTrue(shown(style) instanceof GStyleTweetListFragment);
        assertEquals("白", shown(style).getTitleBarInfo().title);
    }

    @Test
    public void a_failed_login_closes_the_section() throws Exception {
        leave(Host.registered(R.id.btn_female));
        // Saves the current proxy port so it can be restored in finally once the failing login is
        // under way.
        String port = System.getProperty("http.proxyPort");
        // A closed ephemeral port has no listener, so the login request fails.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", Integer.toString(closed.getLocalPort()));
        }
        GStyleActivity style;
        try {
            style = StyleScreens.open(null, null);
            // Polls until the failure dialog appears, since the login does not finish within open.
            Host.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("通信に失敗しました", shadowOf(dialog).getTitle().toString());
        // The negative button closes the section: the activity finishes with its tabs built and no
        // fragment in the container.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.settle();
        assertTrue(style.isFinishing());
        assertTrue(Host.texts(style.tab_wrapper).contains("Ranking"));
        assertEquals(null, style.getSupportFragmentManager().findFragmentById(R.id.container));
    }
}
