/*
 * Creates a style profile through the editor opened from the profile tab, against the started
 * backend, with the Geocoder replaced by a shadow. The test goes through a broken photo and then a
 * good one, and a birthday refused as under 18 before a valid one. It then sets height and hair, a
 * location from the place picker that is reverse-geocoded off the main thread, and a failing
 * CALLme lookup. During that lookup the taken id is resolved by choosing an alternative, and a
 * second save succeeds. The profile then shows the new data, also after a tab round trip. Native
 * graphics mode makes image decoding behave as it does on a device.
 */
package jp.co.pridatro.chatnow.gstyle;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import backend.Device;
import backend.StyleStore;

import com.google.android.gms.maps.model.LatLng;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import jp.co.pridatro.chatnow.Host;
import jp.co.pridatro.chatnow2.R;
import jp.co.pridatro.gyarurudata.Chat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static jp.co.pridatro.chatnow.Host.choose;
import static jp.co.pridatro.chatnow.gstyle.StyleUsers.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Creating and editing a style profile. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GStyleProfileEditFragmentTest.PlaceGeocoder.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GStyleProfileEditFragmentTest {
    /** The geocoding service: Tokyo's coordinates resolve to Tokyo, Japan. */
    @Implements(Geocoder.class)
    public static class PlaceGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            // Fails the test if the lookup runs on the main thread.
            assertNotSame("a lookup on the main thread freezes the screen", Looper.getMainLooper().getThread(), Thread.currentThread());
            Address a = new Address(Locale.JAPAN);
            a.setAdminArea("Tokyo");
            a.setCountryCode("JP");
            // Within 0.1 degrees of 35.68, 139.76 in both axes it returns the one Tokyo address.
            // For example, the pick at 35.68, 139.76 has a difference of 0, which the screen shows
            // as "Tokyo, Japan". Anything further away gets an empty list.
            return Math.abs(latitude - 35.68) < 0.1 && Math.abs(longitude - 139.76) < 0.1 ? List.of(a) : List.of();
        }
    }

    @Before
    public void setUp() throws Exception {
        backend.Backend.start();
    }

    @Test
    public void create_profile_from_the_profile_tab() throws Exception {
        // "t" plus 32 hex digits, cut to 10 characters: a fresh id that starts with a letter.
        String taken = ("t" + UUID.randomUUID().toString().replace("-", "")).substring(0, 10);
        // Registered from another random device key, so the id is taken when Me tries to use it.
        assertEquals(true, new Device(UUID.randomUUID().toString()).style("register", "id", taken).get("is_success"));

        GStyleActivity style = enter(null, null);
        click(style.findViewById(R.id.tab_profile));
        GStyleProfileFragment profile = (GStyleProfileFragment) current(style);
        assertEquals("プロフィールを作成", profile.btnMainText.getText().toString());
        click(profile.btnMain);
        GStyleProfileEditFragment edit = (GStyleProfileEditFragment) current(style);

        edit.txtId.setText(taken);
        edit.txtNickname.setText("あかり");
        // a picked file that does not decode is let go, and the photo can be picked again
        click(edit.panePhoto);
        ShadowActivity.IntentForResult broken = shadowOf(style).getNextStartedActivityForResult();
        // Three bytes written to the capture's output path, which do not decode as an image.
        Files.write(Paths.get(((Uri) broken.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), new byte[]{1, 2, 3});
        shadowOf(style).receiveResult(broken.intent, Activity.RESULT_OK, new Intent());
        ShadowActivity.IntentForResult crop = shadowOf(style).getNextStartedActivityForResult();
        // The accepted capture starts a crop, which is cancelled; together with the bad file, this
        // leaves the editor holding no photo.
        shadowOf(style).receiveResult(crop.intent, Activity.RESULT_CANCELED, null);
        Host.settle();
        assertNull(edit.file);
        click(edit.panePhoto);
        pick_photo(style);
        assertNotNull(edit.file);

        // under 18 is refused, then a real birthdate
        click(edit.txtBirthday);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        java.util.Calendar today = java.util.Calendar.getInstance();
        // Ten years before this year is under 18, so the date is refused and the field stays
        // empty.
        date.updateDate(today.get(java.util.Calendar.YEAR) - 10, 0, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle();
        assertEquals("", edit.txtBirthday.getText().toString());
        click(edit.txtBirthday);
        date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 0 is January, so the field reads 2000-01-05.
        date.updateDate(2000, 0, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle();
        assertEquals("2000-01-05", edit.txtBirthday.getText().toString());

        click(edit.txtHeight);
        choose("160〜164cm");
        click(edit.txtHair);
        choose("茶髪");

        click(edit.txtLocation);
        ShadowActivity.IntentForResult place = shadowOf(style).getNextStartedActivityForResult();
        // The place picker is started with request code 1023.
        assertEquals(1023, place.requestCode);
        shadowOf(style).receiveResult(place.intent, Activity.RESULT_OK, new Intent().putExtra("selected_place", new LatLng(35.68, 139.76)));
        Host.until(() -> "Tokyo, Japan".equals(edit.txtLocation.getText().toString()));

        // a profile-lookup id the backend does not know stops the save
        edit.txtCallmeId.setText("99999999");
        click(edit.btnOk);
        // the id is taken: the alternatives are offered, and one is picked
        String alternative = taken + "1";
        choose(alternative);
        assertEquals(alternative, StyleStore.id_of(my_key()));
        assertEquals("CALLmeユーザーが見つかりません", ShadowToast.getTextOfLatestToast());
        // The id is registered even though the save stopped, but the nickname was not saved.
        assertEquals("", StyleStore.user(alternative).get("nickname"));

        // The own chat id is a CALLme user the backend knows, so this save goes through.
        String callme = Chat.getInstance().get_my_id();
        edit.txtCallmeId.setText(callme);
        click(edit.btnOk);
        assertEquals("プロフィールを保存しました", ShadowToast.getTextOfLatestToast());
        Map<String, Object> saved = StyleStore.user(alternative);
        assertEquals("あかり", saved.get("nickname"));
        assertEquals("2000-01-05", saved.get("birthdate"));
        // Height and hair are stored as numbers, 4 and 2 for the choices made above.
        assertEquals(4, saved.get("height"));
        assertEquals(2, saved.get("hair"));
        assertEquals("Tokyo, Japan", saved.get("location"));
        assertEquals(callme, saved.get("callmeId"));
        assertNotNull(saved.get("photo"));

        // back on the profile, which now shows the new one
        GStyleProfileFragment shown = (GStyleProfileFragment) current(style);
        assertEquals("あかり", shown.txtNickname.getText().toString());
        assertEquals(alternative, shown.txtId.getText().toString());

        // another tab and back: the profile tab's page comes back and loads again
        click(style.findViewById(R.id.tab_find));
        click(style.findViewById(R.id.tab_profile));
        // The profile page is rebuilt and loads the saved nickname and id again.
        assertTrue(Host.texts(current(style).getView()).containsAll(java.util.List.of("あかり", alternative)));
    }
}
