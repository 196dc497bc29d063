/*
 * Loads the resources of one menu category for the scenic area shown by ScenicAreaActivity and
 * shows them both in a list and as map markers. initView reads the scenery id and the resource
 * type and wires the adapter to listBeanList; depot() packs both values into a request, and
 * initData hands that request to the presenter. onDepot applies a successful page to the helper
 * and redraws markers when this tab is visible, and setUserVisibleHint redraws them whenever the
 * tab is shown after loading.
 */
package com.norvodex.secnicguid.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.amap.api.maps.AMap;
import com.norvodex.secnicguid.R;
import com.norvodex.secnicguid.activity.ScenicAreaActivity;
import com.norvodex.secnicguid.adapter.DepotAdapter;
import com.norvodex.secnicguid.app.BaseFragment;
import com.norvodex.secnicguid.contract.ICommonContract;
import com.norvodex.secnicguid.entry.DepotData;
import com.norvodex.secnicguid.entry.MenuData;
import com.norvodex.secnicguid.http.Request;
import com.norvodex.secnicguid.http.RequestType;
import com.norvodex.secnicguid.http.Result;
import com.norvodex.secnicguid.presenter.ScenicAreaDepotPresenterImpl;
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

public class DepotFragment extends BaseFragment implements ICommonContract.IScenicAreaDepotView{
    @ViewInject(R.id.srl)
    private SmartRefreshLayout mSrl;
    private RecyclerViewHelper1<DepotData.PageBean.ListBean> helper;
    private String scenery_id;
    private String resourceType;
    private List<DepotData.PageBean.ListBean> listBeanList;
    private ICommonContract.IScenicAreaDepotPresenter mPresenter;
    /**
     * Built in the constructor and given this fragment, so the presenter's reply always comes back
     * through onDepot.
     */
    public DepotFragment() {
        mPresenter = new ScenicAreaDepotPresenterImpl(this);
    }

    @Override
    public int getLayoutRes() {
        // Sets the inherited isLazyLoad flag as a side effect of returning the layout id.
        isLazyLoad = true;
        return R.layout.view_common_recyclerview_layout;
    }

    @Override
    public void initView() {
        // The cast ties this fragment to ScenicAreaActivity hosts; the scenery id and menu list
        // are read only once, here.
        ScenicAreaActivity activity = (ScenicAreaActivity) targetAty;
        scenery_id = activity.scenery_id;
        List<MenuData.MenueBean> menueBeanList = activity.menueBeanList;
        // Gives the paramValue of each entry whose remark is this fixed label and null for all
        // others; the value getField returns becomes resourceType.
        resourceType = CollectionsUtils.getField(menueBeanList, new CollectionsUtils.Finder<MenuData.MenueBean, String>() {
            @Override
            public String find(MenuData.MenueBean menuBean) {
                if (menuBean.getRemark().equals("停车场")) {
                    return menuBean.getParamValue();
                }
                return null;
            }
        });
        helper = new RecyclerViewHelper1<>(mSrl);
        helper.setDivider(new ColorDrawable(Color.parseColor("#d9d9d9")), 0);
        // Created only here, so it is still null if initView has not run, which the later null
        // checks rely on.
        listBeanList = new ArrayList<>(10);
        helper.setAdapter(new DepotAdapter(targetAty, listBeanList));
    }

    @Override
    public void initData() {
        mPresenter.depot(depot(RequestType.INIT));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Redraws only on becoming visible, after initView and the inherited loaded flag; hiding
        // the tab does not call addMarkerClearOther.
        if (isVisibleToUser && listBeanList != null && loaded) {
            addMarkerClearOther();
        }
    }

    private void addMarkerClearOther() {
        // Called before the empty check, so even an empty list first goes through clearAll.
        MapContainer.clearAll();
        if (listBeanList == null || listBeanList.isEmpty()) {
            return;
        }
        ArrayList markerList = new ArrayList<>();
        AMap mAMap = ((ScenicAreaActivity) targetAty).mAMap;
        for (DepotData.PageBean.ListBean bean : listBeanList) {
            // Every row in listBeanList, the list handed to the adapter, gets a marker with the
            // same icon; the results are kept under the key "depot".
            markerList.add(MapUtils.addMenuMarker(bean, mAMap, R.drawable.icon_to_stop));
        }
        MapContainer.getInstance().put("depot", markerList);
    }

    @Override
    public Request<DepotData> depot(final RequestType type) {
        // An anonymous subclass, so DepotData can be read at runtime as the type argument of its
        // generic superclass.
        Request<DepotData> request = new Request<DepotData>("depot") {
        };
        request.setRequestMethod("get");
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>(2);
        paramMap.put("sceneryId", scenery_id);
        paramMap.put("resourceType", resourceType);
        paramMap.put("limit", "500");
        request.setParamMap(paramMap).setType(type);
        return request.setRealUrl("https://api.scenic.example/qcx-navigator/app/resource/list");
    }

    @Override
    public void onDepot(final Result<DepotData> result) {
        DepotData data = result.getData();
        // Only code 0 updates the list; any other code shows a toast and keeps the old rows and
        // markers.
        if (data.getCode() == 0) {
            List<DepotData.PageBean.ListBean> beanList = data.getPage().getList();
            helper.notifyDataSetChanged(result, beanList);
            if (getUserVisibleHint()) {
                addMarkerClearOther();
            }
        } else {
            IToast.shortToast(targetAty, "获取停车场信息失败");
        }


    }

    @Override
    public void onProgressUpdate(String tag, int precent) {

    }
}
