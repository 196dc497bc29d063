// Stand-in for SmartRefreshLayout v1's RefreshLayout, written from the app's calls.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

/**
 * Stand-in for SmartRefreshLayout's (v1) RefreshLayout: a layout that refreshes on a pull down and
 * loads more on a pull up.
 */
public interface RefreshLayout {

    void setEnableRefresh(boolean enable);

    void setEnableLoadmore(boolean enable);

    void setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener);

    /** Ends a refresh the listener was asked for. */
    void finishRefresh(boolean success);

    /** Ends a load-more the listener was asked for. */
    void finishLoadmore(boolean success);
}
