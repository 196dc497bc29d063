// Stand-in for AMap's AlphaAnimation, written from the app's calls.
package com.amap.api.maps.model.animation;

/**
 * Stand-in for AMap's AlphaAnimation: fades a marker from one opacity to another.
 */
public class AlphaAnimation extends Animation {

    public AlphaAnimation(float fromAlpha, float toAlpha) {
    }
}
