package jp.co.pridatro.chatnow;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.Device;

import jp.co.pridatro.chatnow.ui.SwipeContainerFragment;
import jp.co.pridatro.chatnow2.R;
import jp.co.pridatro.gyarurudata.Env;

import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The chat section's tests: other users made through the backend, the device's place, the current page. */
final class Chats {
    private Chats() {}

    /**
     * A fresh process's state, as each test starts a new app: Robolectric keeps a class's statics
     * between tests, so the screens of earlier tests (never paused) would still be on the bus, and a
     * message dialog left open would hold back every later one.
     */
    static void fresh() throws Exception {
        Object bus = get(org.ixvetec.common.Events.getInstance(), org.ixvetec.common.Events.class, "bus");
        java.util.Set<Object> stale = new java.util.HashSet<>();
        for (Object handlers : ((Map<?, ?>) get(bus, com.squareup.otto.Bus.class, "handlersByType")).values()) {
            for (Object handler : (java.util.Set<?>) handlers) {
                Object target = get(handler, handler.getClass(), "target");
                if (target instanceof Activity || target instanceof android.support.v4.app.Fragment || target instanceof View) stale.add(target);
            }
        }
        for (Object target : stale) org.ixvetec.common.Events.getInstance().unregister(target);
        java.lang.reflect.Field f = org.ixvetec.common.Shared.class.getDeclaredField("is_message_show");
        f.setAccessible(true);
        f.set(null, false);
        f = org.ixvetec.common.Shared.class.getDeclaredField("_country_code");
        f.setAccessible(true);
        f.set(null, null);
    }

    private static Object get(Object obj, Class<?> cls, String name) throws Exception {
        java.lang.reflect.Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(obj);
    }

    /** A second device's user. */
    static final class User {
        final Device device;
        final String id;
        final String name;

        User(Device device, String id, String name) {
            this.device = device;
            this.id = id;
            this.name = name;
        }

        /** Sends a chat message to the user with this id. */
        void send(String to, String content) throws Exception {
            device.chat("message", "userId", to, "content", content, "more", "1");
        }
    }

    private static int serial = 0;

    /** A second device's user, approved (name, birthdate, photo) at the given place; the name gets a serial, as the backend keeps earlier tests' users; the introduction is the name + "です". */
    static User user(String gender, String base, String birthdate, double lat, double lon) throws Exception {
        String name = base + (++serial);
        Device d = new Device("other-" + System.nanoTime());
        d.chat("register", "gender", gender);
        d.chat("myprofile", "nickName", name, "birthdate", birthdate, "introduction", name + "です", "photo", Device.photo());
        Map<String, Object> r = d.chat("peoplenearby", "latitude", Double.toString(lat), "longitude", Double.toString(lon), "v", "2");
        return new User(d, (String) ((Map<?, ?>) r.get("selfUser")).get("id"), name);
    }

    /** The app's own chat id. */
    static String me() {
        return jp.co.pridatro.gyarurudata.Chat.getInstance().get_my_id();
    }

    /** The dialog shown last (an android.app.AlertDialog). */
    static android.app.AlertDialog dialog() {
        return org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The message of the dialog shown last, answered with OK (Shared.show_message shows no other until then). */
    static String message() throws InterruptedException {
        String text = shadowOf(dialog()).getMessage().toString();
        Host.ok();
        return text;
    }

    /** The device this app runs on, as the backend knows it. */
    static Device self() {
        return new Device(Env.getInstance().getUID(RuntimeEnvironment.getApplication()));
    }

    /** The location stand-in's fix for this device (permission granted). */
    static void place(double lat, double lon) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location loc = new Location(LocationManager.GPS_PROVIDER);
        loc.setLatitude(lat);
        loc.setLongitude(lon);
        loc.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(loc);
    }

    /** A fresh device registered through the app's screens; the hub is left (paused, stopped) as when another screen opens over it. */
    static Activity registered(int gender_button) throws Exception {
        Activity top = Host.registered(gender_button);
        leave(top);
        return top;
    }

    /** The system's part when another activity covers this one: pause and stop (Robolectric does neither by itself). */
    static void leave(Activity activity) {
        android.app.Instrumentation in = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        in.callActivityOnPause(activity);
        in.callActivityOnStop(activity);
    }

    /** A registered device (female) whose profile the backend has approved, in the chat section opened from the hub. */
    static MainActivity open(boolean approved) throws Exception {
        place(35.68, 139.76);
        Activity top = Host.registered(R.id.btn_female);
        if (approved) {
            self().chat("myprofile", "nickName", "ユミ", "birthdate", "1995-05-05", "photo", Device.photo());
        }
        top.findViewById(R.id.header_category_chat).performClick();
        Host.settle();
        leave(top);
        return Host.next(top);
    }

    /** The page shown in the current tab. */
    static View page(MainActivity main) {
        SwipeContainerFragment swipe = (SwipeContainerFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        return swipe.getCurrentFragment().getView();
    }

    /** The first visible view under root showing exactly this text. */
    static View find(View root, String text) {
        View v = search(root, text);
        assertNotNull("no view shows " + text, v);
        return v;
    }

    /** Clicks the nearest clickable view around the text. */
    static void click(View root, String text) throws InterruptedException {
        View v = find(root, text);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        Host.settle();
    }

    static View search(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = search(g.getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
