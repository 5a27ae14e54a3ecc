// Stand-in for Play services' maps.OnMapReadyCallback (play-services not served by any registry).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
