/*
 * Checks the nearby-people page that MainActivity opens for an unapproved user. Chats.place sets
 * the device location, and Chats.user creates backend users at given coordinates. The test reads
 * the list's texts for order, starts a reload by calling the refresh listener directly, and taps a
 * user.
 */
package jp.co.pridatro.chatnow;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import backend.Backend;

import jp.co.pridatro.chatnow2.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PeopleTest {
    @Before
    public void setUp() throws Exception {
        Backend.start();
        Chats.fresh();
    }

    /** Nearby people come sorted by distance (self first), a pull reloads, and an unapproved user's tap leads to the own profile. */
    @Test
    public void nearbyListSortedRefreshedAndUnapprovedTap() throws Exception {
        // Users are placed about 0.0014 degrees away and about 4 degrees away, so their order by
        // distance is unambiguous.
        Chats.place(35.68, 139.76);
        Chats.User far = Chats.user("female", "トオイ", "1990-01-01", 34.70, 135.50);
        Chats.User near = Chats.user("female", "チカイ", "1990-01-01", 35.681, 139.761);
        MainActivity main = Chats.open(false);

        List<String> texts = Host.texts(Chats.page(main));
        // The near user's name must be present and appear before the far user's in the page's text
        // order.
        assertTrue(texts.toString(), texts.indexOf(near.name) >= 0 && texts.indexOf(near.name) < texts.indexOf(far.name));

        Chats.User late = Chats.user("female", "アタラシ", "1990-01-01", 35.682, 139.762);
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) Chats.page(main).findViewById(R.id.refresh);
        // Reads SwipeRefreshLayout's private listener by reflection so the refresh can start
        // without a swipe gesture. A support-library change to the field name makes this throw.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        Host.settle();
        Chats.place(35.68, 139.76); // the fresh fix the pull asks for
        // Host.until repeats until the user added after the first load appears in the list.
        Host.until(() -> Host.texts(Chats.page(main)).contains(late.name));

        // An unapproved user tapping someone gets the profile-required message and is moved to the
        // own-profile form, which is recognized by its birthday field.
        Chats.click(Chats.page(main), near.name);
        assertEquals("他の方のプロフィールを見るには、自分の簡単なプロフィールを作成する必要があります。", Chats.message());
        assertNotNull(Chats.page(main).findViewById(R.id.txt_birthday));
    }
}
