// Stand-in for AMap's marker Animation, written from the app's calls.
package com.amap.api.maps.model.animation;

/**
 * Stand-in for AMap's marker Animation: an effect over a duration. Nothing in the app starts one
 * on a marker, so it keeps none of its settings.
 */
public abstract class Animation {

    public void setDuration(long duration) {
    }
}
