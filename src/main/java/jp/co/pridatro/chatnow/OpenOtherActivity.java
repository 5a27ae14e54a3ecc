/*
 * Activity with no UI: on creation it cancels the notification with id 999999999, passes the
 * "open_other" intent extra, if present, to Util.run_or_install, then finishes immediately.
 */
package jp.co.pridatro.chatnow;

import android.app.NotificationManager;
import android.os.Bundle;

import jp.co.pridatro.gyallgame.Util;

public class OpenOtherActivity extends BaseActivity {
    @Override
    protected String getAppId() {
        return "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        nm.cancel(999999999);
        if (getIntent() != null && getIntent().getStringExtra("open_other") != null) {
            Util.run_or_install(this, getIntent().getStringExtra("open_other"), 0);
        }

        finish();
    }
}
