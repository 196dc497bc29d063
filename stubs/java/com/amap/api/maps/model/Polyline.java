// Stand-in for AMap's Polyline, written from the app's calls.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AMap's Polyline: a line drawn on the map through its points.
 */
public final class Polyline {

    private final OverlayHost host;
    private final List<LatLng> points;
    private final float width;
    private final int color;

    public Polyline(PolylineOptions options, OverlayHost host) {
        this.host = host;
        this.points = new ArrayList<>(options.points);
        this.width = options.width;
        this.color = options.color;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public float getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }

    public void remove() {
        host.removeOverlay(this);
    }
}
