/*
 * Walks the news section as a user reaches it from the hub, with a backend started before each
 * test. The tests cover switching category tabs and sorting the grid, the cached dataset and its
 * expiry date stored in Data, reading an article in the web view with its favourite, browser,
 * share and report menu, and which links the web view keeps or hands to other apps. Private
 * helpers read the grid through its adapter and find tabs, cells, popup items and dialog buttons
 * by text or id, settling after each tap.
 */
package jp.co.pridatro.chatnow.news;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import backend.NewsStore;

import com.etsy.android.grid.StaggeredGridView;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import jp.co.pridatro.chatnow.Host;
import jp.co.pridatro.chatnow2.R;

import org.ixvetec.common.Data;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The news section from the hub: categories, the grid, the sort menu, an article and its menu. */
@RunWith(RobolectricTestRunner.class)
public class NewsActivityTest {
    @Before
    public void setUp() throws Exception {
        backend.Backend.start();
    }

    /** Job: browse news by category (dataset, tabs, grid, sort menu, last tab remembered). */
    @Test
    public void browse_by_category() throws Exception {
        Activity top = Host.registered(R.id.btn_female);
        top.findViewById(R.id.header_category_news).performClick();
        // The news activity that the hub started on the header click.
        NewsActivity news = Host.next(top);

        // Four category tabs in this order, with favourites last; the first tab is shown on entry.
        assertEquals(Arrays.asList("トレンド", "エンタメ", "くらし", "お気に入り"), Host.texts(news.findViewById(R.id.tab_container)));
        assertEquals("トレンド", title(news));
        List<String> grid = Host.texts(news.findViewById(R.id.grid_view));
        // Only the first two texts are checked, because the grid may hold more cells.
        assertEquals(Arrays.asList("この春いちばん売れている淡色カーデのそろえ方", "まちかどファッション通信"), grid.subList(0, 2));

        tab(news, "エンタメ");
        assertEquals("エンタメ", title(news));
        assertEquals(Arrays.asList("人気ドラマの続編が決定、撮影は夏から", "新人バンドの初ワンマン、チケットが即日完売", "映画館で観たい、この夏の話題作まとめ"), titles(news));

        // The title bar's other button opens the sort popup. Picking an item reloads the list
        // asynchronously, so the test waits for the new order instead of settling once.
        news.findViewById(R.id.btn_etc).performClick();
        pick("月間ランキング");
        Host.until(() -> titles(news).get(0).equals("映画館で観たい、この夏の話題作まとめ"));
        // The same three articles as before, with the third moved to the front by the monthly
        // ranking.
        assertEquals(Arrays.asList("映画館で観たい、この夏の話題作まとめ", "人気ドラマの続編が決定、撮影は夏から", "新人バンドの初ワンマン、チケットが即日完売"), titles(news));

        news.findViewById(R.id.btn_home).performClick();
        assertTrue(news.isFinishing());
        // A new activity reopens the last tab used, but its first article is the default-order
        // one, so the sort choice is not carried over.
        NewsActivity again = Host.start(new Intent(top, NewsActivity.class));
        assertEquals("エンタメ", title(again));
        assertEquals("人気ドラマの続編が決定、撮影は夏から", titles(again).get(0));
    }

    /** The dataset is kept an hour: a newer article shows only once it has expired; favourites start empty. */
    @Test
    public void dataset_kept_an_hour_and_empty_favourites() throws Exception {
        Activity top = Host.registered(R.id.btn_male);
        NewsActivity news = Host.start(new Intent(top, NewsActivity.class));
        tab(news, "くらし");
        String fresh = "新しい記事 " + System.nanoTime();
        // Published on the backend after this activity has loaded its dataset.
        NewsStore.publish("life", fresh, "くらしのメモ帳");

        // Within the hour the cached dataset is used, so the new article is missing even from a
        // fresh activity.
        NewsActivity again = Host.start(new Intent(top, NewsActivity.class));
        assertEquals("くらし", title(again));
        assertFalse(titles(again).contains(fresh));

        // Moving the stored expiry one second into the past makes the next activity fetch again;
        // the new article then comes first in its category.
        Data.getInstance().save("news.expire", new Date(System.currentTimeMillis() - 1000));
        NewsActivity later = Host.start(new Intent(top, NewsActivity.class));
        assertEquals(fresh, titles(later).get(0));

        tab(later, "お気に入り");
        assertEquals(0, ((ViewGroup) later.findViewById(R.id.grid_view)).getChildCount());
        assertEquals("お気に入りがありません", ((TextView) later.findViewById(R.id.empty_view)).getText().toString());
        // On the favourites tab the sort button is hidden but still takes up its space.
        assertEquals(View.INVISIBLE, later.findViewById(R.id.btn_etc).getVisibility());
    }

    /** Job: read an article in the app's web view; its menu: favourite, open in browser, share, report. */
    @Test
    public void read_an_article() throws Exception {
        Activity top = Host.registered(R.id.btn_female);
        NewsActivity news = Host.start(new Intent(top, NewsActivity.class));
        String title = titles(news).get(0);
        // Opening a cell shows the article screen over the grid, inside the same activity.
        open(news, title);

        WebView web = (WebView) news.findViewById(R.id.web_view);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://news.example/a/"));
        assertEquals(title, ((TextView) page(news).findViewById(R.id.txt_title)).getText().toString());
        // Scripts are on for the article's host.
        assertTrue(web.getSettings().getJavaScriptEnabled());

        // The first favourite tap asks to add the article; OK adds it, as the favourites tab shows
        // after going back.
        menu(news, "お気に入り");
        assertEquals("お気に入りに登録しますか？", ok());
        menu(news, "ブラウザで開く");
        // Browser and share each start an outside activity carrying the loaded URL, the first as
        // data and the second as EXTRA_TEXT.
        Intent view = shadowOf(news).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(url, view.getDataString());
        menu(news, "共有");
        Intent share = shadowOf(news).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(url, share.getStringExtra(Intent.EXTRA_TEXT));
        menu(news, "記事の問題を報告");
        assertEquals("この記事を報告しますか？", ok());
        // The report reaches the backend asynchronously and the result dialog follows it, so the
        // test waits for each in turn.
        Host.until(() -> NewsStore.reports().contains(url));
        Host.until(() -> "報告しました".equals(message(ShadowDialog.getLatestDialog())));

        page(news).findViewById(R.id.btn_back).performClick();
        Host.settle();
        tab(news, "お気に入り");
        assertEquals(Arrays.asList(title), titles(news));

        open(news, title);
        // The article is now a favourite, so the same menu item asks to remove it.
        menu(news, "お気に入り");
        assertEquals("お気に入りから削除しますか？", ok());
        page(news).findViewById(R.id.btn_back).performClick();
        Host.settle();
        tab(news, "お気に入り");
        assertTrue(titles(news).isEmpty());
    }

    /** JavaScript runs only on the config's js_allow_domain hosts; non-http and Play links open outside. */
    @Test
    public void disallowed_domain_and_outside_links() throws Exception {
        Activity top = Host.registered(R.id.btn_female);
        NewsActivity news = Host.start(new Intent(top, NewsActivity.class));
        open(news, titles(news).get(0));
        WebView web = (WebView) news.findViewById(R.id.web_view);
        WebViewClient client = shadowOf(web).getWebViewClient();

        // The help page stays in the web view (false) but has scripts turned off when it starts
        // loading, while an article URL turns them back on.
        assertFalse(client.shouldOverrideUrlLoading(web, "http://site.example/app/help/ChatNow/index_android.html"));
        client.onPageStarted(web, "http://site.example/app/help/ChatNow/index_android.html", null);
        assertFalse(web.getSettings().getJavaScriptEnabled());
        client.onPageStarted(web, "http://news.example/a/2.html", null);
        assertTrue(web.getSettings().getJavaScriptEnabled());

        // A market: link and a Play store link are both taken from the web view (true) and opened
        // by starting another activity.
        assertTrue(client.shouldOverrideUrlLoading(web, "market://details?id=jp.example.app"));
        assertEquals("market://details?id=jp.example.app", shadowOf(news).getNextStartedActivity().getDataString());
        assertTrue(client.shouldOverrideUrlLoading(web, "https://play.google.com/store/apps/details?id=jp.example.app"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(news).getNextStartedActivity().getAction());
    }

    private static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.txt_title)).getText().toString();
    }

    /** The article titles in the grid, in order. */
    private static List<String> titles(Activity a) {
        // Reads the adapter rather than the views, so articles scrolled out of sight are included.
        List<String> out = new java.util.ArrayList<>();
        StaggeredGridView grid = a.findViewById(R.id.grid_view);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            out.add(((jp.co.pridatro.gyarurudata.data.NewsData) grid.getAdapter().getItem(i)).title);
        }
        return out;
    }

    private static void tab(Activity a, String name) throws InterruptedException {
        ViewGroup tabs = a.findViewById(R.id.tab_container);
        // Tabs are matched by their button text; if no tab matches, the test fails.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            Button b = (Button) tabs.getChildAt(i);
            if (b.getText().toString().equals(name)) {
                b.performClick();
                Host.settle();
                return;
            }
        }
        throw new AssertionError("no tab " + name);
    }

    /** Taps the grid cell showing this title. */
    private static void open(Activity a, String title) throws InterruptedException {
        StaggeredGridView grid = a.findViewById(R.id.grid_view);
        // Only cells currently laid out are searched, so the title must be on screen; the cell's
        // adapter position comes from the grid.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            if (Host.texts(cell).contains(title)) {
                grid.performItemClick(cell, grid.getPositionForView(cell), 0);
                Host.settle();
                return;
            }
        }
        throw new AssertionError("no cell " + title);
    }

    /** The article screen (over the list). */
    private static View page(Activity a) {
        // The web view's grandparent is the article screen, which holds its own title, back and
        // menu buttons.
        return (View) a.findViewById(R.id.web_view).getParent().getParent();
    }

    private static void menu(Activity a, String item) throws InterruptedException {
        page(a).findViewById(R.id.btn_etc).performClick();
        pick(item);
    }

    /** Picks an item of the popup menu just shown. */
    private static void pick(String item) throws InterruptedException {
        // The latest popup window the application has shown; its items are compared as strings
        // from the list adapter.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no popup menu", popup);
        ListView list = (ListView) popup.getContentView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i).toString().equals(item)) {
                // Clicks by adapter index without passing a row view.
                list.performItemClick(null, i, 0);
                Host.settle();
                return;
            }
        }
        throw new AssertionError("no menu item " + item);
    }

    /** Presses OK on the dialog shown; returns its message. */
    private static String ok() throws InterruptedException {
        Dialog d = ShadowDialog.getLatestDialog();
        String message = message(d);
        // button1 is the dialog's positive button.
        d.findViewById(android.R.id.button1).performClick();
        Host.settle();
        return message;
    }

    private static String message(Dialog d) {
        TextView t = d.findViewById(android.R.id.message);
        // Null when the dialog has no message view, so the wait on the report dialog keeps
        // polling.
        return t == null ? null : t.getText().toString();
    }
}
