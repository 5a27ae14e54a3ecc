// Stand-in for Play services' ConnectionResult (play-services not served by any registry): the
// status of a Play services check or connection.
package com.google.android.gms.common;

public final class ConnectionResult {
    public static final int SUCCESS = 0;

    private final int mStatusCode;

    public ConnectionResult(int statusCode) {
        this.mStatusCode = statusCode;
    }

    @Override
    public String toString() {
        return "ConnectionResult{statusCode=" + mStatusCode + "}";
    }
}
