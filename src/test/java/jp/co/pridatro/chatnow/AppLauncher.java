package jp.co.pridatro.chatnow;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;


import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: plays the host's part under Robolectric. Starts the backend stand-in, launches the manifest's launcher activity with the
 * real App, idles the main looper while background work finishes, follows each activity started, then
 * prints the visible texts of the screen it settles on and saves a PNG of it (target/screen.png).
 * With {@code -Dlaunch.tap=btn_female[,name...]} it taps, on each screen it settles on, the next view of that id name
 * (as a person would) and follows what the tap starts. A dialog left showing is printed too.
 * Not a test (its name is outside surefire's patterns); run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    public static void main(String[] args) {
        Result r = new JUnitCore().run(Request.method(AppLauncher.class, "launch"));
        r.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        backend.Backend.start();
        android.content.Context ctx = RuntimeEnvironment.getApplication();
        // the device's position, as the host's GPS would report it (Tokyo)
        android.location.Location here = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        here.setLatitude(35.681);
        here.setLongitude(139.767);
        here.setTime(System.currentTimeMillis());
        shadowOf((android.location.LocationManager) ctx.getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(here);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(ctx.getPackageName());
        List<ResolveInfo> found = ctx.getPackageManager().queryIntentActivities(main, 0);
        Intent intent = new Intent(main).setClassName(ctx, found.get(0).activityInfo.name);
        List<String> taps = new java.util.ArrayList<>();
        for (String name : System.getProperty("launch.tap", "").split(",")) {
            if (!name.trim().isEmpty()) taps.add(name.trim());
        }
        Activity current = null;
        for (int hop = 0; hop < 10 && intent != null; hop++) {
            System.out.println("== start " + intent.getComponent().getClassName());
            @SuppressWarnings("unchecked")
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
            current = controller.get();
            Host.settle();
            intent = started(current);
            if (intent == null && !taps.isEmpty()) {
                String name = taps.remove(0);
                int id = current.getResources().getIdentifier(name, "id", ctx.getPackageName());
                View view = id == 0 ? null : current.findViewById(id);
                if (view == null) throw new IllegalArgumentException("no view '" + name + "' on " + current.getClass().getName());
                System.out.println("== tap " + name);
                view.performClick();
                Host.settle();
                intent = started(current);
            }
        }
        System.out.println("== screen of " + current.getClass().getName());
        View root = current.getWindow().getDecorView();
        Host.texts(root).forEach(System.out::println);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            Host.texts(dialog.getWindow().getDecorView()).forEach(System.out::println);
        }
        save(root, new File("target/screen.png"));
    }

    /** The next activity the given one started, printing intents meant for other apps on the way. */
    static Intent started(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null) {
            System.out.println("== outside intent " + intent);
            intent = shadowOf(from).getNextStartedActivity();
        }
        return intent;
    }

    static void save(View root, File file) throws Exception {
        int w = Math.max(1, root.getWidth()), h = Math.max(1, root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== saved " + file.getPath() + " (" + w + "x" + h + ")");
    }
}
