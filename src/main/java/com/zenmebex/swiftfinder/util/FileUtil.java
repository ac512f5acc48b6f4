package com.zenmebex.swiftfinder.util;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns a content Uri (a picked or cropped picture) into a file the app can read and upload, and
 * saves downloads to files.
 */
public final class FileUtil {

    private FileUtil() {
    }

    /**
     * A file Uri is returned as its file. Any other Uri is copied into the cache folder, under the
     * file name its last path segment ends with, and the copy is returned.
     */
    public static File uriToFile(Context context, Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        File file = new File(context.getCacheDir(), new File(uri.getLastPathSegment()).getName());
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        saveStream(in, file);
        return file;
    }

    /**
     * Writes the stream to the file and closes both. A copy cut short leaves no partial file.
     */
    public static void saveStream(InputStream in, File file) throws IOException {
        boolean written = false;
        try (InputStream input = in; OutputStream output = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
            written = true;
        } finally {
            if (!written) {
                file.delete();
            }
        }
    }

    public static File getFileFromUri(Context context, Uri uri) throws IOException {
        return uriToFile(context, uri);
    }
}
