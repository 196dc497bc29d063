/*
 * Fetches the scenic area's toilet resources from the server, shows them in a list, and marks each
 * one on the host activity's AMap while this tab is shown. initView takes the scenery id from
 * ScenicAreaActivity and looks up the resource type of the menu entry labelled "厕所", then sets up
 * the list helper and ToiletAdapter. initData sends a request built from those values through the
 * presenter, which calls back onToilet. On code 0 the list is refreshed and markers are drawn if
 * the tab is visible; otherwise a toast reports the failure.
 */
package com.norvodex.secnicguid.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.amap.api.maps.AMap;
import com.norvodex.secnicguid.R;
import com.norvodex.secnicguid.activity.ScenicAreaActivity;
import com.norvodex.secnicguid.adapter.ToiletAdapter;
import com.norvodex.secnicguid.app.BaseFragment;
import com.norvodex.secnicguid.contract.ICommonContract;
import com.norvodex.secnicguid.entry.MenuData;
import com.norvodex.secnicguid.entry.ToiletData;
import com.norvodex.secnicguid.http.Request;
import com.norvodex.secnicguid.http.RequestType;
import com.norvodex.secnicguid.http.Result;
import com.norvodex.secnicguid.presenter.ScenicAreaWcPresenterImpl;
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

public class WcFragment extends BaseFragment implements ICommonContract.IScenicAreaWcView {

    /**
     * Built in the instance initializer with this fragment as its view, so it is ready before
     * initData sends the first request.
     */
    private ICommonContract.IScenicAreaWcPresenter mPresenter;

    @ViewInject(R.id.srl)
    private SmartRefreshLayout mSrl;

    private RecyclerViewHelper1<ToiletData.PageBean.ListBean> helper;

    /**
     * Shared with ToiletAdapter and read by the marker code; it is non-null from initView onward.
     */
    private List<ToiletData.PageBean.ListBean> listBeanList;

    private String scenery_id;

    /**
     * The param value of the menu entry whose remark is the toilet label; it is sent as
     * resourceType.
     */
    private String resourceType;

    {
        mPresenter = new ScenicAreaWcPresenterImpl(this);
    }


    @Override
    public int getLayoutRes() {
        isLazyLoad = true;//执行懒加载
        return R.layout.view_common_recyclerview_layout;
    }

    @Override
    public void initView() {
        ScenicAreaActivity scenicAreaActivity = (ScenicAreaActivity) targetAty;
        scenery_id = scenicAreaActivity.scenery_id;
        // Returns the param value only for the entry whose remark equals "厕所"; every other entry
        // yields null.
        resourceType = CollectionsUtils.getField(scenicAreaActivity.menueBeanList, new CollectionsUtils.Finder<MenuData.MenueBean, String>() {
            @Override
            public String find(MenuData.MenueBean menuBean) {
                if (menuBean.getRemark().equals("厕所")) {
                    return menuBean.getParamValue();
                }
                return null;
            }
        });

        helper = new RecyclerViewHelper1<>(mSrl);
        helper.setDivider(new ColorDrawable(Color.parseColor("#d9d9d9")), 0.0f);
        // The same list instance goes to the adapter, so both views of the data work on one
        // object.
        listBeanList = new ArrayList<>(10);
        ToiletAdapter toiletAdapter = new ToiletAdapter(targetAty, listBeanList);
        helper.setAdapter(toiletAdapter);
    }

    @Override
    public void initData() {
        // initView must already have run, since this request uses the resourceType and scenery_id
        // set there.
        mPresenter.toilet(toilet(RequestType.INIT));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Redraws the markers when the user switches back to this tab, but only after the list
        // exists and the base class's loaded flag is set.
        if (isVisibleToUser && listBeanList != null && loaded) {
            addMarkerClearOther();
        }
    }

    /**
     * Clears every stored marker first, so even with no toilets the markers left by other tabs
     * disappear.
     */
    private void addMarkerClearOther() {
        //清除之前其他的标记
        MapContainer.clearAll();
        if (listBeanList == null || listBeanList.isEmpty()) {
            return;
        }
        ArrayList markers = new ArrayList<>();
        AMap mAMap = ((ScenicAreaActivity) targetAty).mAMap;
        for (ToiletData.PageBean.ListBean listBean : listBeanList) {
            markers.add(MapUtils.addMenuMarker(listBean, mAMap, R.drawable.icon_to_wc));
        }
        // Kept under "toilet" in the shared container so another tab's clearAll removes them.
        MapContainer.getInstance().put("toilet", markers);
    }

    @Override
    public Request<ToiletData> toilet(RequestType requestType) {
        // An anonymous subclass with an empty body, which keeps ToiletData as a type argument of
        // its generic superclass, readable by reflection.
        Request<ToiletData> request = new Request<ToiletData>("toilet") {
        };
        request.setRequestMethod("get");
        // Insertion order is kept, so the parameters stay in the order they are put below.
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>(2);
        paramMap.put("resourceType", resourceType);
        paramMap.put("sceneryId", scenery_id);
        paramMap.put("limit", "500");
        // Records the RequestType passed in on the request; initData supplies INIT.
        request.setParamMap(paramMap).setType(requestType);
        return request.setRealUrl("https://www.scenic-guide.example/qcx-navigator/app/resource/list");
    }

    @Override
    public void onToilet(Result<ToiletData> result) {
        ToiletData toiletData = result.getData();
        // Code 0 means success; any other code leaves the list unchanged and shows the toast.
        if (toiletData.getCode() == 0) {
            helper.notifyDataSetChanged(result, toiletData.getPage().getList());
            // Markers are drawn only while this tab is shown; a tab left before the response
            // draws them when it is shown again.
            if (getUserVisibleHint()) {
                addMarkerClearOther();
            }
        } else {
            IToast.shortToast(targetAty, "获取厕所信息失败");
        }
    }

    @Override
    public void onProgressUpdate(String action, int progress) {

    }
}
