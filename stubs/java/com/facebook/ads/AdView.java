// Stand-in for Facebook Audience Network's AdView (not served by any registry): an empty banner
// view; loadAd() reports no fill to its listener (see NoFill).
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {
    private final String mPlacementId;
    private final AdSize mAdSize;
    private AdListener mAdListener;
    private boolean mDestroyed;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.mPlacementId = placementId;
        this.mAdSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.mAdListener = adListener;
    }

    @Override
    public void loadAd() {
        if (!mDestroyed) {
            NoFill.report(this, () -> mDestroyed ? null : mAdListener);
        }
    }

    @Override
    public void destroy() {
        mDestroyed = true;
        mAdListener = null;
    }
}
