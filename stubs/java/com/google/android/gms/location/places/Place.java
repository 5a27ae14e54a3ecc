// Stand-in for Play services' places.Place (play-services not served by any registry): a place the
// user picked.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

public interface Place {
    LatLng getLatLng();
}
