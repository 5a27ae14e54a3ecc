// Stand-in for AdGeneration's ADGListener (not served by any registry): callbacks of an ADG view;
// each does nothing unless overridden.
package com.socdm.d.adgeneration;

public abstract class ADGListener {
    public void onReceiveAd() {
    }

    /**
     * A mediated or native response: the ad object to lay out.
     */
    public void onReceiveAd(Object mediationNativeAd) {
    }

    public void onFailedToReceiveAd(ADGConsts.ADGErrorCode code) {
    }

    public void onOpenUrl() {
    }
}
