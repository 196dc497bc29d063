/*
 * Wraps a title-bar layout. A static getTitleBar binds the annotated views through xUtils
 * injection, searching either an activity's decor view or a given view, and sets the title text.
 * The setters return the same instance so calls can be chained. Each side slot shows either a text
 * or an image: showing one hides the other. The bar's root is taken two parents up from the title
 * text, so the layout must keep that nesting.
 */
package com.norvodex.secnicguid.holder;

import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvodex.secnicguid.R;
import com.norvodex.secnicguid.app.BaseActivity;
import com.norvodex.secnicguid.util.DimenUtil;
import com.norvodex.secnicguid.util.ResourcesUtil;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * @Describe 标题栏
 */

public class TitleBar extends ToolBar {

    @ViewInject(R.id.iv_titleBar_left)
    private ImageView mIvTitleBarLeft;

    @ViewInject(R.id.iv_titleBar_right)
    private ImageView mIvTitleBarRight;

    @ViewInject(R.id.iv_titleBar_right_second)
    private ImageView mIvTitleBarRightSec;

    @ViewInject(R.id.tv_titleBar)
    private TextView mTvTitleBar;

    @ViewInject(R.id.tv_titleBar_left)
    private TextView mTvTitleBarLeft;

    @ViewInject(R.id.tv_titleBar_right)
    private TextView mTvTitleBarRight;
    private View mContentView;

    /**
     * Constructors are private; instances come only from getTitleBar. Injection searches the whole
     * window, so the title-bar ids must exist in the activity's layout.
     */
    private TitleBar(BaseActivity activity, String title) {
        x.view().inject(this, activity.getWindow().getDecorView());
        mTvTitleBar.setText(title);
    }

    private TitleBar(View view, String title) {
        x.view().inject(this, view);
        mTvTitleBar.setText(title);
    }

    public static TitleBar getTitleBar(BaseActivity activity, String title) {
        return new TitleBar(activity, title);
    }

    public static TitleBar getTitleBar(View view, String title) {
        return new TitleBar(view, title);
    }

    public TextView getTitleTextView() {
        return mTvTitleBar;
    }

    /**
     * 设置标题色
     *
     * @param color
     * @return
     */
    public TitleBar setTextColor(int color) {
        // One color is applied to the title and both side texts; the image slots are not changed.
        mTvTitleBar.setTextColor(color);
        mTvTitleBarLeft.setTextColor(color);
        mTvTitleBarRight.setTextColor(color);
        return this;
    }

    /**
     * 设置标题背景颜色
     *
     * @param color
     * @return
     */
    public TitleBar setBackgroundColor(@ColorInt int color) {
        // The color goes on the view two levels above the title text (see getmContentView), not on
        // the title itself.
        getmContentView().setBackgroundColor(color);
        return this;
    }

    /**
     * 设置标题
     *
     * @param title
     * @return
     */
    public TitleBar setTitle(String title) {

        mTvTitleBar.setText(title);

        return this;
    }


    /**
     * 设置左侧文本
     *
     * @return
     */
    public TitleBar setLeftText(String leftText) {

        // The icon is hidden before the text is shown, so only one element occupies the left slot.
        mIvTitleBarLeft.setVisibility(View.GONE);
        mTvTitleBarLeft.setVisibility(View.VISIBLE);


        mTvTitleBarLeft.setText(leftText);
        return this;
    }

    /**
     * 设置左侧文本以及icon
     *
     * @return
     */
    public TitleBar setLeftText(String leftText, int imageId, int margin) {

        // The plain setLeftText runs first, so the left image is hidden and the text shown before
        // the icon is attached.
        setLeftText(leftText);

        //设置图片
        Drawable drawable = ResourcesUtil.getDrawableFromId(imageId);
        // setCompoundDrawables draws nothing unless bounds are set, so the drawable's intrinsic
        // size is used; the third argument puts the icon to the right of the text.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mTvTitleBarLeft.setCompoundDrawables(null, null, drawable, null);

        // margin is in dp; for example, 8 gives 8 dp between the text and the icon.
        mTvTitleBarLeft.setCompoundDrawablePadding(DimenUtil.dip2px(mTvTitleBarLeft.getContext(), margin));

        return this;
    }

    /**
     * 设置右侧文本
     *
     * @return
     */
    public TitleBar setRightText(String rightText) {

        mIvTitleBarRight.setVisibility(View.GONE);
        mTvTitleBarRight.setVisibility(View.VISIBLE);


        mTvTitleBarRight.setText(rightText);
        return this;
    }

    /**
     * 设置左右文本
     *
     * @param leftText
     * @param rightText
     * @return
     */
    public TitleBar setText(String leftText, String rightText) {

        // Both sides end up showing text with their images hidden.
        setLeftText(leftText);
        setRightText(rightText);

        return this;
    }

    /**
     * 设置图片为左侧Icon
     *
     * @return
     */
    public TitleBar setLeftImage(int resId) {

        mTvTitleBarLeft.setVisibility(View.GONE);
        mIvTitleBarLeft.setVisibility(View.VISIBLE);
        Drawable drawable = mTvTitleBarLeft.getContext().getResources().getDrawable(resId);
        mIvTitleBarLeft.setImageDrawable(drawable);
        return this;
    }

    /**
     * 设置图片为右侧Icon
     *
     * @return
     */
    public TitleBar setRightImage(int resId) {

        mTvTitleBarRight.setVisibility(View.GONE);
        mIvTitleBarRight.setVisibility(View.VISIBLE);
        Drawable drawable = mIvTitleBarRight.getContext().getResources().getDrawable(resId);
        mIvTitleBarRight.setImageDrawable(drawable);
        return this;
    }

    /**
     * 设置右侧第二个图片
     *
     * @return
     */
    public TitleBar setRightSecondImage(int resId) {

        // Only made visible here; setRightText and setRightImage act on the first right slot and
        // never hide this one.
        mIvTitleBarRightSec.setVisibility(View.VISIBLE);
        Drawable drawable = mIvTitleBarRightSec.getContext().getResources().getDrawable(resId);
        mIvTitleBarRightSec.setImageDrawable(drawable);
        return this;
    }

    /**
     * 设置左右图片
     *
     * @param leftResId
     * @param rightResId
     * @return
     */
    public TitleBar setImage(int leftResId, int rightResId) {

        // Both side texts end up hidden.
        setLeftImage(leftResId);
        setRightImage(rightResId);

        return this;
    }


    public View getmContentView() {
        // The grandparent of the title text is treated as the bar's root; if the layout nesting
        // changes, this returns a different view and setBackgroundColor colors it.
        return (View) mTvTitleBar.getParent().getParent();
    }

    public ImageView getmIvTitleBarRight() {
        return mIvTitleBarRight;
    }
}
