// Stand-in for nend's NendAdInterstitial (not served by any registry): no interstitial is ever
// loaded, so showAd shows nothing and answers AD_LOAD_INCOMPLETE.
package net.nend.android;

import android.app.Activity;

public class NendAdInterstitial {
    public enum NendAdInterstitialShowResult {
        AD_SHOW_SUCCESS,
        AD_LOAD_INCOMPLETE
    }

    public enum NendAdInterstitialClickType {
        DOWNLOAD,
        CLOSE
    }

    public interface OnClickListener {
        void onClick(NendAdInterstitialClickType clickType);
    }

    private NendAdInterstitial() {
    }

    public static NendAdInterstitialShowResult showAd(Activity activity, int spotId, OnClickListener listener) {
        return NendAdInterstitialShowResult.AD_LOAD_INCOMPLETE;
    }
}
