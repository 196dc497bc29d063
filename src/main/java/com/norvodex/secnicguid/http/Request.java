/*
 * Holds what HttpUtil needs to send one call: the target URL, the HTTP method, form parameters,
 * files to upload, the charset and the body encoding. The defaults are POST, UTF-8 and a
 * URL-encoded form. Parameters and files are kept in LinkedHashMaps created on first add, so they
 * are sent in insertion order. Setting a non-empty file map switches the body encoding to FILE,
 * but adding single files does not.
 */
package com.norvodex.secnicguid.http;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class Request<T> {
    private static final String TAG = "Request";
    /**
     * 请求类型，默认是初始化请求
     */
    private RequestType type = RequestType.INIT;
    /**
     * 服务器基本路径
     */
    private String baseUrl;
    /**
     * 服务器方法名称
     */
    private String method;
    /**
     * 请求参数
     */
    private LinkedHashMap<String, String> parmMap;

    /**
     * 需要处理的文件
     */
    private LinkedHashMap<String, String> fileMap;
    /**
     * 待处理的字符集
     */
    private String charSet = "UTF-8";
    /**
     * 当前请求类型,默认 表单数据内容
     */
    private ContentType contentType = ContentType.NORMAL;
    /**
     * 实际的数据请求路径
     */
    private String realUrl;
    /**
     * Defaults to POST, so callers that want a GET must set it, as HttpUtils does.
     */
    private String requestMethod = "POST";

    public Request() {
    }

    public Request(String method) {
        this.method = method;
    }

    public Request(LinkedHashMap<String, String> parmMap) {
        this.parmMap = parmMap;
    }

    public Request(LinkedHashMap<String, String> parmMap, String method) {
        this.parmMap = parmMap;
        this.method = method;
    }

    /**
     * Only the request type is set. Every other field keeps its default or stays null.
     */
    public Request(RequestType type) {
        this.type = type;
    }

    public Request(String realUrl, LinkedHashMap<String, String> parmMap) {
        this.realUrl = realUrl;
        this.parmMap = parmMap;
    }

    public String getCharSet() {
        return charSet;
    }

    public void setCharSet(String charSet) {
        this.charSet = charSet;
    }

    public ContentType getContentType() {
        return contentType;
    }

    public void setContentType(ContentType contentType) {
        this.contentType = contentType;
    }

    public RequestType getType() {
        return type;
    }

    public Request setType(RequestType type) {
        this.type = type;
        return this;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * The map is created on the first call. A repeated key replaces the earlier value but keeps
     * its original position in the order.
     */
    public Request addParameter(String key, String value) {
        if (parmMap == null) {
            parmMap = new LinkedHashMap<>(2);
        }
        parmMap.put(key, value);
        return this;
    }

    public String getRequestMethod() {
        return requestMethod;
    }

    public void setRequestMethod(String requestMethod) {
        this.requestMethod = requestMethod;
    }

    /**
     * Unlike setFileMap, this does not change the content type. A request built only with
     * addUploadFile stays NORMAL unless setContentType(FILE) is called.
     */
    public Request addUploadFile(String paramName, String file) {
        if (fileMap == null) {
            fileMap = new LinkedHashMap<>(1);
        }
        fileMap.put(paramName, file);
        return this;
    }

    public String getMethod() {
        return method;
    }

    public Request setMethod(String method) {
        this.method = method;
        return this;
    }

    public String getRealUrl() {
        return realUrl;
    }

    public Request setRealUrl(String realUrl) {
        this.realUrl = realUrl;
        return this;
    }

    /**
     * Returns the stored map itself, which is null until a map is set or a parameter is added.
     */
    public HashMap<String, String> getParmMap() {
        return parmMap;
    }

    public Request<T> setParamMap(LinkedHashMap<String, String> parmMap) {
        this.parmMap = parmMap;
        return this;
    }

    public HashMap<String, String> getFileMap() {
        return fileMap;
    }

    public Request setFileMap(LinkedHashMap<String, String> fileMap) {
        this.fileMap = fileMap;
        // A null or empty map leaves the content type unchanged and does not reset it from FILE.
        if (fileMap != null && !fileMap.isEmpty()) {
            setContentType(ContentType.FILE);
        }
        return this;
    }
}
