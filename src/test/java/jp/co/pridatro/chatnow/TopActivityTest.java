/*
 * Checks TopActivity's dashboard: the nearby-users grid, the hot style photo rows and the news
 * headlines, the taps from each of them into other sections, behaviour with location services off,
 * and reuse of the cached user list for three hours. Each test first creates data for other
 * devices through Device calls and feeds a location through the shadow LocationManager. It then
 * registers through Host.registered, which returns the dashboard. setUp clears
 * SimpleLocationManager's remembered location by reflection, so each test sees only the location
 * it simulates.
 */
package jp.co.pridatro.chatnow;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import backend.Device;
import jp.co.pridatro.chatnow.gstyle.GStyleActivity;
import jp.co.pridatro.chatnow.news.NewsActivity;
import jp.co.pridatro.chatnow2.R;
import jp.co.pridatro.gyarurudata.data.ChatUserLocation;

import org.ixvetec.common.Data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dashboard (TopActivity, TopFragment) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TopActivityTest {
    @Before
    public void setUp() throws Exception {
        backend.Backend.start();
        // a new process: no location kept in memory from an earlier test
        Field last = SimpleLocationManager.class.getDeclaredField("last_location");
        last.setAccessible(true);
        last.set(SimpleLocationManager.getInstance(), null);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void dashboard_shows_users_photos_and_headlines_and_opens_sections() throws Exception {
        // A random 8-character tag keeps this test's style user id distinct from any created
        // before.
        String tag = UUID.randomUUID().toString().substring(0, 8);
        Device other = new Device("other-" + tag);
        other.chat("register", "gender", "male");
        // The myprofile reply carries the new user's id, which the grid check at 283 looks for.
        String other_id = (String) other.chat("myprofile", "nickName", "タロウ", "birthdate", "1995-01-01", "photo", Device.photo()).get("id");
        // The other user also joins the style section and posts a photo, so the hot list has an
        // entry for the style rows.
        other.style("register", "id", "s" + tag);
        other.style("post_profile", "user", "s" + tag, "nickname", "ハナコ", "gender", "f", "photo", Device.photo());
        other.style("post_tweet", "user", "s" + tag, "message", "今日のコーデ",
                "category", "fashion", "tag", "春", "photo", Device.photo()).get("data");
        // Set before registering so the dashboard's first nearby query already has this location.
        location(35.68, 139.76);

        Activity top = Host.registered(R.id.btn_female);

        // users nearby: the other user is in the grid, and the backend got this device's location
        GridView grid = top.findViewById(R.id.chat_grid_view);
        assertTrue(ids(top).contains(other_id));
        // Item 0 carries the simulated latitude, 35.68, within 0.001.
        assertEquals(35.68, ((ChatUserLocation) grid.getAdapter().getItem(0)).latitude, 0.001);

        // hot photos: the style rows show the backend's hot list
        List<Map<String, Object>> hot = (List<Map<String, Object>>) other.style("get_tweet_list", "type", "hot").get("data");
        ViewGroup row0 = top.findViewById(R.id.container_category_style0);
        // (the image loader keys a view by the URL and the size it loads)
        assertTrue(ImageLoader.getInstance().getLoadingUriForView((ImageView) row0.getChildAt(0)).startsWith(hot.get(0).get("photo_url_small") + "_"));
        // headlines: the first category for girls
        List<String> texts = Host.texts(top.getWindow().getDecorView());
        // Fetches the girl_trend list directly with an empty body. Its first title must be among
        // the texts under the decor view.
        Map<String, Object> news = Device.post("http://news.example/api/v1/list.json?category=girl_trend&type=new", Map.of());
        String headline = (String) ((List<Map<String, Object>>) news.get("data")).get(0).get("title");
        assertTrue(texts.toString(), texts.contains(headline));

        // taps open the sections
        row0.getChildAt(0).performClick();
        Intent photo = shadowOf(top).getNextStartedActivity();
        assertEquals(GStyleActivity.class.getName(), photo.getComponent().getClassName());
        // The item extra holds the tapped tweet in serialized form, so it contains that tweet's
        // id.
        assertTrue(photo.getStringExtra("item").contains((String) hot.get(0).get("id")));
        assertOpens(top, R.id.header_category_style, GStyleActivity.class);
        assertOpens(top, R.id.footer_btn_category_chat, MainActivity.class);
        assertOpens(top, R.id.footer_btn_category_news, NewsActivity.class);
        View news_row = ((ViewGroup) top.findViewById(R.id.container_category_news)).getChildAt(0);
        news_row.performClick();
        // Runs the posted main-looper work so the click is handled before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NewsActivity.class.getName(), shadowOf(top).getNextStartedActivity().getComponent().getClassName());
        // a user tap, without an own profile yet: a message, then the own profile screen
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // getLatestDialog returns a plain Dialog, so it is cast to reach its buttons.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent profile = shadowOf(top).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("open_my_profile", profile.getStringExtra("command"));
    }

    @Test
    public void without_location_services_the_user_may_load_people_around_0_0() throws Exception {
        // With location off, the dashboard asks the user before loading the nearby list.
        shadowOf(manager()).setLocationEnabled(false);

        Activity top = Host.registered(R.id.btn_female);
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("位置情報サービスが無効です", shadowOf(ask).getTitle().toString());
        // The negative button loads the list anyway, with no location.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.settle();

        GridView grid = top.findViewById(R.id.chat_grid_view);
        // Item 0 carries the coordinates the list was loaded with, here 0,0.
        ChatUserLocation self = (ChatUserLocation) grid.getAdapter().getItem(0);
        assertEquals(0.0, self.latitude, 0);
        assertEquals(0.0, self.longitude, 0);
    }

    @Test
    public void a_fresh_cache_is_shown_until_it_is_three_hours_old() throws Exception {
        // A random latitude between 30 and 40 keeps this area apart from the fixed coordinates
        // other tests use.
        double latitude = 30 + Math.random() * 10;
        location(latitude, 135.0);
        Host.registered(R.id.btn_female);
        // a user who appears next to this device afterwards
        Device late = new Device("late-" + UUID.randomUUID());
        late.chat("register", "gender", "male");
        String late_id = (String) late.chat("myprofile", "nickName", "ジロウ", "birthdate", "1990-05-05", "photo", Device.photo()).get("id");
        // The late user reports the same spot only after this device's list was loaded and cached.
        late.chat("peoplenearby", "latitude", Double.toString(latitude), "longitude", "135.0", "v", "2");

        // the hub again: the list loaded a moment ago is shown
        ActivityController<TopActivity> again = Robolectric.buildActivity(TopActivity.class).setup();
        Host.settle();
        assertFalse(ids(again.get()).contains(late_id));
        // three hours later the hub asks the backend again
        Data.getInstance().save("CacheStore.modified.top.chat_user_list", System.currentTimeMillis() - 10800 * 1000L - 1);
        // Resuming checks the cache age again, and the stale list is fetched anew.
        again.pause().resume();
        Host.settle();
        assertTrue(ids(again.get()).contains(late_id));
    }

    private static List<String> ids(Activity top) {
        // Collects the id of each adapter item, in adapter order.
        GridView grid = top.findViewById(R.id.chat_grid_view);
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) ids.add(((ChatUserLocation) grid.getAdapter().getItem(i)).id);
        return ids;
    }

    /** A tap (the looper idles after it: the click debouncer takes taps again once it ran). */
    private static void assertOpens(Activity top, int id, Class<?> cls) {
        top.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(cls.getName(), shadowOf(top).getNextStartedActivity().getComponent().getClassName());
    }

    private static void location(double latitude, double longitude) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(latitude);
        l.setLongitude(longitude);
        // Stamps the fix with the current time before the shadow manager delivers it.
        l.setTime(System.currentTimeMillis());
        shadowOf(manager()).simulateLocation(l);
    }

    private static LocationManager manager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }
}
