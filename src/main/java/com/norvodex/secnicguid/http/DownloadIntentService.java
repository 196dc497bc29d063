package com.norvodex.secnicguid.http;

import android.app.IntentService;
import android.content.Intent;

/**
 * 后台下载多个文件，并广播总进度
 * <p>
 * Runs the loader that the caller put in downloader before starting the service. While the files
 * come in, it broadcasts DOWNLOAD_FILES with the float extra "progress": the percent of all their
 * bytes, e.g. 300 of 1200 bytes gives 25.0, and 100 once all are in.
 */
public class DownloadIntentService extends IntentService {

    public static final String ACTION_DOWNLOAD_FILES = "com.norvodex.scenicguide.DOWNLOAD_FILES";

    public static final String EXTRA_PROGRESS = "progress";

    /**
     * 要执行的下载，startService之前赋值
     */
    public static MultipleFileLoader downloader;

    /**
     * How often the progress is read and sent (real time: Thread.sleep).
     */
    private static final long POLL_MILLIS = 200;

    public DownloadIntentService() {
        super("DownloadIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Read once into a local so that a downloader assigned meanwhile does not swap loaders
        // mid-run. Throws NullPointerException if none was set.
        MultipleFileLoader loader = downloader;
        loader.start();
        float progress = loader.progress();
        // The worker thread stays in this loop until the loader reports 100. Any later intents
        // wait behind it.
        while (progress < 100) {
            sendProgress(progress);
            try {
                Thread.sleep(POLL_MILLIS);
            } catch (InterruptedException e) {
                // An interrupt stops the loop without the final broadcast of 100.
                return;
            }
            progress = loader.progress();
        }
        // Always sent last, as exactly 100, even when the polled value went past it.
        sendProgress(100);
    }

    private void sendProgress(float progress) {
        Intent intent = new Intent(ACTION_DOWNLOAD_FILES);
        // Limited to this app's package, so only its own receivers get the progress.
        intent.setPackage(getPackageName());
        intent.putExtra(EXTRA_PROGRESS, progress);
        sendBroadcast(intent);
    }
}
