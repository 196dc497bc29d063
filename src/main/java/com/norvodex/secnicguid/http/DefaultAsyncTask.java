/*
 * Runs one Request off the main thread and returns the raw response bytes. HttpUtil receives the
 * task itself so it can report progress through publishProgress, and AsyncTask then hands each
 * progress update and the final bytes to the CallBack on the main thread.
 */
package com.norvodex.secnicguid.http;

import android.os.AsyncTask;

/**
 * 在后台执行Request：GET（不分大小写）走HttpUtil.get，其余走HttpUtil.post，结果与进度交给CallBack
 */
public class DefaultAsyncTask extends AsyncTask<Request, Integer, byte[]> {
    /**
     * 发起请求的页面名称
     */
    private String name;
    private CallBack<Integer, byte[]> callBack;
    private HttpUtil httpUtil = new HttpUtil();

    public DefaultAsyncTask(String name, CallBack<Integer, byte[]> callBack) {
        this.name = name;
        this.callBack = callBack;
    }

    @Override
    protected byte[] doInBackground(Request... requests) {
        // Only the first request is run; any further requests passed to execute are not looked at.
        Request request = requests[0];
        if ("GET".equalsIgnoreCase(request.getRequestMethod())) {
            return httpUtil.get(request, this);
        }
        return httpUtil.post(request, this);
    }

    /**
     * 供HttpUtil在上传文件时发布进度。AsyncTask自身的publishProgress是protected final，
     * 包外不可见也不能覆写，所以这里以Number[]重载；HttpUtil传入的是Integer[]
     */
    public void publishProgress(Number[] values) {
        super.publishProgress((Integer[]) values);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        callBack.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(byte[] bytes) {
        callBack.onPostExecute(bytes);
    }
}
