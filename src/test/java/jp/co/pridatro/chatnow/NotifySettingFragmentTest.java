/*
 * Walks the dashboard's overflow menu against the in-process backend: notification settings,
 * terms, help and invite, then the screen stack down to closing the app. menu taps the button and
 * a popup row. pager, web, boxes and find_list locate views by walking the view tree, because the
 * screens are built in code rather than reached by id. Row indices used are 0 for settings, 1 for
 * terms, 2 for help and 3 for invite. setUp clears two fields of the GStyle singleton by
 * reflection so each test begins without style data held in memory.
 */
package jp.co.pridatro.chatnow;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.co.pridatro.chatnow.event.RemoveFragmentEvent;
import jp.co.pridatro.chatnow2.R;
import jp.co.pridatro.gyarurudata.GStyle;

import org.ixvetec.common.Data;
import org.ixvetec.common.Events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dashboard's overflow menu: notification settings, help, terms, invite; and the screen stack. */
@RunWith(RobolectricTestRunner.class)
public class NotifySettingFragmentTest {
    @Before
    public void setUp() throws Exception {
        backend.Backend.start();
        // a new process: no style login kept in memory from an earlier test
        for (String name : new String[] {"init_data", "profile_cache"}) {
            Field f = GStyle.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(GStyle.getInstance(), null);
        }
    }

    @Test
    public void menu_opens_settings_help_terms_and_invite() throws Exception {
        Activity top = Host.registered(R.id.btn_male);
        // The saved "ad" config supplies the expected help URL, terms URL and share text for the
        // checks below.
        Map<?, ?> config = Data.getInstance().loadJSONObject("ad");

        // 通知設定: each box saves its "disabled" flag; without a style profile the style rows are off
        menu(top, 0);
        assertTrue(Host.texts(top.findViewById(R.id.title_bar)).contains("通知設定"));
        List<CheckBox> type = boxes(top.findViewById(R.id.tv_type));
        List<CheckBox> style = boxes(top.findViewById(R.id.tv_style));
        List<CheckBox> news = boxes(top.findViewById(R.id.tv_news));
        assertEquals(3, type.size());
        // A checked box means the notification is on; clicking it stores the matching "disabled"
        // flag as true.
        assertTrue(type.get(0).isChecked());
        type.get(0).performClick();
        assertTrue(Data.getInstance().loadBoolean("is_notify_led_disabled"));
        news.get(0).performClick();
        assertTrue(Data.getInstance().loadBoolean("is_notify_news_disabled"));
        assertEquals(3, style.size());
        // All three style boxes are disabled because setUp left no style profile.
        for (CheckBox box : style) assertFalse(box.isEnabled());

        // the title bar's back button pops the screen
        top.findViewById(R.id.btn_left).performClick();
        Host.settle();
        // Back from the settings screen returns the pager to its first page.
        assertEquals(0, pager(top).getCurrentItem());

        // ヘルプ and 利用規約: the config's pages, in the app's browser screen
        menu(top, 2);
        assertEquals(config.get("help_url"), shadowOf(web(top)).getLastLoadedUrl());
        // Leaves the help page before opening terms, so the web view found next belongs to the
        // terms page.
        top.onBackPressed();
        Host.settle();
        menu(top, 1);
        WebView web = web(top);
        assertEquals(config.get("eula_url"), shadowOf(web).getLastLoadedUrl());
        // a page's share link opens the share sheet; a run-or-install link the store page of the app
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "app://share?text=" + Uri.encode("いっしょに使おう")));
        Intent chooser = shadowOf(top).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("いっしょに使おう", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "app://run_or_install?aid=com.example.game"));
        assertTrue(shadowOf(top).getNextStartedActivity().getDataString().contains("com.example.game"));

        // ともだちに紹介する: the config's text and URL
        menu(top, 3);
        Intent share = shadowOf(top).getNextStartedActivity();
        // The share may arrive either bare or wrapped in a chooser, so the inner intent is taken
        // out when it is wrapped.
        if (Intent.ACTION_CHOOSER.equals(share.getAction())) share = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains((String) config.get("share_message")) && text.contains((String) config.get("share_url")));

        // a screen that removes itself (the bus event), then back with nothing left: the finish
        // interstitial closes the app
        Events.getInstance().fire(new RemoveFragmentEvent());
        Host.settle();
        assertEquals(0, pager(top).getCurrentItem());
        assertEquals(1, pager(top).getAdapter().getCount());
        top.onBackPressed();
        Host.settle();
        assertTrue(top.isFinishing());
    }

    /** Taps the dashboard's ⋮ button and the menu row. */
    static void menu(Activity top, int row) throws InterruptedException {
        top.findViewById(R.id.btn_etc).performClick();
        Host.settle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = find_list(popup.getContentView());
        // getView with no recycled view builds the row view that is handed to the click.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        Host.settle();
    }

    /**
     * Depth-first search in child order that returns the first ListView found, or null when the
     * tree has none.
     */
    private static ListView find_list(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = find_list(((ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    private static android.support.v4.view.ViewPager pager(Activity top) {
        // The pager is taken to be the container's first child.
        return (android.support.v4.view.ViewPager) ((ViewGroup) top.findViewById(R.id.container)).getChildAt(0);
    }

    /** The web view of the page shown now. */
    private static WebView web(Activity top) {
        android.support.v4.view.ViewPager pager = pager(top);
        jp.co.pridatro.chatnow.ui.SwipeContainerFragment swipe = (jp.co.pridatro.chatnow.ui.SwipeContainerFragment)
                ((android.support.v4.app.FragmentActivity) top).getSupportFragmentManager().findFragmentById(R.id.container);
        // The web view is looked up in the view of the swipe container's current fragment, so it
        // follows the page now shown.
        return (WebView) swipe.getCurrentFragment().getView().findViewById(R.id.web);
    }

    /**
     * Collects check boxes depth-first in layout order, so index 0 is the first box on screen in
     * that group.
     */
    private static List<CheckBox> boxes(View v) {
        List<CheckBox> out = new ArrayList<>();
        if (v instanceof CheckBox) out.add((CheckBox) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(boxes(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }
}
