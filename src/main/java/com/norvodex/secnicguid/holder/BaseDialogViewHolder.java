/*
 * Base for the dialog view holders: the constructor inflates the layout a subclass names, then has
 * xUtils inject that subclass's @ViewInject fields and @Event handlers from the inflated view.
 * Subclasses then use mContext, mContentView and listener, and their injected views are ready by
 * the time a subclass constructor body runs.
 */
package com.norvodex.secnicguid.holder;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.xutils.x;

/**
 * 弹窗基类
 */
public abstract class BaseDialogViewHolder {

    private static final String TAG = "BaseDialogViewHolder";
    protected Context mContext;
    protected View mContentView;
    protected OnDialogClickListener listener;//按钮的点击


    public BaseDialogViewHolder(Context context, OnDialogClickListener listener) {

        this.mContext = context;
        this.listener = listener;
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        // The context must be an Activity or this cast throws; the decor view only supplies layout
        // params, and attachToRoot is false, so nothing is added to the window here.
        ViewGroup rootView = (ViewGroup) ((Activity) mContext).getWindow().getDecorView();
        // getDialogLayoutRes is called from this constructor, before any subclass field
        // initializers run, so overrides must not depend on subclass fields.
        mContentView = mInflater.inflate(getDialogLayoutRes(), rootView, false);
        x.view().inject(this, mContentView);
    }


    public View getmContentView() {
        return mContentView;
    }

    public void setmContentView(View mContentView) {
        this.mContentView = mContentView;
    }

    /**
     * 返回当前子类的布局id
     */
    public abstract int getDialogLayoutRes();


    public Context getmContext() {
        return mContext;
    }

    /**
     * 自定义Dialog的点击事件接口
     */
    public interface OnDialogClickListener {
        void onDialogClick(View view);
    }
}
