/*
 * Carries a place name and its LatLng coordinates as one event.
 */
package jp.co.pridatro.chatnow.event;

import com.google.android.gms.maps.model.LatLng;

public class PlacePickerResultEvent {
    public String name;
    public LatLng latLng;
    public PlacePickerResultEvent(String name, LatLng latLng) {
        this.name = name;
        this.latLng = latLng;
    }
}
