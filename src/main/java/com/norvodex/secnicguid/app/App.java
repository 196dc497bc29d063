/*
 * After LitchiApp stores the instance, this initialises xUtils, which the annotation view
 * injection relies on, and then requests the home picture.
 */
package com.norvodex.secnicguid.app;

import com.norvodex.secnicguid.http.HttpUtils;

import org.xutils.x;

/**
 * 应用入口：初始化xUtils（注解注入），并在启动时拉取首页图片
 */
public class App extends LitchiApp {

    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
        // 首页图片有更新时下载到本地，MainActivity从"main_index_local_pic"读取
        HttpUtils.requestMainIndex();
    }
}
