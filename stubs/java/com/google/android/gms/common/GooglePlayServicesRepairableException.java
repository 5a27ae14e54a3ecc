// Stand-in for Play services' GooglePlayServicesRepairableException (play-services not served by
// any registry): Play services need an update or repair the user can make.
package com.google.android.gms.common;

import android.content.Intent;

public class GooglePlayServicesRepairableException extends Exception {
    private final int mConnectionStatusCode;
    private final Intent mIntent;

    public GooglePlayServicesRepairableException(int connectionStatusCode, String msg, Intent intent) {
        super(msg);
        this.mConnectionStatusCode = connectionStatusCode;
        this.mIntent = intent;
    }

    public int getConnectionStatusCode() {
        return mConnectionStatusCode;
    }
}
