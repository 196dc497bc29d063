// Stand-in for AMap's AMapLocationClient, written from the app's calls.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for AMap's AMapLocationClient: takes positions from the platform LocationManager's GPS
 * provider and reports them on the main thread to its AMapLocationListener, every interval of its
 * option while started.
 */
public class AMapLocationClient {

    /** Error code of a start without the location permission. */
    private static final int NO_PERMISSION = 12;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    private final LocationListener platformListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            report(new AMapLocation(location));
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * Takes effect at the next startLocation.
     */
    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    /**
     * Asks the GPS provider for updates every interval. Without the location permission the
     * listener gets one failure with error code 12.
     */
    public void startLocation() {
        if (started) {
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            if (option.locationCacheEnable) {
                Location last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (last != null) {
                    final AMapLocation cached = new AMapLocation(last);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            report(cached);
                        }
                    });
                }
            }
            // This stub asks only the GPS provider, with no distance filter; the real client in
            // high accuracy mode also locates by network.
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, option.interval, 0f,
                    platformListener, Looper.getMainLooper());
            started = true;
        } catch (SecurityException e) {
            final AMapLocation failure = new AMapLocation(LocationManager.GPS_PROVIDER,
                    NO_PERMISSION, "缺少定位权限");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    report(failure);
                }
            });
        }
    }

    public void stopLocation() {
        if (!started) {
            return;
        }
        started = false;
        handler.removeCallbacksAndMessages(null);
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        manager.removeUpdates(platformListener);
    }

    private void report(AMapLocation location) {
        if (listener != null) {
            listener.onLocationChanged(location);
        }
    }
}
