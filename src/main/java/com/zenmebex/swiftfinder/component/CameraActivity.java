/*
 * Shows a live camera preview for the Bluetooth device whose object id comes in the launching
 * intent, and takes a photo when the shutter is tapped or when a CameraDoingEvent names that same
 * device. While the screen is resumed the device is marked camera-active and the preview runs, and
 * pausing clears the flag and stops the preview. Captured JPEG bytes arrive in the CameraView
 * callback and are written on a lazily created background thread to a timestamped file in a folder
 * on external storage. The file is then passed to the media scanner and remembered, so the photo
 * thumbnail opens it in an image viewer. The flash and facing buttons cycle the CameraView
 * settings.
 */
package com.zenmebex.swiftfinder.component;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenmebex.base_core.permission.PermissionRequest;
import com.zenmebex.bus_ble.BlueToothHelper;
import com.zenmebex.bus_ble.ble.BleDevice;
import com.zenmebex.bus_ble.event.CameraDoingEvent;
import com.zenmebex.cameraview.CameraView;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.component.partner.BaseTutorialsActivity;
import com.zenmebex.swiftfinder.util.EventTracker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CameraActivity extends BaseTutorialsActivity {


    /**
     * The view fields below are filled in by the generated view binding; they are null before
     * binding runs and again after unbind.
     */
    @BindView(R.id.iv_switch_flash)
    ImageView ivSwitchFlash;
    @BindView(R.id.camera)
    CameraView mCameraView;
    @BindView(R.id.iv_photo)
    ImageView ivPhoto;
    @BindView(R.id.iv_take_photo_mask)
    ImageView ivPictureMask;
    @BindView(R.id.iv_take_picture)
    ImageView ivTakePicture;


    /**
     * Looked up by object id in initData; onResume, onPause and onCameraEvent all dereference it.
     */
    private BleDevice bledevice;

    /**
     * Created on first use by getBackgroundHandler and cleared in onDestroy; every picture save
     * runs on its single thread, one after another.
     */
    private Handler mBackgroundHandler;
    // flash modes, in the same order as FLASH_ICONS
    private static final int[] FLASH_OPTIONS = {
            3,
            0,
            1,
    };

    /**
     * Indexed by mCurrentFlash together with FLASH_OPTIONS, so both arrays must keep the same
     * length and order.
     */
    private static final int[] FLASH_ICONS = {
            R.drawable.camera_vector_flash_auto,
            R.drawable.camera_vector_flash_off,
            R.drawable.camera_vector_flash_on
    };

    private File mImageFile;
    /**
     * Index into FLASH_OPTIONS and FLASH_ICONS; it starts at 0 and onSwitchFlashClick keeps it
     * within 0..length-1.
     */
    private int mCurrentFlash;

    private static final String TAG = "CameraActivity";
    /**
     * Only onPictureTaken does any work; the opened and closed events are ignored.
     */
    private CameraView.Callback mCallback
            = new CameraView.Callback() {

        @Override
        public void onCameraOpened(CameraView cameraView) {
        }

        @Override
        public void onCameraClosed(CameraView cameraView) {
        }

        @Override
        public void onPictureTaken(CameraView cameraView, final byte[] data) {
            // Moves the file write off the callback thread onto the background handler; data is
            // final so the runnable can capture it.
            getBackgroundHandler().post(new Runnable() {
                @Override
                public void run() {

                    saveImageToGallery(CameraActivity.this, data);
                }
            });
        }

    };


    private static final String EXTRA_OBJECT_ID = CameraActivity.class.getSimpleName() + ".extra_object_id";

    /**
     * Starts the screen for the device with this object id; initData reads the id back under the
     * same key.
     */
    public static void open(Context context, String objectId) {
        Intent intent = new Intent(context, CameraActivity.class);
        intent.putExtra(EXTRA_OBJECT_ID, objectId);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_camera_view;
    }

    @Override
    protected void initTitle() {
    }

    @Override
    protected void initView() {
        mCameraView.addCallback(mCallback);
    }

    @Override
    protected void initData() {
        String objectId = getIntent().getStringExtra(EXTRA_OBJECT_ID);
        bledevice = BlueToothHelper.getInstance().getDevice(objectId);
    }


    @Override
    protected boolean setStatusBar() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // True for exactly the resumed period; onPause sets it back to false.
        bledevice.setCameraActive(true);
        // Without the camera permission the screen closes instead of starting the preview; the
        // permission is not requested here.
        if (PermissionRequest.hasPermission(this, Manifest.permission.CAMERA)) {
            mCameraView.start();
            mCameraView.setAutoFocus(true);
        } else {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        bledevice.setCameraActive(false);
        mCameraView.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // quitSafely lets saves that are already due finish before the thread ends; older releases
        // only have quit, which drops pending messages.
        if (mBackgroundHandler != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                mBackgroundHandler.getLooper().quitSafely();
            } else {
                mBackgroundHandler.getLooper().quit();
            }
            // Once this is null, a later getBackgroundHandler call would start a new thread.
            mBackgroundHandler = null;
        }
    }

    @OnClick(R.id.iv_take_picture)
    void onTakePictureClick() {
        EventTracker.logEvent("click_status", "CameraActivity", "takeSelfie");
        // Fades the mask from opaque to clear over 500 ms as a shutter flash; fillAfter keeps it
        // transparent after the animation ends.
        AlphaAnimation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(500);
        animation.setFillAfter(true);
        ivPictureMask.setAnimation(animation);
        ivPictureMask.setVisibility(View.VISIBLE);
        // The result arrives later in mCallback.onPictureTaken.
        mCameraView.takePicture();
    }

    @OnClick(R.id.iv_switch_flash)
    void onSwitchFlashClick() {
        EventTracker.logEvent("click_status", "CameraActivity", "switchFlash");
        // Cycles 0 → 1 → 2 → 0, e.g. from index 2, (2 + 1) % 3 = 0; the icon and the camera flash
        // are both set from the same index.
        mCurrentFlash = (mCurrentFlash + 1) % FLASH_OPTIONS.length;
        ivSwitchFlash.setImageResource(FLASH_ICONS[mCurrentFlash]);
        mCameraView.setFlash(FLASH_OPTIONS[mCurrentFlash]);
    }

    @OnClick(R.id.iv_switch_camera)
    void onSwitchCameraClick() {
        EventTracker.logEvent("click_status", "CameraActivity", "switchFacing");
        int facing = mCameraView.getFacing();
        // toggle between the two camera facings
        mCameraView.setFacing(facing == 1 ?
                0 : 1);
    }

    @OnClick(R.id.iv_photo)
    void onPhotoClick() {
        EventTracker.logEvent("click_status", "CameraActivity", "image");
        // Nothing opens until a picture has been saved successfully.
        if (mImageFile == null) {
            return;
        }
        Uri photoUrl;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            photoUrl = FileProvider.getUriForFile(this,
                    getString(R.string.file_authority),
                    mImageFile);
        } else {
            photoUrl = Uri.fromFile(mImageFile);
        }

        Intent openAlbumIntent = new Intent(Intent.ACTION_VIEW);
        openAlbumIntent.addCategory(Intent.CATEGORY_DEFAULT);
        openAlbumIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        openAlbumIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        openAlbumIntent.setDataAndType(photoUrl, "image/*");
        // If no app can view images, the exception is only logged.
        try {
            startActivity(openAlbumIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCameraEvent(CameraDoingEvent event) {
        // Events for other devices are ignored; a match takes the same path as tapping the
        // shutter, including the mask animation.
        if (event.getObjectId().equals(bledevice.getObjectId())) {
            onTakePictureClick();
        }
    }

    /**
     * @return the backgroundHandler
     */
    final Handler getBackgroundHandler() {
        // The thread is started once and reused for every save until onDestroy quits it.
        if (mBackgroundHandler == null) {
            HandlerThread thread = new HandlerThread("background");
            thread.start();
            mBackgroundHandler = new Handler(thread.getLooper());
        }
        return mBackgroundHandler;
    }

    public void saveImageToGallery(Context context, byte[] data) {
        // mkdir creates only the last directory level; if it fails, opening the stream throws and
        // the method returns early.
        File appDir = new File(Environment.getExternalStorageDirectory(), "SwiftFinder");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // Named by the current time in milliseconds; two saves within the same millisecond get the
        // same name, and the second overwrites the first.
        String fileName = System.currentTimeMillis() + ".jpg";
        // mImageFile always points at the latest saved shot; onPhotoClick opens whatever file
        // this last referred to.
        File imageFile = new File(appDir, fileName);
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(imageFile);
            outputStream.write(data);
            outputStream.close();
        } catch (IOException e) {
            Log.w(TAG, "Cannot write to " + imageFile, e);
            // On failure mImageFile keeps pointing at the previous picture.
            return;
        } finally {
            // Also closes the stream when write threw before reaching close.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    // Ignore
                }
            }
        }
        // 最后通知图库更新
        mImageFile = imageFile;
        // Registers the new JPEG with the media scanner so gallery apps can list it; the
        // completion callback does nothing.
        MediaScannerConnection.scanFile(this, new String[]{imageFile.getAbsolutePath()}, new String[]{"image/jpeg"}, (path, uri) -> {});
    }


}
