/*
 * Shows the scenic spots held by PlayManagerUtils in a refreshable list, lets the user filter them
 * by name from a search box, and puts one marker per spot on the host activity's AMap. initView
 * wires the search box, builds the list helper with an empty adapter and hands that adapter to
 * PlayManagerUtils. initData then reads the shared spot list and must run after initView, because
 * it feeds the list to the helper created there. Typing swaps the adapter's data for a filtered
 * list, while listBeanList keeps the full list for markers and for restoring. Markers are redrawn
 * each time the tab becomes visible after loading, after MapContainer drops every marker it held
 * before.
 */
package com.norvodex.secnicguid.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.amap.api.maps.AMap;
import com.norvodex.secnicguid.R;
import com.norvodex.secnicguid.activity.ScenicAreaActivity;
import com.norvodex.secnicguid.adapter.SpotAdapter;
import com.norvodex.secnicguid.app.BaseFragment;
import com.norvodex.secnicguid.entry.SpotData;
import com.norvodex.secnicguid.http.Request;
import com.norvodex.secnicguid.http.Result;
import com.norvodex.secnicguid.http.ResultType;
import com.norvodex.secnicguid.util.CollectionsUtils;
import com.norvodex.secnicguid.util.CommonUtils;
import com.norvodex.secnicguid.util.MapContainer;
import com.norvodex.secnicguid.util.MapUtils;
import com.norvodex.secnicguid.util.PlayManagerUtils;
import com.norvodex.secnicguid.util.RecyclerViewHelper1;
import com.norvodex.secnicguid.util.ResourcesUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class SpotFragment extends BaseFragment implements TextWatcher, View.OnTouchListener {


    /**
     * Its left drawable is kept from the layout, and its right slot shows the clear icon only
     * while it holds text.
     */
    @ViewInject(R.id.searchView)
    private EditText mSearchView;

    @ViewInject(R.id.srl)
    private SmartRefreshLayout mSrl;

    private SpotAdapter spotAdapter;

    private RecyclerViewHelper1<SpotData.PageBean.ListBean> helper;

    /**
     * The list object returned by PlayManagerUtils, not a copy, and it is never filtered; it stays
     * null when PlayManagerUtils has no list, so no markers are drawn.
     */
    private List<SpotData.PageBean.ListBean> listBeanList;

    private Drawable leftDrawable;
    /**
     * The clear icon; it is put in the right slot only while text is present, and onTouch uses
     * that to detect a clear tap.
     */
    private Drawable rightDrawable;

    /**
     * Set in initView to the latest created fragment, so it stays null until the view exists,
     * and cleared when that fragment is destroyed with its screen.
     */
    public static SpotFragment instance;

    @Override
    public int getLayoutRes() {
        isLazyLoad = true;//执行懒加载
        return R.layout.fragment_spot;
    }

    @Override
    public void initView() {
        instance = this;
        // Index 0 of getCompoundDrawables is the left drawable, captured once so it can be put
        // back each time the drawables are reset.
        leftDrawable = mSearchView.getCompoundDrawables()[0];
        rightDrawable = ResourcesUtil.getDrawableFromId(R.drawable.icon_close);
        int h = rightDrawable.getIntrinsicHeight();
        int w = rightDrawable.getIntrinsicWidth();
        // setCompoundDrawables uses the drawable's own bounds, so without these intrinsic bounds
        // the icon would have no size and would not show.
        rightDrawable.setBounds(0, 0, w, h);

        mSearchView.addTextChangedListener(this);
        mSearchView.setOnTouchListener(this);
        helper = new RecyclerViewHelper1<>(mSrl);
        helper.setDivider(new ColorDrawable(Color.parseColor("#d9d9d9")), 0.0f);
        // Starts empty; the spot list reaches it later through initData's notifyDataSetChanged
        // call.
        spotAdapter = new SpotAdapter(targetAty, new ArrayList<SpotData.PageBean.ListBean>());
        helper.setAdapter(spotAdapter);
        // Shares this adapter with PlayManagerUtils, the same object that supplies the spot list.
        PlayManagerUtils.getInstance().setSpotAdapter(spotAdapter);
    }

    @Override
    public void initData() {
        listBeanList = PlayManagerUtils.getInstance().getSpotListBean();
        if (listBeanList != null) {
            // No request is made here; an empty Request and a SUCCESS Result are built only so the
            // helper treats the already loaded list as a successful load.
            Request request = new Request<>();
            Result result = new Result<>(request, null, ResultType.SUCCESS);
            helper.notifyDataSetChanged(result, listBeanList);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Skips drawing until the list exists and the base class's loaded flag is set, since a
        // visibility change can come before either.
        if (isVisibleToUser && listBeanList != null && loaded) {
            addMarkerClearOther();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static reference only if no newer fragment has replaced it in initView, so
        // destroying an old fragment cannot drop a live one.
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Public, unlike the other tabs' versions; it clears the shared container before the empty
     * check, so even with no spots the previous tab's markers are removed.
     */
    public void addMarkerClearOther() {
        //清除之前其他的标记
        MapContainer.clearAll();
        if (listBeanList == null || listBeanList.isEmpty()) {
            return;
        }
        ArrayList markers = new ArrayList<>();
        // Requires the host activity to be a ScenicAreaActivity; any other activity makes this
        // cast throw.
        AMap mAMap = ((ScenicAreaActivity) targetAty).mAMap;
        for (SpotData.PageBean.ListBean listBean : listBeanList) {
            markers.add(MapUtils.addSpotMarker(listBean, mAMap));
        }
        // Stored under "spot" so the next MapContainer.clearAll can remove these markers when
        // another tab takes over.
        MapContainer.getInstance().put("spot", markers);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the whole current text from the view, so each keystroke filters the full list
        // afresh rather than the last filtered result.
        final String text = mSearchView.getText().toString();
        if (TextUtils.isEmpty(text)) {
            //还原drawableLeft
            mSearchView.setCompoundDrawables(leftDrawable, null, null, null);
            // Empty text shows the full list again and drops the clear icon, which in turn turns
            // taps back into plain focus taps.
            spotAdapter.updateData(listBeanList);
        } else {
            mSearchView.setCompoundDrawables(leftDrawable, null, rightDrawable, null);
            // The finder returns the bean itself when CommonUtils.matcher accepts its name against
            // the text, and null otherwise.
            List<SpotData.PageBean.ListBean> filteredList = CollectionsUtils.getList(listBeanList, new CollectionsUtils.Finder<SpotData.PageBean.ListBean, SpotData.PageBean.ListBean>() {
                @Override
                public SpotData.PageBean.ListBean find(SpotData.PageBean.ListBean listBean) {
                    if (CommonUtils.matcher(listBean.getName(), text)) {
                        return listBean;
                    }
                    return null;
                }
            });
            spotAdapter.updateData(filteredList);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // Index 2 is the right drawable; it is non-null only while text is present, so a
                // null here means no clear tap is possible.
                Drawable shownRightDrawable = mSearchView.getCompoundDrawables()[2];
                int width = mSearchView.getWidth();
                int paddingRight = mSearchView.getPaddingRight();
                if (shownRightDrawable != null) {
                    // The hit zone is the icon's width plus the right padding at the right edge;
                    // for example, width 600, padding 20 and icon 40 clear the text for any tap
                    // with x at 540 or more.
                    if (event.getX() >= (width - paddingRight - shownRightDrawable.getIntrinsicWidth())) {
                        mSearchView.setFocusableInTouchMode(false);
                        mSearchView.setFocusable(false);//清空获得的焦点
                        // Clearing fires onTextChanged, which restores the full list and removes
                        // the clear icon.
                        mSearchView.setText("");
                    }
                } else {
                    //为了获得焦点
                    mSearchView.setFocusableInTouchMode(true);
                    mSearchView.setFocusable(true);
                }
                break;
            default:
                break;
        }
        // Hands the touch back to the view's own handling, so cursor placement and focus still
        // work after the checks above.
        return v.onTouchEvent(event);
    }
}
