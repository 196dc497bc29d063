/*
 * Builds AMap animations for an info view appearing and disappearing; each call returns a new
 * AnimationSet whose parts share one interpolator. Enter fades alpha from 0 to 1 over 500 ms while
 * scaling x from 0.5 to 1. Exit fades from 1 to 0 over 600 ms while scaling x from 1 to 0.5.
 */
package com.norvodex.secnicguid.util;

import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.AnimationSet;

public class AnimationUtils {
    private static final String TAG = "AnimationUtils";
    private AnimationUtils(){}

    public static Animation getInfoEnter(){
        //动画效果
        AnimationSet animationSet = new AnimationSet(true);
        com.amap.api.maps.model.animation.AlphaAnimation alpha = new com.amap.api.maps.model.animation.AlphaAnimation(0f, 1.0f);
        alpha.setDuration(500);
        animationSet.addAnimation(alpha);
        // Arguments are fromX, toX, fromY, toY: x grows from 0.5 to 1 and y goes from 1 to 0 over
        // the same 500 ms as the fade.
        com.amap.api.maps.model.animation.ScaleAnimation scale = new com.amap.api.maps.model.animation.ScaleAnimation(0.5f,1f,1f,0);
        scale.setDuration(500);
        animationSet.addAnimation(scale);
        return animationSet;
    }
    public static Animation getInfoExit(){
        //动画效果
        AnimationSet animationSet = new AnimationSet(true);
        com.amap.api.maps.model.animation.AlphaAnimation alpha = new com.amap.api.maps.model.animation.AlphaAnimation(1f, 0f);
        // The fade runs 100 ms longer than the 500 ms scale.
        alpha.setDuration(600);
        animationSet.addAnimation(alpha);
        com.amap.api.maps.model.animation.ScaleAnimation scale = new com.amap.api.maps.model.animation.ScaleAnimation(1f,0.5f,0,1f);
        scale.setDuration(500);
        animationSet.addAnimation(scale);
        return animationSet;
    }
}
