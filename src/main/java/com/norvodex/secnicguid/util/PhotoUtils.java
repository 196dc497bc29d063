package com.norvodex.secnicguid.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * 拍照、相册取图
 * <p>
 * The camera writes its picture to a new file in the app's external pictures folder; the album
 * answers with the picked picture's uri. Both come back through the activity's onActivityResult,
 * which hands them to onActivityResult here.
 */
public class PhotoUtils {

    /**
     * 拍照的请求码
     */
    public static final int CODE_CAMERA = 65280;
    /**
     * 相册的请求码
     */
    public static final int CODE_ALBUM = 65281;

    /**
     * The file the last camera request writes to.
     */
    private static Uri cameraUri;

    /**
     * 打开相机
     */
    public static void getPicFromCamera(Activity activity) {
        // An app-owned pictures folder, so no storage permission is asked for.
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // The millisecond time keeps each picture's name unique.
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        // Kept so the result can be reported later. A second camera request replaces it, so only
        // the latest request's file is reported.
        cameraUri = Uri.fromFile(file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera writes to that file and the result intent carries no
        // picture, which is why cameraUri is reported instead.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        activity.startActivityForResult(intent, CODE_CAMERA);
    }

    /**
     * 打开相册
     */
    public static void getPicFromAlbum(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, CODE_ALBUM);
    }

    /**
     * Only a RESULT_OK answer to one of the two requests is reported: the camera's with the file it
     * wrote, the album's with the picked uri.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data, GetImageCallBackListener listener) {
        // A cancelled or failed request reports nothing, and no callback runs.
        if (resultCode != Activity.RESULT_OK) return;
        // Other request codes are ignored, so the activity can pass every result through here.
        switch (requestCode) {
            case CODE_CAMERA:
                listener.onCameraBack(cameraUri);
                break;
            case CODE_ALBUM:
                listener.onAlbumBack(data.getData());
                break;
        }
    }

    /**
     * 取图结果的回调
     */
    public interface GetImageCallBackListener {
        void onCameraBack(Uri uri);

        void onAlbumBack(Uri uri);

        /**
         * A cropped picture; nothing here starts a crop, so this is not called.
         */
        void onCropBack(Uri uri);
    }
}
