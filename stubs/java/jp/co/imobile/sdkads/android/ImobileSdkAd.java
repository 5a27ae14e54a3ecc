// Stand-in for i-mobile's ImobileSdkAd (not served by any registry): spots can be registered and
// started, but no ad server is reached, so showing a spot reports NOT_DELIVERY_AD to the spot's
// listener, posted on the main looper; the container stays empty. The names keep the SDK's own
// spelling (activityDestory).
package jp.co.imobile.sdkads.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

public class ImobileSdkAd {
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Map<String, ImobileSdkAdListener> listeners = new HashMap<>();

    private ImobileSdkAd() {
    }

    public static void setTestMode(boolean test) {
    }

    public static void registerSpotInline(Activity activity, String publisherId, String mediaId, String spotId) {
    }

    public static void start(String spotId) {
    }

    public static synchronized void setImobileSdkAdListener(String spotId, ImobileSdkAdListener listener) {
        listeners.put(spotId, listener);
    }

    public static void showAd(Activity activity, String spotId, ViewGroup container, boolean sizeAdjust) {
        reportFailure(spotId);
    }

    public static void showAd(Activity activity, String spotId, ViewGroup container, ImobileIconParams params) {
        reportFailure(spotId);
    }

    /**
     * Resumes the started spots (onResume); nothing runs here.
     */
    public static void startAll() {
    }

    /**
     * Pauses the started spots (onPause); nothing runs here.
     */
    public static void stopAll() {
    }

    /**
     * Releases the spots of a finished activity; nothing is held here.
     */
    public static void activityDestory() {
    }

    private static void reportFailure(final String spotId) {
        handler.post(() -> {
            ImobileSdkAdListener listener;
            synchronized (ImobileSdkAd.class) {
                listener = listeners.get(spotId);
            }
            if (listener != null) {
                listener.onFailed(FailNotificationReason.NOT_DELIVERY_AD);
            }
        });
    }
}
