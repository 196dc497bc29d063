/*
 * Lists the scenic area's shops, using the menu entry whose remark is "购物场所", and marks them on
 * the host ScenicAreaActivity's map. initView takes the scenery id and resource type from the
 * activity and binds ShopAdapter to listBeanList. initData sends the request built by shop through
 * the presenter, and onShop handles the reply. addMarkerClearOther draws shop markers when data
 * arrives on a visible tab or when the tab is shown later, and keeps them in MapContainer under
 * "shop".
 */
package com.norvodex.secnicguid.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.norvodex.secnicguid.R;
import com.norvodex.secnicguid.activity.ScenicAreaActivity;
import com.norvodex.secnicguid.adapter.ShopAdapter;
import com.norvodex.secnicguid.app.BaseFragment;
import com.norvodex.secnicguid.contract.ICommonContract;
import com.norvodex.secnicguid.entry.MenuData;
import com.norvodex.secnicguid.entry.ShopData;
import com.norvodex.secnicguid.http.Request;
import com.norvodex.secnicguid.http.RequestType;
import com.norvodex.secnicguid.http.Result;
import com.norvodex.secnicguid.presenter.ScenicAreaShoppingPresenterImpl;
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

public class ShoppingFragment extends BaseFragment implements ICommonContract.IScenicAreaShoppingView {

    @ViewInject(R.id.srl)
    private SmartRefreshLayout mSrl;
    /**
     * Created in the instance initializer with this fragment as its view, before initView and
     * initData.
     */
    private ICommonContract.IScenicAreaShoppingPresenter mPresenter;
    private RecyclerViewHelper1<ShopData.PageBean.ListBean> helper;
    /**
     * Param value of the matching menu entry, set in initView and sent as resourceType.
     */
    private String resourceType;
    private String scenery_id;
    /**
     * Shared with ShopAdapter and read by addMarkerClearOther; null until initView runs.
     */
    private List<ShopData.PageBean.ListBean> listBeanList;

    {
        mPresenter = new ScenicAreaShoppingPresenterImpl(this);
    }

    @Override
    public int getLayoutRes() {
        // Sets the base class's lazy-load flag while returning the layout.
        isLazyLoad = true;
        return R.layout.view_common_recyclerview_layout;
    }

    @Override
    public void initView() {
        // Requires ScenicAreaActivity as host; any other activity fails the cast.
        ScenicAreaActivity aty = (ScenicAreaActivity) targetAty;
        scenery_id = aty.scenery_id;
        // Resource type of the shopping menu entry
        resourceType = CollectionsUtils.getField(aty.menueBeanList, new CollectionsUtils.Finder<MenuData.MenueBean, String>() {
            @Override
            public String find(MenuData.MenueBean menuBean) {
                // Exact remark match; every other entry returns null from the finder.
                if (menuBean.getRemark().equals("购物场所")) {
                    return menuBean.getParamValue();
                }
                return null;
            }
        });

        // Built around the injected mSrl, so view injection has to be done before initView.
        helper = new RecyclerViewHelper1<>(mSrl);
        helper.setDivider(new ColorDrawable(Color.parseColor("#d9d9d9")), 0f);
        listBeanList = new ArrayList<>(10);
        // The adapter and the markers read the same listBeanList instance.
        helper.setAdapter(new ShopAdapter(targetAty, listBeanList));
    }

    @Override
    public void initData() {
        // Uses scenery_id and resourceType set in initView; the request is tagged
        // RequestType.INIT.
        mPresenter.shop(shop(RequestType.INIT));
    }


    @Override
    public void onProgressUpdate(String strProgress, int progress) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // After loading, each time the tab becomes visible the shop markers are redrawn from the
        // list.
        if (isVisibleToUser && listBeanList != null && loaded) {
            addMarkerClearOther();
        }
    }

    private void addMarkerClearOther() {
        // Clears before the empty check, so a tab with no shops still removes earlier markers.
        MapContainer.clearAll();
        if (listBeanList == null || listBeanList.isEmpty()) {
            return;
        }
        List<Marker> markerList = new ArrayList<>();
        AMap mAMap = ((ScenicAreaActivity) targetAty).mAMap;
        for (ShopData.PageBean.ListBean infoBean : listBeanList) {
            // One shop icon marker per entry.
            Marker marker = MapUtils.addMenuMarker(infoBean, mAMap, R.drawable.icon_to_shop);
            markerList.add(marker);
        }
        // Stored under "shop" so later MapContainer clears can find them.
        MapContainer.getInstance().put("shop", markerList);
    }

    @Override
    public Request<ShopData> shop(RequestType type) {
        // The empty anonymous subclass keeps ShopData as a superclass type argument that
        // reflection can read at runtime, which a plain instance would lose to erasure.
        Request<ShopData> request = new Request<ShopData>("shop") {
        };
        request.setRequestMethod("get");
        LinkedHashMap<String, String> params = new LinkedHashMap<>(2);
        params.put("resourceType", resourceType);
        params.put("sceneryId", scenery_id);

        // Up to 500 shops in one request; no further pages are fetched.
        params.put("limit", "500");
        request.setParamMap(params).setType(type);
        // Shares the resource list endpoint with the other category tabs; resourceType selects
        // shops.
        return request.setRealUrl("https://www.guide-service.example/qcx-navigator/app/resource/list");
    }

    @Override
    public void onShop(Result<ShopData> result) {
        ShopData data = result.getData();
        // A code of 0 is success; any other code only shows a toast, keeping the current list and
        // markers.
        if (data.getCode() == 0) {
            helper.notifyDataSetChanged(result, data.getPage().getList());
            // If the tab is hidden, drawing waits for setUserVisibleHint.
            if (getUserVisibleHint()) {
                addMarkerClearOther();
            }
        } else {
            IToast.shortToast(targetAty, "获取购物点信息失败");
        }
    }

}
