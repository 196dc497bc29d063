// Stand-in for AMap's LatLngBounds, written from the app's calls.
package com.amap.api.maps.model;

/**
 * Stand-in for AMap's LatLngBounds: the latitude/longitude box between a south-west and a
 * north-east corner, built from the points a Builder was given.
 */
public class LatLngBounds {

    public final LatLng southwest;
    public final LatLng northeast;

    private LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    /**
     * True when the point lies inside the box, edges included.
     */
    public boolean contains(LatLng latLng) {
        return latLng.latitude >= southwest.latitude && latLng.latitude <= northeast.latitude
                && latLng.longitude >= southwest.longitude && latLng.longitude <= northeast.longitude;
    }

    @Override
    public String toString() {
        return "southwest=" + southwest + ", northeast=" + northeast;
    }

    /**
     * Grows the smallest box holding every included point.
     */
    public static final class Builder {
        private double south = Double.POSITIVE_INFINITY;
        private double north = Double.NEGATIVE_INFINITY;
        private double west = Double.POSITIVE_INFINITY;
        private double east = Double.NEGATIVE_INFINITY;

        public Builder include(LatLng latLng) {
            south = Math.min(south, latLng.latitude);
            north = Math.max(north, latLng.latitude);
            west = Math.min(west, latLng.longitude);
            east = Math.max(east, latLng.longitude);
            return this;
        }

        /**
         * Throws when no point was included, as there is no box to build.
         */
        public LatLngBounds build() {
            if (south > north) {
                throw new IllegalStateException("no included points");
            }
            return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
        }
    }
}
