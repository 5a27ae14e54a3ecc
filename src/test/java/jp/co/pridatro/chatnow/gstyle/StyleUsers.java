package jp.co.pridatro.chatnow.gstyle;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import backend.Device;

import com.android.camera.CropImage;

import java.util.Map;
import java.util.UUID;

import jp.co.pridatro.chatnow.Host;
import jp.co.pridatro.chatnow.ui.BaseFragment;
import jp.co.pridatro.chatnow.ui.SwipeContainerFragment;
import jp.co.pridatro.chatnow2.R;

import org.ixvetec.common.Data;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps the style tests share: users made on the backend, entering the section, answering dialogs. */
public final class StyleUsers {
    private StyleUsers() {}

    /** A style user made by another device on the backend (id, nickname, photo); returns its id. */
    public static String user(String nickname) throws Exception {
        return user(UUID.randomUUID().toString(), nickname);
    }

    /** A style user owned by the device with this key. */
    public static String user(String key, String nickname) throws Exception {
        String id = ("u" + UUID.randomUUID().toString().replace("-", "")).substring(0, 12);
        Device d = new Device(key);
        assertEquals(true, d.style("register", "id", id).get("is_success"));
        assertEquals(true, d.style("post_profile", "user", id, "nickname", nickname, "gender", "f", "location", "Tokyo, Japan",
                "photo", Device.photo()).get("is_success"));
        return id;
    }

    /** A photo posted by that user's device; returns the photo id. */
    @SuppressWarnings("unchecked")
    static String tweet(String key, String user, String message, String tags) throws Exception {
        Map<String, Object> r = new Device(key).style("post_tweet", "user", user, "photo", Device.photo(),
                "category", "fashion", "message", message, "tag", tags);
        assertEquals(true, r.get("is_success"));
        return (String) ((Map<String, Object>) r.get("data")).get("id");
    }

    /**
     * A fresh device registered through the app's screens, then the style section entered (with the
     * uri as its intent data, or none). With nickname set, the device gets a style user first.
     */
    static GStyleActivity enter(String nickname, String uri) throws Exception {
        Activity top = Host.registered(R.id.btn_female);
        assertNotNull(top);
        if (nickname != null) {
            user(my_key(), nickname);
        }
        return open(uri);
    }

    /** The style section entered on this device (with the uri as its intent data, or none). */
    static GStyleActivity open(String uri) throws Exception {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), GStyleActivity.class);
        if (uri != null) intent.setData(Uri.parse(uri));
        return Host.start(intent);
    }

    static String my_key() {
        return Data.getInstance().loadString("uniqueIdentifier");
    }

    static BaseFragment current(GStyleActivity style) {
        SwipeContainerFragment swipe = (SwipeContainerFragment) style.getSupportFragmentManager().findFragmentById(R.id.container);
        return swipe.getCurrentFragment();
    }

    /** Opens the title bar menu (its right button). */
    static void menu(GStyleActivity style) throws Exception {
        style.findViewById(R.id.btn_right).performClick();
        Host.settle();
    }

    /**
     * Plays the gallery (or camera) and the crop screen for the picker the activity just opened: writes a real
     * 800x600 JPEG where the picker asked for it, returns RESULT_OK, then runs the CropImage stand-in
     * the activity starts and hands its result back.
     */
    static void pick_photo(Activity activity) throws Exception {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertNotNull("no picker opened", pick);
        assertTrue("not the gallery or camera: " + pick.requestCode, pick.requestCode == 1001 || pick.requestCode == 1021);
        Uri out = pick.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(800, 600, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 600; y++) {
            for (int x = 0; x < 800; x++) image.setRGB(x, y, x < 400 ? 0xff00ff : 0x00ffff);
        }
        javax.imageio.ImageIO.write(image, "jpg", new java.io.File(out.getPath()));
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent());
        Host.settle();
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertNotNull("no crop screen opened", crop);
        ShadowActivity cropped = shadowOf(Robolectric.buildActivity(CropImage.class, crop.intent).setup().get());
        shadow.receiveResult(crop.intent, cropped.getResultCode(), cropped.getResultIntent());
        Host.settle();
    }

    /**
     * Runs the main looper, its clock moving on, until the condition holds (15 s at most): the app
     * queues some requests behind delayed messages.
     */
    static void until(java.util.function.BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertTrue("condition not met within 15 s", condition.getAsBoolean());
    }

    static void click(View v) throws Exception {
        assertNotNull(v);
        v.performClick();
        Host.settle();
    }
}
