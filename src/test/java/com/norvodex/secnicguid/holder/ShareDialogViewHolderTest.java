/*
 * Robolectric tests of the share dialog opened from the title bar of the home and area screens.
 * They check the parameters each ShareSDK platform receives, the toasts that follow and that the
 * dialog leaves the window. Every tap goes through click, which waits out xUtils' 300 ms click
 * filter and then drains the main looper, so work the tap posted has run before the asserts.
 * openShareDialog taps the share button and returns the holder's content view after asserting that
 * it is attached.
 */
package com.norvodex.secnicguid.holder;

import android.content.Intent;
import android.view.View;

import com.norvodex.secnicguid.R;
import com.norvodex.secnicguid.TestSupport;
import com.norvodex.secnicguid.activity.MainActivity;
import com.norvodex.secnicguid.activity.ScenicAreaActivity;
import com.norvodex.secnicguid.app.BaseActivity;
import com.norvodex.secnicguid.util.Windows;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ShareDialogViewHolderTest {

    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    @Test
    public void homeShareButtonSharesTheAppToQqAndCancelClosesTheDialog() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        View dialog = openShareDialog(main);
        click(dialog.findViewById(R.id.drcQQFriend));
        assertFalse(dialog.isAttachedToWindow());
        Platform.ShareParams shared = ShareSDK.getPlatform("QQ").getShareParams();
        assertEquals("青川智能语音导游", shared.getTitle());
        assertEquals("https://www.audioguide.example/webchat/share.html", shared.getUrl());
        assertEquals("聆听文化之妙，感受旅行之美，欢迎使用青川智能语音导游！", shared.getText());
        // The image path must name an existing non-empty file, not just hold a string.
        assertTrue(new File(shared.getImagePath()).length() > 0);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        dialog = openShareDialog(main);
        click(dialog.findViewById(R.id.tvCancelShare));
        assertFalse(dialog.isAttachedToWindow());
        // Cancelling removes the holder from Windows as well as detaching its view.
        assertNull(Windows.getHolder(main, "ShareDialogViewHolder"));
    }

    @Test
    public void areaShareButtonSharesTheAppToWeibo() {
        // Bound before the area screen is built, as in every area test here.
        TestSupport.bindMusicService();
        Intent intent = new Intent().putExtra("scenicId", "7");
        ScenicAreaActivity area = Robolectric.buildActivity(ScenicAreaActivity.class, intent).setup().get();
        View dialog = openShareDialog(area);
        click(dialog.findViewById(R.id.drcWb));
        assertFalse(dialog.isAttachedToWindow());
        assertEquals("青川智能语音导游", ShareSDK.getPlatform("SinaWeibo").getShareParams().getTitle());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatSharesGetNoSuccessToastWhileErrorsAndCancelsAlwaysToast() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The first share goes to WeChat friends, and the dialog is opened again for Moments;
        // unlike QQ and Weibo, neither tap may raise the success toast.
        click(openShareDialog(main).findViewById(R.id.drcWxFriend));
        View dialog = openShareDialog(main);
        // The holder is kept so the platform's error and cancel callbacks can be fed to it
        // directly.
        ShareDialogViewHolder holder = Windows.getHolder(main, "ShareDialogViewHolder");
        click(dialog.findViewById(R.id.drcQQWxCircle));
        assertEquals("青川智能语音导游", ShareSDK.getPlatform("Wechat").getShareParams().getTitle());
        assertEquals("青川智能语音导游", ShareSDK.getPlatform("WechatMoments").getShareParams().getTitle());
        assertFalse(ShadowToast.showedToast("分享成功"));

        // The platform's other answers, as the share service gives them.
        holder.onError(ShareSDK.getPlatform("Wechat"), Platform.ACTION_SHARE, new RuntimeException());
        assertEquals("用户分享失败", ShadowToast.getTextOfLatestToast());
        holder.onCancel(ShareSDK.getPlatform("QQ"), Platform.ACTION_SHARE);
        assertEquals("用户取消分享", ShadowToast.getTextOfLatestToast());
    }

    /** A user's tap: xUtils drops a click that follows another within 300 ms. */
    private static void click(View view) {
        try {
            Thread.sleep(350);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        view.performClick();
        // Runs the tasks the click posted, so their effects are visible to the caller's asserts.
        ShadowLooper.idleMainLooper();
    }

    /** Taps the title bar's share button; returns the dialog's content, shown. */
    private static View openShareDialog(BaseActivity activity) {
        click(activity.findViewById(R.id.iv_titleBar_right));
        ShareDialogViewHolder holder = Windows.getHolder(activity, "ShareDialogViewHolder");
        View content = holder.getmContentView();
        assertTrue(content.isAttachedToWindow());
        return content;
    }
}
