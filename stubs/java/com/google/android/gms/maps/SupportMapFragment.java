// Stand-in for Play services' maps.SupportMapFragment (play-services not served by any registry):
// a support Fragment whose view is a plain empty view standing for the map; getMapAsync hands the
// fragment's one GoogleMap to the callback on the main looper.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {
    private final GoogleMap mMap = new GoogleMap();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public SupportMapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        mHandler.post(() -> callback.onMapReady(mMap));
    }

    public final GoogleMap getMap() {
        return mMap;
    }
}
