/*
 * Holds the auto-play prompt dialog: it inflates dialog_auto_play_prompt through the base class,
 * lets the caller move the prompt image down, and on a tap of ivAutoPlayDialog hands the hosting
 * context to Windows.showOrDismissAutoPlayPromptDialog as both the activity and the click
 * listener.
 */
package com.norvodex.secnicguid.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norvodex.secnicguid.R;
import com.norvodex.secnicguid.app.BaseActivity;
import com.norvodex.secnicguid.util.Windows;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 自动弹窗控制类
 */
public class AutoPlayDialogViewHolder extends BaseDialogViewHolder {

    public static final String TAG = "AutoPlayHolder";

    @ViewInject(R.id.ivAutoPrompt)
    private ImageView mIvAutoPrompt;

    public AutoPlayDialogViewHolder(Context context, OnDialogClickListener listener) {
        super(context, listener);

    }


    @Override
    public int getDialogLayoutRes() {
        return R.layout.dialog_auto_play_prompt;
    }

    /**
     * 设置提示图片的上边距
     */
    public void setMarginTop(int marginTop) {
        // The cast holds only if the image's parent in this layout is a LinearLayout, otherwise it
        // throws ClassCastException; setLayoutParams is called again so the changed margin is
        // applied.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mIvAutoPrompt.getLayoutParams();
        layoutParams.topMargin = marginTop;
        mIvAutoPrompt.setLayoutParams(layoutParams);
    }

    @Event({R.id.ivAutoPlayDialog})
    private void litchiOnClick(View view) {
        // Both casts use the same context, so it must be a BaseActivity that also implements
        // OnDialogClickListener.
        Windows.showOrDismissAutoPlayPromptDialog((BaseActivity) mContext, ((OnDialogClickListener) mContext));
    }
}
