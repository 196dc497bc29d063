/*
 * Pairs response data, or a progress value, with the Request that produced it, so a presenter can
 * route the data by the request's method name and type.
 */
package com.norvodex.secnicguid.http;

/**
 * 请求结果：携带发起它的请求和数据
 */
public class Result<T> {
    private Request<?> request;
    private T data;

    public Result(Request<?> request, T data, ResultType resultType) {
        this.request = request;
        this.data = data;
    }

    /**
     * 进度结果，data为进度值
     */
    public Result(Request<?> request, T data) {
        this.request = request;
        this.data = data;
    }

    public Request<?> getRequest() {
        return request;
    }

    public T getData() {
        return data;
    }

    /**
     * 请求类型（初始化、刷新、加载更多），取自请求
     */
    public RequestType getRequestType() {
        return request.getType();
    }
}
