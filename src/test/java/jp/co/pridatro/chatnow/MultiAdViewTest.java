/*
 * Drives the app's ad handling end to end under Robolectric against an in-process backend whose
 * config each test edits through ConfigStore before opening screens. A test opens an activity from
 * a registered top screen, then checks either the views placed in an ad container or the saved
 * "ad.last_show_interstitial" value, which the tests read as the record of an interstitial being
 * shown. To apply config changed after the first load, a test zeroes "ad.expire" and calls
 * MultiAdView.init again, then settles. setUp starts the backend before every test and tearDown
 * calls ConfigStore.reset after it.
 */
package jp.co.pridatro.chatnow;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;

import backend.ConfigStore;
import backend.Device;

import com.socdm.d.adgeneration.ADG;

import java.util.Date;
import java.util.List;
import java.util.UUID;

import jp.co.pridatro.chatnow.ad.BannerView;
import jp.co.pridatro.chatnow.gstyle.GStyleActivity;
import jp.co.pridatro.chatnow.gstyle.StyleUsers;
import jp.co.pridatro.chatnow.news.NewsActivity;
import jp.co.pridatro.chatnow.ui.grid.BaseRecyclerViewAdapter;
import jp.co.pridatro.chatnow.ui.grid.CellData;
import jp.co.pridatro.chatnow2.R;

import org.ixvetec.common.Data;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Ads on the SDK stand-ins (which report no fill) with the config the backend serves. */
@RunWith(RobolectricTestRunner.class)
public class MultiAdViewTest {
    @Before
    public void setUp() throws Exception {
        backend.Backend.start();
    }

    @After
    public void tearDown() throws Exception {
        ConfigStore.reset();
    }

    /** Job: a footer banner picked by ratio (a ratio 0 entry never), its on_error fallback after no fill; the web type in the style header. */
    @Test
    public void banner_pick_fallback_and_web() throws Exception {
        // The first entry has ratio 0 and the second ratio 1, so the pick can only land on the
        // facebook entry. That ad reports no fill in these tests, so its on_error entry, of type
        // adg, is what ends up in the footer.
        ConfigStore.put("ad", "[{\"type\": \"admob\", \"id\": \"never\", \"ratio\": 0},"
                + " {\"type\": \"facebook\", \"id\": \"fb\", \"ratio\": 1, \"on_error\": {\"type\": \"adg\", \"id\": \"adg\"}}]");
        Activity top = Host.registered(R.id.btn_female);
        NewsActivity news = Host.start(new Intent(top, NewsActivity.class));
        BannerView footer = (BannerView) news.findViewById(R.id.ad_container_footer);
        // One child only: the banner that failed is not left beside its fallback.
        assertEquals(1, footer.getChildCount());
        assertTrue(footer.getChildAt(0) instanceof ADG);

        // The footer already rendered from the old config, so the web entry only takes effect for
        // screens opened after the refetch below.
        ConfigStore.put("ad", "[{\"type\": \"web\", \"url\": \"http://site.example/app/ad/banner.html\", \"ratio\": 1}]");
        // An expiry at the epoch makes the cached ad config count as stale, so the init call that
        // follows loads the config again instead of reusing the cached one.
        Data.getInstance().save("ad.expire", new Date(0));
        // The completion callback is empty. The settle that follows lets the fetch finish before
        // the style screen is created, or the header would still be built from the old entry.
        MultiAdView.init(news, "http://data1.example/app/jp.co.pridatro.chatnow/info7.json", () -> {});
        Host.settle();
        GStyleActivity style = Host.start(new Intent(top, GStyleActivity.class));
        // The header container's first child is expected to be the web view that the web-type
        // entry creates.
        WebView web = (WebView) ((ViewGroup) style.findViewById(R.id.ad_container_header)).getChildAt(0);
        assertEquals("http://site.example/app/ad/banner.html", shadowOf(web).getLastLoadedUrl());
    }

    /** Without ad keys in the config the footer stays empty. */
    @Test
    public void no_ad_keys() throws Exception {
        // All eight ad keys are removed, including both interstitial keys, so neither a banner nor
        // an interstitial has any config.
        ConfigStore.remove("ad", "ad_rect", "ad_rect_before", "ad_interstitial", "ad_interstitial_finish", "icon_sdk_ad",
                "ad_chat_people_cell", "ad_style_list_cell");
        Activity top = Host.registered(R.id.btn_male);
        NewsActivity news = Host.start(new Intent(top, NewsActivity.class));
        assertEquals(0, ((ViewGroup) news.findViewById(R.id.ad_container_footer)).getChildCount());
        // With no finish interstitial configured, back just finishes the screen. The saved
        // timestamp still reading 0 shows that nothing was displayed on the way out.
        news.onBackPressed();
        assertTrue(news.isFinishing());
        assertEquals(0, Data.getInstance().loadLong("ad.last_show_interstitial"));
    }

    /** Job: in-feed ads take one cell in every row_interval-th row of the photo list. */
    @Test
    @SuppressWarnings("unchecked")
    public void in_feed_every_row_interval() throws Exception {
        // A new device key gives a poster separate from the test's own registered user.
        String key = UUID.randomUUID().toString();
        String id = StyleUsers.user(key, "ミカ");
        Device d = new Device(key);
        // Ten photo posts make at least five rows at two per row, which reaches the first ad row
        // (row 3) even after ads take cells.
        for (int i = 0; i < 10; i++) {
            d.style("post_tweet", "user", id, "photo", Device.photo(), "category", "fashion", "message", "コーデ" + i, "tag", "春");
        }
        Activity top = Host.registered(R.id.btn_female);
        GStyleActivity style = Host.start(new Intent(top, GStyleActivity.class));
        style.findViewById(R.id.tab_find).performClick();
        Host.settle();
        style.findViewById(R.id.btn_new_post).performClick();
        Host.settle();

        RecyclerView grid = (RecyclerView) style.findViewById(R.id.grid_view);
        List<CellData> cells = ((BaseRecyclerViewAdapter) grid.getAdapter()).getItems();
        // The check assumes the grid lays out two cells per row.
        int columns = 2;
        int ads = 0;
        for (int i = 0; i < cells.size(); i++) {
            int row = i / columns;
            // Rows are 0-based, and every 4th row is an ad row: rows 3, 7, 11 and so on. For
            // example, cell index 6 lies in row 6 / 2 = 3, and (3 + 1) % 4 == 0, so row 3 is an ad
            // row. Rows 0, 1 and 2 are not.
            boolean ad_row = row != 0 && (row + 1) % 4 == 0;
            if (cells.get(i).isInfeed) {
                ads++;
                // An in-feed cell anywhere outside an ad row fails the test.
                assertTrue("ad in row " + row, ad_row);
            }
            // This runs once per ad row, at its first cell, and only when a cell exists a full row
            // further on, so a trailing row that may be incomplete is not required to hold an ad.
            // With 12 cells, i = 6 is checked because 8 < 12, and then cell 6 or cell 7 must be an
            // ad.
            if (ad_row && i % columns == 0 && i + columns < cells.size()) {
                assertTrue("no ad in row " + row, cells.get(i).isInfeed || cells.get(i + 1).isInfeed);
            }
        }
        // Guards against a list in which no ad appears at all, which the per-cell checks alone
        // would accept.
        assertTrue(ads >= 1);
    }

    /** Job: the finish interstitial on back; throttled while min_interval_sec / first_interval_sec have not passed. */
    @Test
    public void finish_interstitial_throttled() throws Exception {
        // One adg entry at ratio 1 with a 60-second minimum gap between interstitial shows.
        ConfigStore.put("ad_interstitial_finish", "{\"ads\": [{\"type\": \"adg\", \"id\": \"adg\", \"ratio\": 1}], \"min_interval_sec\": 60}");
        Activity top = Host.registered(R.id.btn_female);
        NewsActivity news = Host.start(new Intent(top, NewsActivity.class));
        news.onBackPressed();
        assertTrue(news.isFinishing());
        // The show stores its time, so any positive value proves the first back displayed the ad.
        long shown = Data.getInstance().loadLong("ad.last_show_interstitial");
        assertTrue(shown > 0);

        // min_interval_sec not yet passed: finished without a show
        Thread.sleep(5);
        NewsActivity again = Host.start(new Intent(top, NewsActivity.class));
        again.onBackPressed();
        assertTrue(again.isFinishing());
        assertEquals(shown, Data.getInstance().loadLong("ad.last_show_interstitial"));

        // first_interval_sec counts from the first run
        ConfigStore.put("ad_interstitial_finish", "{\"ads\": [{\"type\": \"adg\", \"id\": \"adg\", \"ratio\": 1}], \"first_interval_sec\": 3600}");
        // Expiring the config forces the refetch below to pick up the new key. Zeroing the last
        // show removes the 60-second throttle left over from the first show.
        Data.getInstance().save("ad.expire", new Date(0));
        Data.getInstance().save("ad.last_show_interstitial", new Date(0));
        MultiAdView.init(top, "http://data1.example/app/jp.co.pridatro.chatnow/info7.json", () -> {});
        Host.settle();
        NewsActivity third = Host.start(new Intent(top, NewsActivity.class));
        third.onBackPressed();
        assertTrue(third.isFinishing());
        // The value is still the epoch written above, so no interstitial was shown: the first hour
        // since the first run has not passed.
        assertEquals(0, Data.getInstance().loadLong("ad.last_show_interstitial"));
    }

    /** Job: the before/after interstitials on a screen switch in the style section; a profile's before one once the header has no special ad. */
    @Test
    public void before_and_after_interstitials() throws Exception {
        // Interstitials are keyed per screen switch; only the tweet-list and profile "before" keys
        // get an adg entry at ratio 1.
        ConfigStore.put("ad_interstitial_gstyle_tweet_list_before", "[{\"type\": \"adg\", \"id\": \"adg\", \"ratio\": 1}]");
        ConfigStore.put("ad_interstitial_gstyle_profile_before", "[{\"type\": \"adg\", \"id\": \"adg\", \"ratio\": 1}]");
        String id = StyleUsers.user("ミカ");
        Activity top = Host.registered(R.id.btn_female);
        GStyleActivity style = Host.start(new Intent(top, GStyleActivity.class));
        style.findViewById(R.id.tab_find).performClick();
        Host.settle();
        // Opening the find tab triggers neither configured key, so nothing has been shown yet.
        assertEquals(0, Data.getInstance().loadLong("ad.last_show_interstitial"));
        style.findViewById(R.id.btn_new_post).performClick();
        Host.settle();
        // The new-post list is the screen switch that uses the tweet-list "before" key.
        long shown = Data.getInstance().loadLong("ad.last_show_interstitial");
        assertTrue(shown > 0);

        // The pause lets the next show store a strictly larger time than the first.
        Thread.sleep(5);
        jp.co.pridatro.chatnow.ui.SwipeContainerFragment swipe = (jp.co.pridatro.chatnow.ui.SwipeContainerFragment)
                style.getSupportFragmentManager().findFragmentById(R.id.container);
        // Opening the poster's profile through the app's own gstyle URL scheme is the switch that
        // uses the profile "before" key. The larger timestamp proves a second interstitial.
        jp.co.pridatro.chatnow.gstyle.GStyleHelper.handle_url(swipe.getCurrentFragment(), "jp.co.pridatro.chatnowapp2://gstyle/user?id=" + id);
        Host.settle();
        assertTrue(Data.getInstance().loadLong("ad.last_show_interstitial") > shown);
    }

    /** Job: review / invite prompt on every 5th entry (non-male) once the user has chatted. */
    @Test
    public void review_or_invite_every_nth() throws Exception {
        // Prompts run only when the config enables them; review_disabled checks the case where
        // this key is not set.
        ConfigStore.put("is_review_enabled", "true");
        // A package entry registered with the shadow package manager so the app finds it
        // installed.
        android.content.pm.PackageInfo fb = new android.content.pm.PackageInfo();
        fb.packageName = "com.facebook.katana";
        fb.applicationInfo = new android.content.pm.ApplicationInfo();
        fb.applicationInfo.packageName = fb.packageName;
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).installPackage(fb);
        Activity top = Host.registered(R.id.btn_female);
        // Marks the user as having chatted, which the prompt requires.
        Data.getInstance().save("is_message_connected", true);

        // A controller, rather than Host.start, lets the test pause and resume the same activity,
        // and each resume counts as one more entry.
        org.robolectric.android.controller.ActivityController<GStyleActivity> c =
                org.robolectric.Robolectric.buildActivity(GStyleActivity.class, new Intent(top, GStyleActivity.class)).setup();
        Host.settle();
        StringBuilder shown = new StringBuilder();
        android.app.Dialog last = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        shown.append(last != null && last.isShowing() ? 'x' : '.');
        for (int i = 0; i < 5; i++) {
            // Dismissing the previous dialog means only a dialog raised by the next entry can be
            // both new and showing.
            if (last != null) last.dismiss();
            c.pause().resume();
            Host.settle();
            android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            // An entry counts as prompted only if the latest dialog is a different object from the
            // one seen before and is showing.
            shown.append(d != last && d != null && d.isShowing() ? 'x' : '.');
            last = d;
        }
        // Six entries (the first setup plus five resumes) give prompts on entries 1 and 6, so
        // after one prompt the next comes on the 5th entry after it.
        assertEquals("x....x", shown.toString());
    }

    /** Prompts stay off when the config does not enable them. */
    @Test
    public void review_disabled() throws Exception {
        Activity top = Host.registered(R.id.btn_female);
        Data.getInstance().save("is_message_connected", true);
        Host.start(new Intent(top, GStyleActivity.class));
        // A zero count shows no prompt was recorded for this entry, even though the user has
        // chatted.
        assertEquals(0, Data.getInstance().loadInt("count_show_review_dialog"));
    }

    /** Job: a user the backend marks special shows with the special title on the style profile. */
    @Test
    public void special_user_title() throws Exception {
        // The special title only shows while this config flag is on.
        ConfigStore.put("is_special_user_enabled", "true");
        String id = StyleUsers.user("公式ミカ");
        // Marks the user in the backend with a title, an id formed from "m" and the user's id, a
        // help page URL and an image URL.
        backend.SpecialStore.mark(id, "公式アカウント", "m" + id, "http://site.example/app/help/ChatNow/index_android.html",
                "http://news.example/files/news/1.png");

        Activity top = Host.registered(R.id.btn_female);
        GStyleActivity style = Host.start(new Intent(top, GStyleActivity.class));
        jp.co.pridatro.chatnow.ui.SwipeContainerFragment swipe = (jp.co.pridatro.chatnow.ui.SwipeContainerFragment)
                style.getSupportFragmentManager().findFragmentById(R.id.container);
        // The profile is opened the same way as in before_and_after_interstitials, through the
        // gstyle user URL handled by the current page's fragment.
        jp.co.pridatro.chatnow.gstyle.GStyleHelper.handle_url(swipe.getCurrentFragment(), "jp.co.pridatro.chatnowapp2://gstyle/user?id=" + id);
        Host.settle();

        // Looks among every text in the window for the title joined to the surrogate-pair
        // character that the special label puts in front of it.
        assertTrue(Host.texts(style.getWindow().getDecorView()).contains("\ud83c\udf1f公式アカウント"));
    }
}
