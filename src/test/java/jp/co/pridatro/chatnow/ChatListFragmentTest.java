/*
 * Robolectric test of the conversations tab. Two users made through the backend send three
 * messages to this app's user. The test then checks each partner's row, its unread count and the
 * tab badge, clears them all through the header menu, and opens one conversation. Before each
 * test, setUp starts the backend and resets the app's statics.
 */
package jp.co.pridatro.chatnow;

import android.view.View;
import android.widget.TextView;

import backend.Backend;

import jp.co.pridatro.chatnow2.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChatListFragmentTest {
    @Before
    public void setUp() throws Exception {
        Backend.start();
        // Runs after the backend starts; it drops screens from earlier tests off the event bus and
        // clears the open-dialog flag.
        Chats.fresh();
    }

    /** The conversations tab lists the partners with unread counts and the tab badge; mark all read clears both; a row opens the chat. */
    @Test
    public void conversationsBadgeAndMarkAllRead() throws Exception {
        Chats.User ken = Chats.user("male", "ケン", "1990-01-01", 35.69, 139.70);
        Chats.User jo = Chats.user("male", "ジョー", "1990-01-01", 35.69, 139.70);
        // The messages are sent only after the chat section is open, so they arrive as unread.
        MainActivity main = Chats.open(true);
        ken.send(Chats.me(), "やあ");
        ken.send(Chats.me(), "元気?");
        jo.send(Chats.me(), "どうも");

        main.findViewById(R.id.tab_chat_list).performClick();
        Host.settle();
        List<String> texts = Host.texts(Chats.page(main));
        // Ken sent two messages, so his row shows his latest, 元気?, with count 2; Jo's row shows
        // どうも with 1.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList(ken.name, "元気?", "2", jo.name, "どうも", "1")));
        TextView badge = (TextView) main.findViewById(R.id.tab_chat_list_badge);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // The badge reads 2 although the rows' counts add up to 3.
        assertEquals("2", badge.getText().toString());

        main.findViewById(R.id.btn_right).performClick();
        Host.settle();
        // The header button opens a list dialog; its entry is picked by its label.
        Host.choose("すべて既読にする");
        assertEquals(View.GONE, badge.getVisibility());
        assertFalse(Host.texts(Chats.page(main)).contains("2"));

        // Chats.click climbs from the name text to the nearest clickable row.
        Chats.click(Chats.page(main), jo.name);
        assertTrue(Host.texts(Chats.page(main)).contains("どうも"));
    }
}
