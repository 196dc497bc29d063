/*
 * Shows a loading dialog with one line of text, set in the constructor and changeable later
 * through setPromptText; it takes no click listener.
 */
package com.norvodex.secnicguid.holder;

import android.content.Context;
import android.widget.TextView;

import com.norvodex.secnicguid.R;

import org.xutils.view.annotation.ViewInject;

/**
 * 显示进度条的弹窗
 */

public class ProgressDialogViewHolder extends BaseDialogViewHolder {
    public static final String TAG = "ProgressDialogViewHolder";
    @ViewInject(R.id.content)
    private TextView mContent;

    public ProgressDialogViewHolder(Context context, String promptText) {
        // Null is passed since this layout binds no click events; mContent is already injected by
        // the base constructor, so the text can be set right away.
        super(context, null);
        mContent.setText(promptText);
    }

    @Override
    public int getDialogLayoutRes() {
        return R.layout.dialog_load_progress_view_layout;
    }

    /**
     * 设置提示内容
     */
    public void setPromptText(String promptText) {
        mContent.setText(promptText);
    }
}
