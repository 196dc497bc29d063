package com.norvodex.secnicguid.entry;

import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;

import java.util.List;

/**
 * What one drawn route put on the map: its numbered stop markers and its line, kept together so
 * they can be taken off the map together.
 */
public class LineBean {

    /**
     * Both fields start null. Until they are set, there is nothing to take off the map.
     */
    private List<Marker> markers;
    /**
     * Null when the route has no coordinates to draw.
     */
    private Polyline polyline;

    public List<Marker> getMarkers() {
        return markers;
    }

    public void setMarkers(List<Marker> markers) {
        this.markers = markers;
    }

    public Polyline getPolyline() {
        return polyline;
    }

    /**
     * Replaces only the reference. A line already drawn stays on the map until it is removed
     * through its own Polyline.
     */
    public void setPolyline(Polyline polyline) {
        this.polyline = polyline;
    }
}
