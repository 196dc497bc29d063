// Stand-in for AMap's ScaleAnimation, written from the app's calls.
package com.amap.api.maps.model.animation;

/**
 * Stand-in for AMap's ScaleAnimation: scales a marker from (fromX, fromY) to (toX, toY).
 */
public class ScaleAnimation extends Animation {

    public ScaleAnimation(float fromX, float toX, float fromY, float toY) {
    }
}
