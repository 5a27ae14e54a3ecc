package jp.co.pridatro.chatnow.news;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Starts NewsService once without the is_run extra, so the service only schedules its next alarm.
 * Declared for BOOT_COMPLETED as well, because pending alarms do not survive a reboot.
 */
public final class NewsServiceStarter extends BroadcastReceiver {

    public static void register(Context context) {
        context.startService(new Intent(context, NewsService.class));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        register(context);
    }
}
