/*
 * Checks the own-profile form's save rules against the in-process backend: the photo must be set
 * first, an under-18 birthdate is refused, and name, birthdate and photo together get the user
 * approved. pick_date answers the birthday pane's DatePickerDialog by calling its date-set
 * callback through the shadow. pick_photo plays the gallery and crop screens by writing a JPEG at
 * the path the app asked for and handing both results back to MainActivity. setUp starts the
 * backend and calls Chats.fresh before each test.
 */
package jp.co.pridatro.chatnow;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import backend.Backend;
import backend.ChatStore;

import com.android.camera.CropImage;

import jp.co.pridatro.chatnow2.R;

import org.ixvetec.common.Data;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDatePickerDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** In the start's graphics mode (native), where decoding the picked photo opens the JVM's file descriptors. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyProfileFragmentTest {
    @Before
    public void setUp() throws Exception {
        Backend.start();
        Chats.fresh();
    }

    /**
     * Opens the birthday pane and answers its date dialog. The month is 0-based as in Calendar, so
     * (1995, 4, 5) comes out as 1995-05-05.
     */
    private static void pick_date(View page, int year, int month, int day) throws InterruptedException {
        page.findViewById(R.id.pane_birthday).performClick();
        Host.settle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        ((ShadowDatePickerDialog) shadowOf(picker)).getOnDateSetListenerCallback().onDateSet(picker.getDatePicker(), year, month, day);
        Host.settle();
    }

    /** The gallery writes the picked image where it was asked to; CropImage then crops it; both results go back to the activity. */
    private static void pick_photo(MainActivity main, View page) throws Exception {
        page.findViewById(R.id.pane_photo).performClick();
        Host.settle();
        Intent gallery = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        Bitmap bmp = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.RED);
        // The app passes its output location in EXTRA_OUTPUT, and the 80x60 red JPEG is written to
        // that Uri's path before any result is delivered.
        try (OutputStream out = new FileOutputStream(((Uri) gallery.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result intent carries no data. The picked image exists only as the file written
        // above.
        shadowOf(main).receiveResult(gallery, Activity.RESULT_OK, new Intent());
        Host.settle();
        Intent crop_intent = shadowOf(main).getNextStartedActivity();
        // Running CropImage through setup makes it finish with a result code and intent, and both
        // are relayed to MainActivity unchanged.
        CropImage crop = Robolectric.buildActivity(CropImage.class, crop_intent).setup().get();
        shadowOf(main).receiveResult(crop_intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        Host.settle();
    }

    /** Name, birthdate and a photo through the picker are saved and approved; a birthdate under 18 is refused and a missing photo stops the save. */
    @Test
    public void saveProfile() throws Exception {
        MainActivity main = Chats.open(false);
        main.findViewById(R.id.tab_my_profile).performClick();
        Host.settle();
        View page = Chats.page(main);
        ((EditText) page.findViewById(R.id.txt_nickname)).setText("ユミ");
        ((EditText) page.findViewById(R.id.txt_introduction)).setText("よろしくね");

        // The first save has a name but no photo and no birthdate, and it is stopped with the
        // photo message.
        page.findViewById(R.id.btn_ok).performClick();
        Host.settle();
        assertEquals("写真を設定してください", Chats.message());

        java.util.Calendar now = java.util.Calendar.getInstance();
        // January 1st of the year 17 years back gives an age of 16 or 17 on any date, so the date
        // must be refused. For example, in 2030 the date becomes 2013-01-01, which is 17 years at
        // most.
        pick_date(page, now.get(java.util.Calendar.YEAR) - 17, 0, 1);
        assertEquals("18歳未満の方はご利用になれません", Chats.message());
        // The refused date is not kept in the field.
        assertEquals("", ((TextView) page.findViewById(R.id.txt_birthday)).getText().toString());

        pick_photo(main, page);
        // the picked photo is shown; Picasso hands it over after a delay on the clock, which only idling with time advances
        android.widget.ImageView photo = page.findViewById(R.id.iv_photo);
        // Up to 100 rounds, each advancing the main looper by 50 ms and sleeping 20 ms of real
        // time, allow about 5 s of looper time for the image to arrive.
        for (int i = 0; i < 100 && photo.getDrawable() == null; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertNotNull(photo.getDrawable());
        page.findViewById(R.id.btn_ok).performClick();
        Host.settle();
        // With a photo but no birthdate, the save still fails, and the backend keeps the user
        // unapproved.
        assertFalse(ChatStore.approved(Chats.me()));
        assertEquals("写真・名前・生年月日をすべて登録してください", Chats.message());

        pick_date(page, 1995, 4, 5);
        assertEquals("1995-05-05", ((TextView) page.findViewById(R.id.txt_birthday)).getText().toString());
        page.findViewById(R.id.btn_ok).performClick();
        Host.settle();
        // Approval is checked in three places: the backend's store, the saved photo file, and the
        // client-side Chat singleton.
        assertTrue(ChatStore.approved(Chats.me()));
        assertTrue(new File(Data.getInstance().loadString("my_photo_path")).exists());
        assertTrue(jp.co.pridatro.gyarurudata.Chat.getInstance().is_approved());
    }
}
