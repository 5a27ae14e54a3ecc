// Stand-in for Play services' analytics.Tracker (play-services-analytics not served by any
// registry): send(Map) records each hit, merged with the values set on the tracker and its
// tracking id under "&tid", in the static list hits, newest last, for tests to read.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    /**
     * Every hit sent by any tracker, in order.
     */
    public static final List<Map<String, String>> hits = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    private final Map<String, String> mParams = new HashMap<>();

    Tracker(String trackingId) {
        mParams.put("&tid", trackingId);
    }

    public void set(String key, String value) {
        synchronized (mParams) {
            mParams.put(key, value);
        }
    }

    public void setScreenName(String screenName) {
        set("&cd", screenName);
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit;
        synchronized (mParams) {
            hit = new HashMap<>(mParams);
        }
        hit.putAll(params);
        hits.add(Collections.unmodifiableMap(hit));
    }
}
