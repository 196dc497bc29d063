/*
 * Sends a titled link to one social platform through ShareSDK. Each of the five public methods
 * fixes a platform name and passes everything else to share. share fills one ShareParams, looks
 * the platform up by name, attaches the caller's listener and starts the share.
 */
package com.norvodex.secnicguid.util;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * 分享工具类: shares a titled web page (title, link, text and a local picture) to one platform and
 * reports the outcome to the given listener.
 */
public class ShareUtils {

    /**
     * Passed to ShareSDK.getPlatform, which finds the platform by this exact name.
     */
    private static final String WECHAT = "Wechat";
    private static final String WECHAT_MOMENTS = "WechatMoments";
    private static final String QQ = "QQ";
    private static final String QZONE = "QZone";
    private static final String SINA_WEIBO = "SinaWeibo";

    /**
     * Only static methods are used, so no instance is ever made.
     */
    private ShareUtils() {
    }

    /**
     * 分享到微信好友
     */
    public static void shareWechat(String title, String url, String text, String imagePath, PlatformActionListener listener) {
        share(WECHAT, title, url, text, imagePath, listener);
    }

    /**
     * 分享到微信朋友圈
     */
    public static void sharepyq(String title, String url, String text, String imagePath, PlatformActionListener listener) {
        share(WECHAT_MOMENTS, title, url, text, imagePath, listener);
    }

    /**
     * 分享到QQ好友
     */
    public static void shareQQ(String title, String url, String text, String imagePath, PlatformActionListener listener) {
        share(QQ, title, url, text, imagePath, listener);
    }

    /**
     * 分享到QQ空间
     */
    public static void shareQQzone(String title, String url, String text, String imagePath, PlatformActionListener listener) {
        share(QZONE, title, url, text, imagePath, listener);
    }

    /**
     * 分享到新浪微博
     */
    public static void shareWeibo(String title, String url, String text, String imagePath, PlatformActionListener listener) {
        share(SINA_WEIBO, title, url, text, imagePath, listener);
    }

    /**
     * The listener is set on the platform object before share, so it is the one in place when this
     * request reports back.
     */
    private static void share(String platformName, String title, String url, String text, String imagePath, PlatformActionListener listener) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle(title);
        params.setUrl(url);
        params.setText(text);
        // imagePath is a local file path, while url is the web page the share links to.
        params.setImagePath(imagePath);
        Platform platform = ShareSDK.getPlatform(platformName);
        platform.setPlatformActionListener(listener);
        platform.share(params);
    }
}
