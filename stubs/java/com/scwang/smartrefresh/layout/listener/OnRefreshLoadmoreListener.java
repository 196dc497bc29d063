// Stand-in for SmartRefreshLayout v1's OnRefreshLoadmoreListener, written from the app's calls.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Stand-in for SmartRefreshLayout's (v1) OnRefreshLoadmoreListener: told when the user pulls for
 * a refresh or for more.
 */
public interface OnRefreshLoadmoreListener {

    void onRefresh(RefreshLayout refreshLayout);

    void onLoadmore(RefreshLayout refreshLayout);
}
