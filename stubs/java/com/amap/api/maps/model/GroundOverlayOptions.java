// Stand-in for AMap's GroundOverlayOptions, written from the app's calls.
package com.amap.api.maps.model;

/**
 * Stand-in for AMap's GroundOverlayOptions: a picture laid on the ground, stretched over a
 * latitude/longitude box.
 */
public final class GroundOverlayOptions {

    private BitmapDescriptor image;
    private LatLngBounds bounds;

    public GroundOverlayOptions image(BitmapDescriptor image) {
        this.image = image;
        return this;
    }

    public GroundOverlayOptions positionFromBounds(LatLngBounds bounds) {
        this.bounds = bounds;
        return this;
    }

    public BitmapDescriptor getImage() {
        return image;
    }

    public LatLngBounds getBounds() {
        return bounds;
    }
}
