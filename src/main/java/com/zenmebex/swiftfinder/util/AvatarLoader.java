package com.zenmebex.swiftfinder.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenmebex.base_model.database.SFObjectProfile;
import com.zenmebex.base_model.model.PeopleModel;
import com.zenmebex.bus_ble.ble.BleDevice;
import com.zenmebex.swiftfinder.R;

import java.io.File;

/**
 * Loads people's avatars and objects' pictures into image views through Glide. An object's picture
 * is its local picture file (named by its UUID) when the phone holds it, else the picture's URL on
 * the server, else the placeholder. Several methods are the other names callers use for the same
 * load.
 */
public final class AvatarLoader {

    private AvatarLoader() {
    }

    public static void loadAvatar(Context context, ImageView imageView, PeopleModel people) {
        Glide.with(context).load(people == null ? null : people.getAvatar())
                .apply(new RequestOptions().placeholder(R.drawable.ic_settings_login).error(R.drawable.ic_settings_login))
                .into(imageView);
    }

    public static void loadAvatar(Context context, ImageView imageView, BleDevice bleDevice) {
        loadDeviceImage(context, imageView, bleDevice);
    }

    public static void loadAvatar(Context context, ImageView imageView, String pictureName) {
        loadImageByName(context, imageView, pictureName);
    }

    public static void load(Context context, ImageView imageView, PeopleModel people) {
        loadAvatar(context, imageView, people);
    }

    public static void load(Context context, ImageView imageView, BleDevice bleDevice) {
        loadDeviceImage(context, imageView, bleDevice);
    }

    public static void load(Context context, ImageView imageView, SFObjectProfile profile) {
        loadImage(context, imageView, profile);
    }

    public static void loadDeviceImage(Context context, ImageView imageView, BleDevice bleDevice) {
        loadImage(context, imageView, bleDevice == null ? null : bleDevice.getSfObject().getProfile());
    }

    public static void loadImage(Context context, ImageView imageView, SFObjectProfile profile) {
        if (profile == null) {
            loadSource(context, imageView, null, R.drawable.placeholder_image);
        } else {
            loadSource(context, imageView, source(context, profile.getPictureNameUUID(), profile.getPictureNameUrl()),
                    R.drawable.placeholder_image);
        }
    }

    public static void loadImage(Context context, ImageView imageView, String pictureName) {
        loadImageByName(context, imageView, pictureName);
    }

    /**
     * A picture by its name: a picture file of the app, or else the bundled picture of that name.
     */
    public static void loadImageByName(Context context, ImageView imageView, String pictureName) {
        loadSource(context, imageView, TextUtils.isEmpty(pictureName) ? null : StorageUtil.getImagePath(context, pictureName),
                R.drawable.placeholder_image);
    }

    public static void loadPicture(Context context, ImageView imageView, SFObjectProfile profile) {
        loadImage(context, imageView, profile);
    }

    /**
     * The picture taken of the parking spot.
     */
    public static void loadParkingPicture(Context context, ImageView imageView, SFObjectProfile profile) {
        loadSource(context, imageView, profile == null ? null
                        : source(context, profile.getParkingPictureNameUUID(), profile.getParkingPictureNameUrl()),
                R.drawable.take_photo_placeholder);
    }

    private static Object source(Context context, String uuid, String url) {
        if (!TextUtils.isEmpty(uuid)) {
            File file = StorageUtil.getImageFile(context, uuid);
            if (file.exists()) {
                return file;
            }
        }
        if (!TextUtils.isEmpty(url)) {
            return url;
        }
        return TextUtils.isEmpty(uuid) ? null : StorageUtil.getImagePath(context, uuid);
    }

    private static void loadSource(Context context, ImageView imageView, Object source, int placeholder) {
        Glide.with(context).load(source)
                .apply(new RequestOptions().placeholder(placeholder).error(placeholder))
                .into(imageView);
    }
}
