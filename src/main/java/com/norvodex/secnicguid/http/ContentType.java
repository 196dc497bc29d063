package com.norvodex.secnicguid.http;

/**
 * 请求内容类型，决定HttpUtil.post的上传方式
 */
public enum ContentType {
    /**普通表单内容*/
    NORMAL,
    /**文件和参数*/
    FILE,
    /**json数据*/
    JSON;
}
