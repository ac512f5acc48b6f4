package com.zenmebex.base_model.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;

import com.zenmebex.base_core.log.Logger;
import com.zenmebex.base_model.DataModel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Base64 text of pictures for upload (no line breaks).
 */
public final class Base64Util {
    private static final String TAG = "Base64Util";

    private Base64Util() {
    }

    /**
     * The stored picture with this UUID (see ImageFileHandler); "" when it cannot be read.
     */
    public static String bitmapToBase64(String pictureUuid) {
        try {
            return imageFileToBase64(ImageFileHandler.getImageFile(DataModel.getInstance().getContext(), pictureUuid));
        } catch (IOException e) {
            Logger.error(TAG, e);
            return "";
        }
    }

    /**
     * The drawable as a JPEG; "" when there is no drawable (no picture shown).
     */
    public static String bitmapToBase64(Drawable drawable) {
        if (drawable == null) {
            return "";
        }
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            bitmap = Bitmap.createBitmap(Math.max(drawable.getIntrinsicWidth(), 1),
                    Math.max(drawable.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public static String imageFileToBase64(File file) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
