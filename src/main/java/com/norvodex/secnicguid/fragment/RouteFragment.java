/*
 * Lists the scenic area's tour routes and draws one chosen route on the host activity's map.
 * initView publishes this fragment through the static instance field and binds RouteAdapter to
 * listBeanList. initData sends the request from route, and onRoute only refreshes the list.
 * addLineClearOther, called with a list position, clears route overlays and makes sure spot
 * markers exist. It then hands the route's stops to PlayManagerUtils for playback and adds
 * numbered stop markers plus a polyline, kept in MapContainer under "route".
 */
package com.norvodex.secnicguid.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.norvodex.secnicguid.R;
import com.norvodex.secnicguid.activity.ScenicAreaActivity;
import com.norvodex.secnicguid.adapter.RouteAdapter;
import com.norvodex.secnicguid.app.BaseFragment;
import com.norvodex.secnicguid.contract.ICommonContract;
import com.norvodex.secnicguid.entry.LineBean;
import com.norvodex.secnicguid.entry.RouteData;
import com.norvodex.secnicguid.entry.SpotData;
import com.norvodex.secnicguid.http.Request;
import com.norvodex.secnicguid.http.RequestType;
import com.norvodex.secnicguid.http.Result;
import com.norvodex.secnicguid.presenter.ScenicAreaRoutePresenterImpl;
import com.norvodex.secnicguid.util.CollectionsUtils;
import com.norvodex.secnicguid.util.DimenUtil;
import com.norvodex.secnicguid.util.MapContainer;
import com.norvodex.secnicguid.util.MapUtils;
import com.norvodex.secnicguid.util.PlayManagerUtils;
import com.norvodex.secnicguid.util.RecyclerViewHelper1;
import com.norvodex.secnicguid.util.SharedPrefsUtil;
import com.norvodex.secnicguid.view.IToast;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class RouteFragment extends BaseFragment implements ICommonContract.IScenicAreaRouteView {

    @ViewInject(R.id.srl)
    private SmartRefreshLayout mSrl;
    /**
     * Created in the instance initializer with this fragment as its view, before any lifecycle
     * callback.
     */
    private ICommonContract.IScenicAreaRoutePresenter mPresenter;
    private RecyclerViewHelper1<RouteData.PageBean.ListBean> helper;
    private String sceneryId;
    /**
     * A static handle set in initView so other classes can call addLineClearOther. It stays null
     * until this tab's view is built, and is cleared when the fragment is destroyed with its
     * screen.
     */
    public static RouteFragment instance;
    /**
     * The list RouteAdapter shows; addLineClearOther picks the chosen route out of it by position.
     */
    private List<RouteData.PageBean.ListBean> listBeanList;
    /**
     * Layout inflated once per stop marker; its root must be a TextView because addLineClearOther
     * casts it.
     */
    private int markerLayoutRes = R.layout.view_route_marker;
    {
        mPresenter = new ScenicAreaRoutePresenterImpl(this);
    }

    @Override
    public int getLayoutRes() {
        isLazyLoad = true;
        return R.layout.view_common_recyclerview_layout;
    }

    @Override
    public void initView() {
        instance = this;
        // The scenery id is the only value route needs from the host activity besides the fixed
        // limit.
        sceneryId = ((ScenicAreaActivity) targetAty).scenery_id;

        helper = new RecyclerViewHelper1<>(mSrl);
        helper.setDivider(new ColorDrawable(Color.parseColor("#d9d9d9")), 0f);
        listBeanList = new ArrayList<>(10);
        helper.setAdapter(new RouteAdapter(targetAty, listBeanList));
    }

    @Override
    public void initData() {
        mPresenter.route(route(RequestType.INIT));
    }


    @Override
    public void onProgressUpdate(String strProgress, int progress) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && listBeanList != null && loaded) {
            if (listBeanList.isEmpty()) {
                return;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the handle only while it still points here, so destroying an older instance
        // cannot wipe the handle a newer one set in initView.
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * position must be a valid index into listBeanList, because get throws for anything outside 0
     * to size - 1. Callers outside this class reach this method through instance.
     */
    public void addLineClearOther(int position) {

        // Clearing comes first, so every early return below still leaves the previous route
        // removed.
        MapContainer.clearAllAtRoute();
        // Spot markers are drawn through SpotFragment's static instance when nothing is stored
        // under "spot", so the route appears together with the spots.
        if (!MapContainer.getInstance().containsKey("spot")) {
            SpotFragment.instance.addMarkerClearOther();
        }
        if (listBeanList == null || listBeanList.isEmpty()) {
            return;
        }
        RouteData.PageBean.ListBean routeBean = listBeanList.get(position);
        // Marks this route as chosen; routes picked earlier are not unmarked here.
        routeBean.setChecked(true);
        final List<RouteData.PageBean.ListBean.LineDetailListBean> lineDetailList = routeBean.getLineDetailList();
        // A route with no stops changes nothing further: no markers, no line and no new playback
        // list.
        if (lineDetailList.isEmpty()) {
            return;
        }
        final List<SpotData.PageBean.ListBean> spotList = PlayManagerUtils.getInstance().getSpotListBean();
        // Map each stop of the route to the spot with the same resource id
        List<SpotData.PageBean.ListBean> spotBeanList = CollectionsUtils.getList(lineDetailList, new CollectionsUtils.Finder<RouteData.PageBean.ListBean.LineDetailListBean, SpotData.PageBean.ListBean>() {
            @Override
            public SpotData.PageBean.ListBean find(RouteData.PageBean.ListBean.LineDetailListBean lineDetailListBean) {
                String resource_id = lineDetailListBean.getResourceId();
                for (SpotData.PageBean.ListBean listBean : spotList) {
                    if (listBean.getResource_id().equals(resource_id)) {
                        return listBean;
                    }
                }
                return null;
            }
        });
        // The matched spots become the player's route list, in stop order.
        PlayManagerUtils.getInstance().setRouteListBean(spotBeanList);
        // The autoPlay preference, read with false as the default argument, decides whether the
        // player switches to playing the spot list.
        boolean autoPlay = (boolean) SharedPrefsUtil.getValue("autoPlay", false);
        if (autoPlay) {
            PlayManagerUtils.getInstance().setPlayingType(PlayManagerUtils.PlayingType.SPOT_LIST);
        }
        AMap mAMap = ((ScenicAreaActivity) targetAty).mAMap;
        LineBean lineBean = new LineBean();
        List<Marker> markerList = new ArrayList<>(5);
        final LayoutInflater inflater = MapUtils.getInflater();
        // Numbered markers for the stops, starting at 1
        for (int i = 1, size = lineDetailList.size(); i <= size; i++) {
            RouteData.PageBean.ListBean.LineDetailListBean lineDetailListBean = lineDetailList.get(i - 1);
            // A fresh TextView per stop, because each marker icon is rendered from its own view.
            TextView markerTextView = (TextView) inflater.inflate(markerLayoutRes, null);
            markerTextView.setText(String.valueOf(i));
            MarkerOptions markerOptions = new MarkerOptions();
            // parseDouble throws if a stop's latitude or longitude is null or not a number.
            double latitude = Double.parseDouble(lineDetailListBean.getLatitude());
            double longitude = Double.parseDouble(lineDetailListBean.getLongitude());

            markerOptions.position(new LatLng(latitude, longitude));
            markerOptions.icon(BitmapDescriptorFactory.fromView(markerTextView));
            // The anchor puts the icon's left edge, at half its height, on the stop's position.
            markerOptions.anchor(0f, 0.5f);
            // The high z-index draws stop numbers above overlays with lower z values.
            markerOptions.zIndex(100f);
            Marker marker = mAMap.addMarker(markerOptions);
            // Stop numbers are not clickable, so taps on them do not count as marker clicks.
            marker.setClickable(false);
            markerList.add(marker);
        }
        lineBean.setMarkers(markerList);


        List<RouteData.PageBean.ListBean.CoordinatesListBean> coordinatesList = routeBean.getCoordinatesList();

        // A route without coordinates keeps its stop markers, stored under "route" without a line
        // so the next clear removes them.
        if (coordinatesList == null || coordinatesList.isEmpty()) {
            MapContainer.getInstance().put("route", Collections.singletonList(lineBean));
            return;
        }
        // Coordinates keep their list order, which is the order in which the polyline joins them.
        List<LatLng> latLngList = CollectionsUtils.getList(coordinatesList, new CollectionsUtils.Finder<RouteData.PageBean.ListBean.CoordinatesListBean, LatLng>() {
            @Override
            public LatLng find(RouteData.PageBean.ListBean.CoordinatesListBean coordinatesListBean) {
                double latitude = Double.parseDouble(coordinatesListBean.getLatitude());
                double longitude = Double.parseDouble(coordinatesListBean.getLongitude());
                return new LatLng(latitude, longitude);
            }
        });


        PolylineOptions options = new PolylineOptions();
        // A 3 dp line width converted to pixels for the screen density.
        options.width(DimenUtil.dip2px(targetAty, 3));
        options.color(Color.parseColor("#FF59AEFE"));
        options.addAll(latLngList);
        Polyline polyline = mAMap.addPolyline(options);
        lineBean.setPolyline(polyline);
        List<LineBean> lineBeans = new ArrayList<>(1);
        lineBeans.add(lineBean);
        // The LineBean holds the markers and the polyline together, so both sit under the single
        // "route" key.
        MapContainer.getInstance().put("route", lineBeans);

    }

    @Override
    public Request<RouteData> route(RequestType type) {
        Request<RouteData> request = new Request<RouteData>("route") {
        };
        request.setRequestMethod("get");
        LinkedHashMap<String, String> params = new LinkedHashMap<>(2);
        params.put("sceneryId", sceneryId);
        // Requests up to 100 routes in one call, filtered only by scenery id.
        params.put("limit", "100");
        request.setParamMap(params).setType(type);
        return request.setRealUrl("https://www.guide-service.example/qcx-navigator/app/line/getLineList");
    }

    @Override
    public void onRoute(Result<RouteData> result) {
        RouteData data = result.getData();
        // Only the list is refreshed; nothing is drawn until addLineClearOther is called for a
        // position.
        if (data.getCode() == 0) {
            helper.notifyDataSetChanged(result, data.getPage().getList());
        } else {
            IToast.shortToast(targetAty, "获取景点失败");
        }
    }
}
