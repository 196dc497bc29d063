/*
 * Holds the photo upload picker dialog; its take-photo, choose-album and cancel buttons all go to
 * the listener given at construction, with the view tagged so the listener can tell this dialog's
 * clicks apart.
 */
package com.norvodex.secnicguid.holder;

import android.content.Context;
import android.view.View;

import com.norvodex.secnicguid.R;

import org.xutils.view.annotation.Event;

/**
 * 图片的上传填写控制类
 */

public class PicturePickerDialogViewHolder extends BaseDialogViewHolder {


    public static final String TAG = "PicturePickerDialogViewHolder";

    public PicturePickerDialogViewHolder(Context context, OnDialogClickListener listener) {
        super(context, listener);
    }

    @Override
    public int getDialogLayoutRes() {
        return R.layout.dialog_upload_image_layout;
    }


    /**
     * 点击事件
     */
    @Event({R.id.tvTakePhoto, R.id.tvChooseAlbum, R.id.tvPause})
    private void litchiOnClick(View view) {
        view.setTag(TAG);
        // The listener must not be null here; the view id tells it which of the three buttons was
        // tapped.
        listener.onDialogClick(view);
    }


}
