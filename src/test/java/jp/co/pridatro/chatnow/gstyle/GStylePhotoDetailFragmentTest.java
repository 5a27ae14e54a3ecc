/*
 * Exercises the photo detail screen against the started backend, seeding comments through other
 * users' devices and then driving the screen with taps, dialog choices and a pushed intent.
 * Helpers read the screen's list of loaded comments, scroll to the header so its buttons are
 * clicked while attached, post through the chat bar, and feed a push through the app's intent
 * service. The first case covers paging to older comments, like, comment, reply, a pushed newer
 * comment, share and report. The second covers the blocked-user filter, the end of the list, both
 * comment refusals and deleting an own photo.
 */
package jp.co.pridatro.chatnow.gstyle;

import android.content.Intent;
import android.view.View;

import backend.Device;
import backend.StyleStore;

import java.util.List;

import jp.co.pridatro.chatnow.GCMIntentService;
import jp.co.pridatro.chatnow.Host;
import jp.co.pridatro.chatnow2.R;
import jp.co.pridatro.gyarurudata.data.GStyleComment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static jp.co.pridatro.chatnow.Host.choose;
import static jp.co.pridatro.chatnow.Host.ok;
import static jp.co.pridatro.chatnow.gstyle.StyleUsers.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A photo's detail: like, comment and reply, older and newer comments, share, report, delete. */
@RunWith(RobolectricTestRunner.class)
public class GStylePhotoDetailFragmentTest {
    /**
     * Deep link prefix; with a tweet id appended it opens that photo's detail screen directly.
     */
    static final String PHOTO = "jp.co.pridatro.chatnowapp2://gstyle/photo?id=";

    @Before
    public void setUp() throws Exception {
        backend.Backend.start();
    }

    /** The comments (with their ids) the screen holds, oldest first. */
    static List<String> shown(GStylePhotoDetailFragment detail) {
        List<String> out = new java.util.ArrayList<>();
        for (GStyleComment c : detail.listItems) {
            // Null entries and entries without an id are skipped, so the size counts only real
            // comments. The "user: message" form matches the strings StyleStore.comments returns.
            if (c != null && c.id != null) out.add(c.user + ": " + c.message);
        }
        return out;
    }

    /**
     * The header row the list shows, the list scrolled to its top. Its buttons are tapped there: ButterKnife's
     * debounced clicks turn themselves on again through View.post, which a row never attached does not run.
     */
    static View header(GStylePhotoDetailFragment detail) throws Exception {
        detail.list.setSelection(0);
        // setSelection alone does not lay the list out, so this polls until position 0 is the
        // first visible child and getChildAt(0) is the header.
        until(() -> detail.list.getChildCount() > 0 && detail.list.getFirstVisiblePosition() == 0);
        return detail.list.getChildAt(0);
    }

    static void comment(GStylePhotoDetailFragment detail, String text) throws Exception {
        // The comment button is tapped before the text is set and the post button pressed, as a
        // user would.
        click(detail.btnComment);
        detail.chatBar.setText(text);
        click(detail.chatBar.findViewById(R.id.btn_post_comment));
    }

    /** The push the backend's push service delivers when a photo gets a comment. */
    static void push(String tweet) throws Exception {
        // The app and tweet extras tie the push to this style photo; "aps" carries an empty alert.
        Intent push = new Intent().putExtra("app", "gstyle").putExtra("tweet", tweet).putExtra("aps", "{\"alert\":\"\"}");
        Robolectric.buildIntentService(GCMIntentService.class, push).create().startCommand(0, 1);
        // The service's work is let finish before the caller starts polling the screen.
        Host.settle();
    }

    @Test
    public void like_comment_reply_older_newer_share_report() throws Exception {
        String hana = user("Hana");
        String tweet = tweet(StyleStore.key_of(hana), hana, "デニムの日", "デニム");
        String zoe = user("Zoe");
        Device zoe_device = new Device(StyleStore.key_of(zoe));
        zoe_device.style("post_comment", "user", zoe, "tweet", tweet, "message", "c1");
        Thread.sleep(1100); // times are whole seconds: the first comment is the oldest
        // c2 to c21 bring Zoe's total to 21; the first load shows 20, so only c1 is left for the
        // older page.
        for (int i = 2; i <= 21; i++) zoe_device.style("post_comment", "user", zoe, "tweet", tweet, "message", "c" + i);

        GStyleActivity style = enter("Me", PHOTO + tweet);
        String me = StyleStore.id_of(my_key());
        GStylePhotoDetailFragment detail = (GStylePhotoDetailFragment) current(style);
        View header = header(detail);
        List<String> texts = Host.texts(header);
        // The 21 matches the comments seeded above.
        assertTrue(texts.toString(), texts.containsAll(List.of("Hana", "@" + hana, "デニムの日", "#デニム ", "0", "21", "Follow")));
        assertEquals(20, shown(detail).size());

        // older comments, then the end of the list
        click(header.findViewById(R.id.btn_show_more_comment));
        // Loading is asynchronous, so the count is polled until c1 has arrived.
        until(() -> shown(detail).size() == 21);
        assertEquals(zoe + ": c1", shown(detail).get(0));

        click(detail.btnLike);
        until(() -> !detail.btnLike.isEnabled());
        // A like is stored on the backend as a comment from Me with the like text.
        assertTrue(StyleStore.comments(tweet).contains(me + ": いいね！"));

        comment(detail, "かわいい");
        until(() -> shown(detail).contains(me + ": かわいい"));

        // a reply from the icon of zoe's last comment
        int row = 0;
        // Scans every row and keeps the last match. row stays 0 if no row holds c21.
        for (int i = 0; i < detail.listItems.size(); i++) {
            GStyleComment c = detail.listItems.get(i);
            if (c != null && "c21".equals(c.message)) row = i;
        }
        // getView with a null convert view builds a fresh row, whose icon is then clicked.
        click(detail.adapter.getView(row, null, detail.list).findViewById(R.id.iv_icon));
        choose("返信");
        click(detail.chatBar.findViewById(R.id.txt_send_message));
        ((android.widget.EditText) detail.chatBar.findViewById(R.id.txt_send_message)).append("ありがとう");
        click(detail.chatBar.findViewById(R.id.btn_post_comment));
        until(() -> StyleStore.comments(tweet).contains(me + ": @" + zoe + " ありがとう"));
        List<?> inbox = (List<?>) zoe_device.style("get_inbox", "user", zoe).get("data");
        // The newest entry in Zoe's inbox, at index 0, has type 2 after the reply.
        assertEquals(2, ((java.util.Map<?, ?>) inbox.get(0)).get("type"));

        // a newer comment arrives with a push
        zoe_device.style("post_comment", "user", zoe, "tweet", tweet, "message", "c22");
        // The push makes the screen pick up newer comments; the poll waits until c22 is last.
        push(tweet);
        until(() -> shown(detail).get(shown(detail).size() - 1).equals(zoe + ": c22"));

        menu(style);
        choose("このページをシェア");
        Intent share = shadowOf(style).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text ends with the photo's "/t/" path.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/t/" + tweet));

        menu(style);
        choose("通報する");
        ok();
        choose("不適切な写真");
        // The newest report is the last one in the list.
        java.util.Map<String, Object> report = StyleStore.reports().get(StyleStore.reports().size() - 1);
        assertEquals(tweet, report.get("to_tweet"));
        // Choosing "不適切な写真" is stored as reason 1.
        assertEquals(1, report.get("reason"));
        assertEquals("通報しました", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ngword_block_reason_blocked_comments_filtered_and_own_photo_deleted() throws Exception {
        // Registers the own account first, so my_key refers to it when "Me" is created next.
        Host.registered(R.id.btn_female);
        String me = user(my_key(), "Me");
        String mine = tweet(my_key(), me, "自分の写真", "");
        String hana = user("Hana");
        String tweet = tweet(StyleStore.key_of(hana), hana, "", "");
        String mio = user("Mio");
        String zoe = user("Zoe");
        new Device(StyleStore.key_of(zoe)).style("post_comment", "user", zoe, "tweet", tweet, "message", "c0");
        new Device(StyleStore.key_of(mio)).style("post_comment", "user", mio, "tweet", tweet, "message", "blocked");
        Thread.sleep(1100); // times are whole seconds: those two are the oldest
        // c1 to c20 make 20 newer comments on top of c0 and Mio's, 22 in all. The first page shows
        // those 20, and the older page adds only c0 because Mio is blocked, giving 21.
        for (int i = 1; i <= 20; i++) new Device(StyleStore.key_of(zoe)).style("post_comment", "user", zoe, "tweet", tweet, "message", "c" + i);
        // The block comes after Mio's comment was posted, so it is the block list that filters it
        // out.
        new Device(my_key()).style("post_block_user", "user", me, "to_user", mio);

        GStyleActivity style = open(PHOTO + tweet);
        GStylePhotoDetailFragment detail = (GStylePhotoDetailFragment) current(style);
        View more = header(detail).findViewById(R.id.btn_show_more_comment);
        assertEquals(View.VISIBLE, more.getVisibility());
        // the older page leaves out the blocked user's comment; the next one is empty: the end of the list
        click(more);
        until(() -> shown(detail).size() == 21);
        assertEquals(zoe + ": c0", shown(detail).get(0));
        assertFalse(shown(detail).contains(mio + ": blocked"));
        click(header(detail).findViewById(R.id.btn_show_more_comment));
        // The second older page comes back empty, which the screen reports with a toast.
        until(() -> "リストの最後まで読み込みました".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(21, shown(detail).size());
        // The header is fetched again; its "more" button is now hidden.
        assertEquals(View.GONE, header(detail).findViewById(R.id.btn_show_more_comment).getVisibility());

        comment(detail, "死ね");
        until(() -> "不適切な表現が含まれているため、送信できません".equals(ShadowToast.getTextOfLatestToast()));
        // A refused comment stays in the field so it can be edited.
        assertEquals("死ね", ((android.widget.EditText) detail.chatBar.findViewById(R.id.txt_send_message)).getText().toString());
        // Hana blocks Me only after the screen has loaded, so the refusal below comes at post
        // time.
        new Device(StyleStore.key_of(hana)).style("post_block_user", "user", hana, "to_user", me);
        ((android.widget.EditText) detail.chatBar.findViewById(R.id.txt_send_message)).setText("こんにちは");
        click(detail.chatBar.findViewById(R.id.btn_post_comment));
        until(() -> "あなたはこの写真にコメント出来ません".equals(ShadowToast.getTextOfLatestToast()));
        // Neither the refused word nor the greeting reached the backend.
        assertFalse(StyleStore.comments(tweet).stream().anyMatch(c -> c.startsWith(me + ":")));

        style = open(PHOTO + mine);
        menu(style);
        choose("削除");
        ok();
        // Deletion is asynchronous, so this polls until the backend holds no tweet for Me.
        until(() -> StyleStore.tweets(me).isEmpty());
        assertEquals("削除しました", ShadowToast.getTextOfLatestToast());
    }
}
