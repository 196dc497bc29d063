/*
 * Drives a list screen built inside a SmartRefreshLayout that contains a RecyclerView, an
 * empty-data view and a loading view, which xUtils injects by id in the constructor. Callers
 * attach an adapter and optionally add a divider, which also installs a vertical
 * LinearLayoutManager. They then pass each request's Result and data to notifyDataSetChanged. That
 * method updates the adapter's list according to the request type, ends the matching refresh or
 * load-more animation, and uses resetLayout to show either the list or the empty-data view.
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

public class RecyclerViewHelper<T>{

    @ViewInject(R.id.rv)
    private RecyclerView mRv;

    @ViewInject(R.id.nonDataView)
    private LinearLayout mNonDataView;
    @ViewInject(R.id.iv_non_data)
    private ImageView mIvNonData;
    @ViewInject(R.id.tv_non_data)
    private TextView mTvNonData;

    @ViewInject(R.id.loadingView)
    private LinearLayout mLoadingView;


    private Context context;
    private BaseAdapter<T> adapter;
    private SmartRefreshLayout mSrl;


    public RecyclerViewHelper(SmartRefreshLayout view) {
        // Keeps the application context rather than the view's own context for building dividers.
        context = view.getContext().getApplicationContext();
        mSrl = view;
        // Binds the annotated fields by looking up their ids under the refresh layout, so that
        // layout must contain all five views.
        x.view().inject(this,mSrl);
    }

    public RecyclerViewHelper<T> setAdapter(BaseAdapter adapter) {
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
     * The shorter overloads fill in zero padding and a 0.5 divider height; integer paddings apply
     * to the left and right sides only.
     */
    public RecyclerViewHelper<T> setDivider(Drawable drawable){
        setDivider(new Rect(0,0,0,0),new Rect(0,0,0,0),drawable,0.5F);
        return this;
    }

    public RecyclerViewHelper<T> setDivider(Drawable drawable,float dividerHeight){
        setDivider(new Rect(0,0,0,0),new Rect(0,0,0,0),drawable,dividerHeight);
        return this;
    }

    public RecyclerViewHelper<T> setDivider(int padding,int dividerPadding,Drawable drawable){
        setDivider(new Rect(padding,0,padding,0),new Rect(dividerPadding,0,dividerPadding,0),drawable,0.5F);
        return this;
    }

    public RecyclerViewHelper<T> setDivider(int padding,int dividerPadding,float dividerHeight,Drawable drawable){
        setDivider(new Rect(padding,0,padding,0),new Rect(dividerPadding,0,dividerPadding,0),drawable,dividerHeight);
        return this;
    }

    public RecyclerViewHelper<T> setDivider(Rect padding,Rect dividerPadding,Drawable drawable){
        setDivider(padding,dividerPadding,drawable,0.5F);
        return this;
    }

    public RecyclerViewHelper<T> setDivider(Rect padding, Rect dividerPadding, Drawable drawable, int dividerHeight) {
        setDivider(padding, dividerPadding, drawable, (float) dividerHeight);
        return this;
    }

    /**
     * Every call replaces the layout manager and adds one more decoration, so calling it twice
     * draws two dividers per item.
     */
    public RecyclerViewHelper<T> setDivider(Rect padding, Rect dividerPadding, Drawable drawable, float dividerHeight) {
        mRv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        mRv.addItemDecoration(getDivider(context,padding,dividerPadding,drawable,dividerHeight));
        return this;
    }

    /**
     * Null padding rects leave SimpleDivider's own defaults in place; the height and drawable are
     * always set.
     */
    public static SimpleDivider getDivider(Context context, Rect padding, Rect dividerPadding, Drawable drawable, float dividerHeight){
        SimpleDivider simpleDivider = new SimpleDivider(context);
        if (padding != null) {
            simpleDivider.setItemPadding(padding);
        }
        if (dividerPadding != null) {
            simpleDivider.setDividerPadding(dividerPadding);
        }
        simpleDivider.setDividerHeight(dividerHeight);
        simpleDivider.setDrawable(drawable);
        return simpleDivider;
    }

    public void notifyDataSetChanged(Result result, List data){

        switch (result.getRequestType()){
            // INIT enables pull-to-refresh and appends to the adapter's current list without
            // clearing it; when there is no data, the empty-data view is shown.
            case INIT:
                mSrl.setEnableRefresh(true);
                if (data != null&&!data.isEmpty()){
                    adapter.getDataList().addAll(data);
                    resetLayout(mRv);
                    adapter.notifyDataSetChanged();
                }else {
                    resetLayout(mNonDataView);
                }
                break;
            // REFRESH replaces the list contents; an empty or null result leaves the old items in
            // the adapter but hides the list behind the empty-data view.
            case REFRESH:
                mSrl.finishRefresh(true);
                if (data!=null&&!data.isEmpty()){
                    resetLayout(mRv);
                    adapter.getDataList().clear();
                    adapter.getDataList().addAll(data);
                    adapter.notifyDataSetChanged();
                }else {
                    resetLayout(mNonDataView);
                }
                break;
            // MORE appends and notifies without changing which view is visible; null data only
            // ends the load-more animation.
            case MORE:
                mSrl.finishLoadmore(true);
                if (data!= null){
                    adapter.getDataList().addAll(data);
                    adapter.notifyDataSetChanged();
                }
                break;
            // Any other request type changes nothing, including the refresh animations.
            default:
                break;
        }
    }
    /**
     * Shows only the text in the empty-data view and hides its image; which of the three views is
     * visible stays as it was.
     */
    public void setText(String text){
        mIvNonData.setVisibility(View.GONE);
        mTvNonData.setVisibility(View.VISIBLE);
        mTvNonData.setText(text);
    }

    /**
     * Makes the empty-data view visible and fills both its image and its text.
     */
    public void setText(@DrawableRes int resId,String text){
        resetLayout(mNonDataView);
        mIvNonData.setImageDrawable(ResourcesUtil.getColorDrawable(resId));
        mTvNonData.setText(text);
    }

    /**
     * Hides the list, empty-data and loading views, then shows view; null leaves all three hidden.
     */
    public void resetLayout(View view) {
        mNonDataView.setVisibility(View.GONE);
        mRv.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }
}
