/*
 * Runs as an Android service that drives the AMap location client in high-accuracy mode, asking
 * for a fix every 5000 ms with its location cache turned off. Each successful fix is stored as the
 * latest location and broadcast with the action "com.norvodex.scenicguide.Location", carrying the
 * location under the extra "location". onCreate publishes the running instance through a static
 * field, so getInstance only returns a usable object after the service has been created.
 * isInScenic answers from the stored fix and bounds, so it stays false until setCoverBounds has
 * been called and at least one fix has arrived.
 */
package com.norvodex.secnicguid.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public class LocationService extends Service implements AMapLocationListener {
    public static final String TAG = "LocationService";
    private AMapLocationClient mLocationClient;//声明AMapLocationClient类对象
    private LatLngBounds coverBounds;
    private AMapLocation mAMapLocation;
    /**
     * Assigned in onCreate and never cleared here, so it stays null until the service has been
     * created.
     */
    private static LocationService locationService;

    public LocationService() {
    }

    public AMapLocation getmAMapLocation() {
        return mAMapLocation;
    }

    /**
     * Returns whatever onCreate stored, which is null if the service has not been created yet.
     */
    public static LocationService getInstance() {
        if (locationService == null) {
                new NullPointerException("请先启动LocationService");
        }
        return locationService;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        locationService = this;
        mLocationClient = new AMapLocationClient(getApplicationContext());//初始化AMapLocationClient，同时init相关的context（采用的是 ApplicationContext）
        mLocationClient.setLocationListener(this);
        //初始化AMapLocationClientOption对象
        AMapLocationClientOption mAMapLocationClientOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mAMapLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒
        mAMapLocationClientOption.setInterval(5000);
        mAMapLocationClientOption.setLocationCacheEnable(false);
        if (mLocationClient != null) {
            mLocationClient.setLocationOption(mAMapLocationClientOption); //给定位客户端对象设置定位参数
            //启动定位
            mLocationClient.stopLocation();
            mLocationClient.startLocation();
        }
    }

    @Override
    public void onDestroy() {
        mLocationClient.stopLocation();
        super.onDestroy();
    }

    /**
     * Gives true only when bounds and a fix both exist and the fix's latitude and longitude fall
     * inside the bounds; with no bounds set it gives false wherever the device is.
     */
    public boolean isInScenic() {
        if (coverBounds != null && mAMapLocation != null) {
            return coverBounds.contains(new LatLng(mAMapLocation.getLatitude(), mAMapLocation.getLongitude()));
        }
        return false;
    }

    public void setCoverBounds(LatLngBounds coverBounds) {
        this.coverBounds = coverBounds;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not offered; other code reaches the instance through getInstance.
        return null;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Only error code 0 is stored and broadcast; a failed or missing fix leaves the previous
        // location in place.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            mAMapLocation = aMapLocation;
            Intent intent = new Intent();
            intent.setAction("com.norvodex.scenicguide.Location");
            intent.putExtra("location", mAMapLocation);
            sendBroadcast(intent);
        } else if (aMapLocation != null) {
            Log.e(TAG, "onLocationChanged: " + aMapLocation.getErrorInfo());
        }
    }
}
