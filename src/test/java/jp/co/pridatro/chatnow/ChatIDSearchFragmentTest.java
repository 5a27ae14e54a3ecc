/*
 * Tests the ID search page reached from the etc tab of MainActivity. id_search opens the chat
 * section as an approved or unapproved user and taps the "ID検索" item. search types a query,
 * presses OK and settles, then returns the page shown at that point. Results are read from toasts,
 * the view ids on the page and the dialog message.
 */
package jp.co.pridatro.chatnow;

import android.view.View;
import android.widget.EditText;

import backend.Backend;

import jp.co.pridatro.chatnow2.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChatIDSearchFragmentTest {
    @Before
    public void setUp() throws Exception {
        Backend.start();
        Chats.fresh();
    }

    /**
     * The page is looked up again after settling because a successful search replaces it with a
     * profile.
     */
    private static View search(MainActivity main, String query) throws InterruptedException {
        View page = Chats.page(main);
        ((EditText) page.findViewById(R.id.txt_id)).setText(query);
        page.findViewById(R.id.btn_ok).performClick();
        Host.settle();
        return Chats.page(main);
    }

    /**
     * approved is passed to Chats.open and decides whether the search may open other profiles.
     */
    private static MainActivity id_search(boolean approved) throws Exception {
        MainActivity main = Chats.open(approved);
        main.findViewById(R.id.tab_etc).performClick();
        Host.settle();
        Chats.click(Chats.page(main), "ID検索");
        return main;
    }

    /** An id of 1000 or more opens that profile; a smaller or non-canonical id says not found. */
    @Test
    public void searchById() throws Exception {
        Chats.User ken = Chats.user("male", "ケン", "1990-01-01", 35.69, 139.70);
        MainActivity main = id_search(true);
        assertTrue(Host.texts(Chats.page(main)).toString(), Host.texts(Chats.page(main)).contains("あなたのID: " + Chats.me()));

        // Both queries must fail: "999" is below 1000, and "0" + id names Ken's number with a
        // leading zero. Each round resets toasts, waits a second for the toast, then waits again
        // and checks the search page (txt_my_id) is still shown.
        for (String query : new String[] {"999", "0" + ken.id}) {
            ShadowToast.reset();
            search(main, query);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            Host.settle();
            assertEquals("該当するユーザーが見つかりませんでした", ShadowToast.getTextOfLatestToast());
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            Host.settle();
            assertNotNull(ShadowToast.shownToastCount() + " " + Host.texts(Chats.page(main)).toString(), Chats.page(main).findViewById(R.id.txt_my_id));
        }
        // His plain id opens his profile, which shows his name followed by "です".
        assertTrue(Host.texts(search(main, ken.id)).contains(ken.name + "です"));
    }

    /** Before approval the search sends to the own profile. */
    @Test
    public void unapprovedGoesToMyProfile() throws Exception {
        Chats.User ken = Chats.user("male", "ケン", "1990-01-01", 35.69, 139.70);
        MainActivity main = id_search(false);
        // Unapproved, the search shows the message asking for an own profile and opens the own
        // profile page, which has txt_birthday.
        View page = search(main, ken.id);
        assertEquals("他の方のプロフィールを見るには、自分の簡単なプロフィールを作成する必要があります。", Chats.message());
        assertNotNull(page.findViewById(R.id.txt_birthday));
    }
}
