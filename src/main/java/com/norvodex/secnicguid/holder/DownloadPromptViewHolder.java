/*
 * Holds the prompt dialog shown before a download can start: it inflates dialog_download_prompt
 * and lets the caller set its message, with no click handlers of its own.
 */
package com.norvodex.secnicguid.holder;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.widget.TextView;

import com.norvodex.secnicguid.R;

import org.xutils.view.annotation.ViewInject;

/**
 * 下载-》能开始下载的提示框控制类
 */
public class DownloadPromptViewHolder extends BaseDialogViewHolder {

    public static final String TAG = "DownloadPrompt";

    @ViewInject(R.id.tvDownloadPrompt)
    private TextView mTvDownloadPrompt;

    public DownloadPromptViewHolder(Context context, OnDialogClickListener listener) {
        super(context, listener);
    }

    /**
     * 设置提示内容
     */
    public void setPromptText(String promptTitle) {
        // The text view is injected by the base constructor, so this can be called any time after
        // construction.
        mTvDownloadPrompt.setText(promptTitle);
    }

    public void setLoadImage(@DrawableRes int resId) {

    }

    @Override
    public int getDialogLayoutRes() {
        return R.layout.dialog_download_prompt;
    }
}
