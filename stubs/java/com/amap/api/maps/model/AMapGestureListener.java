// Stand-in for AMap's AMapGestureListener, written from the app's calls.
package com.amap.api.maps.model;

/**
 * Stand-in for AMap's AMapGestureListener: the raw touch gestures on the map view, reported with
 * the touch point (onScroll: the distance moved since the last report).
 */
public interface AMapGestureListener {

    void onDoubleTap(float x, float y);

    void onSingleTap(float x, float y);

    void onFling(float velocityX, float velocityY);

    void onScroll(float distanceX, float distanceY);

    void onLongPress(float x, float y);

    void onDown(float x, float y);

    void onUp(float x, float y);

    void onMapStable();
}
