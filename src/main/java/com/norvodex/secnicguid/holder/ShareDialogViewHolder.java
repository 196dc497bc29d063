/*
 * Shows a share dialog whose buttons each hand the same fixed title, link, text and logo to one of
 * five share helpers, passing this holder as the result listener. Every click is first tagged and
 * reported to the dialog listener, so the caller can react (for example by dismissing). The share
 * result then comes back through onComplete, onError or onCancel, which only show toasts.
 */
package com.norvodex.secnicguid.holder;

import android.content.Context;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.norvodex.secnicguid.R;
import com.norvodex.secnicguid.util.CommonUtils;
import com.norvodex.secnicguid.util.ShareUtils;
import com.norvodex.secnicguid.view.IToast;

import java.util.HashMap;

import org.xutils.view.annotation.Event;

/**
 * @Describe 利用分享Dialog
 */
public class ShareDialogViewHolder extends BaseDialogViewHolder implements PlatformActionListener {

    /**
     * Set as the clicked view's tag so the shared dialog listener can tell which dialog a click
     * came from.
     */
    public static final String TAG = "ShareDialogViewHolder";

    /**
     * All five share targets receive these same three values plus the logo.
     */
    private static final String SHARE_TITLE = "青川智能语音导游";
    private static final String SHARE_WEB_URL = "https://www.audioguide.example/webchat/share.html";
    private static final String SHARE_TEXT = "聆听文化之妙，感受旅行之美，欢迎使用青川智能语音导游！";

    public ShareDialogViewHolder(Context context, OnDialogClickListener listener) {
        super(context, listener);
    }

    @Override
    public int getDialogLayoutRes() {
        return R.layout.dialog_share_layout;
    }

    @Event({R.id.drcWxFriend, R.id.drcQQWxCircle, R.id.drcQQFriend, R.id.drcQQSpace, R.id.drcWb, R.id.tvCancelShare})
    private void litchiOnClick(View view) {
        // The tag must be set before reporting, because the listener reads it inside
        // onDialogClick.
        view.setTag(TAG);
        listener.onDialogClick(view);

        // Resolved on every click, including cancel, before the view id is checked.
        String logo = CommonUtils.getLogoImg(R.drawable.logo);
        // tvCancelShare has no case here, so a cancel click only reaches the listener above.
        switch (view.getId()) {
            case R.id.drcWxFriend:
                ShareUtils.shareWechat(SHARE_TITLE, SHARE_WEB_URL, SHARE_TEXT, logo, this);
                break;
            case R.id.drcQQWxCircle:
                ShareUtils.sharepyq(SHARE_TITLE, SHARE_WEB_URL, SHARE_TEXT, logo, this);
                break;
            case R.id.drcQQFriend:
                ShareUtils.shareQQ(SHARE_TITLE, SHARE_WEB_URL, SHARE_TEXT, logo, this);
                break;
            case R.id.drcQQSpace:
                ShareUtils.shareQQzone(SHARE_TITLE, SHARE_WEB_URL, SHARE_TEXT, logo, this);
                break;
            case R.id.drcWb:
                ShareUtils.shareWeibo(SHARE_TITLE, SHARE_WEB_URL, SHARE_TEXT, logo, this);
                break;
        }
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // platforms 2 and 5 get no success toast
        if (platform.getId() != 2 && platform.getId() != 5) {
            IToast.shortToast(mContext, "分享成功");
        }
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // Shown for any platform, unlike the success toast.
        IToast.shortToast(mContext, "用户分享失败");
    }

    @Override
    public void onCancel(Platform platform, int i) {
        // Also shown for any platform.
        IToast.shortToast(mContext, "用户取消分享");
    }
}
