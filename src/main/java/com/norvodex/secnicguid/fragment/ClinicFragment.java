/*
 * Lists one category of resources for the current scenic area and places their markers on the
 * shared map of ScenicAreaActivity. The scenery id and the menu-derived resource type are read
 * once in initView and reused by every request that clinic() builds. initData sends the first
 * request through the presenter, and onClinic receives the reply. A successful reply refreshes the
 * list through the helper and, if this tab is showing, rebuilds the markers; setUserVisibleHint
 * rebuilds them when the tab is shown later.
 */
package com.norvodex.secnicguid.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.amap.api.maps.AMap;
import com.norvodex.secnicguid.R;
import com.norvodex.secnicguid.activity.ScenicAreaActivity;
import com.norvodex.secnicguid.adapter.ClinicAdapter;
import com.norvodex.secnicguid.app.BaseFragment;
import com.norvodex.secnicguid.contract.ICommonContract;
import com.norvodex.secnicguid.entry.ClinicData;
import com.norvodex.secnicguid.entry.MenuData;
import com.norvodex.secnicguid.http.Request;
import com.norvodex.secnicguid.http.RequestType;
import com.norvodex.secnicguid.http.Result;
import com.norvodex.secnicguid.presenter.ScenicAreaClinicPresenterImpl;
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

public class ClinicFragment extends BaseFragment implements ICommonContract.IScenicAreaClinicView{
    @ViewInject(R.id.srl)
    private SmartRefreshLayout mSrl;
    private RecyclerViewHelper1<ClinicData.PageBean.ListBean> helper;
    private List<ClinicData.PageBean.ListBean> listBeanList;
    private ICommonContract.IScenicAreaClinicPresenter mPresenter;
    private String scenery_id;
    private String resourceType;
    /**
     * Creating the presenter in the constructor means it exists before initData runs; it keeps
     * this fragment as the view for its callbacks.
     */
    public ClinicFragment() {
        mPresenter = new ScenicAreaClinicPresenterImpl(this);
    }

    @Override
    public int getLayoutRes() {
        // Besides returning the shared recycler layout, this sets the inherited isLazyLoad flag
        // every time it is called.
        isLazyLoad = true;
        return R.layout.view_common_recyclerview_layout;
    }

    @Override
    public void initView() {
        ScenicAreaActivity activity = (ScenicAreaActivity) targetAty;
        this.scenery_id = activity.scenery_id;
        List<MenuData.MenueBean> menueBeanList = activity.menueBeanList;
        this.resourceType = CollectionsUtils.getField(menueBeanList, new CollectionsUtils.Finder<MenuData.MenueBean, String>() {
            @Override
            public String find(MenuData.MenueBean menuBean) {
                // Only an entry whose remark equals this fixed label yields a value; a menu
                // without such an entry gives getField nothing but null results to work from.
                if (menuBean.getRemark().equals("医务室")) {
                    return menuBean.getParamValue();
                }
                return null;
            }
        });
        helper = new RecyclerViewHelper1<>(mSrl);
        helper.setDivider(new ColorDrawable(Color.parseColor("#d9d9d9")), 0);
        // A new list for the adapter; 10 is only the starting capacity, and the list grows past
        // it.
        listBeanList = new ArrayList<>(10);
        helper.setAdapter(new ClinicAdapter(targetAty, listBeanList));
    }

    @Override
    public void initData() {
        mPresenter.clinic(clinic(RequestType.INIT));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The loaded flag is inherited; a non-null listBeanList shows that initView has already
        // run.
        if (isVisibleToUser && listBeanList != null && loaded) {
            addMarkerClearOther();
        }
    }

    private void addMarkerClearOther() {
        MapContainer.clearAll();
        if (listBeanList == null || listBeanList.isEmpty()) {
            return;
        }
        // Collects the return value of each addMenuMarker call, one per row, and stores them under
        // the key "clinic" once the loop ends.
        ArrayList markerList = new ArrayList<>();
        AMap mAMap = ((ScenicAreaActivity) targetAty).mAMap;
        for (ClinicData.PageBean.ListBean bean : listBeanList) {
            markerList.add(MapUtils.addMenuMarker(bean, mAMap, R.drawable.icon_to_doctor));
        }
        MapContainer.getInstance().put("clinic", markerList);
    }

    @Override
    public Request<ClinicData> clinic(RequestType type) {
        // The trailing braces create an anonymous Request subclass that records ClinicData as its
        // generic type argument; "clinic" is passed as its tag.
        Request<ClinicData> request = new Request<ClinicData>("clinic") {
        };
        request.setRequestMethod("get");
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>(2);
        paramMap.put("sceneryId", scenery_id);
        paramMap.put("resourceType", resourceType);
        // The limit is sent as the string "500", as the map holds only strings.
        paramMap.put("limit", "500");
        request.setParamMap(paramMap).setType(type);
        return request.setRealUrl("https://api.scenic.example/qcx-navigator/app/resource/list");
    }

    @Override
    public void onClinic(Result<ClinicData> result) {
        ClinicData data = result.getData();
        // Expects a non-null getData(); only code 0 reads page and list, and other codes only show
        // a toast.
        if (data.getCode() == 0) {
            List<ClinicData.PageBean.ListBean> beanList = data.getPage().getList();
            helper.notifyDataSetChanged(result, beanList);
            // A tab that is hidden when the reply lands draws nothing now; its markers appear when
            // setUserVisibleHint later reports it visible.
            if (getUserVisibleHint()) {
                addMarkerClearOther();
            }
        } else {
            IToast.shortToast(targetAty,"获取医务室信息失败");
        }

    }

    @Override
    public void onProgressUpdate(String tag, int precent) {

    }
}
