/*
 * Checks what OpenOtherActivity does with an "open_other" extra that names a package. If the
 * package is installed with a launcher activity, that activity is started; otherwise a VIEW intent
 * to the store's details page for the package is started. In both cases the activity finishes
 * itself.
 */
package jp.co.pridatro.chatnow;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The tap on an "open_other" push: the promoted app runs if installed, else its store page opens. */
@RunWith(RobolectricTestRunner.class)
public class OpenOtherActivityTest {
    /**
     * The application context, taken in setUp after the backend starts and used to build the
     * launch intents.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        backend.Backend.start();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void opens_the_installed_app_or_its_store_page() throws Exception {
        // installed: its launcher activity
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.game";
        pm.installPackage(info);
        ComponentName main = new ComponentName("com.example.game", "com.example.game.Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, launcher);
        Activity tap = open("com.example.game");
        assertEquals(main, shadowOf(tap).getNextStartedActivity().getComponent());
        assertTrue(tap.isFinishing());

        // not installed: the store page
        tap = open("com.example.other");
        Intent store = shadowOf(tap).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.other", store.getDataString());
        assertTrue(tap.isFinishing());
    }

    /**
     * Starts the activity with the package name in the "open_other" extra.
     */
    private Activity open(String pkg) throws Exception {
        return Host.start(new Intent(app, OpenOtherActivity.class).putExtra("open_other", pkg));
    }
}
