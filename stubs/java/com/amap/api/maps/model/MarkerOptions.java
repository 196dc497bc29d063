// Stand-in for AMap's MarkerOptions, written from the app's calls.
package com.amap.api.maps.model;

import java.util.ArrayList;

/**
 * Stand-in for AMap's MarkerOptions: what a marker is made of before AMap.addMarker places it.
 */
public final class MarkerOptions {

    LatLng position;
    ArrayList<BitmapDescriptor> icons = new ArrayList<>();
    int period = 20;
    float anchorU = 0.5f;
    float anchorV = 1f;
    float zIndex;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        icons = new ArrayList<>();
        icons.add(icon);
        return this;
    }

    /**
     * Frames the marker cycles through, one every period.
     */
    public MarkerOptions icons(ArrayList<BitmapDescriptor> icons) {
        this.icons = new ArrayList<>(icons);
        return this;
    }

    /**
     * Frame period of an icon list, in display refreshes (about 16 ms each).
     */
    public MarkerOptions period(int period) {
        this.period = period;
        return this;
    }

    /**
     * The point of the icon that sits on the position, as fractions of its width and height.
     */
    public MarkerOptions anchor(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
        return this;
    }

    /**
     * Markers with a higher zIndex are drawn over (and hit before) lower ones.
     */
    public MarkerOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }
}
