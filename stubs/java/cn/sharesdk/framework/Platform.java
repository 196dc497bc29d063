// Stand-in for ShareSDK's Platform, written from the app's calls.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * Stand-in for ShareSDK's Platform: one social platform to share to. The share service itself is
 * not rebuilt: a share is recorded (see getShareParams) and answered with onComplete on the main
 * thread.
 */
public class Platform {

    /** The action code of a share. */
    public static final int ACTION_SHARE = 9;

    private final int id;
    private PlatformActionListener listener;
    private ShareParams shareParams;

    Platform(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * The parameters of the last share, or null before any.
     */
    public ShareParams getShareParams() {
        return shareParams;
    }

    /**
     * Here every share ends in onComplete with an empty map, never onError or onCancel. ShareSDK's
     * own share reaches the platform and can end in either.
     */
    public void share(ShareParams params) {
        shareParams = params;
        final PlatformActionListener target = listener;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
            }
        });
    }

    /**
     * What is shared: a titled web page with a text and a picture.
     */
    public static class ShareParams {
        private String title;
        private String url;
        private String text;
        private String imagePath;

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public String getImagePath() {
            return imagePath;
        }
    }
}
