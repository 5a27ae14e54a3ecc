// Stand-in for Facebook Audience Network's InterstitialAd (not served by any registry): loadAd()
// reports no fill to its listener (see NoFill); with nothing loaded, show() shows nothing and
// returns false.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private final Context mContext;
    private final String mPlacementId;
    private InterstitialAdListener mAdListener;
    private boolean mDestroyed;

    public InterstitialAd(Context context, String placementId) {
        this.mContext = context;
        this.mPlacementId = placementId;
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.mAdListener = adListener;
    }

    @Override
    public void loadAd() {
        if (!mDestroyed) {
            NoFill.report(this, () -> mDestroyed ? null : mAdListener);
        }
    }

    public boolean show() {
        return false;
    }

    @Override
    public void destroy() {
        mDestroyed = true;
        mAdListener = null;
    }
}
