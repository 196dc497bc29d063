/*
 * Tracks the application singleton and a current activity through lifecycle callbacks that
 * onCreate registers on the application itself. Both creation and resume make an activity current.
 * getInstance returns null until onCreate has run.
 */
package com.norvodex.secnicguid.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 基础Application：保存自身的静态实例，并记录当前（最近创建或回到前台的）Activity
 */
public class LitchiApp extends Application implements Application.ActivityLifecycleCallbacks {
    private static LitchiApp instance;
    private Activity currentAty;

    public static LitchiApp getInstance() {
        return instance;
    }

    /**
     * 当前Activity，没有存活的Activity时为null
     */
    public Activity getCurrentAty() {
        return currentAty;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        currentAty = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Resume also sets this, so returning to an earlier screen makes it current again. For
        // example, when A opens B and B finishes, A resumes before B is destroyed, so the check
        // below leaves A in place.
        currentAty = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // 只清掉正被销毁的那个，避免持有已销毁的页面
        if (currentAty == activity) {
            currentAty = null;
        }
    }
}
