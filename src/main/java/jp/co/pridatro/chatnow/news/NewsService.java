/*
 * Schedules and posts the news push notification. Each start reads the personalized "push_news"
 * settings and picks the next listed hour after the current one, rolling over to tomorrow when
 * none is later. It then adds a random minute inside the configured window and replaces the single
 * pending RTC_WAKEUP alarm that restarts this service with "is_run" set. Only these alarm-driven
 * starts, and only while news notifications are enabled, load the news dataset, pick a category
 * and post one random recent headline through setHeadline. clear removes that notification.
 */
package jp.co.pridatro.chatnow.news;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;

import jp.co.pridatro.chatnow.App;
import jp.co.pridatro.chatnow2.R;
import jp.co.pridatro.gyarurudata.News;
import jp.co.pridatro.gyarurudata.data.NewsCategory;
import jp.co.pridatro.gyarurudata.data.NewsData;

import org.ixvetec.common.Data;
import org.ixvetec.common.IO;
import org.ixvetec.common.Shared;

public class NewsService extends Service {
    /**
     * The fixed request code lets each run build a matching PendingIntent, so the earlier alarm
     * can be cancelled and replaced.
     */
    private static final int REQUEST_CODE = R.id.news_service;

    public NewsService() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        execute(intent);
        // With START_STICKY the system may restart the service with a null intent. execute then
        // only reschedules, because the "is_run" check fails.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void execute(Intent intent) {
        Map ad = (Map) Data.get_personalize_item(getApplicationContext(), Data.getInstance().loadJSONObject("ad"), "push_news");

        NewsService$PushNewsInfo info = IO.bind(ad, NewsService$PushNewsInfo.class);

        // Without settings or with an empty hours list, no new alarm is set in this run.
        if (info != null && !Shared.is_empty(info.hours)) {
            Calendar cal = Calendar.getInstance();
            int cur_hour = cal.get(Calendar.HOUR_OF_DAY);
            // Example: hours [0, 12, 14] at 13:xx gives 14, which is today. At 15:xx no hour is
            // later, so 0 comes back, and because 15 >= 0 the day is moved forward by one.
            int next_hour = getNearHour(info.hours, cur_hour);

            cal.set(Calendar.HOUR_OF_DAY, next_hour);
            // 時間の更新
            if (cur_hour >= next_hour) {
                // 現在時より次の値が小さい場合は次の日を対象とする
                cal.add(Calendar.DAY_OF_MONTH, 1);
            }
            Random random = new Random();
            // Example: minute_min 10 and minute_max 40 give nextInt(30), which is 0..29, so the
            // alarm minute is 10..39. The maximum itself is never picked.
            int min = random.nextInt(info.minute_max - info.minute_min);
            cal.set(Calendar.MINUTE, info.minute_min + min);

            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            Context context = getApplicationContext();
            Intent servis = new Intent(context, getClass());
            servis.putExtra("is_run", true);
            PendingIntent pi = PendingIntent.getService(context, REQUEST_CODE, servis, PendingIntent.FLAG_CANCEL_CURRENT);
            // Cancelling with an equal PendingIntent and then setting it again keeps exactly one
            // pending news alarm.
            alarmManager.cancel(pi);
            alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pi);

            if (!Data.getInstance().loadBoolean("is_notify_news_disabled")) {
                // Starts that did not come from the alarm only reschedule. This keeps the app's
                // own service starts from posting a headline.
                if (intent != null && intent.getBooleanExtra("is_run", false)) {
                    News.getInstance().load_dataset(getApplicationContext(), (complete) -> {
                        if (complete) {
                            // The user's last viewed news tab is preferred. If none is saved, the
                            // first category is used, and an empty category list ends the run
                            // without a notification.
                            String category_id = Data.getInstance().loadString("news.last_show_tab_id");
                            if (Shared.is_empty(category_id)) {
                                // 前回最後に表示されたカテゴリー情報がない
                                List<NewsCategory> categories = News.getInstance().get_category_list(context);
                                if (!Shared.is_empty(categories)) {
                                    // 最初のカテゴリーを選択
                                    category_id = categories.get(0).id;
                                } else {
                                    // おかしなカテゴリーリスト
                                    return;
                                }
                            }
                            // 新着記事リストを取得する
                            News.getInstance().load_items(context, category_id, News.DataType.New, (type, obj) -> {
                                List<NewsData> list = obj;
                                // An empty result posts nothing. Otherwise one item is chosen at
                                // random from the first 20 at most, for example from 20 of 35.
                                if (!Shared.is_empty(list)) {
                                    // 先頭20件のうちどれかを見出しにする
                                    if (list.size() > 20) {
                                        list = list.subList(0, 20);
                                    }
                                    setHeadline(context, list.get(random.nextInt(list.size())));
                                }
                            });
                        }
                    });
                }
            }
        }
    }
    /**
     * Builds a notification that opens the top page activity with the gnews open URI. Posting it
     * under R.id.news_notify ties it to the id that clear cancels.
     */
    public void setHeadline(Context context, NewsData data) {
        // インテントの作成
        Intent resultIntent = new Intent(context, App.get_top_page_activity_class());
        resultIntent.putExtras(new Bundle());
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        resultIntent.setData(Uri.parse("jp.co.pridatro.chatnow://gnews/open"));
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, R.id.news_notify, resultIntent, 0);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentIntent(resultPendingIntent);
        // 開いたら消す
        builder.setAutoCancel(true);
        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setWhen(System.currentTimeMillis());
        builder.setContentTitle(data.title);
        builder.setContentText(getString(R.string.app_name) + " News: " + data.title);
        builder.setTicker(getString(R.string.app_name));

        // The LED, sound and vibration settings are each switched off separately by their own
        // "disabled" flag. All three are on by default.
        if (!Data.getInstance().loadBoolean("is_notify_led_disabled")) {
            // LED ON
            builder.setLights(Color.GREEN, 3000, 3000);
        }
        if (!Data.getInstance().loadBoolean("is_notify_sound_disabled")) {
            // sound ON.
            builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        }
        if (!Data.getInstance().loadBoolean("is_notify_vibrate_disabled")) {
            // Vibrate ON.
            builder.setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});
        }
        // 通知の作成
        Notification notification = builder.build();
        // 通知の表示
        NotificationManager notificationMgr = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        // Cancelling first, then notifying under the same id, replaces any earlier headline so
        // only one news notification is shown.
        notificationMgr.cancel(R.id.news_notify);
        notificationMgr.notify(R.id.news_notify, notification);
    }
    public static void clear(Context context) {
        NotificationManager notificationMgr = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        notificationMgr.cancel(R.id.news_notify);
    }
    /**
     * 現在時刻に最も近く、未来の指定されたhourのリストからhourを取得する
     *
     * 例:
     *  現在が 0時の場合
     *  [ 1, 12, 14 ] → 1時
     *  [1, 5, 12, 14] → 1時
     *  [ 0, 12, 14 ] → 12時
     *  [0, 5, 8, 14] → 5時
     *
     * @param hours hourのリスト
     * @param cur_hour 現在時刻
     * @return hour
     */
    private static int getNearHour(List<Integer> hours, int cur_hour) {
        // Sorts the caller's list in place. The sort is needed because the loop returns the first
        // hour strictly greater than cur_hour.
        Collections.sort(hours);
        for (int hour : hours) {
            if (cur_hour < hour) {
                return hour;
            }
        }
        // No later hour exists, so this wraps to the earliest hour. The caller's cur_hour >=
        // next_hour check then moves it to the next day.
        return hours.get(0);
    }
}
