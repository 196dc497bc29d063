/*
 * Fetches the address of the home-screen picture and downloads the picture when it differs from
 * the one saved last. requestMainIndex runs a GET through DefaultAsyncTask. A JSON reply with code
 * 0 and a non-empty url different from the saved "main_index_url" starts a FileLoader into the
 * main index directory. The static fileLoader is both the running download and a guard: while it
 * is set, later calls return at once, and the finish and error callbacks clear it.
 */
package com.norvodex.secnicguid.http;

import android.text.TextUtils;

import com.norvodex.secnicguid.util.CommonUtils;
import com.norvodex.secnicguid.util.SharedPrefsUtil;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtils {
    private static FileLoader fileLoader;

    /**
     * Returns a new empty insertion-ordered map on every call, for the caller to fill.
     */
    public static LinkedHashMap<String, String> getParmMap(String method) {
        return new LinkedHashMap<>();
    }

    public static void requestMainIndex() {
        // A download is already running, so no second request is made until it finishes or fails.
        if (fileLoader != null) return;
        Request<String> request = new Request<>();
        request.setRealUrl("https://guide-api.example/qcx-navigator/app/getHomePicture");
        // Request defaults to POST, so GET is set here.
        request.setRequestMethod("GET");
        new DefaultAsyncTask("mainIndex", new CallBack<Integer, byte[]>() {
            @Override
            public void onProgressUpdate(Integer... values) {
            }

            @Override
            public void onPostExecute(byte[] result) {
                if (result != null) {
                    try {
                        // The body is decoded with the platform charset. Anything that is not a
                        // JSON object throws JSONException, which is caught below, and no download
                        // starts.
                        JSONObject jsonObject = new JSONObject(new String(result));
                        if (jsonObject.has("code") && jsonObject.getInt("code") == 0 && jsonObject.has("url")) {
                            final String url = jsonObject.getString("url");
                            if (!TextUtils.isEmpty(url) && !url.equals(SharedPrefsUtil.getValue("main_index_url", ""))) {
                                fileLoader = new FileLoader(url, CommonUtils.getMainIndexDir(), new FileLoader.HttpListener() {
                                    @Override
                                    public void onGetFileInfo(String fileName, long fileSize) {

                                    }

                                    @Override
                                    public void onProgress(long loadedSize, int progress) {

                                    }

                                    @Override
                                    public void onFinish(String path) {
                                        // The url is saved only after the file is complete, so a
                                        // failed download is tried again on the next call.
                                        SharedPrefsUtil.putValue("main_index_url", url);
                                        SharedPrefsUtil.putValue("main_index_local_pic", path);
                                        fileLoader = null;
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        fileLoader = null;
                                    }
                                });
                                // Naming the file after the current time in milliseconds gives
                                // each downloaded picture a new file name.
                                fileLoader.setFileName(String.valueOf(System.currentTimeMillis()));
                                fileLoader.download();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).execute(new Request[]{request});
    }
}
