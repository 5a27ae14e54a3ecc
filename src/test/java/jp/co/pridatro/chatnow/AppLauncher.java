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
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(ctx.getPackageName());
        List<ResolveInfo> found = ctx.getPackageManager().queryIntentActivities(main, 0);
        Intent intent = new Intent(main).setClassName(ctx, found.get(0).activityInfo.name);
        Activity current = null;
        for (int hop = 0; hop < 10 && intent != null; hop++) {
            System.out.println("== start " + intent.getComponent().getClassName());
            @SuppressWarnings("unchecked")
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
            current = controller.get();
            Host.settle();
            intent = shadowOf(current).getNextStartedActivity();
            while (intent != null && intent.getComponent() == null) {
                System.out.println("== outside intent " + intent);
                intent = shadowOf(current).getNextStartedActivity();
            }
        }
        System.out.println("== screen of " + current.getClass().getName());
        View root = current.getWindow().getDecorView();
        Host.texts(root).forEach(System.out::println);
        save(root, new File("target/screen.png"));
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
