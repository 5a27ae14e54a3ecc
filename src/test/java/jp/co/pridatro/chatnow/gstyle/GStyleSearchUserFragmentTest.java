/*
 * Checks user search from the find tab. Two backend users share a unique nickname stem but have
 * different locations. The form gets that stem, a height that is picked and then cleared, and a
 * place chosen through the country list and its area page. The result screen's arguments carry the
 * criteria as JSON, and its list must hold only the user in the chosen area. Back on the form, the
 * country list's first row and the Clear button empty the fields.
 */
package jp.co.pridatro.chatnow.gstyle;

import backend.Device;
import backend.StyleStore;

import java.util.List;
import java.util.Map;

import jp.co.pridatro.chatnow.Host;
import jp.co.pridatro.chatnow2.R;

import org.ixvetec.common.IO;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static jp.co.pridatro.chatnow.gstyle.StyleScreens.*;
import static jp.co.pridatro.chatnow.gstyle.StyleUsers.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Searching users and posts: criteria, tags, countries and areas. */
@RunWith(RobolectricTestRunner.class)
public class GStyleSearchUserFragmentTest {
    @Before
    public void setUp() throws Exception {
        backend.Backend.start();
    }

    @After
    public void tearDown() {
        leave_all();
    }

    @Test
    public void search_users_by_nickname_and_area() throws Exception {
        String name = "Sapporo" + Long.toString(System.nanoTime(), 36);
        String in_sapporo = user(name + "A");
        // Replaces the location given when the user was made, so the two users differ only by
        // area.
        new Device(StyleStore.key_of(in_sapporo)).style("post_profile", "user", in_sapporo, "location", "北海道, 日本");
        String in_tokyo = user(name + "B");
        new Device(StyleStore.key_of(in_tokyo)).style("post_profile", "user", in_tokyo, "location", "東京都, 日本");
        GStyleActivity style = StyleScreens.enter(null);
        tap(style, style.tab_find);
        tap(style, R.id.btn_search_user);
        GStyleSearchUserFragment search = (GStyleSearchUserFragment) shown(style);
        assertEquals("Search User", search.getTitleBarInfo().title);

        // Set straight on the field; the search params below show that the search reads the
        // field's text.
        search.txtNickname.setText(name);
        // the height list opens with a row that clears a chosen height
        tap(style, R.id.txt_height);
        Host.choose("〜149cm");
        assertEquals("〜149cm", search.txtHeight.getText().toString());
        tap(style, R.id.txt_height);
        Host.choose("指定しない");
        assertEquals("", search.txtHeight.getText().toString());
        tap(style, R.id.txt_location);
        assertEquals(List.of("指定しない", "日本", "韓国", "台湾"), Host.texts(shown(style).getView()));
        // Position 1 is the first country, because row 0 is the unset row. On the area page row 0
        // is the whole-country row, so the second row(style, 1) picks its first area.
        row(style, 1);
        assertEquals("Area", shown(style).getTitleBarInfo().title);
        assertEquals("全体", Host.texts(shown(style).getView()).get(0));
        row(style, 1);
        search = (GStyleSearchUserFragment) shown(style);
        assertEquals("北海道, 日本", search.txtLocation.getText().toString());

        tap(style, R.id.btn_search);
        GStyleUserListFragment result = (GStyleUserListFragment) shown(style);
        assertEquals("Search Result", result.getTitleBarInfo().title);
        Map<?, ?> params = IO.parse_json(result.getArguments().getString("search_params"), Map.class);
        assertEquals(name, params.get("nickname"));
        // Both indices follow the rows tapped: country row 1 gives 1, and area row 1 gives 1.
        assertEquals(1, params.get("country"));
        assertEquals(1, params.get("area"));
        // Both nicknames start with name, so only the area keeps the Tokyo user out.
        assertEquals(List.of(in_sapporo), result.items.stream().map(u -> u.id).toList());
        back(style);

        // the country list's first row clears the place, Clear empties the rest
        tap(style, R.id.txt_location);
        // Row 0 of the country list clears the location without opening an area page.
        row(style, 0);
        search = (GStyleSearchUserFragment) shown(style);
        assertEquals("", search.txtLocation.getText().toString());
        tap(style, R.id.btn_clear);
        assertEquals("", search.txtNickname.getText().toString());
        assertTrue(search.item.isEmpty() || search.item.values().stream().allMatch(""::equals));
    }
}
