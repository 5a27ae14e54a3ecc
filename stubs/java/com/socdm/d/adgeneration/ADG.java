// Stand-in for AdGeneration's ADG (not served by any registry): the ad view. No ad server is
// reached here, so start() reports NEED_CONNECTION to the listener set at that time, posted on the
// main looper as the real SDK calls back later (that code ends the app's retries).
package com.socdm.d.adgeneration;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.socdm.d.adgeneration.nativead.ADGNativeAd;

public class ADG extends FrameLayout {
    public enum AdFrameSize {
        SP,
        LARGE,
        RECT,
        FREE
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mLocationId;
    private AdFrameSize mAdFrameSize = AdFrameSize.SP;
    private boolean mReloadWithVisibilityChanged = true;
    private boolean mFillerRetry = true;
    private boolean mUsePartsResponse;
    private ADGListener mListener;
    private boolean mStarted;
    private View mNativeAdView;

    public ADG(Context context) {
        super(context);
    }

    public void setLocationId(String locationId) {
        this.mLocationId = locationId;
    }

    public void setAdFrameSize(AdFrameSize adFrameSize) {
        this.mAdFrameSize = adFrameSize;
    }

    public void setReloadWithVisibilityChanged(boolean reload) {
        this.mReloadWithVisibilityChanged = reload;
    }

    public void setFillerRetry(boolean retry) {
        this.mFillerRetry = retry;
    }

    public void setUsePartsResponse(boolean use) {
        this.mUsePartsResponse = use;
    }

    public void setAdListener(ADGListener listener) {
        this.mListener = listener;
    }

    public void start() {
        mStarted = true;
        mHandler.post(() -> {
            if (mStarted && mListener != null) {
                mListener.onFailedToReceiveAd(ADGConsts.ADGErrorCode.NEED_CONNECTION);
            }
        });
    }

    public void pause() {
        mStarted = false;
    }

    public void addMediationNativeAdView(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        addView(view);
    }

    /**
     * The app lays out the native ad in view; the SDK would track its impressions and clicks.
     */
    public void delegateViewManagement(View view, ADGNativeAd nativeAd) {
        mNativeAdView = view;
    }
}
