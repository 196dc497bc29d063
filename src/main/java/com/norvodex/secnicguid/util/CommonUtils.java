/*
 * Works out where downloaded assets live under the app's storage root and answers questions about
 * them, such as whether a scenery's sound pack is unpacked and whether a spot plays a local file
 * or streams. Most directory getters create the folder as a side effect, so callers can write into
 * the returned path at once. The other helpers cover connectivity, intent extras, reflective
 * construction and case-insensitive search.
 */
package com.norvodex.secnicguid.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.DrawableRes;

import com.norvodex.secnicguid.app.LitchiApp;
import com.norvodex.secnicguid.entry.SpotData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 通用工具：本地文件位置（手绘图、首页图片、语音包）、网络判断等。
 * 文件都放在应用自己的存储目录下：
 * coverMap/&lt;景区id&gt;/&lt;景区id&gt;.jpg 手绘图，mainIndex/ 首页图片，
 * soundZip/ 下载的语音压缩包，sound/&lt;景区id&gt;/&lt;resource_id&gt;.mp3 解压后的语音
 */
public class CommonUtils {
    private static final String TAG = "CommonUtils";

    /**
     * 应用的存储根目录，外部存储不可用时用内部存储
     */
    private static File getRootDir() {
        Context context = LitchiApp.getInstance();
        File dir = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable, so files then go to
        // internal storage instead.
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir;
    }

    /**
     * 目录不存在时创建，返回绝对路径
     */
    private static String getDir(File dir) {
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * 景区手绘图的下载目录
     */
    public static String getCoverMapDir(String sceneryId) {
        return getDir(new File(new File(getRootDir(), "coverMap"), sceneryId));
    }

    /**
     * 已下载的景区手绘图 &lt;景区id&gt;.jpg 的路径，没有下载过时为null
     */
    public static String getCoverMapFile(String sceneryId) {
        // Calling getCoverMapDir creates the folder even when the image is absent, so a lookup can
        // leave an empty directory behind.
        File file = new File(getCoverMapDir(sceneryId), sceneryId + ".jpg");
        return file.isFile() ? file.getAbsolutePath() : null;
    }

    /**
     * 首页图片的下载目录
     */
    public static String getMainIndexDir() {
        return getDir(new File(getRootDir(), "mainIndex"));
    }

    /**
     * 语音压缩包的下载目录
     */
    public static String getSoundZipDir() {
        return getDir(new File(getRootDir(), "soundZip"));
    }

    /**
     * 解压后语音文件的根目录，每个景区一个以景区id命名的子目录
     */
    public static String getSoundResourceDirPath() {
        return getDir(new File(getRootDir(), "sound"));
    }

    /**
     * 景区的语音目录
     */
    public static String getSoundResourceDirById(String sceneryId) {
        // Unlike the other getters, this one does not create the scenery folder, so callers must
        // expect it to be missing.
        return getSoundResourceDirPath() + "/" + sceneryId;
    }

    /**
     * 景区的语音包是否已下载：语音目录里至少有一个mp3文件
     */
    public static boolean judgeSoundResourceIsDownload(String sceneryId) {
        File[] files = new File(getSoundResourceDirById(sceneryId)).listFiles();
        // listFiles returns null when the folder is missing or not a directory, and that counts as
        // not downloaded.
        if (files == null) {
            return false;
        }
        for (File file : files) {
            // A single mp3 is enough, so a partly extracted pack also reports as downloaded.
            if (file.isFile() && file.getName().endsWith(".mp3")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 景点语音的播放地址：已下载时是本地的 &lt;resource_id&gt;.mp3，否则是网络地址guideUrl
     */
    public static String getSoundResourceFileOrNetBySpot(SpotData.PageBean.ListBean listBean) {
        // Example: scenery id 7 and resource id 12 look for sound/7/12.mp3 under the storage root.
        File file = new File(getSoundResourceDirById(listBean.getScenery_id()), listBean.getResource_id() + ".mp3");
        if (file.isFile()) {
            return file.getAbsolutePath();
        }
        return listBean.getGuideUrl();
    }

    /**
     * 分享用的logo图片路径，第一次使用时把图片资源保存成png文件
     */
    public static String getLogoImg(@DrawableRes int resId) {
        Context context = LitchiApp.getInstance();
        // Named after the resource entry, e.g. a drawable named logo becomes logo.png in the root,
        // so it is written once and then reused.
        File file = new File(getRootDir(), context.getResources().getResourceEntryName(resId) + ".png");
        if (!file.isFile()) {
            Drawable drawable = ResourcesUtil.getDrawableFromId(resId);
            // Drawn at the drawable's intrinsic size; the bitmap is recycled afterwards since only
            // the file is needed.
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            try {
                FileOutputStream fos = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            bitmap.recycle();
        }
        return file.getAbsolutePath();
    }

    /**
     * 当前网络是否是已连接的WiFi
     */
    public static boolean isWifi(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Needs an active, connected network of WiFi type; a network that is still connecting, or
        // a mobile network, gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 页面启动时带来的字符串参数
     */
    public static String getStringFromIntent(Activity activity, String key) {
        return activity.getIntent().getStringExtra(key);
    }

    /**
     * 用无参构造方法创建对象，例如按类创建Fragment
     */
    public static Object createObject(Class<?> clazz) {
        try {
            // Checked reflection failures become RuntimeException, so a class without an
            // accessible no-argument constructor fails at this call.
            return clazz.newInstance();
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 搜索：text是否出现在name中（忽略大小写）
     */
    public static boolean matcher(String name, String text) {
        // Both strings are lower-cased with the default locale; an empty text matches every name.
        return name.toLowerCase().contains(text.toLowerCase());
    }
}
