// Stand-in for Play services' analytics.GoogleAnalytics (play-services-analytics not served by any
// registry): makes Trackers, whose hits are kept in memory (Tracker.hits); the started
// activity count is tracked as reportActivityStart/Stop are called.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

public final class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private int mLogLevel = Logger.LogLevel.WARNING;
    private int mStartedActivities;
    private final Logger mLogger = new Logger() {
        @Override
        public void setLogLevel(int level) {
            mLogLevel = level;
        }

        @Override
        public int getLogLevel() {
            return mLogLevel;
        }
    };

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }

    public Logger getLogger() {
        return mLogger;
    }

    public void reportActivityStart(Activity activity) {
        mStartedActivities++;
    }

    public void reportActivityStop(Activity activity) {
        if (mStartedActivities > 0) {
            mStartedActivities--;
        }
    }
}
