// Stand-in for Facebook Audience Network's NativeAd (not served by any registry): loadAd() reports
// no fill to its listener (see NoFill), so the ad never has content: its getters return null.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public class NativeAd implements Ad {
    public static class Image {
        private final String mUrl;

        public Image(String url) {
            this.mUrl = url;
        }

        public String getUrl() {
            return mUrl;
        }
    }

    private final Context mContext;
    private final String mPlacementId;
    private AdListener mAdListener;
    private View mRegisteredView;
    private boolean mDestroyed;

    public NativeAd(Context context, String placementId) {
        this.mContext = context;
        this.mPlacementId = placementId;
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

    public void registerViewForInteraction(View view) {
        this.mRegisteredView = view;
    }

    public void unregisterView() {
        this.mRegisteredView = null;
    }

    public Image getAdIcon() {
        return null;
    }

    public Image getAdCoverImage() {
        return null;
    }

    public String getAdTitle() {
        return null;
    }

    public String getAdBody() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }

    /**
     * Nothing to download without an image; the view is left as it is.
     */
    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
    }
}
