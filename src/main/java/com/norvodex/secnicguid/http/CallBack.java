/*
 * Lets a DefaultAsyncTask's owner receive upload progress and the response bytes.
 */
package com.norvodex.secnicguid.http;

/**
 * DefaultAsyncTask的回调，P为进度类型，R为结果类型；两个方法都在主线程执行
 */
public interface CallBack<P, R> {
    void onProgressUpdate(P... values);

    void onPostExecute(R result);
}
