/*
 * Lists the scenic area's resources of the menu type whose remark is "其他" and shows them as
 * markers on the host ScenicAreaActivity's map. initView reads the scenery id and resource type
 * from the activity and binds OtherAdapter to listBeanList. initData sends the request built by
 * center through the presenter, and onCenter handles the reply. addMarkerClearOther draws markers
 * from listBeanList either when the reply arrives while the tab is visible or later when the tab
 * becomes visible, and keeps them in MapContainer under "other".
 */
package com.norvodex.secnicguid.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.norvodex.secnicguid.R;
import com.norvodex.secnicguid.activity.ScenicAreaActivity;
import com.norvodex.secnicguid.adapter.OtherAdapter;
import com.norvodex.secnicguid.app.BaseFragment;
import com.norvodex.secnicguid.contract.ICommonContract;
import com.norvodex.secnicguid.entry.CenterData;
import com.norvodex.secnicguid.entry.MenuData;
import com.norvodex.secnicguid.http.Request;
import com.norvodex.secnicguid.http.RequestType;
import com.norvodex.secnicguid.http.Result;
import com.norvodex.secnicguid.presenter.ScenicAreaCenterPresenterImpl;
import com.norvodex.secnicguid.util.CollectionsUtils;
import com.norvodex.secnicguid.util.MapContainer;
import com.norvodex.secnicguid.util.MapUtils;
import com.norvodex.secnicguid.util.RecyclerViewHelper1;
import com.norvodex.secnicguid.view.IToast;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class OtherFragment extends BaseFragment implements ICommonContract.IScenicAreaCenterView {

    @ViewInject(R.id.srl)
    private SmartRefreshLayout mSrl;
    /**
     * Created in the instance initializer with this fragment as its view, so it exists before
     * initView or initData run.
     */
    private ICommonContract.IScenicAreaCenterPresenter mPresenter;
    private RecyclerViewHelper1<CenterData.PageBean.ListBean> helper;
    /**
     * Copied from the host activity in initView and sent as the sceneryId parameter.
     */
    private String scenery_id;
    /**
     * The same list instance handed to OtherAdapter; addMarkerClearOther builds markers from
     * whatever it holds, and it stays null until initView runs.
     */
    private List<CenterData.PageBean.ListBean> listBeanList;
    /**
     * Param value of the matching menu entry, set in initView and sent as the resourceType
     * parameter.
     */
    private String resourceType;

    {
        mPresenter = new ScenicAreaCenterPresenterImpl(this);
    }

    @Override
    public int getLayoutRes() {
        // Sets the base class's lazy-load flag while supplying the layout.
        isLazyLoad = true;
        return R.layout.view_common_recyclerview_layout;
    }

    @Override
    public void initView() {
        // The cast ties this fragment to ScenicAreaActivity; any other host throws
        // ClassCastException here.
        ScenicAreaActivity aty = (ScenicAreaActivity) targetAty;
        scenery_id = aty.scenery_id;
        // Resource type of the "other" menu entry
        resourceType = CollectionsUtils.getField(aty.menueBeanList, new CollectionsUtils.Finder<MenuData.MenueBean, String>() {
            @Override
            public String find(MenuData.MenueBean menuBean) {
                // Matches on the exact remark text; every other entry returns null from the
                // finder.
                if (menuBean.getRemark().equals("其他")) {
                    return menuBean.getParamValue();
                }
                return null;
            }
        });

        // The helper wraps the injected SmartRefreshLayout, so initView must run after view
        // injection has filled mSrl.
        helper = new RecyclerViewHelper1<>(mSrl);
        helper.setDivider(new ColorDrawable(Color.parseColor("#d9d9d9")), 0f);
        listBeanList = new ArrayList<>(10);
        // Adapter and markers share listBeanList, so the list on screen and the map draw from one
        // data set.
        helper.setAdapter(new OtherAdapter(targetAty, listBeanList));
    }

    @Override
    public void initData() {
        // Relies on initView having set scenery_id and resourceType; the request is tagged
        // RequestType.INIT.
        mPresenter.center(center(RequestType.INIT));
    }


    @Override
    public void onProgressUpdate(String strProgress, int progress) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Redraws markers each time the tab becomes visible once loaded is set and initView has
        // created the list; before that the hint only reaches the base class.
        if (isVisibleToUser && listBeanList != null && loaded) {
            addMarkerClearOther();
        }
    }

    private void addMarkerClearOther() {
        // Clearing comes before the empty check, so switching to this tab with no results still
        // removes markers left on the map.
        MapContainer.clearAll();
        if (listBeanList == null || listBeanList.isEmpty()) {
            return;
        }
        List<Marker> markerList = new ArrayList<>();
        AMap mAMap = ((ScenicAreaActivity) targetAty).mAMap;
        for (CenterData.PageBean.ListBean infoBean : listBeanList) {
            // One marker per entry, drawn with this tab's location icon.
            Marker marker = MapUtils.addMenuMarker(infoBean, mAMap, R.drawable.icon_else_location);
            markerList.add(marker);
        }
        // Stored under "other" so a later MapContainer clear can reach them.
        MapContainer.getInstance().put("other", markerList);
    }

    @Override
    public Request<CenterData> center(RequestType type) {
        // The empty anonymous subclass keeps CenterData as a generic argument of its superclass,
        // which reflection can read at runtime; a plain new Request would lose it to erasure.
        Request<CenterData> request = new Request<CenterData>("center") {
        };
        request.setRequestMethod("get");
        LinkedHashMap<String, String> params = new LinkedHashMap<>(2);
        params.put("sceneryId", scenery_id);
        params.put("resourceType", resourceType);

        // Asks for up to 500 entries in one request; no further pages are requested here.
        params.put("limit", "500");
        request.setParamMap(params).setType(type);
        // Same list endpoint as the other resource tabs; only resourceType picks the category.
        return request.setRealUrl("https://www.guide-service.example/qcx-navigator/app/resource/list");
    }

    @Override
    public void onCenter(Result<CenterData> result) {
        CenterData data = result.getData();
        // A code of 0 counts as success; any other code only shows a toast and leaves the list and
        // markers unchanged.
        if (data.getCode() == 0) {
            helper.notifyDataSetChanged(result, data.getPage().getList());
            // A hidden tab draws nothing now; setUserVisibleHint draws the markers once the tab is
            // shown.
            if (getUserVisibleHint()) {
                addMarkerClearOther();
            }
        } else {
            IToast.shortToast(targetAty, "获取其他信息失败");
        }
    }
}
