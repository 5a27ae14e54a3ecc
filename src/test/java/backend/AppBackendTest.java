/*
 * Runs the app's Chat, GStyle and News singletons under Robolectric against the in-process
 * Backend. Device instances play second users that post straight to that backend. Each step calls
 * an app method with a callback that fills an AtomicReference, then calls await, which idles the
 * main looper until the value is set. setUp gives each test a new device identifier, so a test
 * never sees a registration from an earlier one. The steps in a test depend on each other's order:
 * register before profile, profile before listing, post before load.
 */
package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import jp.co.pridatro.chatnow.Define;
import jp.co.pridatro.chatnow.MultiAdView;
import jp.co.pridatro.gyarurudata.Chat;
import jp.co.pridatro.gyarurudata.GStyle;
import jp.co.pridatro.gyarurudata.News;
import jp.co.pridatro.gyarurudata.data.CallmeUser;
import jp.co.pridatro.gyarurudata.data.ChatMessage;
import jp.co.pridatro.gyarurudata.data.ChatUser;
import jp.co.pridatro.gyarurudata.data.ChatUserLocation;
import jp.co.pridatro.gyarurudata.data.GStyleTweet;
import jp.co.pridatro.gyarurudata.data.GStyleUser;
import jp.co.pridatro.gyarurudata.data.NewsCategory;
import jp.co.pridatro.gyarurudata.data.NewsData;

import org.ixvetec.common.Data;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's own Chat, GStyle and News classes (with the real App) against the backend stand-in,
 * started in-process. One test per call family.
 */
@RunWith(RobolectricTestRunner.class)
public class AppBackendTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        // This runs before every test, so the backend is up before the app and any Device posts to
        // it.
        Backend.start();
        app = RuntimeEnvironment.getApplication();
        // a fresh device for each test
        Data.getInstance().save("uniqueIdentifier", "test-" + UUID.randomUUID());
    }

    @Test
    public void chat_register_people_and_messages() throws Exception {
        // A null value means the callback has not run yet, and await depends on that, so no
        // callback here may deliver null.
        AtomicReference<Chat.InitResult> init = new AtomicReference<>();
        Chat.getInstance().init(app, init::set);
        // The identifier is new, so init asks for registration.
        assertEquals(Chat.InitResult.REQUIRE_REGISTER, await(init));

        AtomicReference<Boolean> registered = new AtomicReference<>();
        Chat.getInstance().register(app, false, registered::set);
        assertTrue(await(registered));
        String my_id = Chat.getInstance().get_my_id();
        // parseInt throws on an id that is not a number, which also fails the test. The server ids
        // are expected to start at 1000.
        assertTrue(Integer.parseInt(my_id) >= 1000);

        // The reference is cleared so that await waits for the second init callback rather than
        // returning the first result again.
        init.set(null);
        Chat.getInstance().init(app, init::set);
        assertEquals(Chat.InitResult.NEUTRAL, await(init));

        Map<String, Object> profile = new HashMap<>();
        profile.put("more", "1");
        profile.put("nickName", "テスト");
        profile.put("birthdate", "2000-04-01");
        profile.put("introduction", "よろしくお願いします");
        profile.put("photo", Device.photo());
        AtomicReference<Boolean> saved = new AtomicReference<>();
        Chat.getInstance().post_profile(app, profile, saved::set);
        assertTrue(await(saved));
        assertTrue(Chat.getInstance().is_approved());

        // someone else nearby, with a profile
        Device other = new Device("other-" + UUID.randomUUID());
        // The JSON id is cast to String, so the backend must send it as a string, not a number.
        String other_id = (String) other.chat("register", "gender", "male", "more", "1").get("id");
        other.chat("myprofile", "more", "1", "nickName", "となり", "birthdate", "1998-05-05", "photo", Device.photo());
        // The second user reports a location close to the one the app asks about below, so that
        // user is expected in the nearby list.
        other.chat("peoplenearby", "latitude", "35.69", "longitude", "139.70", "v", "2");

        AtomicReference<List<ChatUserLocation>> people = new AtomicReference<>();
        Chat.getInstance().load_user_list(app, 35.68, 139.76, null, (ok, list) -> people.set(list));
        List<ChatUserLocation> list = await(people);
        // The user's own entry is expected at the head of the list.
        assertEquals(my_id, list.get(0).id);
        assertTrue(list.stream().anyMatch(u -> u.id.equals(other_id)));

        AtomicReference<ChatMessage> sent = new AtomicReference<>();
        Chat.getInstance().post_message(app, other_id, "こんにちは", (ok, m) -> sent.set(m));
        assertEquals("こんにちは", await(sent).content);

        // The reply comes from the other side, so the next message load has something new to
        // report.
        Map<String, Object> reply = other.chat("message", "userId", my_id, "content", "はじめまして", "more", "1");
        assertNotNull(reply.get("message"));

        AtomicReference<ChatUser> partner = new AtomicReference<>();
        AtomicReference<Boolean> has_new = new AtomicReference<>();
        // The three callback arguments are the success flag, whether new messages came, and the
        // chat partner. The test records the last two.
        Chat.getInstance().load_message_list(app, other_id, (ok, fresh, user) -> {
            has_new.set(fresh);
            partner.set(user);
        });
        assertEquals("となり", await(partner).nickName);
        assertTrue(has_new.get());
        // Checked after the load, so the other device's reply is expected as the newest message
        // with that partner.
        ChatMessage latest = ChatMessage.getLatest(other_id);
        assertEquals("はじめまして", latest.content);

        AtomicReference<Boolean> conversations = new AtomicReference<>();
        // Only the success flag is kept; the changed flag is ignored.
        Chat.getInstance().load_conversations(app, (ok, changed) -> conversations.set(ok));
        assertTrue(await(conversations));
    }

    @Test
    public void style_register_post_and_list_a_photo() throws Exception {
        AtomicReference<Boolean> login = new AtomicReference<>();
        GStyle.getInstance().init(app, login::set);
        assertTrue(await(login));
        // A session that has just logged in has no style profile yet.
        assertFalse(GStyle.getInstance().has_profile(app));

        // The base-36 nanoTime keeps the id unique between runs. For example, nanoTime 1000000
        // gives "tlfls".
        String id = "t" + Long.toString(System.nanoTime(), 36);
        AtomicReference<Boolean> registered = new AtomicReference<>();
        GStyle.getInstance().register_user(app, id, (ok, alternatives) -> registered.set(ok));
        assertTrue(await(registered));

        GStyleUser user = new GStyleUser();
        user.nickname = "すたいる";
        user.birthdate = "2001-02-03";
        user.location = "東京都, 日本";
        AtomicReference<GStyleUser> profile = new AtomicReference<>();
        GStyle.getInstance().post_profile(app, user, Device.photo(), (ok, u) -> profile.set(u));
        // The stored profile comes back with the id registered above.
        assertEquals(id, await(profile).id);
        assertTrue(GStyle.getInstance().has_profile(app));

        AtomicReference<GStyleTweet> posted = new AtomicReference<>();
        GStyle.getInstance().post_tweet(app, Device.photo(), "春のコーデ", "fashion", new ArrayList<>(Arrays.asList("春", "淡色")),
                (ok, t) -> posted.set(t));
        GStyleTweet tweet = await(posted);
        assertEquals(id, tweet.user);

        AtomicReference<List<GStyleTweet>> listed = new AtomicReference<>();
        // The New list is expected newest first, so the photo just posted sits at index 0.
        GStyle.getInstance().load_tweet_list(app, GStyle.TweetListType.New, null, null, null, (type, l) -> listed.set(l));
        assertEquals(tweet.id, await(listed).get(0).id);

        AtomicReference<GStyleTweet> loaded = new AtomicReference<>();
        GStyle.getInstance().load_tweet(app, tweet.id, (ok, t) -> loaded.set(t));
        // The tags are expected back in the order they were posted.
        assertEquals(Arrays.asList("春", "淡色"), await(loaded).tag);
        assertNotNull(loaded.get().comment_list);
    }

    @Test
    public void profile_lookup_over_https() throws Exception {
        // The user is made through the chat calls and then looked up through GStyle, so the test
        // crosses the two APIs.
        Device someone = new Device("callme-" + UUID.randomUUID());
        String id = (String) someone.chat("register", "gender", "female").get("id");
        someone.chat("myprofile", "more", "1", "nickName", "こーるみー");

        AtomicReference<CallmeUser> found = new AtomicReference<>();
        GStyle.getInstance().load_callme_user(app, id, (ok, u) -> found.set(u));
        // The chat nickName is expected as the name of the looked-up user.
        assertEquals("こーるみー", await(found).name);
    }

    @Test
    public void news_dataset_and_ranking() throws Exception {
        AtomicReference<Boolean> config = new AtomicReference<>();
        // The ad configuration load is awaited before News is used. The callback only sets true,
        // so await returns once it has run.
        MultiAdView.init(app, Define.ADURL, () -> config.set(true));
        await(config);

        AtomicReference<Boolean> loaded = new AtomicReference<>();
        News.getInstance().load_dataset(app, loaded::set);
        assertTrue(await(loaded));
        List<NewsCategory> categories = News.getInstance().get_category_list(app);
        assertFalse(categories.isEmpty());
        String category = categories.get(0).id;
        List<? extends NewsData> items = News.getInstance().get_dataset_data(app, category);
        assertFalse(items.isEmpty());

        AtomicReference<List<NewsData>> ranked = new AtomicReference<>();
        News.getInstance().load_items(app, category, News.DataType.RankingMonthly, (ok, l) -> ranked.set(l));
        List<NewsData> ranking = await(ranked);
        // Each neighbouring pair is compared to check a non-increasing point order. An empty or
        // one-item ranking passes.
        for (int i = 1; i < ranking.size(); i++) {
            assertTrue(ranking.get(i - 1).point >= ranking.get(i).point);
        }

        AtomicReference<Boolean> reported = new AtomicReference<>();
        News.getInstance().post_report(app, items.get(0), reported::set);
        assertTrue(await(reported));
        // The backend's newest report must carry the URL of the item the app reported.
        assertEquals(items.get(0).url, Backend.get().news.reports.get(Backend.get().news.reports.size() - 1).get("url"));
    }

    /** Idles the main looper (where Net delivers) until the callback has set the value. */
    static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        // At most 500 rounds of idle plus a 20 ms sleep, about 10 s, which matches the failure
        // message. The loop stops as soon as the value is set.
        for (int i = 0; i < 500 && ref.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A last idle runs any main-looper tasks that are still queued after the callback set the
        // value.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull("no callback within 10 s", ref.get());
        return ref.get();
    }
}
