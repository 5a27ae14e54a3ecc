/*
 * Robolectric tests of the news service's alarm chain. The run_and_next_alarm helper runs
 * NewsService with a start intent and checks that exactly one alarm is then pending for a future
 * time from 12:00 to 12:29 or from 20:00 to 20:29. It returns the intent that alarm will deliver,
 * so each test chains runs by feeding that intent back in. The first test follows the first
 * started service into a run from its alarm, then checks the posted headline and where its tap
 * leads. The second saves the is_notify_news_disabled flag in Data first and checks that the chain
 * goes on with nothing posted.
 */
package jp.co.pridatro.chatnow.news;

import android.app.AlarmManager;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import backend.Device;
import jp.co.pridatro.chatnow.Host;
import jp.co.pridatro.chatnow.TopActivity;
import jp.co.pridatro.chatnow2.R;

import org.ixvetec.common.Data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The daily news headline: the hub starts NewsService, which sets its alarm; the alarm's start posts a headline. */
@RunWith(RobolectricTestRunner.class)
public class NewsServiceTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        backend.Backend.start();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void the_alarm_posts_a_headline_that_opens_the_news() throws Exception {
        Activity top = Host.registered(R.id.btn_female);
        // the hub started the service; it schedules the next run from the config's push_news
        Intent first = shadowOf(app).getNextStartedService();
        // The first service started after registration must be NewsService, because its intent is
        // reused below as the service's first start.
        assertEquals(NewsService.class.getName(), first.getComponent().getClassName());
        Intent alarm = run_and_next_alarm(first);
        assertTrue(alarm.getBooleanExtra("is_run", false));

        // the alarm goes off: the next alarm is set, and a headline of the first category's latest
        // 20 is posted, which opens the news section
        assertTrue(run_and_next_alarm(alarm).getBooleanExtra("is_run", false));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Host.until(() -> shadowOf(nm).getAllNotifications().size() == 1);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        List<String> titles = new ArrayList<>();
        // Fetches the same category list and keeps only its first 20 titles. With 35 items, titles
        // 1 to 20 are kept and 21 to 35 are skipped, so the posted title must be one of the newest
        // 20.
        for (Map<String, Object> item : (List<Map<String, Object>>) Device.post("http://news.example/api/v1/list.json?category=girl_trend&type=new", Map.of()).get("data")) {
            if (titles.size() < 20) titles.add((String) item.get("title"));
        }
        assertTrue(titles.contains(n.extras.getString(Notification.EXTRA_TITLE)));
        // The tap's intent targets TopActivity rather than the news screen. The test hands it to
        // the registered top activity and expects NewsActivity to be the next activity started.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(TopActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(NewsActivity.class, Host.next(Host.deliver(top, tap)).getClass());
    }

    @Test
    public void with_news_notifications_off_the_alarm_is_kept_but_nothing_is_posted() throws Exception {
        Host.registered(R.id.btn_male);
        Data.getInstance().save("is_notify_news_disabled", true);
        Intent alarm = run_and_next_alarm(shadowOf(app).getNextStartedService());
        Intent next = run_and_next_alarm(alarm);
        // Settles pending work before counting, so a notification posted late would still be
        // caught and fail the zero check.
        Host.settle();
        assertTrue(next.getBooleanExtra("is_run", false));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
    }

    /** Runs the service with the intent and returns the start its alarm will send, checking the alarm's time. */
    private Intent run_and_next_alarm(Intent start) {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        Robolectric.buildService(NewsService.class, start).create().startCommand(0, 1);
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        // Exactly one alarm must be pending after every run, including later runs in the same
        // test. A run must therefore replace the alarm that started it rather than add another.
        assertEquals(1, scheduled.size());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(scheduled.get(0).getTriggerAtMs());
        assertTrue(at.get(Calendar.HOUR_OF_DAY) == 12 || at.get(Calendar.HOUR_OF_DAY) == 20);
        assertTrue(at.get(Calendar.MINUTE) < 30);
        assertTrue(at.getTimeInMillis() > System.currentTimeMillis());
        // The alarm's PendingIntent wraps a service start; its saved intent is what the next run
        // receives.
        return shadowOf(scheduled.get(0).operation).getSavedIntent();
    }
}
