package jp.co.pridatro.chatnow;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import backend.ConfigStore;

import com.socdm.d.adgeneration.ADG;

import java.util.List;

import jp.co.pridatro.chatnow.ad.RectangleView;
import jp.co.pridatro.chatnow.gstyle.GStyleActivity;
import jp.co.pridatro.chatnow.gstyle.StyleUsers;
import jp.co.pridatro.chatnow.ui.SwipeContainerFragment;
import jp.co.pridatro.chatnow.ui.grid.BaseRecyclerViewAdapter;
import jp.co.pridatro.chatnow.ui.grid.CellData;
import jp.co.pridatro.chatnow2.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rectangles on the chat profile, in-feed cells of the people list, special ads of special users in the header. */
@RunWith(RobolectricTestRunner.class)
public class AdPlacesTest {
    /**
     * Every test begins from a started backend and Chats.fresh(); each test puts its ad config
     * after this and before its first activity starts.
     */
    @Before
    public void setUp() throws Exception {
        backend.Backend.start();
        Chats.fresh();
    }

    @After
    public void tearDown() throws Exception {
        // Resets ConfigStore so keys such as ad_rect or is_special_user_enabled set by one test
        // are not seen by the next.
        ConfigStore.reset();
    }

    /** Job: the profile's rectangle picked by ratio (ratio 0 never) falls back to on_error after no fill; a ratio 0 only place stays GONE. */
    @Test
    public void rectangle_pick_and_fallback() throws Exception {
        // Of the two ad_rect candidates, the ratio 0 adg entry must never be picked, which leaves
        // the ratio 1 facebook entry; its on_error names the adg "rect" unit, and the assertions
        // below expect that fallback, so the facebook placement ends without fill here.
        ConfigStore.put("ad_rect", "[{\"type\": \"adg\", \"id\": \"never\", \"ratio\": 0},"
                + " {\"type\": \"facebook\", \"id\": \"fb\", \"ratio\": 1, \"on_error\": {\"type\": \"adg\", \"id\": \"rect\"}}]");
        // ad_rect_before lists only a ratio 0 entry, so nothing can be picked and that place is
        // expected to stay GONE.
        ConfigStore.put("ad_rect_before", "[{\"type\": \"adg\", \"id\": \"never\", \"ratio\": 0}]");
        // Ken exists before the device registers; the profile is then opened directly by starting
        // MainActivity with the open_profile command and his uid.
        Chats.User ken = Chats.user("male", "ケン", "1990-01-01", 35.69, 139.70);
        Chats.registered(R.id.btn_female);
        MainActivity main = Host.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("command", "open_profile").putExtra("uid", ken.id));
        View page = Chats.page(main);
        // Checking his name first confirms the page is Ken's profile before its ad places are
        // inspected.
        assertTrue(Host.texts(page).contains(ken.name));
        RectangleView rect = (RectangleView) page.findViewById(R.id.ad_rect);
        // Exactly one child means the fallback ADG view took the rectangle's place rather than
        // sitting beside the failed one.
        assertEquals(1, rect.getChildCount());
        assertTrue(rect.getChildAt(0) instanceof ADG);
        assertEquals(View.GONE, page.findViewById(R.id.ad_rect_before).getVisibility());
    }

    /** Job: the people list puts one in-feed cell in every row_interval-th row (config: 4, 3 columns). */
    @Test
    @SuppressWarnings("unchecked")
    public void people_in_feed_every_row_interval() throws Exception {
        // Twelve people are created so the list can be told apart from one that also holds in-feed
        // cells.
        for (int i = 0; i < 12; i++) Chats.user("male", "タク", "1990-01-01", 35.68, 139.76);
        MainActivity main = Chats.open(true);
        RecyclerView grid = (RecyclerView) Chats.page(main).findViewById(R.id.grid_view);
        // Waits until the adapter holds more than the 12 people, which the grid reaches only once
        // in-feed cells are mixed in.
        Host.until(() -> ((BaseRecyclerViewAdapter) grid.getAdapter()).getItems().size() > 12);
        List<CellData> cells = ((BaseRecyclerViewAdapter) grid.getAdapter()).getItems();
        // Cell i lies in row i / 3 of the 3-column grid, e.g. cell 10 in row 3; the extra slot
        // leaves room for a partial last row.
        int[] per_row = new int[cells.size() / 3 + 1];
        for (int i = 0; i < cells.size(); i++) if (cells.get(i).isInfeed) per_row[i / 3]++;
        // Only full rows are checked; with row_interval 4, rows 3, 7, 11 (0-based, the 4th, 8th,
        // 12th) must hold one in-feed cell and all other rows none.
        for (int row = 0; row < cells.size() / 3; row++) {
            assertEquals("row " + row, row != 0 && (row + 1) % 4 == 0 ? 1 : 0, per_row[row]);
        }
    }

    /** Job: a special user's profile ad replaces the header banner: a style user's /app/sc/ link is resolved through the backend and opened; a chat user's shows. */
    @Test
    public void special_ads_on_profiles() throws Exception {
        // Special users are enabled before either profile opens.
        ConfigStore.put("is_special_user_enabled", "true");
        String id = StyleUsers.user("公式ユイ");
        String to = "http://site.example/app/help/ChatNow/index_android.html";
        // The style user and chat user Ken are marked special with the same link target and image,
        // under the ad ids "s"+id and "c"+id, so both clicks are compared against the same target.
        backend.SpecialStore.mark(id, "公式アカウント", "s" + id, to, "http://news.example/files/news/1.png");
        Chats.User ken = Chats.user("male", "ケン", "1990-01-01", 35.69, 139.70);
        backend.SpecialStore.mark_chat(ken.id, "公式アカウント", "c" + id, to, "http://news.example/files/news/1.png");

        Activity top = Host.registered(R.id.btn_female);
        Chats.leave(top);
        // The style section is opened from the top activity, and the user's profile is reached by
        // handing the gstyle/user URL to the swipe container's current fragment, the same way a
        // deep link does.
        GStyleActivity style = Host.start(new Intent(top, GStyleActivity.class));
        SwipeContainerFragment swipe = (SwipeContainerFragment) style.getSupportFragmentManager().findFragmentById(R.id.container);
        jp.co.pridatro.chatnow.gstyle.GStyleHelper.handle_url(swipe.getCurrentFragment(), "jp.co.pridatro.chatnowapp2://gstyle/user?id=" + id);
        Host.settle();

        // The special ad is expected as the first child of the header container, an ImageView.
        ImageView special = (ImageView) ((ViewGroup) style.findViewById(R.id.ad_container_header)).getChildAt(0);
        // Drops any starts queued while the profile opened, so the next started activity checked
        // below can only come from the click.
        shadowOf(style).clearNextStartedActivities();
        special.performClick();
        // The link is resolved through the backend, so the start can come after the click returns;
        // this waits for it.
        Host.until(() -> shadowOf(style).peekNextStartedActivity() != null);
        assertEquals(Uri.parse(to), shadowOf(style).getNextStartedActivity().getData());

        Chats.leave(style);
        // On Ken's chat profile the header's first child must likewise be his image ad.
        MainActivity main = Host.start(new Intent(top, MainActivity.class).putExtra("command", "open_profile").putExtra("uid", ken.id));
        ViewGroup header = (ViewGroup) main.findViewById(R.id.ad_container_header);
        View ken_ad = header.getChildAt(0);
        assertTrue(ken_ad instanceof ImageView);
        // back on the people list, the header no longer holds his ad
        main.onBackPressed();
        Host.settle();
        // -1 means his ad view was removed from the header after going back.
        assertEquals(-1, header.indexOfChild(ken_ad));
    }
}
