/*
 * Wraps one Dialog built from a holder's context and content view. Every setter changes that
 * dialog's window or flags and returns this, so calls can be chained before show. isHide records
 * whether hide was called last, as opposed to show or dismiss.
 */
package com.norvodex.secnicguid.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.norvodex.secnicguid.holder.BaseDialogViewHolder;
import com.norvodex.secnicguid.util.DimenUtil;

/**
 * 通用弹窗
 * <p>
 * Shows a holder's content view in a dialog window without title or frame. By default the window
 * is as wide as the screen and as high as its content; setDimen gives it a fixed size.
 */
public class CommonDialog {

    private Context mContext;
    private Dialog mDialog;
    /**
     * True only between hide and the next show or dismiss.
     */
    private boolean isHide;

    public CommonDialog(BaseDialogViewHolder holder) {
        mContext = holder.getmContext();
        mDialog = new Dialog(mContext);
        // This must come before setContentView, because a window feature cannot be requested once
        // content is set.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(holder.getmContentView());
        Window window = mDialog.getWindow();
        // A transparent background drops the default frame so that the holder's view draws its
        // own.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 设置位置
     *
     * @param gravity 例如 Gravity.BOTTOM
     * @param x       水平偏移(dp)
     * @param y       垂直偏移(dp)，负数向上
     * @param isDim   窗口后面是否变暗
     */
    public CommonDialog setGravity(int gravity, int x, int y, boolean isDim) {
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = gravity;
        // Offsets pass through DimenUtil.dip2px, so callers give dp; the window manager measures
        // them from the edge that gravity chooses.
        params.x = DimenUtil.dip2px(mContext, x);
        params.y = DimenUtil.dip2px(mContext, y);
        // setAttributes is needed for the changed gravity and offsets to reach the window.
        window.setAttributes(params);
        if (isDim) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        return this;
    }

    /**
     * 设置宽高(px)
     */
    public CommonDialog setDimen(int width, int height) {
        // Replaces the screen-wide, content-high layout set in the constructor; these values are
        // px, not dp like the other setters.
        mDialog.getWindow().setLayout(width, height);
        return this;
    }

    /**
     * 设置左右两侧的边距(dp)
     */
    public CommonDialog setHorizontalMargin(int margin) {
        int px = DimenUtil.dip2px(mContext, margin);
        View decorView = mDialog.getWindow().getDecorView();
        // The padding goes on the decor view, so the content is inset while the window keeps its
        // width; top and bottom padding are kept.
        decorView.setPadding(px, decorView.getPaddingTop(), px, decorView.getPaddingBottom());
        return this;
    }

    /**
     * 设置窗口动画，例如 R.style.shareDialogAnim
     */
    public CommonDialog setWindowAnimations(int resId) {
        mDialog.getWindow().setWindowAnimations(resId);
        return this;
    }

    public CommonDialog setOnCancelListener(DialogInterface.OnCancelListener listener) {
        mDialog.setOnCancelListener(listener);
        return this;
    }

    public CommonDialog setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
        return this;
    }

    public CommonDialog setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public void show() {
        isHide = false;
        mDialog.show();
    }

    /**
     * 隐藏但不销毁，show()后原样显示
     */
    public void hide() {
        isHide = true;
        // Dialog.hide keeps the window and its state, which dismiss does not.
        mDialog.hide();
    }

    public boolean isHide() {
        return isHide;
    }

    public void dismiss() {
        // After dismiss, isHide reads false, the same as while the dialog is showing.
        isHide = false;
        mDialog.dismiss();
    }
}
