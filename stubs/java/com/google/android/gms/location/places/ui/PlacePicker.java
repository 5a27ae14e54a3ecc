// Stand-in for Play services' places.ui.PlacePicker (play-services not served by any registry):
// IntentBuilder gives the place picker intent (action PICK_PLACE, package com.google.android.gms);
// no activity here answers it, so the host delivers the result. getPlace reads the picked place
// from the result intent: a LatLng extra under "selected_place".
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

public class PlacePicker {
    private static final String EXTRA_PLACE = "selected_place";

    private PlacePicker() {
    }

    public static class IntentBuilder {
        public IntentBuilder() {
        }

        public Intent build(Activity activity) throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            return new Intent("com.google.android.gms.location.places.ui.PICK_PLACE").setPackage("com.google.android.gms");
        }
    }

    /**
     * The picked place, or null when the intent carries none.
     */
    public static Place getPlace(Intent intent, Context context) {
        if (intent == null) {
            return null;
        }
        final LatLng latLng = intent.getParcelableExtra(EXTRA_PLACE);
        if (latLng == null) {
            return null;
        }
        return () -> latLng;
    }
}
