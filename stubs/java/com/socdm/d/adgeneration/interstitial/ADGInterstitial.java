// Stand-in for AdGeneration's interstitial.ADGInterstitial (not served by any registry): no ad
// server is reached here, so preload() reports NEED_CONNECTION to the listener set at that time,
// posted on the main looper; with nothing loaded, show() shows nothing.
package com.socdm.d.adgeneration.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.socdm.d.adgeneration.ADGConsts;

public class ADGInterstitial {
    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Activity mActivity;
    private String mLocationId;
    private ADGInterstitialListener mListener;
    private boolean mDismissed;

    public ADGInterstitial(Context context) {
        this.mContext = context;
    }

    public void setLocationId(String locationId) {
        this.mLocationId = locationId;
    }

    public void setAdListener(ADGInterstitialListener listener) {
        this.mListener = listener;
    }

    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    public void preload() {
        mDismissed = false;
        mHandler.post(() -> {
            if (!mDismissed && mListener != null) {
                mListener.onFailedToReceiveAd(ADGConsts.ADGErrorCode.NEED_CONNECTION);
            }
        });
    }

    public void show() {
    }

    public void dismiss() {
        mDismissed = true;
    }
}
