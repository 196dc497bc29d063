/*
 * Lists one category of resources for the scenic area open in ScenicAreaActivity and marks them on
 * that activity's map. initView takes the scenery id from the activity, and takes the resource
 * type from the activity's menu entry with a fixed remark. center() turns both into a GET request,
 * initData hands it to the presenter, and the result comes back through onCenter, which feeds the
 * rows to the list helper. Markers are redrawn on success while visible and again whenever the tab
 * becomes visible after loading.
 */
package com.norvodex.secnicguid.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.amap.api.maps.AMap;
import com.norvodex.secnicguid.R;
import com.norvodex.secnicguid.activity.ScenicAreaActivity;
import com.norvodex.secnicguid.adapter.CenterAdapter;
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

public class CenterFragment extends BaseFragment implements ICommonContract.IScenicAreaCenterView {
    @ViewInject(R.id.srl)
    private SmartRefreshLayout mSrl;
    private RecyclerViewHelper1<CenterData.PageBean.ListBean> helper;
    private List<CenterData.PageBean.ListBean> listBeanList;
    private ICommonContract.IScenicAreaCenterPresenter mPresenter;
    private String scenery_id;
    private String resourceType;

    /**
     * The presenter is built here, before any view exists, and is given this fragment, so its
     * result arrives in onCenter.
     */
    public CenterFragment() {
        mPresenter = new ScenicAreaCenterPresenterImpl(this);
    }

    @Override
    public int getLayoutRes() {
        isLazyLoad = true;
        return R.layout.view_common_recyclerview_layout;
    }

    @Override
    public void initView() {
        // Assumes the host is ScenicAreaActivity; any other host throws ClassCastException on this
        // cast.
        ScenicAreaActivity activity = (ScenicAreaActivity) targetAty;
        this.scenery_id = activity.scenery_id;
        List<MenuData.MenueBean> menueBeanList = activity.menueBeanList;
        // The finder gives an entry's param value only when its remark equals the fixed label, and
        // null for every other entry; getField turns those results into the resourceType sent with
        // each request.
        this.resourceType = CollectionsUtils.getField(menueBeanList, new CollectionsUtils.Finder<MenuData.MenueBean, String>() {
            @Override
            public String find(MenuData.MenueBean menuBean) {
                if (menuBean.getRemark().equals("游客中心")) {
                    return menuBean.getParamValue();
                }
                return null;
            }
        });
        helper = new RecyclerViewHelper1<>(mSrl);
        helper.setDivider(new ColorDrawable(Color.parseColor("#d9d9d9")), 0);
        listBeanList = new ArrayList<>(10);
        helper.setAdapter(new CenterAdapter(targetAty, listBeanList));
    }

    @Override
    public void initData() {
        mPresenter.center(center(RequestType.INIT));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Both checks are needed: listBeanList is only non-null after initView, so a hint that
        // arrives before the view exists does nothing.
        if (isVisibleToUser && listBeanList != null && loaded) {
            addMarkerClearOther();
        }
    }

    private void addMarkerClearOther() {
        // Runs before the empty check, so an empty list still reaches clearAll and then adds no
        // markers.
        MapContainer.clearAll();
        if (listBeanList == null || listBeanList.isEmpty()) {
            return;
        }
        ArrayList markerList = new ArrayList<>();
        AMap mAMap = ((ScenicAreaActivity) targetAty).mAMap;
        for (CenterData.PageBean.ListBean bean : listBeanList) {
            markerList.add(MapUtils.addMenuMarker(bean, mAMap, R.drawable.icon_to_centre));
        }
        MapContainer.getInstance().put("center", markerList);
    }

    @Override
    public Request<CenterData> center(final RequestType type) {
        // The empty braces make an anonymous subclass, so CenterData stays readable at runtime as
        // the type argument of its generic superclass.
        Request<CenterData> request = new Request<CenterData>("center") {
        };
        request.setRequestMethod("get");
        // Insertion order is kept, so the parameters go out as sceneryId, resourceType, limit; a
        // null resourceType is stored as a null value, not rejected.
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>(2);
        paramMap.put("sceneryId", scenery_id);
        paramMap.put("resourceType", resourceType);
        paramMap.put("limit", "500");
        request.setParamMap(paramMap).setType(type);
        return request.setRealUrl("https://api.scenic.example/qcx-navigator/app/resource/list");
    }

    @Override
    public void onCenter(Result<CenterData> result) {
        CenterData data = result.getData();
        // Code 0 is the success case; any other code leaves the list and markers untouched and
        // shows a failure toast.
        if (data.getCode() == 0) {
            List<CenterData.PageBean.ListBean> beanList = data.getPage().getList();
            helper.notifyDataSetChanged(result, beanList);
            if (getUserVisibleHint()) {
                addMarkerClearOther();
            }
        } else {
            IToast.shortToast(targetAty, "获取游客中心信息失败");
        }

    }

    @Override
    public void onProgressUpdate(String tag, int precent) {

    }
}
