/*
 * Posts a photo from the own profile and checks what the backend stored. The test opens the post
 * popup and takes its left button, picks a photo, and fills category, message and two tags. It
 * then checks the stored post and that the profile now counts one post. A minimal provider
 * registered under MediaStore's authority answers the framework's call during a camera capture, so
 * the captured file reaches the app as a Uri.
 */
package jp.co.pridatro.chatnow.gstyle;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import backend.StyleStore;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import jp.co.pridatro.chatnow.Host;
import jp.co.pridatro.chatnow.gstyle.ui.GStyleTweetPopupView;
import jp.co.pridatro.chatnow2.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import static jp.co.pridatro.chatnow.Host.choose;
import static jp.co.pridatro.chatnow.gstyle.StyleUsers.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Posting a photo from the own profile. */
@RunWith(RobolectricTestRunner.class)
public class GStylePostTweetFragmentTest {
    /**
     * The system's media provider, as far as a camera intent needs it: the framework scans the
     * file:// output of ACTION_IMAGE_CAPTURE (apps targeting below R) and passes the Uri on.
     */
    public static class MediaProvider extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Only the path in arg is used: it comes back as a file Uri under EXTRA_STREAM, and
            // method and extras are ignored.
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        /**
         * The other operations do nothing: creation succeeds, reads give null and writes change no
         * rows.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        backend.Backend.start();
        // Registered anew for each test, after the backend has started.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
    }

    @Test
    public void post_a_photo_with_category_message_and_tags() throws Exception {
        GStyleActivity style = enter("Me", null);
        String me = StyleStore.id_of(my_key());
        click(style.findViewById(R.id.tab_profile));
        GStyleProfileFragment profile = (GStyleProfileFragment) current(style);
        click(profile.btnMain);

        // The popup is added as its own window, not inside the activity's views, so it is looked
        // up in the window manager shadow's list. The last match wins.
        ShadowWindowManagerImpl windows = Shadow.extract(style.getSystemService(Context.WINDOW_SERVICE));
        GStyleTweetPopupView popup = null;
        for (View v : windows.getViews()) {
            if (v instanceof GStyleTweetPopupView) popup = (GStyleTweetPopupView) v;
        }
        click(popup.findViewById(R.id.btn_left));
        // Tapping the left button removes the popup window.
        assertTrue(windows.getViews().stream().noneMatch(v -> v instanceof GStyleTweetPopupView));
        pick_photo(style);

        GStylePostTweetFragment post = (GStylePostTweetFragment) current(style);
        // Advances the main looper by a second so pending work on the post screen runs before the
        // category is chosen.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        choose("コーデ (全身)");
        assertEquals("コーデ (全身)", post.txtCategory.getText().toString());
        post.txtMessage.setText("今日のコーデ");
        // tags typed through the keyboard, each ended with its Done key
        for (String tag : new String[] {"春コーデ", "デニム"}) {
            post.txtTag.requestFocus();
            // Text goes in through an input connection, as a keyboard sends it, not through
            // setText.
            post.txtTag.onCreateInputConnection(new EditorInfo()).commitText(tag, 1);
            // The Done action ends the typed text as one tag; getObjects lists the tags in the
            // order they were entered.
            post.txtTag.onEditorAction(post.txtTag, EditorInfo.IME_ACTION_DONE, null);
        }
        assertEquals(List.of("春コーデ", "デニム"), post.txtTag.getObjects());
        click(post.btnOk);

        List<String> mine = StyleStore.tweets(me);
        assertEquals(1, mine.size());
        Map<String, Object> t = StyleStore.tweet(mine.get(0));
        // The chosen label is stored as the category "fashion_full".
        assertEquals("fashion_full", t.get("category"));
        assertEquals("今日のコーデ", t.get("message"));
        assertTrue(t.toString(), ((List<?>) t.get("tags")).containsAll(List.of("春コーデ", "デニム")));
        // the post screen closed; the profile shows the new photo
        profile = (GStyleProfileFragment) current(style);
        // The post count of 1 comes from the refreshed profile.
        assertEquals("1", profile.txtPosts.getText().toString());
    }
}
