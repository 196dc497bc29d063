/*
 * Loads articles page by page with GET requests and shows them in a RecyclerView inside a
 * SmartRefreshLayout. The first load from initData, pull-to-refresh and load-more all call
 * article() with their RequestType and pass the built request to the presenter. Paging state lives
 * in the ArticleAdapter's pager helper: article() resets it for anything but load-more and reads
 * the next page number from it. onArticle hands the returned list to RecyclerViewHelper and
 * compares the pager's current page with the server's total.
 */
package com.norvodex.secnicguid.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.norvodex.secnicguid.BuildConfig;
import com.norvodex.secnicguid.R;
import com.norvodex.secnicguid.adapter.ArticleAdapter;
import com.norvodex.secnicguid.app.BaseActivity;
import com.norvodex.secnicguid.contract.ICommonContract;
import com.norvodex.secnicguid.entry.ArticleData;
import com.norvodex.secnicguid.holder.TitleBar;
import com.norvodex.secnicguid.http.Request;
import com.norvodex.secnicguid.http.RequestType;
import com.norvodex.secnicguid.http.Result;
import com.norvodex.secnicguid.presenter.ArticlePresenterImpl;
import com.norvodex.secnicguid.util.RecyclerViewHelper;
import com.norvodex.secnicguid.view.IToast;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Message list with pull-to-refresh and load-more. Loading more is turned off once the adapter's
 * current page reaches the server's total page count, and on again while pages are left.
 */
public class ArticleActivity extends BaseActivity implements ICommonContract.IArticleView {

    @ViewInject(R.id.view_status)
    private View mViewStatus;
    @ViewInject(R.id.srl)
    private SmartRefreshLayout mSrl;

    private RecyclerViewHelper<ArticleData.PageBean.ListBean> helper;
    private ICommonContract.IArticlePresenter mPresenter;


    public ArticleActivity() {
        // The presenter is created with the activity object and receives this activity as its
        // view, so it exists before initView or initData.
        mPresenter = new ArticlePresenterImpl(this);
    }

    @Override
    public int getLayoutRes() {
        isStatusTextColorDark = true;
        return R.layout.activity_message;
    }

    @Override
    public void initView() {
        TitleBar.getTitleBar(this, "消息")
                .setLeftImage(R.drawable.icon_return);
        TitleBar.setStatusColor(mViewStatus);

        // RecyclerViewHelper wraps the refresh layout and exposes its RecyclerView through getmRv.
        helper = new RecyclerViewHelper<>(mSrl);
        helper.setDivider(new ColorDrawable(Color.parseColor("#d9d9d9")), 0f);
        helper.getmRv().setBackgroundColor(Color.parseColor("#fff8f8f8"));
        List<ArticleData.PageBean.ListBean> listBeans = new ArrayList<>();
        // article() and onArticle cast the helper's adapter to ArticleAdapter, so the adapter set
        // here must stay of that type; its list starts empty.
        helper.setAdapter(new ArticleAdapter(this, listBeans));
        mSrl.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                //加载更多
                mPresenter.article(article(RequestType.MORE));
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //刷新
                mPresenter.article(article(RequestType.REFRESH));
            }
        });
    }

    @Override
    protected void initData() {
        //首次的数据请求
        mPresenter.article(article(RequestType.INIT));
    }

    @Event(R.id.iv_titleBar_left)
    private void litchiOnClick(View v) {
        switch (v.getId()) {

            case R.id.iv_titleBar_left:
                finish();
                break;
        }
    }

    @Override
    public Request<ArticleData> article(RequestType requestType) {
        Request<ArticleData> request = new Request<ArticleData>("article") {};
        // This is BASE_URL plus app/hqarticle/list written out in full, so changing BASE_URL does
        // not move it.
        request.setRealUrl("https://www.service.example/qcx-navigator/app/hqarticle/list");
        request.setRequestMethod("GET");
        ArticleAdapter adapter = (ArticleAdapter) helper.getAdapter();
        // The start page is set to 1 before every request. INIT and REFRESH then reset the pager
        // so numbering starts over, while MORE leaves it untouched.
        adapter.getPagerHelper().setStartPage(1);
        if (requestType != RequestType.MORE) {
            adapter.getPagerHelper().refresh();
        }
        LinkedHashMap<String, String> param = new LinkedHashMap<>(2);
        // DOMAIN_URL goes out as a parameter with every page request.
        param.put("domainUrl", BuildConfig.DOMAIN_URL);
        // Requests up to 100 articles per page.
        param.put("page", String.valueOf(adapter.getPagerHelper().getNextPage()));
        param.put("limit", "100");

        // Both setters return the request, so the chain hands back the same object with its
        // parameters and request type set.
        return request.setParamMap(param).setType(requestType);
    }

    @Override
    public void onArticle(Result<ArticleData> result) {
        ArticleData data = result.getData();
        if (data.getCode() == 0) {
            helper.notifyDataSetChanged(result, data.getPage().getList());
            ArticleAdapter adapter = (ArticleAdapter) helper.getAdapter();
            // For example, currentPage 3 with totalPage 3 disables load-more, while currentPage 1
            // of 3 keeps it enabled.
            int currentPage = adapter.getPagerHelper().getCurrentPage();
            // Load-more is turned off at the last page and on again when a later answer, such as a
            // refresh, has pages left.
            if (currentPage >= data.getPage().getTotalPage()) {
                mSrl.setEnableLoadmore(false);
            } else {
                mSrl.setEnableLoadmore(true);
            }
        } else {
            // On a non-zero code the helper still gets the result, with a null list, and the
            // server's message is shown.
            helper.notifyDataSetChanged(result, null);
            IToast.shortToast(this, data.getMsg());
        }
    }

    /**
     * Progress reports are ignored.
     */
    @Override
    public void onProgressUpdate(String type, int progress) {

    }
}
