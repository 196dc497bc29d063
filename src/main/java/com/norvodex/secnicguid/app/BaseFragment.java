package com.norvodex.secnicguid.app;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.xutils.x;

/**
 * 碎片基类
 * <p>
 * The subclass gives its layout through getLayoutRes(), and sets isLazyLoad there to wait for its
 * tab. A lazy fragment runs initView() and initData() the first time it is visible with its view
 * built (the pager's adapter reports visibility through setUserVisibleHint); any other fragment
 * runs them as soon as its view is built. loaded tells that they have run for the current view.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * 所依附的页面
     */
    protected BaseActivity targetAty;

    /**
     * 是否懒加载
     */
    protected boolean isLazyLoad;

    /**
     * initView和initData是否已执行
     */
    protected boolean loaded;

    /**
     * True from onViewCreated until onDestroyView. A visibility report outside that span does not
     * load.
     */
    private boolean isViewCreated;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the fragment is attached to an activity that is not a
        // BaseActivity.
        targetAty = (BaseActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached to the container, because the fragment manager adds the returned view
        // itself.
        View view = inflater.inflate(getLayoutRes(), container, false);
        // Injected into the inflated view, since getView() is not set until this method returns.
        x.view().inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
        if (!isLazyLoad) {
            load();
        } else if (getUserVisibleHint()) {
            // Reported again now that the view exists, so a subclass's own visibility handling
            // (its markers) runs once loaded, also when its view is built again.
            setUserVisibleHint(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The adapter may report the tab before its view exists; onViewCreated loads it then.
        if (isVisibleToUser && isViewCreated && !loaded) {
            load();
        }
    }

    private void load() {
        // Set before initView(). A visibility report that arrives while initView() or initData()
        // runs then does not start a second load.
        loaded = true;
        initView();
        initData();
    }

    /**
     * A view built again after this (the pager drops pages far from the current one) is set up
     * again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewCreated = false;
        loaded = false;
    }

    /**
     * 返回碎片的布局id
     */
    public abstract int getLayoutRes();

    /**
     * 初始化控件
     */
    public abstract void initView();

    /**
     * 初始化数据
     */
    public abstract void initData();
}
