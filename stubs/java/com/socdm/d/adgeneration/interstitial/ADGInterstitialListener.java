// Stand-in for AdGeneration's interstitial.ADGInterstitialListener (not served by any registry):
// callbacks of an interstitial; each does nothing unless overridden.
package com.socdm.d.adgeneration.interstitial;

import com.socdm.d.adgeneration.ADGConsts;

public abstract class ADGInterstitialListener {
    public void onReceiveAd() {
    }

    public void onFailedToReceiveAd(ADGConsts.ADGErrorCode code) {
    }

    public void onCloseInterstitial() {
    }
}
