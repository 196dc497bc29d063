/*
 * Row holder for a RecyclerView that looks each child view up by id once and caches it in a
 * SparseArray, so repeated binding skips findViewById; the click and long-click setters go through
 * the same cache.
 */
package com.norvodex.secnicguid.holder;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;


public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    private static final String TAG = "RecyclerViewHolder";
    /**
     * Starts sized for 10 entries and grows as more ids are looked up.
     */
    private SparseArray<View> viewArray;
    private View mContentView;

    public RecyclerViewHolder(View contentView) {
        super(contentView);
        mContentView = contentView;
        viewArray = new SparseArray<>(10);
    }

    /**
     * 返回当前条目的布局视图
     */
    public View getContentView() {
        return mContentView;
    }


    /**
     * 根据viewId返回View
     */
    public <T extends View> T getView(int viewId) {

        View view = viewArray.get(viewId);

        // Only views that were found are cached; an id missing from the row throws
        // IllegalArgumentException instead of returning null.
        if (view == null) {
            view = mContentView.findViewById(viewId);
            if (view == null) {
                throw new IllegalArgumentException("viewId 不正确");
            } else {
                viewArray.put(viewId, view);
            }
        }

        // The cast is unchecked, so a wrong T fails with ClassCastException only where the caller
        // assigns the result.
        return (T) view;
    }


    public void setOnClickListener(int viewId, View.OnClickListener onClickListener) {
        getView(viewId).setOnClickListener(onClickListener);
    }

    public void setOnLongClickListener(int viewId, View.OnLongClickListener onLongClickListener) {
        getView(viewId).setOnLongClickListener(onLongClickListener);
    }


}
