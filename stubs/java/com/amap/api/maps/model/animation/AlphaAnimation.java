// Stand-in for AMap's AlphaAnimation, written from the app's calls.
package com.amap.api.maps.model.animation;

/**
 * Stand-in for AMap's AlphaAnimation: fades a marker from one opacity to another.
 */
public class AlphaAnimation extends Animation {

    final float fromAlpha;
    final float toAlpha;

    public AlphaAnimation(float fromAlpha, float toAlpha) {
        this.fromAlpha = fromAlpha;
        this.toAlpha = toAlpha;
    }
}
