package com.zenmebex.base_model.util;

import android.content.Context;

import java.io.File;

/**
 * Where the pictures of objects are kept on the phone: one file per picture, named by its UUID, in
 * the "images" folder of the app's files.
 */
public final class ImageFileHandler {
    private static final String DIR_NAME = "images";

    private ImageFileHandler() {
    }

    public static File getImageDir(Context context) {
        return new File(context.getFilesDir(), DIR_NAME);
    }

    public static File getImageFile(Context context, String pictureUuid) {
        return new File(getImageDir(context), pictureUuid);
    }

    /**
     * Deletes the picture file; an empty UUID or a missing file is ignored.
     */
    public static void delImageFile(Context context, String pictureUuid) {
        if (pictureUuid == null || pictureUuid.isEmpty()) {
            return;
        }
        getImageFile(context, pictureUuid).delete();
    }
}
