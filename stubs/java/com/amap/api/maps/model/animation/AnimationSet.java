// Stand-in for AMap's AnimationSet, written from the app's calls.
package com.amap.api.maps.model.animation;

/**
 * Stand-in for AMap's AnimationSet: animations that run together, sharing an interpolator when
 * asked to.
 */
public class AnimationSet extends Animation {

    public AnimationSet(boolean shareInterpolator) {
    }

    public void addAnimation(Animation animation) {
    }
}
