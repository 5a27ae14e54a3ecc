/*
 * Checks the ranking tab: it loads the top URL handed out at login, and its fragment's
 * WebViewClient takes over gstyle links to a photo, the new-posts list and the hot-users list
 * while leaving links on the top page's host to the WebView. The page's HTML is fetched from that
 * URL, links are found in it by regular expression, and each is passed to
 * shouldOverrideUrlLoading, after which the test checks the screen shown and goes back.
 */
package jp.co.pridatro.chatnow.gstyle;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import backend.StyleStore;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.pridatro.gyarurudata.GStyle;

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
import static org.robolectric.Shadows.shadowOf;

/** The ranking tab: the top page from login; its gstyle links open native screens. */
@RunWith(RobolectricTestRunner.class)
public class GStyleBrowserFragmentTest {
    @Before
    public void setUp() throws Exception {
        backend.Backend.start();
    }

    @After
    public void tearDown() {
        leave_all();
    }

    @Test
    public void top_page_links_open_native_screens() throws Exception {
        String hana = user("Hana");
        String photo = tweet(StyleStore.key_of(hana), hana, "ランキング入り", "");
        GStyleActivity style = StyleScreens.enter(null);
        run(style);
        GStyleBrowserFragment ranking = (GStyleBrowserFragment) shown(style);
        WebView web = ranking.web_view;
        String top = shadowOf(web).getLastLoadedUrl();
        // The loaded URL must equal the one GStyle holds from login.
        assertEquals(GStyle.getInstance().get_top_url(style), top);

        // the page the WebView gets; its links go through the fragment's client as a tap would
        String html;
        try (InputStream in = new URL(top).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Captures the whole href value ending in /photo?id= and the posted photo's id.
        Matcher photo_link = Pattern.compile("href=\"([^\"]*/photo\\?id=" + photo + ")\"").matcher(html);
        assertTrue(html, photo_link.find());
        // True means the client handled the link itself instead of letting the WebView load it.
        assertTrue(client.shouldOverrideUrlLoading(web, photo_link.group(1)));
        run(style);
        assertTrue(shown(style) instanceof GStylePhotoDetailFragment);
        assertEquals(photo, shown(style).getArguments().getString("id"));
        back(style);

        Matcher new_link = Pattern.compile("href=\"([^\"]*/photo_list\\?type=new)\"").matcher(html);
        assertTrue(new_link.find());
        assertTrue(client.shouldOverrideUrlLoading(web, new_link.group(1)));
        run(style);
        // The new-posts link opens a list titled "New Posts".
        assertEquals("New Posts", shown(style).getTitleBarInfo().title);
        back(style);

        Matcher users_link = Pattern.compile("href=\"([^\"]*/user_list)\"").matcher(html);
        assertTrue(users_link.find());
        assertTrue(client.shouldOverrideUrlLoading(web, users_link.group(1)));
        run(style);
        // The user_list link opens a list titled "Hot Users".
        assertEquals("Hot Users", shown(style).getTitleBarInfo().title);
        back(style);

        // a link on the top page's own host loads in the view
        assertFalse(client.shouldOverrideUrlLoading(web, "http://images.example/top/?page=2"));
    }
}
