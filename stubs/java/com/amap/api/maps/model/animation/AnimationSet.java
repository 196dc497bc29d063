// Stand-in for AMap's AnimationSet, written from the app's calls.
package com.amap.api.maps.model.animation;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AMap's AnimationSet: animations that run together, sharing an interpolator when
 * asked to.
 */
public class AnimationSet extends Animation {

    final boolean shareInterpolator;
    final List<Animation> animations = new ArrayList<>();

    public AnimationSet(boolean shareInterpolator) {
        this.shareInterpolator = shareInterpolator;
    }

    public void addAnimation(Animation animation) {
        animations.add(animation);
        duration = Math.max(duration, animation.duration);
    }
}
