// Stand-in for Play services' ads.AdSize (play-services-ads not served by any registry).
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);

    private final int mWidth;
    private final int mHeight;

    private AdSize(int width, int height) {
        this.mWidth = width;
        this.mHeight = height;
    }

}
