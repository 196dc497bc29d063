/*
 * Downloads one URL into a folder on a background thread and posts file info, percent progress,
 * completion or failure to the main thread. It resumes from a byte offset when the server answers
 * a Range request with 206. Callers may set a file name, an expected size and a resume offset
 * before download; the worker then updates size and offset from the response. cancel sets a
 * volatile flag that the worker checks between reads, and later callbacks are then skipped. unZip
 * is a separate static helper for extracting a downloaded archive.
 */
package com.norvodex.secnicguid.http;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 文件下载：在自己的线程里把url下载到目录dir中，支持断点续传（setLoadedSize后以Range请求从该位置续写）。
 * 回调都在主线程执行。
 */
public class FileLoader {
    private static final String TAG = "FileLoader";
    /**
     * Used for both connecting and each read, in milliseconds, so a stalled transfer ends in
     * onError after 50 seconds.
     */
    private static final int TIME_OUT = 50000;

    private String url;
    private String dir;
    private HttpListener listener;
    /**
     * 保存的文件名；没有设置时取Content-Disposition里的文件名，再没有就取url路径的最后一段
     */
    private String fileName;
    /**
     * Volatile because the worker thread writes these sizes while the main thread may read them
     * through the getters.
     */
    private volatile long fileSize;
    /**
     * 已下载的字节数，续传时就是Range的起点
     */
    private volatile long loadedSize;
    private volatile boolean canceled;
    /**
     * Bound to the main looper, so listener callbacks run on the UI thread whichever thread
     * created the loader.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public FileLoader(String url, String dir, HttpListener listener) {
        this.url = url;
        this.dir = dir;
        this.listener = listener;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    /**
     * 预先给出的文件大小，服务器返回Content-Length后以服务器为准
     */
    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getLoadedSize() {
        return loadedSize;
    }

    /**
     * 续传的起点，文件里已有的字节数
     */
    public void setLoadedSize(long loadedSize) {
        this.loadedSize = loadedSize;
    }

    public void download() {
        download(false);
    }

    /**
     * @param onlyInfo true时只取文件名和大小（onGetFileInfo），不下载内容
     */
    public void download(final boolean onlyInfo) {
        // Reset so that a loader canceled earlier can be started again, resuming from loadedSize.
        canceled = false;
        new Thread(TAG) {
            @Override
            public void run() {
                load(onlyInfo);
            }
        }.start();
    }

    /**
     * 停止下载，之后不再回调；已写入的部分保留在文件里，可从getLoadedSize续传
     */
    public void cancel() {
        canceled = true;
    }

    private void load(boolean onlyInfo) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIME_OUT);
            conn.setReadTimeout(TIME_OUT);
            // An info-only request fetches from the start; otherwise, for example, loadedSize 300
            // sends "bytes=300-".
            if (!onlyInfo && loadedSize > 0) {
                conn.setRequestProperty("Range", "bytes=" + loadedSize + "-");
            }
            // getResponseCode performs the request; any code other than 200 or 206 becomes an
            // IOException and so goes to onError.
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("下载失败 " + code + ": " + url);
            }
            // 服务器没有按Range返回时从头下载，覆盖已有的部分
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            if (!append) {
                loadedSize = 0;
            }
            long length = conn.getContentLengthLong();
            if (length >= 0) {
                // For a 206 the Content-Length covers only the rest, e.g. 900 left after 300 gives
                // 1200; -1 means unknown and keeps the preset size.
                fileSize = append ? loadedSize + length : length;
            }
            // A name set by the caller or by an earlier run is kept, so a resumed download writes
            // to the same file.
            if (fileName == null) {
                fileName = getFileName(conn);
            }
            // Copied into finals because the runnable runs later on the main thread, when the
            // fields may have changed.
            final String name = fileName;
            final long size = fileSize;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onGetFileInfo(name, size);
                }
            });
            // File info is posted even when the run was canceled before the body is read.
            if (onlyInfo || canceled) {
                return;
            }

            File folder = new File(dir);
            folder.mkdirs();
            final File file = new File(folder, fileName);
            InputStream is = conn.getInputStream();
            // 从起点写起并截掉起点之后的内容：暂停时记下的字节数可能比文件里已写的略少
            RandomAccessFile os = new RandomAccessFile(file, "rw");
            // After a 200 response loadedSize is 0 here, so the old content of the file is
            // discarded.
            os.setLength(loadedSize);
            os.seek(loadedSize);
            byte[] buffer = new byte[8192];
            int len;
            int lastProgress = -1;
            try {
                while (!canceled && (len = is.read(buffer)) != -1) {
                    os.write(buffer, 0, len);
                    loadedSize += len;
                    // 进度百分比变化时才回调，例如 300/1200 字节为 25
                    final int progress = fileSize > 0 ? (int) (loadedSize * 100 / fileSize) : 0;
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        // Snapshot of the counter, since the worker keeps adding to loadedSize
                        // after posting.
                        final long loaded = loadedSize;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onProgress(loaded, progress);
                            }
                        });
                    }
                }
            } finally {
                // Closing in finally keeps the written bytes on disk when a read fails, and
                // loadedSize then matches them for a later resume.
                os.close();
                is.close();
            }
            // Without this check, a cancel would still report onFinish for a partial file.
            if (canceled) {
                return;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFinish(file.getAbsolutePath());
                }
            });
        } catch (final IOException e) {
            // An error after cancel is not reported, so cancel really ends all callbacks.
            if (!canceled) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(e);
                    }
                });
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Content-Disposition里的filename，没有时取url路径的最后一段，例如 .../download/12 得到 "12"
     */
    private String getFileName(HttpURLConnection conn) {
        String disposition = conn.getHeaderField("Content-Disposition");
        if (disposition != null) {
            // Takes the text after the first "filename=" up to the next ';', trimmed and unquoted;
            // e.g. attachment; filename="map.zip" gives map.zip.
            int index = disposition.indexOf("filename=");
            if (index != -1) {
                String name = disposition.substring(index + "filename=".length());
                int end = name.indexOf(';');
                if (end != -1) {
                    name = name.substring(0, end);
                }
                name = name.trim().replace("\"", "");
                if (!name.isEmpty()) {
                    return name;
                }
            }
        }
        String path = conn.getURL().getPath();
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * 把zip文件解压到目录dir，保留压缩包里的目录结构
     */
    public static void unZip(String zipFile, String dir) {
        try {
            ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFile));
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                // Entry names are resolved against dir, so an entry such as a/b.mp3 lands in
                // dir/a/b.mp3.
                File out = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parent folders are created here because an archive may list a file before, or
                // without, its directory entry.
                out.getParentFile().mkdirs();
                OutputStream os = new FileOutputStream(out);
                int len;
                while ((len = zis.read(buffer)) != -1) {
                    os.write(buffer, 0, len);
                }
                os.close();
                // An IOException on any entry abandons the rest of the archive and is only
                // printed.
                zis.closeEntry();
            }
            zis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 下载回调，都在主线程执行
     */
    public interface HttpListener {
        /**
         * @param fileName 保存的文件名
         * @param fileSize 文件总大小（字节），未知时为预先设置的值
         */
        void onGetFileInfo(String fileName, long fileSize);

        /**
         * @param loadedSize 已下载的字节数（含续传前已有的部分）
         * @param progress   百分比 0-100
         */
        void onProgress(long loadedSize, int progress);

        /**
         * @param path 下载完成的文件的绝对路径
         */
        void onFinish(String path);

        void onError(Exception e);
    }
}
