// Stand-in for AMap's PolylineOptions, written from the app's calls.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AMap's PolylineOptions: the points, width and colour of a line before
 * AMap.addPolyline draws it.
 */
public final class PolylineOptions {

    final List<LatLng> points = new ArrayList<>();
    float width = 10f;
    int color = 0xFF000000;

    /**
     * Stroke width in screen pixels.
     */
    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions addAll(Iterable<LatLng> latLngs) {
        for (LatLng latLng : latLngs) {
            points.add(latLng);
        }
        return this;
    }
}
