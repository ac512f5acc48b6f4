package com.zenmebex.swiftfinder.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;

/**
 * The file path behind a picked picture's Uri.
 */
public final class UriPathUtil {

    private UriPathUtil() {
    }

    /**
     * A file Uri gives its path; a media Uri the path the media store records. A content Uri
     * without such a path (a document or another app's provider) is copied into the cache folder
     * and the copy's path is returned. Null when it cannot be read.
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index >= 0 && cursor.getString(index) != null) {
                    return cursor.getString(index);
                }
            }
        } catch (RuntimeException e) {
            // a provider without a _data column
        }
        try {
            return FileUtil.uriToFile(context, uri).getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}
