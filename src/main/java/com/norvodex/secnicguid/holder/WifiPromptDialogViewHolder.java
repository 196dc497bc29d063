/*
 * Shows a download prompt with download and cancel buttons; each click is tagged with TAG and
 * passed to the dialog listener, which decides what to do.
 */
package com.norvodex.secnicguid.holder;

import android.content.Context;
import android.view.View;

import com.norvodex.secnicguid.R;

import org.xutils.view.annotation.Event;

/**
 * @Describe 下载提示的Dialog
 */
public class WifiPromptDialogViewHolder extends BaseDialogViewHolder {

    public static final String TAG = "WifiPromptViewHolder";

    public WifiPromptDialogViewHolder(Context context, OnDialogClickListener listener) {
        super(context, listener);
    }

    @Override
    public int getDialogLayoutRes() {
        return R.layout.dialog_wifi_prompt_download;
    }

    /**
     * Neither button is handled here; the listener tells them apart by view id.
     */
    @Event({R.id.tvDownload, R.id.tvCancel})
    private void litchiOnClick(View view) {
        view.setTag(TAG);
        listener.onDialogClick(view);
    }
}
