/*
 * Shows a web page under a title. openUrl packs the url and title into an intent. After
 * BaseActivity injects the views, initView sets the title bar and configures the WebView, initData
 * loads the url, and onDestroy releases the WebView.
 */
package com.norvodex.secnicguid.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norvodex.secnicguid.R;
import com.norvodex.secnicguid.app.App;
import com.norvodex.secnicguid.app.BaseActivity;
import com.norvodex.secnicguid.holder.TitleBar;
import com.norvodex.secnicguid.util.CommonUtils;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 网页，例如景区全景、识别详情
 */
public class WebActivity extends BaseActivity {

    @ViewInject(R.id.view_status)
    private View mViewStatus;
    @ViewInject(R.id.webView)
    private WebView mWebView;

    /**
     * 打开网页的Intent，标题显示在标题栏
     */
    public static Intent openUrl(String url, String title) {
        // The application instance serves as the context, so callers need no Context of their own;
        // the caller still starts the intent.
        Intent intent = new Intent(App.getInstance(), WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        return intent;
    }

    @Override
    public int getLayoutRes() {
        isStatusTextColorDark = true;
        return R.layout.activity_web;
    }

    @Override
    public void initView() {
        TitleBar.getTitleBar(this, CommonUtils.getStringFromIntent(this, "title"))
                .setLeftImage(R.drawable.icon_return);
        TitleBar.setStatusColor(mViewStatus);
        // Pages that depend on scripts would not run without this.
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this page rather than in a browser.
        mWebView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initData() {
        // Runs after initView, so the script setting and the in-page client are already in place
        // when loading starts.
        mWebView.loadUrl(CommonUtils.getStringFromIntent(this, "url"));
    }

    @Event(R.id.iv_titleBar_left)
    private void litchiOnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_titleBar_left:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView's resources; the view must not be used after this call.
        mWebView.destroy();
        super.onDestroy();
    }
}
