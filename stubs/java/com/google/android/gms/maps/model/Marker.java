// Stand-in for Play services' maps.model.Marker (play-services not served by any registry): a
// marker on the map; showInfoWindow() marks its title as shown.
package com.google.android.gms.maps.model;

public final class Marker {
    private final LatLng mPosition;
    private final String mTitle;
    private boolean mInfoWindowShown;

    public Marker(MarkerOptions options) {
        this.mPosition = options.getPosition();
        this.mTitle = options.getTitle();
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public String getTitle() {
        return mTitle;
    }

    public void showInfoWindow() {
        mInfoWindowShown = true;
    }

    public boolean isInfoWindowShown() {
        return mInfoWindowShown;
    }
}
