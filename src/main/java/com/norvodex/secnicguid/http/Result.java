package com.norvodex.secnicguid.http;

/**
 * 请求结果：携带发起它的请求、数据和返回类型
 */
public class Result<T> {
    private Request<?> request;
    private T data;
    private ResultType resultType;

    public Result(Request<?> request, T data, ResultType resultType) {
        this.request = request;
        this.data = data;
        this.resultType = resultType;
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

    public ResultType getResultType() {
        return resultType;
    }

    /**
     * 请求类型（初始化、刷新、加载更多），取自请求
     */
    public RequestType getRequestType() {
        return request.getType();
    }
}
