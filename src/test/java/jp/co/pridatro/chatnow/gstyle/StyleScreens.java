package jp.co.pridatro.chatnow.gstyle;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import backend.Device;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import jp.co.pridatro.chatnow.Host;
import jp.co.pridatro.chatnow.ui.BaseFragment;
import jp.co.pridatro.chatnow2.R;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Moving through the style tabs the way a device does: time passes on the main looper (delayed posts,
 * frames) and the tab's pager gets the layout passes a device's frames would give it (a page pushed
 * while the pager is still measuring is only built on a later pass).
 */
final class StyleScreens {
    private StyleScreens() {}

    /**
     * A fresh device registered through the app's screens, the hub left as the system leaves it when
     * another activity comes to the front (paused, then stopped), then the style section entered
     * from the hub's style header. With nickname set, the device first gets a style user that
     * follows these users.
     */
    static GStyleActivity enter(String nickname, String... follows) throws Exception {
        return enter(nickname, me -> {
            for (String user : follows) new Device(StyleUsers.my_key()).style("post_follow", "user", me, "to_user", user);
        });
    }

    /** Steps done on the backend by this device's style user before the section logs in. */
    interface Setup {
        void with(String me) throws Exception;
    }

    static GStyleActivity enter(String nickname, Setup setup) throws Exception {
        Activity top = Host.registered(R.id.btn_female);
        assertNotNull(top);
        if (nickname != null) setup.with(StyleUsers.user(StyleUsers.my_key(), nickname));
        top.findViewById(R.id.header_category_style).performClick();
        Host.settle();
        leave(top);
        GStyleActivity style = Host.next(top);
        assertNotNull(style);
        return track(style);
    }

    /** The style section entered on this device with the uri as its intent data (or none), the one in front left. */
    static GStyleActivity open(GStyleActivity front, String uri) throws Exception {
        if (front != null) leave(front);
        return track(StyleUsers.open(uri));
    }

    /** An activity come to the front, to be left when the test is done; lets it settle. */
    static GStyleActivity track(GStyleActivity style) throws InterruptedException {
        fronts.add(style);
        run(style);
        return style;
    }

    /** Activities still in front; the app's event bus is static, so each test leaves its own when done. */
    private static final List<Activity> fronts = new ArrayList<>();

    static void leave_all() {
        for (Activity a : new ArrayList<>(fronts)) leave(a);
    }

    /** What the system does to an activity another one covers. */
    static void leave(Activity activity) {
        if (!fronts.remove(activity) && activity instanceof GStyleActivity) return;
        Instrumentation host = InstrumentationRegistry.getInstrumentation();
        host.callActivityOnPause(activity);
        host.callActivityOnStop(activity);
    }

    static void run(GStyleActivity style) throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Fragment swipe = style.getSupportFragmentManager().findFragmentById(R.id.container);
            if (swipe != null && swipe.getView() != null) swipe.getView().requestLayout();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(30);
        }
    }

    /** The page the current tab shows (the pager's current item as added to its fragment manager). */
    static BaseFragment shown(GStyleActivity style) {
        Fragment swipe = style.getSupportFragmentManager().findFragmentById(R.id.container);
        int at = ((ViewPager) swipe.getView()).getCurrentItem();
        for (Fragment f : swipe.getChildFragmentManager().getFragments()) {
            if (f != null && f.isAdded() && f.getView() != null && f.getArguments().getInt("_index", -1) == at) return (BaseFragment) f;
        }
        throw new AssertionError("no page shown at " + at);
    }

    static void tap(GStyleActivity style, View v) throws InterruptedException {
        assertNotNull(v);
        v.performClick();
        run(style);
    }

    /** Taps a button of the shown page. */
    static void tap(GStyleActivity style, int id) throws InterruptedException {
        tap(style, shown(style).getView().findViewById(id));
    }

    /** Taps the row at this position of the shown page's list. */
    static void row(GStyleActivity style, int position) throws InterruptedException {
        ListView list = shown(style).getView().findViewById(R.id.list);
        list.performItemClick(null, position, 0);
        run(style);
    }

    static void back(GStyleActivity style) throws InterruptedException {
        style.onBackPressed();
        run(style);
    }

    static List<View> with_text(View v, String text) {
        List<View> out = new ArrayList<>();
        if (v.getVisibility() == View.VISIBLE) {
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) out.add(v);
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(with_text(((ViewGroup) v).getChildAt(i), text));
            }
        }
        return out;
    }
}
