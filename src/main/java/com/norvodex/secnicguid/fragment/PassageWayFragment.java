/*
 * Lists the scenic area's entrances and exits, taken from the menu entry whose remark is "出入口",
 * and marks them on the host ScenicAreaActivity's map. initView pulls the scenery id and resource
 * type from the activity and binds PassagewayAdapter to listBeanList. initData passes the request
 * from passageway to the presenter, and onPassageway handles the reply. addMarkerClearOther turns
 * the list into markers when the reply arrives on a visible tab or when the tab is later shown,
 * and stores them in MapContainer under "passage".
 */
package com.norvodex.secnicguid.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.norvodex.secnicguid.R;
import com.norvodex.secnicguid.activity.ScenicAreaActivity;
import com.norvodex.secnicguid.adapter.PassagewayAdapter;
import com.norvodex.secnicguid.app.BaseFragment;
import com.norvodex.secnicguid.contract.ICommonContract;
import com.norvodex.secnicguid.entry.MenuData;
import com.norvodex.secnicguid.entry.PassagewayData;
import com.norvodex.secnicguid.http.Request;
import com.norvodex.secnicguid.http.RequestType;
import com.norvodex.secnicguid.http.Result;
import com.norvodex.secnicguid.presenter.ScenicAreaPassageWayPresenterImpl;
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

public class PassageWayFragment extends BaseFragment implements ICommonContract.IScenicAreaPassageWayView {
    @ViewInject(R.id.srl)
    private SmartRefreshLayout mSrl;
    /**
     * Built in the instance initializer with this fragment as its view, so it is ready before
     * initView or initData.
     */
    private ICommonContract.IScenicAreaPassageWayPresenter mPresenter;
    private RecyclerViewHelper1<PassagewayData.PageBean.ListBean> helper;
    private String scenery_id;
    /**
     * Param value of the matching menu entry, filled in initView and sent as resourceType.
     */
    private String resourceType;
    /**
     * Shared with PassagewayAdapter; stays null until initView, which setUserVisibleHint checks
     * before drawing.
     */
    private List<PassagewayData.PageBean.ListBean> listBeanList;

    {
        mPresenter = new ScenicAreaPassageWayPresenterImpl(this);
    }

    @Override
    public int getLayoutRes() {
        // Sets the base class's lazy-load flag as part of supplying the layout.
        isLazyLoad = true;
        return R.layout.view_common_recyclerview_layout;
    }

    @Override
    public void initView() {
        // Only works with ScenicAreaActivity as host; another activity type fails the cast.
        ScenicAreaActivity aty = (ScenicAreaActivity) targetAty;
        scenery_id = aty.scenery_id;
        // Resource type of the entrance/exit menu entry
        resourceType = CollectionsUtils.getField(aty.menueBeanList, new CollectionsUtils.Finder<MenuData.MenueBean, String>() {
            @Override
            public String find(MenuData.MenueBean menuBean) {
                // Exact remark match; every other entry yields null from the finder.
                if (menuBean.getRemark().equals("出入口")) {
                    return menuBean.getParamValue();

                }
                return null;
            }
        });

        // mSrl must already be injected, since the helper is built around it.
        helper = new RecyclerViewHelper1<>(mSrl);
        helper.setDivider(new ColorDrawable(Color.parseColor("#d9d9d9")), 0f);
        listBeanList = new ArrayList<>(10);
        // The adapter holds the same list that addMarkerClearOther reads, so both show one data
        // set.
        helper.setAdapter(new PassagewayAdapter(targetAty, listBeanList));
    }

    @Override
    public void initData() {
        // Depends on initView having set scenery_id and resourceType; the request is tagged
        // RequestType.INIT.
        mPresenter.passageway(passageway(RequestType.INIT));
    }

    @Override
    public void onProgressUpdate(String strProgress, int progress) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the tab becomes visible after loading, markers are redrawn from the current
        // list.
        if (isVisibleToUser && listBeanList != null && loaded) {
            addMarkerClearOther();
        }
    }

    private void addMarkerClearOther() {
        // Clears before checking for data, so an empty result still removes markers left from
        // another tab.
        MapContainer.clearAll();
        if (listBeanList == null || listBeanList.isEmpty()) {
            return;
        }
        List<Marker> markerList = new ArrayList<>();
        AMap mAMap = ((ScenicAreaActivity) targetAty).mAMap;
        for (PassagewayData.PageBean.ListBean infoBean : listBeanList) {
            // One exit icon marker per entry.
            Marker marker = MapUtils.addMenuMarker(infoBean, mAMap, R.drawable.icon_to_exit);
            markerList.add(marker);
        }
        // Kept under "passage" so later MapContainer clears can find them.
        MapContainer.getInstance().put("passage", markerList);
    }

    @Override
    public Request<PassagewayData> passageway(RequestType type) {
        // The empty anonymous subclass records PassagewayData as a superclass type argument,
        // readable by reflection at runtime; without it the type would be erased.
        Request<PassagewayData> request = new Request<PassagewayData>("passageway") {
        };
        request.setRequestMethod("get");
        LinkedHashMap<String, String> params = new LinkedHashMap<>(2);
        // LinkedHashMap keeps the parameters in insertion order.
        params.put("resourceType", resourceType);
        params.put("sceneryId", scenery_id);

        // Up to 500 entries in a single request; this fragment never asks for a second page.
        params.put("limit", "500");
        request.setParamMap(params).setType(type);
        // Same resource list endpoint as the other category tabs, told apart by resourceType.
        return request.setRealUrl("https://www.guide-service.example/qcx-navigator/app/resource/list");
    }

    @Override
    public void onPassageway(Result<PassagewayData> result) {
        PassagewayData data = result.getData();
        // A code of 0 means success; any other code shows a toast and leaves the list and markers
        // as they were.
        if (data.getCode() == 0) {
            helper.notifyDataSetChanged(result, data.getPage().getList());
            // Markers for a hidden tab are deferred to setUserVisibleHint.
            if (getUserVisibleHint()) {
                addMarkerClearOther();
            }
        } else {
            IToast.shortToast(targetAty, "获取出入口信息失败");
        }
    }
}
