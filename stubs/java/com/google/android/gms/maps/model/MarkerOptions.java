// Stand-in for Play services' maps.model.MarkerOptions (play-services not served by any registry):
// position and title of a marker to add.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    private LatLng mPosition;
    private String mTitle;

    public MarkerOptions() {
    }

    public MarkerOptions position(LatLng position) {
        this.mPosition = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.mTitle = title;
        return this;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public String getTitle() {
        return mTitle;
    }
}
