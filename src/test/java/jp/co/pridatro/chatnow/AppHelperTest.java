package jp.co.pridatro.chatnow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

import backend.Device;
import jp.co.pridatro.chatnow.gstyle.GStyleActivity;
import jp.co.pridatro.chatnow.news.NewsActivity;
import jp.co.pridatro.chatnow2.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Deep links and notification taps, as the startup forwards them to the hub that is open (AppHelper.handle_intent). */
@RunWith(RobolectricTestRunner.class)
public class AppHelperTest {
    @Before
    public void setUp() throws Exception {
        backend.Backend.start();
    }

    @Test
    public void links_and_commands_open_the_right_section_and_screen() throws Exception {
        String tag = UUID.randomUUID().toString().substring(0, 8);
        Device other = new Device("other-" + tag);
        other.style("register", "id", "u" + tag);
        other.style("post_profile", "user", "u" + tag, "nickname", "ミサキ" + tag, "gender", "f", "photo", Device.photo());
        Activity top = Host.registered(R.id.btn_female);
        Context app = RuntimeEnvironment.getApplication();

        // a style link through the startup: the style section opens on that user's profile
        Activity startup = Host.start(new Intent(app, StartupActivity.class).setData(Uri.parse("jp.co.pridatro.chatnowapp2://gstyle/user?id=u" + tag)));
        Activity hub = Host.deliver(top, shadowOf(startup).getNextStartedActivity());
        Activity style = Host.next(hub);
        assertEquals(GStyleActivity.class, style.getClass());
        Host.settle();
        assertTrue(Host.texts(style.getWindow().getDecorView()).toString(), Host.texts(style.getWindow().getDecorView()).contains("ミサキ" + tag));

        // a chat notification: the chat section gets the link and the extras
        hub = Host.deliver(top, new Intent(app, TopActivity.class).setData(Uri.parse("jp.co.pridatro.chatnowapp2://gchat/open_chat?user_id=1000"))
                .putExtra("is_notify", true));
        Intent chat = shadowOf(hub).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("1000", chat.getData().getQueryParameter("user_id"));
        assertTrue(chat.getBooleanExtra("is_notify", false));

        // the news headline notification: the news section, with the extras only
        hub = Host.deliver(top, new Intent(app, TopActivity.class).setData(Uri.parse("jp.co.pridatro.chatnow://gnews/open")).putExtra("item", "x"));
        Intent news = shadowOf(hub).getNextStartedActivity();
        assertEquals(NewsActivity.class.getName(), news.getComponent().getClassName());
        assertNull(news.getData());
        assertEquals("x", news.getStringExtra("item"));

        // a command without a link: the chat section with all extras
        hub = Host.start(new Intent(app, TopActivity.class).putExtra("command", "open_profile").putExtra("uid", "1000"));
        Intent command = shadowOf(hub).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), command.getComponent().getClassName());
        assertEquals("open_profile", command.getStringExtra("command"));
        assertEquals("1000", command.getStringExtra("uid"));

        // anything else (another host, a plain start): the hub stays
        hub = Host.start(new Intent(app, TopActivity.class).setData(Uri.parse("jp.co.pridatro.chatnowapp2://other/x")));
        assertNull(shadowOf(hub).getNextStartedActivity());
        assertNull(shadowOf(top).getNextStartedActivity());
    }
}
