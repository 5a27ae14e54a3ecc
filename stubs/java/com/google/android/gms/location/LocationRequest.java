// Stand-in for Play services' LocationRequest (play-services not served by any registry): how
// often and how precisely location updates are wanted.
package com.google.android.gms.location;

public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private int mPriority = 102;
    private long mInterval = 3600000L;
    private long mFastestInterval = 600000L;

    private LocationRequest() {
    }

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setPriority(int priority) {
        this.mPriority = priority;
        return this;
    }

    public LocationRequest setInterval(long millis) {
        this.mInterval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        this.mFastestInterval = millis;
        return this;
    }

    public int getPriority() {
        return mPriority;
    }

    public long getInterval() {
        return mInterval;
    }

    public long getFastestInterval() {
        return mFastestInterval;
    }
}
