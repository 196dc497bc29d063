// Stand-in for AMap's CameraUpdate, written from the app's calls.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

/**
 * Stand-in for AMap's CameraUpdate: a change of the camera, either to a whole new position or to
 * another zoom level around the current centre.
 */
public final class CameraUpdate {

    private final CameraPosition position;
    private final float zoom;

    CameraUpdate(CameraPosition position, float zoom) {
        this.position = position;
        this.zoom = zoom;
    }

    /**
     * The camera position this update leads to from the current one.
     */
    CameraPosition applyTo(CameraPosition current) {
        if (position != null) {
            return position;
        }
        return new CameraPosition(current.target, zoom, current.tilt, current.bearing);
    }
}
