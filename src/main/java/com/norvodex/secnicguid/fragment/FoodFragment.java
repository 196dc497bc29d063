/*
 * Shows one category of resources for the current scenic area as a list and as markers on the map
 * of ScenicAreaActivity. initView reads the scenery id and looks up the resource type in the
 * activity's menu list; food() builds a GET request from them, which initData sends through the
 * presenter. The reply reaches onFood, which refreshes the list and, if this tab is visible,
 * rebuilds the markers; setUserVisibleHint rebuilds them whenever the tab is shown after loading.
 */
package com.norvodex.secnicguid.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.amap.api.maps.AMap;
import com.norvodex.secnicguid.R;
import com.norvodex.secnicguid.activity.ScenicAreaActivity;
import com.norvodex.secnicguid.adapter.FoodAdapter;
import com.norvodex.secnicguid.app.BaseFragment;
import com.norvodex.secnicguid.contract.ICommonContract;
import com.norvodex.secnicguid.entry.FoodData;
import com.norvodex.secnicguid.entry.MenuData;
import com.norvodex.secnicguid.http.Request;
import com.norvodex.secnicguid.http.RequestType;
import com.norvodex.secnicguid.http.Result;
import com.norvodex.secnicguid.presenter.ScenicAreaFoodPresenterImpl;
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

public class FoodFragment extends BaseFragment implements ICommonContract.IScenicAreaFoodView{
    @ViewInject(R.id.srl)
    private SmartRefreshLayout mSrl;
    private RecyclerViewHelper1<FoodData.PageBean.ListBean> helper;
    private List<FoodData.PageBean.ListBean> listBeanList;
    private  ICommonContract.IScenicAreaFoodPresenter mPresenter;
    private String scenery_id;
    private String resourceType;

    /**
     * The presenter is created with this fragment as its view, so replies come back through
     * onFood.
     */
    public FoodFragment() {
        mPresenter=new ScenicAreaFoodPresenterImpl(this);
    }

    @Override
    public int getLayoutRes() {
        // Sets the inherited isLazyLoad flag whenever the layout id is requested.
        isLazyLoad = true;
        return R.layout.view_common_recyclerview_layout;
    }

    @Override
    public void initView() {
        ScenicAreaActivity activity= (ScenicAreaActivity) targetAty;
        scenery_id = activity.scenery_id;
        List<MenuData.MenueBean> menueBeanList = activity.menueBeanList;
        // Only an entry whose remark equals this fixed label contributes its paramValue; every
        // other entry returns null to getField.
        resourceType = CollectionsUtils.getField(menueBeanList, new CollectionsUtils.Finder<MenuData.MenueBean, String>() {
            @Override
            public String find(MenuData.MenueBean menuBean) {
                if(menuBean.getRemark().equals("餐厅")){
                    return menuBean.getParamValue();
                }
                return null;
            }
        });
        helper = new RecyclerViewHelper1<>(mSrl);
        helper.setDivider(new ColorDrawable(Color.parseColor("#d9d9d9")), 0);
        // Holds the adapter's rows; 10 is just the starting capacity. Being non-null also shows
        // that initView has run.
        listBeanList = new ArrayList<>(10);
        helper.setAdapter(new FoodAdapter(targetAty, listBeanList));
    }

    @Override
    public void initData() {
        mPresenter.food(food(RequestType.INIT));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Nothing happens while listBeanList is null, so a visibility hint that comes before
        // initView is ignored.
        if (isVisibleToUser && listBeanList != null && loaded) {
            addMarkerClearOther();
        }
    }

    private void addMarkerClearOther() {
        // Runs before the empty check, so an empty list still goes through clearAll before the
        // early return.
        MapContainer.clearAll();
        if (listBeanList == null || listBeanList.isEmpty()) {
            return;
        }
        ArrayList markerList = new ArrayList<>();
        AMap mAMap = ((ScenicAreaActivity) targetAty).mAMap;
        // Each row gets a marker with the same icon, and the raw list of results is stored under
        // the key "food".
        for (FoodData.PageBean.ListBean bean : listBeanList) {
            markerList.add(MapUtils.addMenuMarker(bean, mAMap, R.drawable.icon_to_food));
        }
        MapContainer.getInstance().put("food", markerList);
    }

    @Override
    public Request<FoodData> food(final RequestType type) {
        Request<FoodData> request = new Request<FoodData>("food") {
        };
        request.setRequestMethod("get");
        // Unlike the other resource fragments, resourceType is put first here, so with insertion
        // order kept the parameters go out as resourceType, sceneryId, limit.
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>(2);
        paramMap.put("resourceType", resourceType);
        paramMap.put("sceneryId", scenery_id);
        paramMap.put("limit", "500");
        request.setParamMap(paramMap).setType(type);
        return request.setRealUrl("https://api.scenic.example/qcx-navigator/app/resource/list");
    }

    @Override
    public void onFood(Result<FoodData> result) {
        FoodData data = result.getData();
        // Code 0 means success; any other code leaves the list and markers unchanged and shows a
        // failure toast.
        if (data.getCode() == 0) {
            List<FoodData.PageBean.ListBean> beanList = data.getPage().getList();
            helper.notifyDataSetChanged(result, beanList);
            if (getUserVisibleHint()) {
                addMarkerClearOther();
            }
        } else {
            IToast.shortToast(targetAty,"获取餐厅信息失败");
        }



    }

    @Override
    public void onProgressUpdate(String tag, int precent) {

    }
}
