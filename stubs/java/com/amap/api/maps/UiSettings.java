// Stand-in for AMap's UiSettings, written from the app's calls.
package com.amap.api.maps;

/**
 * Stand-in for AMap's UiSettings: which touch gestures move the camera.
 */
public final class UiSettings {

    boolean scrollGesturesEnabled = true;
    boolean zoomGesturesEnabled = true;

    UiSettings() {
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        scrollGesturesEnabled = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGesturesEnabled = enabled;
    }
}
