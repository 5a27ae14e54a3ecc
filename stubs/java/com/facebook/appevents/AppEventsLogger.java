// Stand-in for the Facebook SDK's AppEventsLogger (not served by any registry): app activation and
// deactivation events are counted, not sent.
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;

public class AppEventsLogger {
    private static int activations;
    private static int deactivations;

    private AppEventsLogger() {
    }

    public static synchronized void activateApp(Application application) {
        activations++;
    }

    public static synchronized void deactivateApp(Context context) {
        deactivations++;
    }
}
