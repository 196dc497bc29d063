// Stand-in for AMap's AMapLocationClientOption, written from the app's calls.
package com.amap.api.location;

/**
 * Stand-in for AMap's AMapLocationClientOption: how an AMapLocationClient locates.
 */
public class AMapLocationClientOption {

    /** Where positions come from; high accuracy uses the GPS provider. */
    public enum AMapLocationMode {
        Hight_Accuracy
    }

    long interval = 2000;
    boolean locationCacheEnable = true;

    /**
     * The mode is ignored in this stub; the real option keeps it and locates by it.
     */
    public void setLocationMode(AMapLocationMode mode) {
    }

    /**
     * Time between fixes, in milliseconds.
     */
    public void setInterval(long interval) {
        this.interval = interval;
    }

    /**
     * With the cache on, starting reports the last known position at once; off, the first report
     * waits for a fresh fix.
     */
    public void setLocationCacheEnable(boolean enable) {
        this.locationCacheEnable = enable;
    }
}
