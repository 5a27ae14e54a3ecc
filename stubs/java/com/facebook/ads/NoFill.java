// Part of the Facebook Audience Network stand-ins (not served by any registry): no ad server is
// reached, so every load reports AdError.NO_FILL to the listener set at that time, posted on the
// main looper as the real SDK calls back later.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

final class NoFill {
    interface ListenerSource {
        AdListener current();
    }

    private static final Handler handler = new Handler(Looper.getMainLooper());

    private NoFill() {
    }

    static void report(final Ad ad, final ListenerSource source) {
        handler.post(() -> {
            AdListener listener = source.current();
            if (listener != null) {
                listener.onError(ad, AdError.NO_FILL);
            }
        });
    }
}
