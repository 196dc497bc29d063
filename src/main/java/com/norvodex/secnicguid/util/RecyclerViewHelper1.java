/*
 * Wraps a SmartRefreshLayout that holds a list, an empty-state view and a loading view, and
 * injects those child views by id through xUtils in the constructor. Callers attach an adapter and
 * may add a divider, which also installs a vertical LinearLayoutManager. Each request result is
 * then passed to notifyDataSetChanged. By request type, it fills or replaces the adapter's data,
 * ends the refresh or load-more animation, and picks which of the three views is visible through
 * resetLayout. setAdapter must run before any result arrives, because results write straight into
 * the adapter's list.
 */
package com.norvodex.secnicguid.util;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvodex.secnicguid.R;
import com.norvodex.secnicguid.adapter.BaseAdapter;
import com.norvodex.secnicguid.http.Result;
import com.norvodex.secnicguid.view.SimpleDivider;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * RecyclerView帮助类
 */

public class RecyclerViewHelper1<T> {
    /**
     * Null until setAdapter runs; notifyDataSetChanged dereferences it without a check.
     */
    private BaseAdapter<T> adapter;
    private SmartRefreshLayout mSrl;
    @ViewInject(R.id.rv)
    private RecyclerView mRv;
    /**
     * The application context rather than the layout's own, used only to build the layout manager
     * and dividers.
     */
    private Context context;
    @ViewInject(R.id.nonDataView)
    private LinearLayout mNonDataView;
    @ViewInject(R.id.loadingView)
    private LinearLayout mLoadingView;
    @ViewInject(R.id.iv_non_data)
    private ImageView mIvNonData;
    @ViewInject(R.id.tv_non_data)
    private TextView mTvNonData;

    /**
     * @param srl          为最外布局
     */
    public RecyclerViewHelper1(SmartRefreshLayout srl) {
        context = srl.getContext().getApplicationContext();
        // The @ViewInject ids are looked up inside srl by the injection that ends the constructor,
        // so rv, nonDataView, loadingView, iv_non_data and tv_non_data must all be found in this
        // layout.
        mSrl = srl;
        // Refresh and load-more stay off until a caller turns them on; results leave that choice
        // as it is.
        mSrl.setEnableRefresh(false);
        mSrl.setEnableLoadmore(false);
        //初始化布局视图
        x.view().inject(this, mSrl);
    }

    /**
     * Takes a raw BaseAdapter, so nothing checks that its items are of type T; the adapter is
     * attached to the RecyclerView at once.
     */
    public RecyclerViewHelper1<T> setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        mRv.setAdapter(adapter);
        return this;
    }

    public RecyclerView getmRv() {
        return mRv;
    }

    public BaseAdapter<T> getAdapter() {
        return adapter;
    }


    /**
     * @param divider 0分割线
     */
    public RecyclerViewHelper1<T> setDivider(Drawable divider) {
        // Delegates with all-zero list and divider paddings and a height of 0.5f.
        setDivider(new Rect(0, 0, 0, 0), new Rect(0, 0, 0, 0), divider, 0.5f);
        return this;
    }

    /**
     * @param divider       分割线
     * @param dividerHeight 分割线高度
     */
    public RecyclerViewHelper1<T> setDivider(Drawable divider, float dividerHeight) {
        setDivider(new Rect(0, 0, 0, 0), new Rect(0, 0, 0, 0), divider, dividerHeight);
        return this;
    }

    /**
     * @param listPadding    虚线与list左右的offset
     * @param dividerPadding 虚线与左右的出头
     * @param divider        分割线
     */
    public RecyclerViewHelper1<T> setDivider(int listPadding, int dividerPadding, Drawable divider) {
        // The same inset goes on the left and right, and top and bottom stay 0; for example
        // listPadding 16 becomes Rect(16, 0, 16, 0).
        setDivider(new Rect(listPadding, 0, listPadding, 0), new Rect(dividerPadding, 0, dividerPadding, 0), divider, 0.5f);
        return this;
    }

    /**
     * @param listPadding    虚线与list左右的offset
     * @param dividerPadding 虚线与左右的出头
     * @param dividerHeight  分割线高度
     * @param divider        分割线
     */
    public RecyclerViewHelper1<T> setDivider(int listPadding, int dividerPadding, float dividerHeight, Drawable divider) {
        setDivider(new Rect(listPadding, 0, listPadding, 0), new Rect(dividerPadding, 0, dividerPadding, 0), divider, dividerHeight);
        return this;
    }

    /**
     * @param listPadding   虚线与list的offset
     * @param dividerPadding 虚线与左右的出头
     * @param divider       分割线
     */
    public RecyclerViewHelper1<T> setDivider(Rect listPadding, Rect dividerPadding, Drawable divider) {
        setDivider(listPadding, dividerPadding, divider, 0.5f);
        return this;
    }

    /**
     * @param listPadding       虚线与list的offset
     * @param dividerPadding     虚线与左右的出头
     * @param dividerHeight     分割线高度
     * @param divider           分割线
     */
    public RecyclerViewHelper1<T> setDivider(Rect listPadding, Rect dividerPadding, Drawable divider, int dividerHeight) {
        // Only widens the int height to float for the main overload.
        setDivider(listPadding, dividerPadding, divider, (float) dividerHeight);
        return this;
    }

    /**
     * @param listPadding       虚线与list的offset
     * @param dividerPadding     虚线与左右的出头
     * @param dividerHeight     分割线高度
     * @param divider           分割线
     */
    public RecyclerViewHelper1<T> setDivider(Rect listPadding, Rect dividerPadding, Drawable divider, float dividerHeight) {
        // Every divider overload ends here. It replaces the layout manager with a vertical,
        // non-reversed LinearLayoutManager and adds a new decoration on each call, so calling it
        // twice stacks two dividers.
        mRv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        mRv.addItemDecoration(getDivider(context, listPadding, dividerPadding, divider, dividerHeight));
        return this;
    }

    /**
     * Builds the decoration without touching any RecyclerView. Null paddings skip their setters,
     * while height and drawable are always set.
     */
    public static SimpleDivider getDivider(Context context, Rect listPadding, Rect dividerPadding, Drawable divider, float dividerHeight) {
        SimpleDivider simpleDivider = new SimpleDivider(context);
        if (listPadding != null) simpleDivider.setItemPadding(listPadding);
        if (dividerPadding != null) simpleDivider.setDividerPadding(dividerPadding);
        //设置分割线高度
        simpleDivider.setDividerHeight(dividerHeight);
        simpleDivider.setDrawable(divider);
        return simpleDivider;
    }

    /**
     * 不应该由外界添加数据
     */
    public void notifyDataSetChanged(Result result, List list) {
        // INIT appends to the adapter's current list, REFRESH clears it first, and MORE appends
        // without changing which view is shown. Only INIT and REFRESH switch to the empty view on
        // a null or empty list; MORE with an empty list just ends the load-more. Any other request
        // type does nothing.
        switch (result.getRequestType()) {
            case INIT:
                if (list != null && !list.isEmpty()) {
                    adapter.getDataList().addAll(list);
                    resetLayout(mRv);
                    adapter.notifyDataSetChanged();
                } else {
                    resetLayout(mNonDataView);
                }
                break;
            case REFRESH:
                // Ends the refresh animation first, so it stops even when the result is empty.
                mSrl.finishRefresh(true);
                if (list != null && !list.isEmpty()) {
                    resetLayout(mRv);
                    // The adapter's own list is emptied and refilled, not replaced with the
                    // incoming one.
                    adapter.getDataList().clear();
                    adapter.getDataList().addAll(list);
                    adapter.notifyDataSetChanged();
                } else {
                    resetLayout(mNonDataView);
                }
                break;
            case MORE:
                // Ends the load-more animation first, so it stops even when the list is null.
                mSrl.finishLoadmore(true);
                if (list != null) {
                    adapter.getDataList().addAll(list);
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Changes only the empty view's contents and leaves the visible view as it is; the image is
     * hidden and the text shown.
     */
    public void setText(String text) {
        mIvNonData.setVisibility(View.GONE);
        mTvNonData.setVisibility(View.VISIBLE);
        mTvNonData.setText(text);
    }

    /**
     * Unlike the text-only form, this also makes the empty view the only visible one. The resource
     * is turned into a drawable by ResourcesUtil.getColorDrawable.
     */
    public void setText(@DrawableRes int resId, String text) {
        resetLayout(mNonDataView);
        mIvNonData.setImageDrawable(ResourcesUtil.getColorDrawable(resId));
        mTvNonData.setText(text);
    }

    /**
     * Hides the empty, list and loading views, then shows showView if it is not null. Passing null
     * leaves all three hidden.
     */
    public void resetLayout(View showView) {
        mNonDataView.setVisibility(View.GONE);
        mRv.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
        if (showView != null)
            showView.setVisibility(View.VISIBLE);
    }
}
