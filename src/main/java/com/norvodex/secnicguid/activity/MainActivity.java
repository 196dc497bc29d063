/*
 * Shows the home map screen: a map held to a fixed rectangle with a cover image, one labelled
 * marker per scenic area loaded from the server, and a title-bar badge driven by an article count.
 * setMapParameters configures the map, registers this activity for camera, marker, click and
 * gesture callbacks, then asks the presenter for the area list and article count, whose results
 * return through onDistrict and onArticleCount. The gesture callbacks briefly switch zoom or
 * scroll gestures off and post delayed messages to the shared handler, which switches them back
 * on. Camera callbacks keep the view inside visibleBounds and at or above zoom 10.
 */
package com.norvodex.secnicguid.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.AMapGestureListener;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.norvodex.secnicguid.R;
import com.norvodex.secnicguid.adapter.DistrictInfoWinAdapter;
import com.norvodex.secnicguid.app.MapActivity;
import com.norvodex.secnicguid.contract.ICommonContract;
import com.norvodex.secnicguid.entry.ArticleCountData;
import com.norvodex.secnicguid.entry.DistrictData;
import com.norvodex.secnicguid.holder.BaseDialogViewHolder;
import com.norvodex.secnicguid.holder.TitleBar;
import com.norvodex.secnicguid.http.DownloadIntentService;
import com.norvodex.secnicguid.http.FileLoader;
import com.norvodex.secnicguid.http.MultipleFileLoader;
import com.norvodex.secnicguid.http.Request;
import com.norvodex.secnicguid.http.Result;
import com.norvodex.secnicguid.presenter.MainPresenterImpl;
import com.norvodex.secnicguid.util.CommonUtils;
import com.norvodex.secnicguid.util.DimenUtil;
import com.norvodex.secnicguid.util.MapUtils;
import com.norvodex.secnicguid.util.PlayManagerUtils;
import com.norvodex.secnicguid.util.SharedPrefsUtil;
import com.norvodex.secnicguid.util.Windows;
import com.norvodex.secnicguid.view.IToast;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class MainActivity extends MapActivity implements
        ICommonContract.IMainView,
        AMap.OnMarkerClickListener,
        AMap.OnMapClickListener,
        BaseDialogViewHolder.OnDialogClickListener,
        AMap.OnCameraChangeListener,
        AMapGestureListener {

    /**
     * Status-bar spacer view, bound by the view-injection library and tinted in initView.
     */
    @ViewInject(R.id.view_status)
    private View mViewStatus;

    /**
     * Built at field initialisation, so it exists before any lifecycle callback asks it for data.
     */
    private ICommonContract.IMainPresenter mPresenter = new MainPresenterImpl(this);

    /**
     * The rectangle the map is kept inside; set once in setMapParameters and read by every
     * rollback, bounds limit and info-window call.
     */
    private LatLngBounds visibleBounds;

    /**
     * Supplies info windows and remembers which marker's window is open, so a map click can close
     * it.
     */
    private DistrictInfoWinAdapter adapter;

    /**
     * Midpoint of all area markers; stays null until onDistrict receives a non-empty list, which
     * onCameraChangeFinish checks for.
     */
    private LatLng centerLatLng;

    /**
     * Base zoom level; the maximum zoom, the double-tap limit and handler message 1 are all
     * derived from it.
     */
    private int zoom;

    /**
     * Pixel margin passed to MapUtils.litmitBounds while scrolling.
     */
    private int dDistance;

    private TitleBar titleBar;

    @Override
    public int getLayoutRes() {
        // Sets the inherited flag for dark status-bar text as a side effect of supplying the
        // layout.
        isStatusTextColorDark = true;
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        /* 初始化头部标题栏 */
        titleBar = TitleBar.getTitleBar(this, "青川导游");
        // The left image opens the article list and the right one the share dialog; see
        // litchiOnClick.
        titleBar.setImage(R.drawable.icon_news, R.drawable.icon_share);
        TitleBar.setStatusColor(mViewStatus);
        // 30 dp converted to pixels for the current screen density.
        dDistance = DimenUtil.dip2px(this, 30);
    }

    @Override
    protected void setMapParameters() {
        // Hides the base map's own labels so only the cover image and area markers carry text.
        mAMap.showMapText(false);
        mAMap.setOnCameraChangeListener(this);
        mAMap.setOnMarkerClickListener(this);
        mAMap.setOnMapClickListener(this);
        mAMap.setAMapGestureListener(this);

        /* 初始化允许显示的区域，设置地图覆盖物样式 */
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // The two points are opposite corners; the builder grows the bounds to contain both.
        builder.include(new LatLng(33.573508, 105.725429));
        builder.include(new LatLng(31.459197, 104.49496));
        visibleBounds = builder.build();
        // A downloaded cover image path may be cached in preferences; the default is used when
        // none was stored.
        File file = new File(SharedPrefsUtil.getValue("main_index_local_pic", "").toString());
        if (file.exists()) {
            // Uses the cached image when its file is still on disk.
            MapUtils.setCoverImage(mAMap, visibleBounds, R.drawable.base_cover_bg, file.getAbsolutePath());
        } else {
            // The cached file is gone, so both related keys are cleared and the bundled drawable
            // is used instead.
            SharedPrefsUtil.removeKey("main_index_url");
            SharedPrefsUtil.removeKey("main_index_local_pic");
            MapUtils.setCoverImage(mAMap, visibleBounds, R.drawable.base_cover_bg, R.drawable.index_main, this);
        }
        zoom = 10;
        mAMap.moveCamera(CameraUpdateFactory.zoomTo(zoom));
        // Caps zoom at 11.5, the same limit onDoubleTap tests for.
        mAMap.setMaxZoomLevel(zoom + 1.5f);

        /* 创建自定义区域名称标记图钉窗口 */
        adapter = new DistrictInfoWinAdapter(this);
        mAMap.setInfoWindowAdapter(adapter);

        /* 获取景区 */
        mPresenter.district(district());
        /* 获取文章数量 */
        mPresenter.articleCount(articleCount());
    }

    /**
     * One handler for both title-bar images, wired by the view-injection library.
     */
    @Event({R.id.iv_titleBar_left, R.id.iv_titleBar_right})
    private void litchiOnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_titleBar_left:
                startActivity(new Intent(MainActivity.this, ArticleActivity.class));
                break;
            case R.id.iv_titleBar_right:
                Windows.showOrDismissShareDialog(MainActivity.this, this);
                break;
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Toggles: a second tap on a marker closes its window; otherwise showing it goes through
        // the handler via MapUtils.
        if (marker.isInfoWindowShown()) {
            marker.hideInfoWindow();
        } else {
            MapUtils.sendShowMarkerInfoMsg(mAMap, marker, handler, adapter);
        }
        // Returning true marks the click as handled, so the map's default marker handling is
        // skipped.
        return true;
    }

    @Override
    public void onDialogClick(View view) {
        Windows.showOrDismissShareDialog(MainActivity.this, this);
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Only the marker the adapter recorded as open is closed, and the record is cleared so a
        // later click finds nothing.
        Marker marker = adapter.getMarker();
        if (marker != null) {
            marker.hideInfoWindow();
            adapter.setMarker(null);
        }
    }

    @Override
    public Request<DistrictData> district() {
        // The empty braces create an anonymous subclass, which records DistrictData as its
        // superclass type argument where reflection can read it.
        Request<DistrictData> request = new Request<DistrictData>(
                "district") {
        };
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("domainUrl", "www.scenic-guide.example");
        request.setParamMap(paramMap).setRequestMethod("GET");
        return request.setRealUrl("https://www.scenic-guide.example/qcx-navigator/app/scenery/list");
    }

    @Override
    public void onDistrict(Result<DistrictData> result) {
        DistrictData districtData = result.getData();
        // Code 0 is success; any other code shows the server's message instead.
        if (districtData.getCode() == 0) {
            List<DistrictData.DataBean> beans = districtData.getData();
            LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            MultipleFileLoader loader = new MultipleFileLoader();
            for (DistrictData.DataBean bean : beans) {
                String scenery_id = bean.getScenery_id();
                String accessMapUrl = bean.getAccessMapUrl();
                // Only areas whose cover map is not yet cached get a loader, so repeat visits
                // download nothing already stored.
                if (TextUtils.isEmpty(CommonUtils.getCoverMapFile(scenery_id))) {
                    String dir = CommonUtils.getCoverMapDir(scenery_id);
                    FileLoader mapFileLoader = new FileLoader(accessMapUrl, dir, loader);
                    // Long.parseLong throws NumberFormatException if the size field is empty or
                    // not numeric, and the same holds for the coordinates parsed below.
                    mapFileLoader.setFileSize(Long.parseLong(bean.getMapSize()));
                    // The file is saved as the area id plus .jpg.
                    mapFileLoader.setFileName(bean.getScenery_id() + ".jpg");
                    loader.addFileLoadeer(mapFileLoader);
                }
                MarkerOptions markerOptions = new MarkerOptions();
                double latitude = Double.parseDouble(bean.getLatitude());
                double longitude = Double.parseDouble(bean.getLongitude());
                markerOptions.position(new LatLng(latitude, longitude));
                // Each marker icon is a layout inflated with the area name and turned into a
                // bitmap, anchored at its centre.
                View view = inflater.inflate(R.layout.view_marker_area, null);
                TextView textView = (TextView) view.findViewById(R.id.text);
                textView.setText(bean.getName());
                markerOptions.icon(BitmapDescriptorFactory.fromView(view));
                markerOptions.anchor(0.5f, 0.5f);
                Marker addMarker = mAMap.addMarker(markerOptions);
                // The bean travels with the marker so the info-window adapter can read the area's
                // data.
                addMarker.setObject(bean);
                builder.include(addMarker.getPosition());
            }

            // An empty list is skipped because building bounds needs at least one included point.
            if (!beans.isEmpty()) {
                LatLngBounds latLngBounds = builder.build();
                LatLng northeast = latLngBounds.northeast;
                LatLng southwest = latLngBounds.southwest;
                // Centre is the midpoint of the bounds, e.g. latitudes 32.5 and 32.1 give 32.3;
                // the float divisor is widened to double.
                double latitude = (northeast.latitude + southwest.latitude) / 2f;
                double longitude = (northeast.longitude + southwest.longitude) / 2f;
                centerLatLng = new LatLng(latitude, longitude);
                CameraPosition position = new CameraPosition(centerLatLng, 10, 0, 0);
                CameraUpdate update = CameraUpdateFactory.newCameraPosition(position);
                mAMap.moveCamera(update);
            }

            if (!loader.isEmpty()) {
                // The loader is handed over through a static field, which must be set before the
                // service starts and reads it.
                DownloadIntentService.downloader = loader;
                startService(new Intent(MainActivity.this, DownloadIntentService.class));
            }
        } else {
            IToast.shortToast(MainActivity.this, districtData.getMsg());
        }
    }

    @Override
    public Request<ArticleCountData> articleCount() {
        Request<ArticleCountData> request = new Request<ArticleCountData>("articleCount") {
        };
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>(1);
        request.setRequestMethod("get");
        paramMap.put("domainUrl", "www.scenic-guide.example");
        request.setParamMap(paramMap);
        return request.setRealUrl("https://www.scenic-guide.example/qcx-navigator/app/hqarticle/getSceneryCount");
    }

    @Override
    public void onArticleCount(Result<ArticleCountData> result) {
        ArticleCountData articleCountData = result.getData();
        // Any positive count switches the news icon to its highlighted image; a count of zero
        // leaves the default icon.
        if (articleCountData.getCode() == 0) {
            if (articleCountData.getCount() > 0) {
                titleBar.setLeftImage(R.drawable.icon_news_highlight);
            }
        } else {
            IToast.shortToast(MainActivity.this, "获取未过期文章数量失败");
        }
    }

    @Override
    public void onBackPressed() {
        // Back sends the task to the background instead of finishing, so the map screen stays
        // alive.
        moveTaskToBack(false);
    }

    @Override
    protected void onDestroy() {
        // Clears session state (the wifi prompt flag, autoplay and cached tips) before the
        // superclass tears the activity down.
        Windows.destroy(this);
        SharedPrefsUtil.removeKey("wifiPrompt");
        SharedPrefsUtil.putValue("autoPlay", false);
        PlayManagerUtils.getInstance().getTipMap().clear();
        super.onDestroy();
    }

    /**
     * Runs delayed steps for the gesture callbacks and for MapUtils; the message numbers are
     * shared with those senders.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    CameraPosition cameraPosition = mAMap.getCameraPosition();
                    LatLng target = cameraPosition.target;
                    // Zooms one step above the base level in 100 ms, then re-enables zoom gestures
                    // 800 ms later through message 2.
                    CameraPosition newCameraPosition = new CameraPosition(target, zoom + 1, 0, 0);
                    CameraUpdate update = CameraUpdateFactory.newCameraPosition(newCameraPosition);
                    mAMap.animateCamera(update, 100, null);
                    handler.sendEmptyMessageDelayed(2, 800);
                    break;
                case 2:
                    mAMap.getUiSettings().setZoomGesturesEnabled(true);
                    break;
                case 3:
                    // Shows the marker's info window using the data carried in the message, within
                    // visibleBounds.
                    MapUtils.showMarkerInfo(mAMap, msg, visibleBounds, adapter);
                    break;
                case 4:
                    // Message 4 ends the 500 ms scroll pause that onFling starts.
                    mAMap.getUiSettings().setScrollGesturesEnabled(true);
                    break;
                case 5:
                    // Message 5 ends the zoom pause that onDoubleTap starts.
                    mAMap.getUiSettings().setZoomGesturesEnabled(true);
                    break;
            }
        }
    };

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Re-enables scrolling whenever a camera move settles, which also ends any pause onFling
        // began.
        mAMap.getUiSettings().setScrollGesturesEnabled(true);
        // Below zoom 10 the camera animates back to the marker centre at zoom 10, or, before the
        // markers are known, to zoom 10 where it is. Otherwise it is pulled back inside
        // visibleBounds.
        if (cameraPosition.zoom < 10) {
            CameraPosition cp = new CameraPosition(centerLatLng != null ? centerLatLng : cameraPosition.target,
                    10, 0, 0);
            CameraUpdate update = CameraUpdateFactory.newCameraPosition(cp);
            mAMap.animateCamera(update, 300, null);
        } else {
            MapUtils.rollBack(mAMap, visibleBounds);
        }
    }

    @Override
    public void onDoubleTap(float x, float y) {
        // At the 11.5 cap, a double tap cannot zoom further, so it steps back to 11 over 500 ms
        // with zoom gestures off until message 5 arrives.
        if (mAMap.getCameraPosition().zoom >= zoom + 1.5) {
            mAMap.getUiSettings().setZoomGesturesEnabled(false);
            CameraPosition position = mAMap.getCameraPosition();
            LatLng target = position.target;
            CameraPosition cp = new CameraPosition(target, 11, 0, 0);
            mAMap.animateCamera(CameraUpdateFactory.newCameraPosition(cp), 500, null);
            handler.sendEmptyMessageDelayed(5, 500);
        }
    }

    @Override
    public void onScroll(float x, float y) {
        // Clamps the camera to visibleBounds, allowing the dDistance margin, on every scroll step.
        MapUtils.litmitBounds(mAMap, visibleBounds, dDistance);
    }

    @Override
    public void onSingleTap(float x, float y) {
    }

    @Override
    public void onFling(float x, float y) {
        // Scrolling is off for 500 ms so the fling's momentum cannot carry the map out of bounds;
        // message 4 turns it back on.
        mAMap.getUiSettings().setScrollGesturesEnabled(false);
        handler.sendEmptyMessageDelayed(4, 500);
    }

    @Override
    public void onLongPress(float x, float y) {
    }

    @Override
    public void onDown(float x, float y) {
    }

    @Override
    public void onUp(float x, float y) {
        // On finger lift the camera is pulled back inside visibleBounds and scrolling is
        // re-enabled at once, without waiting for message 4.
        MapUtils.rollBack(mAMap, visibleBounds);
        mAMap.getUiSettings().setScrollGesturesEnabled(true);
    }

    @Override
    public void onMapStable() {
    }

    @Override
    public void onProgressUpdate(String p, int progress) {
    }

}
