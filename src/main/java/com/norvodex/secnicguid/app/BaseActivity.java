package com.norvodex.secnicguid.app;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.norvodex.secnicguid.util.AndroidBug5497Workaround;
import com.norvodex.secnicguid.util.Security;

import org.xutils.x;

/**
 * 页面基类
 * <p>
 * The subclass gives its layout through getLayoutRes(), and may set the two flags there: they are
 * read right after it returns. Then the views are injected, and initView() and initData() run in
 * that order.
 */
public abstract class BaseActivity extends FragmentActivity {

    /**
     * 日志标签，为子类的类名
     */
    protected final String TAG = getClass().getSimpleName();

    /**
     * 状态栏文字是否为深色
     */
    protected boolean isStatusTextColorDark;

    /**
     * 页面是否有输入框弹出软键盘，是则处理软键盘的挤压问题
     */
    protected boolean isShowKeyBoard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content is set before injection, because injection looks the views up in this
        // layout. getLayoutRes() may also set the two flags read just below.
        setContentView(getLayoutRes());
        x.view().inject(this);
        // The flags are read only here, so a change to them in initView() or initData() has no
        // effect.
        if (isShowKeyBoard) {
            // The first child of the content frame is the layout given by getLayoutRes().
            ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
            // The workaround is applied to the page's own root view, not to the content frame.
            AndroidBug5497Workaround.assistActivity(content.getChildAt(0));
        }
        if (isStatusTextColorDark) {
            setStatusTextColorDark();
        }
        initView();
        initData();
    }

    /**
     * 状态栏文字设为深色，6.0以下系统不支持
     */
    private void setStatusTextColorDark() {
        // The light status bar flag exists from API 23 (M). On older systems the status bar text
        // keeps its default colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            // OR-ed in, so any system UI flags already set are kept.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * The permission answers are handed to Security, which asks for the permissions one at a time
     * and reports to its listener.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every BaseActivity forwards here, so Security gets the answers whichever page made the
        // request.
        Security.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 返回页面的布局id
     */
    public abstract int getLayoutRes();

    /**
     * 初始化控件
     */
    public abstract void initView();

    /**
     * 初始化数据，需要时由子类重写
     */
    protected void initData() {
    }
}
