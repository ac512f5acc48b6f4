package com.zenmebex.swiftfinder.util;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.zenmebex.base_model.util.ImageFileHandler;
import com.zenmebex.swiftfinder.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Where the app keeps its files. Pictures of objects and people live in the model layer's picture
 * folder (files/images), one file per picture named by a random UUID, so the upload and delete code
 * of the model finds them. Bundled pictures (for example "car_placeholder.png") are assets; a new
 * object gets its own copy of one. Several methods are the other names callers use for the same
 * thing.
 */
public final class StorageUtil {

    private StorageUtil() {
    }

    public static String createImageName() {
        return UUID.randomUUID().toString();
    }

    public static String newImageName() {
        return createImageName();
    }

    public static String generatePictureName() {
        return createImageName();
    }

    public static String generateRandomName() {
        return createImageName();
    }

    public static File getImageDir(Context context) {
        File dir = ImageFileHandler.getImageDir(context);
        dir.mkdirs();
        return dir;
    }

    public static File getPictureDir(Context context) {
        return getImageDir(context);
    }

    public static File getPicDir(Context context) {
        return getImageDir(context);
    }

    public static File getImageFile(Context context, String name) {
        return ImageFileHandler.getImageFile(context, name);
    }

    public static File getPictureFile(Context context, String name) {
        return getImageFile(context, name);
    }

    /**
     * What Glide loads for a picture name: the picture file when the app holds one under that
     * name, otherwise the bundled asset of that name.
     */
    public static String getImagePath(Context context, String name) {
        File file = getImageFile(context, name);
        if (file.exists()) {
            return file.getAbsolutePath();
        }
        return "file:///android_asset/" + name;
    }

    public static void copyAssetImage(Context context, String assetName, String destName) {
        copyImage(context, assetName, destName);
    }

    /**
     * Copies a picture (a picture file of the app, or else a bundled asset) to a new picture file.
     * False when the source cannot be read or the copy cannot be written.
     */
    public static boolean copyImage(Context context, String sourceName, String destName) {
        File source = getImageFile(context, sourceName);
        try (InputStream in = source.exists() ? new FileInputStream(source) : context.getAssets().open(sourceName);
             OutputStream out = new FileOutputStream(new File(getImageDir(context), destName))) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static void deletePicture(Context context, String name) {
        ImageFileHandler.delImageFile(context, name);
    }

    public static void deleteImage(Context context, String name) {
        deletePicture(context, name);
    }

    /**
     * The app's own folder; downloads (such as a new version) go here.
     */
    public static String getAppDirPath(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    public static String getFileDir(Context context) {
        return getAppDirPath(context);
    }

    public static String getAppDir(Context context) {
        return getAppDirPath(context);
    }

    /**
     * Creates the folders below the app folder.
     */
    public static void initDirs(Context context) {
        getImageDir(context);
    }

    public static void prepareDirs(Context context) {
        initDirs(context);
    }

    public static void initAppDir(Context context) {
        initDirs(context);
    }

    /**
     * A content Uri other apps can read for a picture file, for a share intent.
     */
    public static Uri getShareImageUri(Context context, String name) {
        return FileProvider.getUriForFile(context, context.getString(R.string.file_authority), getImageFile(context, name));
    }
}
