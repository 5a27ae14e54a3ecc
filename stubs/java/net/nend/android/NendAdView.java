// Stand-in for nend's NendAdView (not served by any registry): an empty banner view; no ad server
// is reached, so loadAd() reports failure to the listener set at that time, posted on the main
// looper.
package net.nend.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

public class NendAdView extends RelativeLayout {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final int mSpotId;
    private final String mApiKey;
    private NendAdListener mListener;

    public NendAdView(Context context, int spotId, String apiKey, boolean adjustSize) {
        super(context);
        this.mSpotId = spotId;
        this.mApiKey = apiKey;
    }

    public void setListener(NendAdListener listener) {
        this.mListener = listener;
    }

    public void loadAd() {
        mHandler.post(() -> {
            if (mListener != null) {
                mListener.onFailedToReceiveAd(this);
            }
        });
    }
}
