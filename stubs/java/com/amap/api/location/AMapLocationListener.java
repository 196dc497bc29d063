// Stand-in for AMap's AMapLocationListener, written from the app's calls.
package com.amap.api.location;

/**
 * Stand-in for AMap's AMapLocationListener: receives each fix (or failure) of an
 * AMapLocationClient.
 */
public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}
