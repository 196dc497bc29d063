package com.norvodex.secnicguid.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Uri转文件路径
 */
public class UriUtils {

    /**
     * A file uri gives its path. A content uri gives the _data column of its row; a document from
     * the system picker is first turned into its media row ("image:12" is image 12), or, on the
     * external storage ("primary:DCIM/a.jpg"), into that path. Anything else gives null.
     */
    public static String getPath(Context context, Uri uri) {
        // A file uri already holds the path, so nothing is queried.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            if (DocumentsContract.isDocumentUri(context, uri)) {
                // A document id has the form "type:id"; for example "image:12" splits into "image"
                // and "12".
                String[] split = DocumentsContract.getDocumentId(uri).split(":");
                if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                    // The volume name before the colon is not checked; the rest is read as a path
                    // under the external storage root.
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
                if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                    // The id is looked up in the images table whatever its type prefix is.
                    return getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            MediaStore.Images.Media._ID + "=?", new String[]{split[1]});
                }
            }
            // Other content uris, including documents from other authorities, are queried directly
            // for _data.
            return getDataColumn(context, uri, null, null);
        }
        return null;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
        // A null cursor (for example, no provider for this uri) gives null.
        if (cursor == null) return null;
        try {
            if (cursor.moveToFirst()) {
                // Only the first row counts. A provider with no _data column throws
                // IllegalArgumentException.
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
            return null;
        } finally {
            // Closed on every path, including when the lookup throws.
            cursor.close();
        }
    }
}
