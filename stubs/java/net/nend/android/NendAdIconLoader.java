// Stand-in for nend's NendAdIconLoader (not served by any registry): loads icon ads into the added
// icon views. No ad server is reached, so loadAd() reports a NendIconError to the failed listener
// set at that time, posted on the main looper. The listener names keep nend's own spellings
// (setOnClickListner, OnReceiveListner, setOnReceiveLisner...).
package net.nend.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class NendAdIconLoader {
    public interface OnClickListner {
        void onClick(NendAdIconView iconView);
    }

    public interface OnFailedListner {
        void onFailedToReceiveAd(NendIconError iconError);
    }

    public interface OnReceiveListner {
        void onReceiveAd(NendAdIconView iconView);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Context mContext;
    private final int mSpotId;
    private final String mApiKey;
    private final List<NendAdIconView> mIconViews = new ArrayList<>();
    private OnClickListner mClickListener;
    private OnFailedListner mFailedListener;
    private OnReceiveListner mReceiveListener;
    private boolean mPaused;

    public NendAdIconLoader(Context context, int spotId, String apiKey) {
        this.mContext = context;
        this.mSpotId = spotId;
        this.mApiKey = apiKey;
    }

    public void addIconView(NendAdIconView iconView) {
        mIconViews.add(iconView);
    }

    public void setOnClickListner(OnClickListner listener) {
        this.mClickListener = listener;
    }

    public void setOnFailedListner(OnFailedListner listener) {
        this.mFailedListener = listener;
    }

    public void setOnReceiveLisner(OnReceiveListner listener) {
        this.mReceiveListener = listener;
    }

    public void loadAd() {
        mHandler.post(() -> {
            if (!mPaused && mFailedListener != null) {
                mFailedListener.onFailedToReceiveAd(new NendIconError());
            }
        });
    }

    public void pause() {
        mPaused = true;
    }

    public void resume() {
        mPaused = false;
    }
}
