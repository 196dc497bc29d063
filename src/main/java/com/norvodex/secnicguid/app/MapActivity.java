package com.norvodex.secnicguid.app;

import android.os.Bundle;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.norvodex.secnicguid.R;

import org.xutils.view.annotation.ViewInject;

/**
 * 地图页面基类
 * <p>
 * The layout must hold a MapView with the id mapView. Its lifecycle follows the activity's, and
 * setMapParameters() runs once the map exists, after initView().
 */
public abstract class MapActivity extends BaseActivity {

    @ViewInject(R.id.mapView)
    private MapView mMapView;

    /**
     * Public, because the area screen's tabs draw their markers on it.
     */
    public AMap mAMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate() sets the layout, injects mMapView and runs initView() and initData().
        // So setMapParameters() below runs after both of them.
        super.onCreate(savedInstanceState);
        // The MapView gets onCreate() with the saved state before getMap() is called.
        mMapView.onCreate(savedInstanceState);
        mAMap = mMapView.getMap();
        setMapParameters();
    }

    /**
     * 设置地图的参数、监听和覆盖物
     */
    protected abstract void setMapParameters();

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map writes its own state into the same bundle that comes back to onCreate().
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // The map is destroyed before super.onDestroy(), while the activity's views still exist.
        mMapView.onDestroy();
        super.onDestroy();
    }
}
