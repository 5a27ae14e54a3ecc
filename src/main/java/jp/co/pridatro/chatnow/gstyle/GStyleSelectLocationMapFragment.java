/*
 * Map fragment that lets the user pick a place. On resume it subscribes to the event bus, sets
 * map-tap and marker-tap handlers, and centers the camera once on the last known location. A map
 * tap reverse-geocodes the point, stores a region-and-country name and its position, fires
 * TapMapEvent and places a single marker. Tapping that marker fires SelectLocationEvent with the
 * stored values. Search and show-my-location requests arrive as bus events, and onPause
 * unsubscribes and removes both map listeners.
 */
package jp.co.pridatro.chatnow.gstyle;

import android.app.AlertDialog;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.squareup.otto.Subscribe;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import icepick.Icicle;
import jp.co.pridatro.chatnow.SimpleLocationManager;

import org.ixvetec.common.Events;
import org.ixvetec.common.Shared;

import timber.log.Timber;

public class GStyleSelectLocationMapFragment extends SupportMapFragment {

    /**
     * These fields are restored through the state helper. The name and position stay null until a
     * tap resolves to an address that has an admin area.
     */
    @Icicle String selectedLocationName;
    @Icicle LatLng selectedLocationPos;
    @Icicle boolean isLoaded;

    @Override
    public void onResume() {
        super.onResume();
        // Returning here skips bus registration, map wiring and the initial camera move.
        if(getActivity() == null){
            return;
        }

        Events.getInstance().register(this);

        getMapAsync(map -> {
            map.setOnMapClickListener(this::onMapClick);
            // Tapping the marker confirms the selected location
            map.setOnMarkerClickListener(marker -> {
                // Returning true consumes the tap, so the map's default marker behaviour does not
                // run.
                Events.getInstance().fire(new SelectLocationEvent(selectedLocationName, selectedLocationPos));
                return true;
            });
        });

        // The flag is set before the asynchronous lookup, so later resumes, including those after
        // a state restore, do not recenter the camera.
        if (!isLoaded) {
            isLoaded = true;
            SimpleLocationManager.getInstance().get_last_location(getActivity(), location -> {
                // With no last known location, this falls back to a live fix by firing
                // ShowMyLocationEvent, which this fragment handles itself because it registered on
                // the bus above.
                if (Shared.is_not_empty(location)) {
                    // A null view means the fragment's view is gone by the time the callback runs,
                    // so the camera move is skipped.
                    if (getView() != null) {
                        LatLng pos = new LatLng(location.getLatitude(), location.getLongitude());
                        // Zoom 16 is used for every camera move in this class.
                        CameraUpdate update = CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(pos).zoom(16).build());
                        getMap().moveCamera(update);
                    }
                }
                else {
                    Events.getInstance().fire(new ShowMyLocationEvent());
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        Events.getInstance().unregister(this);
        getMapAsync(map -> {
            map.setOnMapClickListener((GoogleMap.OnMapClickListener)null);
            map.setOnMarkerClickListener((GoogleMap.OnMarkerClickListener)null);
        });
    }

    @Subscribe
    public void onShowMyLocationEvent(ShowMyLocationEvent event) {
        // Requests a fresh location. The first callback recenters the map, and the second runs on
        // failure and shows a dialog whose only button closes it.
        SimpleLocationManager.getInstance().start(getActivity(), location -> {
            if (getView() != null) {
                LatLng pos = new LatLng(location.getLatitude(), location.getLongitude());
                CameraUpdate update = CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(pos).zoom(16).build());
                getMap().moveCamera(update);
            }
        }, () -> {
            if (getView() != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(Shared._T("位置情報が取得できません"));
                builder.setMessage(Shared._T("位置情報の取得ができませんでした。\nGPSの設定、電波状況等をご確認ください。"));
                builder.setPositiveButton(Shared._T("閉じる"), (dialogInterface, i) -> {});
                builder.create().show();
            }
        });
    }

    @Subscribe
    public void onSearchLocationEvent(SearchLocationEvent event){
        Geocoder g = new Geocoder(getActivity());
        // Geocoding by name can block on the network, so it runs on a separate thread and the
        // camera move is posted back to the main looper, where map calls belong.
        new Thread(() -> {
            try {
                // Only the first match is used. An empty result leaves the camera where it is, and
                // an IOException is only logged.
                List<Address> addresses = g.getFromLocationName(event.query, 1);
                if (!Shared.is_empty(addresses)) {

                    Address address = addresses.get(0);
                    LatLng pos = new LatLng(address.getLatitude(), address.getLongitude());
                    new Handler(Looper.getMainLooper()).post(() -> {
                        if (getView() != null) {
                            CameraUpdate update = CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(pos).zoom(16).build());
                            getMap().moveCamera(update);
                        }
                    });
                }
            } catch (IOException e) {
                Timber.w(e, "getFromLocationName");
            }
        }).start();
    }

    private void onMapClick(LatLng pos) {
        // This reverse lookup runs synchronously inside the map-click callback, unlike the search
        // path.
        Geocoder g = new Geocoder(getActivity());

        try {
            List<Address> addresses = g.getFromLocation(pos.latitude, pos.longitude, 1);
            if ( !Shared.is_empty(addresses) ) {

                Address address = addresses.get(0);

                // Example: a country code of JP gives a display country of Japan, so an admin area
                // of Tokyo yields the name "Tokyo, Japan".
                Locale locale = new Locale("en", address.getCountryCode());
                Timber.d(address.getCountryCode());
                Timber.d(locale.getDisplayCountry(Locale.US));
                // Taps whose address has no admin area are ignored, so the selection, event and
                // marker all stay as they were.
                if (address.getAdminArea() != null) {
                    selectedLocationPos = pos;
                    selectedLocationName = address.getAdminArea() + ", " + locale.getDisplayCountry(Locale.US);

                    Events.getInstance().fire(new TapMapEvent(selectedLocationName));

                    getMapAsync(map -> {
                        // Clearing first leaves at most one selection marker on the map.
                        map.clear();
                        map.addMarker(new MarkerOptions()
                                .position(pos)
                                .title(Shared._T("ここを選択"))).showInfoWindow();
                    });
                }
            }
        } catch (IOException e) {
            Timber.w(e, "getFromLocationName");
        }
    }

    /**
     * Events carried on the shared bus. The fragment subscribes to ShowMyLocationEvent and
     * SearchLocationEvent, and it fires ShowMyLocationEvent, TapMapEvent and SelectLocationEvent.
     */
    public static class ShowMyLocationEvent {
    }

    public static class SearchLocationEvent {
        public String query;

        public SearchLocationEvent(String query) {
            this.query = query;
        }
    }

    public static class TapMapEvent {
        public String name;

        public TapMapEvent(String name) {
            this.name = name;
        }
    }

    public static class SelectLocationEvent {
        public String name;
        public LatLng latLng;

        public SelectLocationEvent(String name, LatLng latLng) {
            this.name = name;
            this.latLng = latLng;
        }
    }
}
