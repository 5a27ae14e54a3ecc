// Stand-in for Facebook Audience Network's AdSize (not served by any registry): banner heights.
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50(-1, 50),
    BANNER_HEIGHT_90(-1, 90);

    private final int mWidth;
    private final int mHeight;

    AdSize(int width, int height) {
        this.mWidth = width;
        this.mHeight = height;
    }
}
