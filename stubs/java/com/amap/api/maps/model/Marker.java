// Stand-in for AMap's Marker, written from the app's calls.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AMap's Marker: a point on the map drawn with an icon (or a cycle of icons), with a
 * title, an attached object and an info window.
 */
public final class Marker {

    private final OverlayHost host;
    private final LatLng position;
    private final float anchorU;
    private final float anchorV;
    private final float zIndex;
    private List<BitmapDescriptor> icons;
    private int period;
    private String title;
    private Object object;
    private boolean clickable = true;

    public Marker(MarkerOptions options, OverlayHost host) {
        this.host = host;
        this.position = options.position;
        this.icons = options.icons;
        this.period = options.period;
        this.anchorU = options.anchorU;
        this.anchorV = options.anchorV;
        this.zIndex = options.zIndex;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void setIcon(BitmapDescriptor icon) {
        icons = new ArrayList<>();
        icons.add(icon);
        host.onOverlayChanged();
    }

    public void setIcons(ArrayList<BitmapDescriptor> icons) {
        this.icons = new ArrayList<>(icons);
        host.onOverlayChanged();
    }

    public List<BitmapDescriptor> getIcons() {
        return icons;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public int getPeriod() {
        return period;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public float getZIndex() {
        return zIndex;
    }

    /**
     * A marker that is not clickable lets taps through to what lies under it.
     */
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void showInfoWindow() {
        host.showInfoWindow(this);
    }

    public void hideInfoWindow() {
        host.hideInfoWindow(this);
    }

    public boolean isInfoWindowShown() {
        return host.isInfoWindowShown(this);
    }

    public void remove() {
        host.removeOverlay(this);
    }
}
