// Stand-in for AMap's ScaleAnimation, written from the app's calls.
package com.amap.api.maps.model.animation;

/**
 * Stand-in for AMap's ScaleAnimation: scales a marker from (fromX, fromY) to (toX, toY).
 */
public class ScaleAnimation extends Animation {

    final float fromX;
    final float toX;
    final float fromY;
    final float toY;

    public ScaleAnimation(float fromX, float toX, float fromY, float toY) {
        this.fromX = fromX;
        this.toX = toX;
        this.fromY = fromY;
        this.toY = toY;
    }
}
