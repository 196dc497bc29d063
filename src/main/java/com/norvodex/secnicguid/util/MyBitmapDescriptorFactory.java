/*
 * Loads a bitmap from an app resource or a file path into an AMap BitmapDescriptor, downsampling
 * it when its longer side exceeds the GL texture limit that OpenGLUtils reports. Each loader first
 * reads only the image bounds, then asks canCompress for a sample size. It then decodes a second
 * time, with those options when a sample size was set and without options otherwise; a reported
 * limit of 0 means full-size decoding.
 */
package com.norvodex.secnicguid.util;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;

/**
 * 高德地图下创建优化后 BitmapDescriptor 工具类，防止GL_MAX_TEXTURE_SIZE问题
 */

public class MyBitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(Context context, int resourceId){
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), resourceId, options);
        // canCompress clears inJustDecodeBounds when it returns true, so this second decode yields
        // pixels; on false the options would still decode bounds only, which is why the fallback
        // uses the overload without options.
        if (canCompress(options, options.outWidth, options.outHeight)){
            return BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), resourceId, options));
        }
        return BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), resourceId));
    }

    public static BitmapDescriptor fromPath(String path){
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (canCompress(options, options.outWidth, options.outHeight)){
            return BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeFile(path, options));
        }
        return BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeFile(path));
    }

    public static boolean canCompress(BitmapFactory.Options options, int width, int height) {
        int longerSide = Math.max(width, height);
        Integer maxTextureSize = OpenGLUtils.getGlSize();
        if (maxTextureSize == 0){
            return false;
        }
        if (longerSide > maxTextureSize) {
            // Because longerSide exceeds maxTextureSize here, n is at least 2, so n - 1 never
            // reaches zero; e.g. 4000 px against 2048 gives n = 2 and sample size 2, while n = 4
            // stays 4.
            int n = (int) Math.ceil((float)longerSide / maxTextureSize);
            // The decoder rounds a sample size down to a power of two, so n is rounded up to one:
            // 3 becomes 4.
            options.inSampleSize = Integer.highestOneBit(n - 1) << 1;
            options.inJustDecodeBounds = false;
            return true;
        }
        return false;
    }
}
