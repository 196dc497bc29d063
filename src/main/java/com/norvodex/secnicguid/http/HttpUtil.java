/*
 * Sends the HTTP calls described by a Request through HttpURLConnection and returns the response
 * body as bytes. get puts the parameters in the query string, and post chooses one of three bodies
 * by the request's content type: a URL-encoded form, a multipart form with files, or raw JSON.
 * Each path reads the body only on status 200. Any other status yields the bytes of a fixed
 * message string, and a caught URL, encoding, protocol or I/O exception yields null. Only the
 * multipart path uses the DefaultAsyncTask, which it uses to publish upload progress.
 */
package com.norvodex.secnicguid.http;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * http协议工具处理类 配置http请求的基本参数 以及错误的返回判断
 */

public class HttpUtil {
    private static final String TAG = "HttpUtil";

    /**
     * Connect and read timeout in milliseconds (50 s), set only by get and the multipart upload.
     */
    private static int TIME_OUT_VAR = 50000;
    /**
     * prefix, boundary and postfix build the multipart delimiters. Each part opens with "--" +
     * boundary + CRLF, and the body closes with "--" + boundary + "--" + CRLF. The same boundary
     * is sent in the multipart Content-Type header so the server can split the parts.
     */
    private String prefix = "--";
    private String boundary = "----Litchi-lidroid-random-boundary";
    private String postfix = "\r\n";

    private static HashMap<String, HashMap<String, String>> headerCacheMap = new HashMap<>();

    public byte[] get(Request request, DefaultAsyncTask task) {
        try {
            // A null or empty map means the URL is requested with no query string.
            HashMap<String, String> paramMap = request.getParmMap();
            // The trailing "?" is always appended; with no parameters the deleteCharAt below strips
            // it again, otherwise it strips the last "&".
            StringBuilder sb = new StringBuilder(request.getRealUrl() + "?");
            if (paramMap != null && !paramMap.isEmpty()) {
                for (Map.Entry<String, String> entry : paramMap.entrySet()) {
                    // Keys and values are URL-encoded (UTF-8), so "&", "=", spaces or Chinese in a
                    // value reach the server as that value; a null value goes as "null".
                    sb.append(URLEncoder.encode(entry.getKey(), "UTF-8") + "="
                            + URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8") + "&");
                }
            }
            sb.deleteCharAt(sb.length() - 1);
            URL url = new URL(sb.toString());
            // openConnection does not send anything yet. The request goes out when getResponseCode
            // is called below.
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(TIME_OUT_VAR);
            conn.setReadTimeout(TIME_OUT_VAR);
            conn.setDoInput(true);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Connection", "Keep-Alive");
            // Any status other than 200, including other 2xx codes such as 204, skips the body and
            // falls through to disconnect and the fixed message.
            if (conn.getResponseCode() == 200){
                InputStream is = conn.getInputStream();
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] by = new byte[1024];
                int len = -1;
                // Reads in 1 KB chunks until read returns -1 at end of stream, so the whole body
                // is held in memory before it is returned.
                while ((len = is.read(by)) != -1) {
                    bos.write(by, 0, len);
                }
                by = bos.toByteArray();
                is.close();
                bos.close();
                return by;
            }
            conn.disconnect();
        } catch (MalformedURLException e) {
            // A request that fails returns null, never the exception's text, so the caller can
            // tell a failure from a body.
            return null;
        } catch (ProtocolException e) {
            return null;
        } catch (IOException e) {
            return null;
        }
        // Encoded with the platform default charset.
        return "网络请求失败".getBytes();
    }

    /**
     * Dispatches on the request's content type. A value with no case here returns the fixed
     * message bytes without any network call.
     */
    public byte[] post(Request request, DefaultAsyncTask task) {
        switch (request.getContentType()) {
            case NORMAL:
                return uploadNormal(request, task);
            case FILE:
                return uploadFileAndParameter(request, task);
            case JSON:
                return uploadJson(request, task);
        }
        return "网络请求失败".getBytes();
    }

    /**
     * 普通表单内容
     *
     * @param request
     * @return byte[]
     */
    private byte[] uploadNormal(Request request, DefaultAsyncTask task) {
        try {
            HttpURLConnection con = (HttpURLConnection) new URL(request.getRealUrl()).openConnection();
            con.setDoOutput(true);
            con.setDoInput(true);
            con.setUseCaches(false);
            con.setRequestMethod("POST");
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            con.setRequestProperty("Connection", "Keep-Alive");
            // The charset named by the request (UTF-8 unless changed) is also used below to encode
            // the form fields.
            con.setRequestProperty("Charset", request.getCharSet());
            con.connect();

            StringBuffer sb = new StringBuffer(100);
            HashMap<String, String> paramMap = request.getParmMap();
            // With no parameters nothing is appended, and an empty body is posted.
            if (paramMap != null && !paramMap.isEmpty()) {
                for (Map.Entry<String, String> entry : paramMap.entrySet()) {
                    // An unknown charset name makes URLEncoder throw UnsupportedEncodingException,
                    // which returns null.
                    sb.append(URLEncoder.encode(entry.getKey(), request.getCharSet()) + "="
                            + URLEncoder.encode(String.valueOf(entry.getValue()), request.getCharSet()) + "&");
                }
                // Drops the trailing "&". This happens only inside the non-empty branch, so an
                // empty buffer is never shortened. Example: {a=1, b="x y"} becomes "a=1&b=x+y".
                sb.setLength(sb.length() - 1);
            }
            DataOutputStream outStream = new DataOutputStream(con.getOutputStream());
            // The body is URL-encoded above, so it is plain ASCII and writeBytes loses nothing.
            outStream.writeBytes(sb.toString());
            outStream.flush();
            outStream.close();
            if (con.getResponseCode() == 200) {
                InputStream is = con.getInputStream();
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] by = new byte[1024];
                int len = -1;
                while ((len = is.read(by)) != -1) {
                    bos.write(by, 0, len);
                }
                by = bos.toByteArray();
                is.close();
                bos.close();
                con.disconnect();
                return by;
            }

        } catch (MalformedURLException e) {
            return null;
        } catch (UnsupportedEncodingException e) {
            return null;
        } catch (ProtocolException e) {
            return null;
        } catch (IOException e) {
            return null;
        }
        return "网络请求失败".getBytes();
    }

    /**
     * 直接上传json数据
     *
     * @param request
     * @return
     */
    private byte[] uploadJson(Request request, DefaultAsyncTask task) {
        try {
            URL url = new URL(request.getRealUrl());
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            //设置是否向httpUrlConnection输出
            connection.setDoOutput(true);
            //设置是否从httpUrlConnection读入，默认情况下是true;
            connection.setDoInput(true);
            connection.setRequestMethod("POST");
            //设置是否使用缓存
            connection.setUseCaches(false);
            //设置此HttpURLConnection实例是否应该自动执行HTTP重定向，默认为true。
            connection.setInstanceFollowRedirects(true);
            connection.setRequestProperty("Charset", request.getCharSet());
            //设置Content-Type请求正文类型属性
            connection.setRequestProperty("Content-Type", "application/json");
            connection.connect();
            DataOutputStream streamWriter = new DataOutputStream(connection.getOutputStream());
            HashMap<String, String> jsonMap = request.getParmMap();
            //假设json数据的key是json
            if (jsonMap != null) {
                // The whole body is the string stored under the "json" key, sent as is. Other
                // parameters are ignored.
                String json = jsonMap.get("json");
                // If the map or the key is missing, nothing is written before the response code is
                // requested.
                if (json != null) {
                    // getBytes uses the platform default charset, not the request's charset.
                    streamWriter.write(json.getBytes());
                    streamWriter.flush();
                    streamWriter.close();
                }
            }
            if (connection.getResponseCode() == 200) {
                InputStream is = connection.getInputStream();
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] by = new byte[1024];
                int len = -1;
                while ((len = is.read(by)) != -1) {
                    bos.write(by, 0, len);
                }
                by = bos.toByteArray();
                is.close();
                bos.close();
                connection.disconnect();
                return by;
            }
        } catch (MalformedURLException e) {
            return null;
        } catch (UnsupportedEncodingException e) {
            return null;
        } catch (IOException e) {
            return null;
        }
        return "网络请求失败".getBytes();
    }

    /**
     * 文件和参数上传
     *
     * @param request
     * @param task
     * @return byte[]
     */
    private byte[] uploadFileAndParameter(Request request, DefaultAsyncTask task) {
        try {
            HttpURLConnection con = (HttpURLConnection) new URL(request.getRealUrl()).openConnection();
            con.setConnectTimeout(TIME_OUT_VAR);
            con.setReadTimeout(TIME_OUT_VAR);
            con.setDoInput(true);
            con.setDoOutput(true);
            con.setRequestMethod("POST");
            con.setRequestProperty("Charset", request.getCharSet());
            con.setRequestProperty("Connection", "Keep-Alive");
            con.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            // getOutputStream opens the connection implicitly, so the headers above must be set
            // before this call.
            DataOutputStream outStream = new DataOutputStream(con.getOutputStream());

            StringBuilder sb = new StringBuilder();
            HashMap<String, String> parmMap = request.getParmMap();
            if (parmMap != null && !parmMap.isEmpty()) {
                for (Map.Entry<String, String> entry : parmMap.entrySet()) {
                    // One builder is reused for every part and cleared at the start of each.
                    sb.setLength(0);
                    // Example: key "name" with value "Tom" becomes "--" + boundary + CRLF,
                    // "Content-Disposition: form-data;name=\"name\"" + CRLF + CRLF, "Tom" + CRLF.
                    sb.append(prefix + boundary + postfix);
                    sb.append("Content-Disposition: form-data;" + "name=\"");
                    sb.append(entry.getKey() + "\"" + postfix + postfix);
                    sb.append(entry.getValue() + postfix);
                    // Part headers and values are encoded with the platform default charset, not
                    // the request's charset.
                    outStream.write(sb.toString().getBytes());
                }
            }

            HashMap<String, String> fileMap = request.getFileMap();
            if (fileMap != null && !fileMap.isEmpty()) {
                // Total size of all files, summed before any is sent, so progress is a share of
                // the whole upload rather than of each file. A missing file adds 0, because
                // File.length returns 0 for it.
                int totalSize = 0;
                Iterator<String> keyIter = fileMap.keySet().iterator();
                String key;
                while (keyIter.hasNext()) {
                    key = keyIter.next();
                    totalSize += new File(fileMap.get(key)).length();
                }

                int currentSize = 0;
                Iterator<Map.Entry<String, String>> iterator = fileMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    File file = new File(entry.getValue());
                    sb.setLength(0);
                    sb.append(prefix + boundary + postfix);
                    sb.append("Content-Disposition: form-data; " + "name=\"");
                    // The file part carries the field name from the map key and only the file's
                    // last path segment as the filename.
                    sb.append(entry.getKey() + "\";" + "filename=\"" + file.getName() + "\"" + postfix);
                    // Every file is declared text/plain, whatever its contents.
                    sb.append("Content-Type: text/plain" + postfix + postfix);
                    outStream.write(sb.toString().getBytes());

                    // A missing or unreadable file throws FileNotFoundException, an IOException,
                    // so the method returns null partway through the body.
                    InputStream fis = new FileInputStream(file);
                    try {
                        int len = -1;
                        byte[] b = new byte[1024];
                        while ((len = fis.read(b)) != -1) {
                            outStream.write(b, 0, len);
                            currentSize += len;
                            // Published after every chunk, so task must be non-null whenever files
                            // are present. Example: with 4096 bytes in total, after the first 1024
                            // bytes it publishes 25.
                            task.publishProgress(new Integer[]{(int) (currentSize * 100.0f / totalSize)});
                        }
                    } finally {
                        fis.close();
                    }
                    // A CRLF ends the file's bytes before the next delimiter or the closing one.
                    outStream.writeBytes(postfix);
                }
            }
            // The closing delimiter is written only if at least one part was written. With no
            // parts the body stays empty.
            if ((parmMap != null && !parmMap.isEmpty()) || (fileMap != null && !fileMap.isEmpty())) {
                outStream.writeBytes(prefix + boundary + prefix + postfix);
            }
            outStream.flush();
            outStream.close();

            if (con.getResponseCode() == 200) {
                InputStream is = con.getInputStream();
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] by = new byte[1024];
                int len = -1;
                while ((len = is.read(by)) != -1) {
                    bos.write(by, 0, len);
                }
                by = bos.toByteArray();
                is.close();
                bos.close();
                con.disconnect();
                return by;
            }
        } catch (MalformedURLException e) {
            return null;
        } catch (IOException e) {
            return null;
        }
        return "网络请求失败".getBytes();
    }

}
