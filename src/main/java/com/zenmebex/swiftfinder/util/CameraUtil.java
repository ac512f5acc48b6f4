package com.zenmebex.swiftfinder.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;

import com.zenmebex.swiftfinder.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Starts the camera to take a picture of an object. The camera writes straight into a new picture
 * file under a random name; the returned map holds that file's Uri ("imageUri") and name
 * ("randomPicName") for the caller's onActivityResult.
 */
public final class CameraUtil {

    private CameraUtil() {
    }

    public static Map<String, String> getCameraParams(Fragment fragment, int requestCode) {
        Map<String, String> params = new HashMap<>();
        Intent intent = buildCaptureIntent(fragment.getContext(), params);
        fragment.startActivityForResult(intent, requestCode);
        return params;
    }

    public static Map<String, String> openCamera(Fragment fragment, int requestCode) {
        return getCameraParams(fragment, requestCode);
    }

    public static Map<String, String> buildCaptureParams(Activity activity, int requestCode) {
        Map<String, String> params = new HashMap<>();
        Intent intent = buildCaptureIntent(activity, params);
        activity.startActivityForResult(intent, requestCode);
        return params;
    }

    private static Intent buildCaptureIntent(Context context, Map<String, String> params) {
        String name = StorageUtil.createImageName();
        File file = new File(StorageUtil.getPictureDir(context), name);
        Uri uri = FileProvider.getUriForFile(context, context.getString(R.string.file_authority), file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        params.put("imageUri", uri.toString());
        params.put("randomPicName", name);
        return intent;
    }
}
