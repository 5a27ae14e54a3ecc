// Stand-in for Play services' location.LocationListener (play-services not served by any
// registry): receives the fused provider's location updates.
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
