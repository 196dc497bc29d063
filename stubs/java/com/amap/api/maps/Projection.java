// Stand-in for AMap's Projection, written from the app's calls.
package com.amap.api.maps;

import android.content.res.Resources;
import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.VisibleRegion;

/**
 * Stand-in for AMap's Projection: Web-Mercator conversion between latitude/longitude and pixels
 * of the map view, for one camera position and view size. The whole world is 256 * 2^zoom dp
 * wide; the camera target sits in the middle of the view.
 */
public final class Projection {

    private final double worldSize;
    private final double centerX;
    private final double centerY;
    private final int width;
    private final int height;

    /**
     * This stub ignores the camera's tilt and bearing, so a rotated or tilted map converts as if
     * it were flat and north-up. AMap's Projection accounts for both.
     */
    Projection(CameraPosition camera, int width, int height) {
        this.worldSize = worldSize(camera.zoom);
        this.centerX = worldX(camera.target.longitude, worldSize);
        this.centerY = worldY(camera.target.latitude, worldSize);
        this.width = width;
        this.height = height;
    }

    public Point toScreenLocation(LatLng latLng) {
        double x = worldX(latLng.longitude, worldSize) - centerX + width / 2.0;
        double y = worldY(latLng.latitude, worldSize) - centerY + height / 2.0;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public LatLng fromScreenLocation(Point point) {
        return fromScreen(point.x, point.y);
    }

    /**
     * The box between the view's bottom-left and top-right corners.
     */
    public VisibleRegion getVisibleRegion() {
        LatLngBounds bounds = new LatLngBounds.Builder()
                .include(fromScreen(0, height))
                .include(fromScreen(width, 0))
                .build();
        return new VisibleRegion(bounds);
    }

    /**
     * Meters covered by one pixel at the given latitude.
     */
    double metersPerPixel(double latitude) {
        return Math.cos(Math.toRadians(latitude)) * 2 * Math.PI * 6378137 / worldSize;
    }

    LatLng fromScreen(double x, double y) {
        double wx = x - width / 2.0 + centerX;
        double wy = y - height / 2.0 + centerY;
        return new LatLng(latitude(wy, worldSize), longitude(wx, worldSize));
    }

    /** As on the device, a tile is 256 dp, so a zoom level shows the same area on any screen. */
    static double worldSize(float zoom) {
        return 256 * Resources.getSystem().getDisplayMetrics().density * Math.pow(2, zoom);
    }

    static double worldX(double longitude, double worldSize) {
        return (longitude + 180) / 360 * worldSize;
    }

    static double worldY(double latitude, double worldSize) {
        double sin = Math.sin(Math.toRadians(latitude));
        sin = Math.max(-0.9999, Math.min(0.9999, sin));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
    }

    static double longitude(double worldX, double worldSize) {
        return worldX / worldSize * 360 - 180;
    }

    static double latitude(double worldY, double worldSize) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * worldY / worldSize))));
    }
}
