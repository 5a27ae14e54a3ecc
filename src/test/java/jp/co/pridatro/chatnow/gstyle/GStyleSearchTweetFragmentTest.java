/*
 * Drives the style section as a device would: a fresh backend user posts one tagged and one
 * untagged photo, post search is opened from the find tab, the tag is picked from the tag list
 * after narrowing it with the list's filter field, and the search is run. The result list must
 * hold the tagged photo and not the other, and show the poster's nickname. Every tap goes through
 * the StyleScreens helpers, which let the main looper run afterwards.
 */
package jp.co.pridatro.chatnow.gstyle;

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
import static org.junit.Assert.assertTrue;

/** Searching posts by a tag picked from the tag list. */
@RunWith(RobolectricTestRunner.class)
public class GStyleSearchTweetFragmentTest {
    @Before
    public void setUp() throws Exception {
        backend.Backend.start();
    }

    @After
    public void tearDown() {
        leave_all();
    }

    @Test
    public void search_posts_by_a_picked_tag() throws Exception {
        // A tag unique to this run, so photos that other tests posted cannot match it; its first
        // three characters are the two-character prefix plus one base-36 digit, and those three
        // are the filter text typed below.
        String tag = "タグ" + Long.toString(System.nanoTime(), 36);
        String hana = user("Hana");
        String tagged = tweet(StyleStore.key_of(hana), hana, "タグ付き", tag);
        // Same user with an empty tag: the search must leave this photo out.
        String other = tweet(StyleStore.key_of(hana), hana, "タグなし", "");
        // No nickname, so this device gets no style user of its own before entering.
        GStyleActivity style = StyleScreens.enter(null);
        tap(style, style.tab_find);
        tap(style, R.id.btn_search_post);
        assertEquals("Search", shown(style).getTitleBarInfo().title);

        tap(style, R.id.txt_tag);
        GStyleTagListFragment tags = (GStyleTagListFragment) shown(style);
        // Row 0 is the unset option, so the tag must sit at an index above 0.
        assertEquals("指定しない", tags.items.get(0).label);
        int at = tags.items.stream().map(t -> t.label).toList().indexOf(tag);
        assertTrue(at > 0);
        // the kana prefix filter keeps the tag
        ((android.widget.EditText) ((android.view.ViewGroup) tags.list.getChildAt(0)).getChildAt(1)).setText(tag.substring(0, 3));
        run(style);
        assertTrue(tags.items.stream().anyMatch(t -> t.label.equals(tag)));
        // Filtering rebuilds the items, so the tag's index is looked up again; item 3, for
        // example, is list position 4.
        at = tags.items.stream().map(t -> t.label).toList().indexOf(tag);
        row(style, at + 1); // the search field is the list's header row

        GStyleSearchTweetFragment search = (GStyleSearchTweetFragment) shown(style);
        assertEquals(tag, search.txtTag.getText().toString());
        tap(style, R.id.btn_search);
        GStyleTweetListFragment result = (GStyleTweetListFragment) shown(style);
        // Ad entries are left out, so only photo ids are compared.
        List<String> photos = result.adapter.getItemsNoAd().stream().map(t -> t.id).toList();
        assertTrue(photos.contains(tagged));
        assertTrue(!photos.contains(other));
        assertTrue(Host.texts(result.getView()).contains("Hana"));
    }
}
