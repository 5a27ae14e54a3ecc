// Stand-in for Play services' ads.AdView (play-services-ads not served by any registry): an empty
// view; no ad server is reached, so loadAd fills nothing and the view stays blank, taking no room.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public final class AdView extends View {
    private String mAdUnitId;
    private AdSize mAdSize;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.mAdUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.mAdSize = adSize;
    }

    public void loadAd(AdRequest request) {
        // No fill.
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }
}
