// Stand-in wiring inside the AMap stand-in (no counterpart in the SDK).
package com.amap.api.maps.model;

/**
 * Stand-in wiring (no counterpart in AMap's API): what a marker or polyline asks of the map that
 * holds it.
 */
public interface OverlayHost {

    /** The overlay changed how it looks; draw the map again. */
    void onOverlayChanged();

    /** Take the overlay (a Marker or Polyline) off the map. */
    void removeOverlay(Object overlay);

    /** Put the info-window adapter's view for this marker over it. */
    void showInfoWindow(Marker marker);

    /** Take this marker's info window off the map if it is up. */
    void hideInfoWindow(Marker marker);

    /** Whether this marker's info window is up. */
    boolean isInfoWindowShown(Marker marker);
}
