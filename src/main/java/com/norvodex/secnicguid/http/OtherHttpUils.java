/*
 * Reports a voice-play event for a scenic spot by sending a GET to the guide API on a new thread.
 * The scenery and resource ids from the list item go into the query string with userId fixed at 0.
 * On status 200 the response body is read to the end and then discarded, and exceptions are only
 * printed. The caller gets no result back.
 */
package com.norvodex.secnicguid.http;

import com.norvodex.secnicguid.entry.SpotData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class OtherHttpUils {
    /**
     * 请求播放语音的接口
     */
    public static void play(final SpotData.PageBean.ListBean listBean) {
        // play returns at once. The network call runs on its own thread, off the caller's thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    // The ids are put into the URL as their plain string form, with no URL
                    // encoding.
                    String sceneryId = "sceneryId=" + listBean.getScenery_id();
                    String resourceId = "&resourceId=" + listBean.getResource_id();
                    String url = "https://guide-api.example/qcx-navigator/app/sys/playerVoice?" + sceneryId + resourceId + "&userId=0";
                    // No method is set, so HttpURLConnection's default, GET, is used.
                    // getResponseCode is what sends the request.
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    if (connection.getResponseCode() == 200) {
                        InputStream in = connection.getInputStream();
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        byte[] by = new byte[1024];
                        int len = -1;
                        while ((len = in.read(by)) != -1) {
                            bos.write(by, 0, len);
                        }
                        in.close();
                        bos.close();
                    }
                    connection.disconnect();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
