// Stand-in for i-mobile's FailNotificationReason (not served by any registry): why an ad failed.
package jp.co.imobile.sdkads.android;

public enum FailNotificationReason {
    NOT_DELIVERY_AD
}
