// Stand-in for Play services' GooglePlayServicesNotAvailableException (play-services not served by
// any registry): Play services are missing and cannot be repaired.
package com.google.android.gms.common;

public final class GooglePlayServicesNotAvailableException extends Exception {
    public final int errorCode;

    public GooglePlayServicesNotAvailableException(int errorCode) {
        this.errorCode = errorCode;
    }
}
