// Stand-in for Play services' maps.model.CameraPosition (play-services not served by any
// registry): where the map camera looks and how close.
package com.google.android.gms.maps.model;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    public static final class Builder {
        private LatLng mTarget;
        private float mZoom;

        public Builder() {
        }

        public Builder target(LatLng target) {
            this.mTarget = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.mZoom = zoom;
            return this;
        }

        public CameraPosition build() {
            return new CameraPosition(mTarget, mZoom);
        }
    }
}
