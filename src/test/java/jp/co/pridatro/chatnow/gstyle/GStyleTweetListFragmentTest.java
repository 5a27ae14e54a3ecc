package jp.co.pridatro.chatnow.gstyle;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import backend.StyleStore;

import java.util.List;
import java.util.Set;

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
import static org.junit.Assert.assertTrue;

/** The timeline tab: followed users' photos, one or two columns, paging; recommended users when none followed. */
@RunWith(RobolectricTestRunner.class)
public class GStyleTweetListFragmentTest {
    @Before
    public void setUp() throws Exception {
        backend.Backend.start();
    }

    @After
    public void tearDown() {
        leave_all();
    }

    @Test
    public void no_follows_recommended_users_and_follow_all() throws Exception {
        String hana = user("Hana");
        tweet(StyleStore.key_of(hana), hana, "おすすめの一枚", "");
        GStyleActivity style = StyleScreens.enter("Me");
        String me = StyleStore.id_of(my_key());

        tap(style, style.tab_timeline);
        GStyleUserListFragment recommend = (GStyleUserListFragment) shown(style);
        assertEquals("おすすめユーザー", recommend.getTitleBarInfo().title);
        // users with photos, hers among them (the list may run past its first page)
        List<String> texts = Host.texts(recommend.getView());
        assertTrue(texts.toString(), texts.contains("まとめてFollow"));
        Set<String> recommended = Set.copyOf(recommend.items.stream().map(u -> u.id).toList());
        assertTrue(recommended.contains(hana) || recommended.size() >= 20);
        // under the padding header row, the first user's row opens her profile
        row(style, 1);
        assertEquals(recommend.items.get(0).id, shown(style).getArguments().getString("id"));
        back(style);

        tap(style, with_text(recommend.getView(), "まとめてFollow").get(0));
        assertEquals(recommended, StyleStore.follows(me));
        // the recommend page closes on the timeline, which now has the followed users' photos
        GStyleTweetListFragment timeline = (GStyleTweetListFragment) shown(style);
        assertEquals("Timeline", timeline.getTitleBarInfo().title);
        assertTrue(!timeline.adapter.getItemsNoAd().isEmpty());
        assertTrue(timeline.adapter.getItemsNoAd().stream().allMatch(t -> recommended.contains(t.user)));
    }

    @Test
    public void followed_photos_in_one_or_two_columns_paged_to_the_last_page() throws Exception {
        String hana = user("Hana");
        String key = StyleStore.key_of(hana);
        for (int i = 0; i < 25; i++) tweet(key, hana, "コーデ" + i, "");
        GStyleActivity style = StyleScreens.enter("Me", hana);

        tap(style, style.tab_timeline);
        GStyleTweetListFragment timeline = (GStyleTweetListFragment) shown(style);
        assertEquals(20, timeline.adapter.getItemsNoAd().size());
        assertTrue(Host.texts(timeline.getView()).contains("Hana"));

        // scrolling to the end loads the next page: the remaining 5, and that is the last one
        RecyclerView grid = timeline.gridView;
        grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
        run(style);
        assertEquals(25, timeline.adapter.getItemsNoAd().size());
        assertEquals(StyleStore.tweets(hana).size(), Set.copyOf(timeline.adapter.getItemsNoAd().stream().map(t -> t.id).toList()).size());
        assertTrue(timeline.isEndOfData);
        grid.scrollToPosition(0);
        run(style);
        grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
        run(style);
        assertEquals(25, timeline.adapter.getItemsNoAd().size());

        // the title bar's right button switches between two columns and one
        assertEquals(2, ((StaggeredGridLayoutManager) grid.getLayoutManager()).getSpanCount());
        tap(style, style.findViewById(R.id.btn_right));
        assertEquals(1, ((StaggeredGridLayoutManager) grid.getLayoutManager()).getSpanCount());
        tap(style, style.findViewById(R.id.btn_right));
        assertEquals(2, ((StaggeredGridLayoutManager) grid.getLayoutManager()).getSpanCount());

        // one column is kept when the tab comes back
        tap(style, style.findViewById(R.id.btn_right));
        tap(style, style.tab_find);
        tap(style, style.tab_timeline);
        grid = ((GStyleTweetListFragment) shown(style)).gridView;
        assertEquals(1, ((StaggeredGridLayoutManager) grid.getLayoutManager()).getSpanCount());

        // a tap on a photo opens its detail
        tap(style, grid.getChildAt(0));
        assertTrue(shown(style) instanceof GStylePhotoDetailFragment);
    }
}
