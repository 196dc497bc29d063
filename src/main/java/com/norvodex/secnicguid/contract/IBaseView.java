package com.norvodex.secnicguid.contract;

/**
 * 所有页面的基础接口，结果由presenter按请求的方法名分发到on+方法名
 */
public interface IBaseView {
    /**
     * 上传进度
     *
     * @param method   请求的方法名
     * @param progress 进度百分比
     */
    void onProgressUpdate(String method, int progress);
}
