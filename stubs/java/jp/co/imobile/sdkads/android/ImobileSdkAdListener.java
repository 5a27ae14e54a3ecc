// Stand-in for i-mobile's ImobileSdkAdListener (not served by any registry): callbacks of a spot;
// each does nothing unless overridden. The names keep the SDK's own spelling (onAdCliclkCompleted).
package jp.co.imobile.sdkads.android;

public abstract class ImobileSdkAdListener {
    public void onAdReadyCompleted() {
    }

    public void onAdShowCompleted() {
    }

    public void onAdCliclkCompleted() {
    }

    public void onAdCloseCompleted() {
    }

    public void onFailed(FailNotificationReason reason) {
    }
}
