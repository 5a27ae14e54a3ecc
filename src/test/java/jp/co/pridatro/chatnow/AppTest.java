/*
 * Tests app-wide reactions to events fired on the Events bus while BrowserActivity shows the help
 * URL: the loading dialog driven by NetStartEvent and NetFinishEvent, the toast for a
 * ShowErrorEvent, and the analytics hit for an event. The main looper's clock is stepped by hand
 * with idle(), so the test decides exactly how long a network call lasts. loading() finds the
 * dialog fragment by its tag after pending transactions run.
 */
package jp.co.pridatro.chatnow;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ProgressBar;

import com.google.android.gms.analytics.Tracker;

import org.ixvetec.common.CustomProgressDialog;
import org.ixvetec.common.Data;
import org.ixvetec.common.Events;
import org.ixvetec.common.Shared;
import org.ixvetec.common.event.NetFinishEvent;
import org.ixvetec.common.event.NetStartEvent;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import jp.co.pridatro.gyarurudata.event.ShowErrorEvent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        backend.Backend.start();
        activity = Host.start(new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class)
                .putExtra("url", Define.HELPURL));
    }

    /**
     * Advances the main looper's clock by ms and runs every delayed post that falls due by then.
     */
    private static void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Pending transactions are run first so a show or dismiss already committed is applied; null
     * means no loading dialog is attached.
     */
    private DialogFragment loading() {
        activity.getSupportFragmentManager().executePendingTransactions();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("loading");
    }

    @Test
    public void loadingDialogShowsOnlyForCallsLongerThan700ms() throws Exception {
        // A call that ends at 600 ms must never show the dialog, even after a further 1000 ms.
        Events.getInstance().fire(new NetStartEvent());
        idle(600);
        Events.getInstance().fire(new NetFinishEvent(true));
        idle(1000);
        assertNull(loading());

        Events.getInstance().fire(new NetStartEvent());
        // At 699 ms nothing shows; one more millisecond, at exactly 700, brings the dialog.
        idle(699);
        assertNull(loading());
        idle(1);
        Dialog dialog = loading().getDialog();
        assertTrue(dialog instanceof CustomProgressDialog);
        assertTrue(dialog.isShowing());
        // The dialog shows no text and exactly one ProgressBar.
        assertTrue(Host.texts(dialog.getWindow().getDecorView()).isEmpty());
        assertEquals(1, count_progress(dialog.getWindow().getDecorView()));

        Events.getInstance().fire(new NetFinishEvent(true));
        // idle(0) runs posts already due without moving the clock, so the dismissal must happen at
        // once on finish.
        idle(0);
        assertFalse(dialog.isShowing());
        assertNull(loading());
    }

    /**
     * Counts v itself if it is a ProgressBar, plus every ProgressBar among its descendants, depth
     * first.
     */
    private static int count_progress(android.view.View v) {
        int n = v instanceof ProgressBar ? 1 : 0;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) n += count_progress(g.getChildAt(i));
        }
        return n;
    }

    @Test
    public void errorsToastAndEventsGoToAnalyticsWithTheUserDimensions() throws Exception {
        Events.getInstance().fire(new ShowErrorEvent("通信エラーです"));
        assertEquals("通信エラーです", ShadowToast.getTextOfLatestToast());

        // With these values the hit carries since_date 3 as &cd2 "3" and, with
        // is_message_connected true, &cd3 "o".
        Data.getInstance().save("is_message_connected", true);
        Data.getInstance().save("since_date", 3);
        // Hits are indexed from the size before the send, so the hit checked is the one this send
        // made.
        int before = Tracker.hits.size();
        Shared.send_event("ログイン");
        Map<String, String> hit = Tracker.hits.get(before);
        // an event without an action is sent as action = its name, category "Default"
        assertEquals("Default", hit.get("&ec"));
        assertEquals("ログイン", hit.get("&ea"));
        assertEquals("3", hit.get("&cd2"));
        assertEquals("o", hit.get("&cd3"));
    }
}
