// Stand-in for Play services' Api (play-services not served by any registry): names an API a
// GoogleApiClient is built with.
package com.google.android.gms.common.api;

public final class Api {
    private final String mName;

    public Api(String name) {
        this.mName = name;
    }

    @Override
    public String toString() {
        return mName;
    }
}
