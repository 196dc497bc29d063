/*
 * Provides a RecyclerView adapter that places header views first, then the data rows, then footer
 * views, and picks each data row's layout through a string key. getItemViewType turns a position
 * into a view type: a header or footer key, or the 1-based index of a registered layout.
 * onCreateViewHolder turns that type back into a view, and onBindViewHolder passes only data rows
 * to bindDatas, with the bean at position minus the header count. Subclasses register layouts in
 * their constructor with addItemTypeLayoutRes, may choose a key per bean through
 * getItemTypeLayoutResKey and attach listeners once per created holder in setEventListeners.
 */
package com.norvodex.secnicguid.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvodex.secnicguid.holder.RecyclerViewHolder;
import com.norvodex.secnicguid.util.PagerHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BaseAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {

    /**
     * Offsets for header and footer view types; layout types count up from 1, far below these.
     */
    private static final int BASE_ITEM_TYPE_HEADER = 1000000;
    private static final int BASE_ITEM_TYPE_FOOTER = 2000000;

    private SparseArrayCompat<View>    mHeaderViews         = new SparseArrayCompat<>();
    private SparseArrayCompat<View>    mFooterViews         = new SparseArrayCompat<>();
    private HashMap<String, Integer>   itemTypeLayoutResMap = new HashMap<>();
    private List<Integer>              layoutResList        = new ArrayList<>();
    protected   Context     mContext;
    protected   LayoutInflater  inflater;

    private List<T>            dataList;
    private PagerHelper<T>     pagerHelper;

    /**
     * Maps the key to a 1-based index and appends the layout, so type n selects
     * layoutResList.get(n - 1); the first registration gives type 1. Registering a key again
     * points it at the newly appended layout.
     */
    protected void addItemTypeLayoutRes(String key, int layoutRes) {
        itemTypeLayoutResMap.put(key, itemTypeLayoutResMap.size() + 1);
        layoutResList.add(layoutRes);
    }

    public void addHeaderView(View view) {
        // Key is one past the largest key in use (keys stay sorted), or the offset for the first
        // view, so after a removal a new view never takes the key of a view still present.
        int size = mHeaderViews.size();
        mHeaderViews.put(size == 0 ? BASE_ITEM_TYPE_HEADER : mHeaderViews.keyAt(size - 1) + 1, view);
    }

    public void addFooterView(View view) {
        int size = mFooterViews.size();
        // Same key scheme as for headers, starting at the footer offset.
        mFooterViews.put(size == 0 ? BASE_ITEM_TYPE_FOOTER : mFooterViews.keyAt(size - 1) + 1, view);
    }

    public void removeHeaderView(View view) {
        mHeaderViews.removeAt(mHeaderViews.indexOfValue(view));
    }

    public void removeFooterView(View view) {
        mFooterViews.removeAt(mFooterViews.indexOfValue(view));
    }

    private boolean isHeaderViewPos(int position) {
        return position < mHeaderViews.size();
    }

    /**
     * With 2 headers, 5 data rows and 1 footer the count is 8: positions 0 and 1 are headers, 2 to
     * 6 data rows and 7 the footer.
     */
    private boolean isFooterViewPos(int position) {
        return position >= mHeaderViews.size() + dataList.size();
    }

    public BaseAdapter(Context context, List<T> dataList) {
        this.mContext = context;
        this.dataList = dataList;
        pagerHelper = PagerHelper.newInstance();
        // Inflation uses the application context, not the context passed in.
        inflater = LayoutInflater.from(mContext.getApplicationContext());
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerViewHolder holder = null;

        // Header and footer keys are checked first; any other type is taken as a layout index.
        if (mHeaderViews.get(viewType) != null) {
            holder = new RecyclerViewHolder(mHeaderViews.get(viewType));
        } else if (mFooterViews.get(viewType) != null) {
            holder = new RecyclerViewHolder(mFooterViews.get(viewType));
        } else {
            int layoutRes = layoutResList.get(viewType - 1);
            View view = inflater.inflate(layoutRes, parent, false);
            holder = new RecyclerViewHolder(view);
            // Runs only for data-row holders and once per created holder, not per bind, so
            // listeners must get per-row data from view tags set in bindDatas.
            setEventListeners(holder);
        }

        return holder;
    }

    protected void setEventListeners(RecyclerViewHolder holder) {

    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        // Header and footer views are shown as added and are never bound.
        if (isHeaderViewPos(position)) {
            return;
        }
        if (isFooterViewPos(position)) {
            return;
        }

        // The base bindDatas does nothing; subclasses override it to fill the row.
        bindDatas(holder, position, dataList.get(position - mHeaderViews.size()));
    }

    public void bindDatas(RecyclerViewHolder holder, int position, T bean) {

    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderViewPos(position)) {
            return mHeaderViews.keyAt(position);
        } else if (isFooterViewPos(position)) {
            // In the example above, position 7 gives keyAt(7 - 2 - 5), which is keyAt(0), the
            // footer offset.
            return mFooterViews.keyAt(position - mHeaderViews.size() - dataList.size());
        }
        T t = dataList.get(position - mHeaderViews.size());
        String typeKey = getItemTypeLayoutResKey(t);
        // Every key returned by getItemTypeLayoutResKey must have been registered; an unknown key
        // yields null here and fails on unboxing.
        return itemTypeLayoutResMap.get(typeKey);
    }

    protected String getItemTypeLayoutResKey(T t) {
        return "";
    }

    @Override
    public int getItemCount() {
        return dataList.size() + mHeaderViews.size() + mFooterViews.size();
    }

    public int getHeaderViewCount() {
        return mHeaderViews.size();
    }

    public int getFooterViewCount() {
        return mFooterViews.size();
    }

    public List<T> getDataList() {
        return dataList;
    }

    public void setDataList(@NonNull List<T> dataList) {
        // A null list becomes an empty one. The RecyclerView is not notified here, so the caller
        // must trigger the refresh.
        this.dataList = dataList == null ? new ArrayList<T>() : dataList;
    }

    public PagerHelper getPagerHelper() {
        return pagerHelper;
    }

}
