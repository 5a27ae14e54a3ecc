package org.ixvetec.common;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Launcher icon badge count, sent as the common launcher broadcast. Launchers that do not listen
 * for it simply show no badge.
 */
public class BadgeUtil {
	private static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";

	public static void setBadge(Context context, int count) {
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (launch == null) return;
		ComponentName component = launch.getComponent();
		if (component == null) return;

		Intent intent = new Intent(ACTION_BADGE_COUNT_UPDATE);
		intent.putExtra("badge_count", count);
		intent.putExtra("badge_count_package_name", component.getPackageName());
		intent.putExtra("badge_count_class_name", component.getClassName());
		context.sendBroadcast(intent);
	}

	public static void clearBadge(Context context) {
		setBadge(context, 0);
	}
}
