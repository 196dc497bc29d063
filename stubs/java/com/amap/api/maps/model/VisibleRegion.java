// Stand-in for AMap's VisibleRegion, written from the app's calls.
package com.amap.api.maps.model;

/**
 * Stand-in for AMap's VisibleRegion: the geographic box the map view currently shows.
 */
public final class VisibleRegion {

    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
