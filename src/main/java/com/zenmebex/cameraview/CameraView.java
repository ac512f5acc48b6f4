package com.zenmebex.cameraview;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Camera preview on a SurfaceView, through android.hardware.Camera. start() opens the camera of
 * the chosen facing and stop() releases it; takePicture() hands the JPEG bytes to the callbacks.
 */
public class CameraView extends FrameLayout {

    public static final int FACING_BACK = Camera.CameraInfo.CAMERA_FACING_BACK;
    public static final int FACING_FRONT = Camera.CameraInfo.CAMERA_FACING_FRONT;

    public static final int FLASH_OFF = 0;
    public static final int FLASH_ON = 1;
    public static final int FLASH_TORCH = 2;
    public static final int FLASH_AUTO = 3;

    public abstract static class Callback {

        public void onCameraOpened(CameraView cameraView) {
        }

        public void onCameraClosed(CameraView cameraView) {
        }

        /**
         * data is the picture as JPEG.
         */
        public void onPictureTaken(CameraView cameraView, byte[] data) {
        }
    }

    private final List<Callback> mCallbacks = new ArrayList<>();
    private final SurfaceView mSurfaceView;
    private Camera mCamera;
    private Camera.CameraInfo mCameraInfo;
    private int mFacing = FACING_BACK;
    private int mFlash = FLASH_AUTO;
    private boolean mAutoFocus;
    private boolean mSurfaceReady;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSurfaceView = new SurfaceView(context);
        addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                mSurfaceReady = true;
                startPreview();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                mSurfaceReady = false;
                if (mCamera != null) {
                    mCamera.stopPreview();
                }
            }
        });
    }

    public void addCallback(Callback callback) {
        mCallbacks.add(callback);
    }

    /**
     * Opens the camera facing getFacing(); does nothing when it is open already or the phone has
     * no camera that way.
     */
    public void start() {
        if (mCamera != null) {
            return;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        int cameraId = -1;
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == mFacing) {
                cameraId = i;
                break;
            }
        }
        if (cameraId == -1) {
            return;
        }
        mCamera = Camera.open(cameraId);
        mCameraInfo = info;
        applyOrientation();
        applyParameters();
        startPreview();
        for (Callback callback : mCallbacks) {
            callback.onCameraOpened(this);
        }
    }

    public void stop() {
        if (mCamera == null) {
            return;
        }
        mCamera.stopPreview();
        mCamera.release();
        mCamera = null;
        for (Callback callback : mCallbacks) {
            callback.onCameraClosed(this);
        }
    }

    /**
     * The JPEG arrives in onPictureTaken; the preview then goes on.
     */
    public void takePicture() {
        if (mCamera == null) {
            return;
        }
        mCamera.takePicture(null, null, (data, camera) -> {
            for (Callback callback : mCallbacks) {
                callback.onPictureTaken(CameraView.this, data);
            }
            camera.startPreview();
        });
    }

    public int getFacing() {
        return mFacing;
    }

    /**
     * An open camera is reopened facing the other way.
     */
    public void setFacing(int facing) {
        if (mFacing == facing) {
            return;
        }
        mFacing = facing;
        if (mCamera != null) {
            stop();
            start();
        }
    }

    public void setFlash(int flash) {
        mFlash = flash;
        if (mCamera != null) {
            applyParameters();
        }
    }

    public void setAutoFocus(boolean autoFocus) {
        mAutoFocus = autoFocus;
        if (mCamera != null) {
            applyParameters();
        }
    }

    private void startPreview() {
        if (mCamera == null || !mSurfaceReady) {
            return;
        }
        try {
            mCamera.setPreviewDisplay(mSurfaceView.getHolder());
            mCamera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the preview and the JPEG to the screen's rotation (a front camera's preview is
     * mirrored, so its angle is counted the other way).
     */
    private void applyOrientation() {
        int rotation = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getRotation();
        int degrees = rotation == Surface.ROTATION_90 ? 90
                : rotation == Surface.ROTATION_180 ? 180
                : rotation == Surface.ROTATION_270 ? 270 : 0;
        int displayOrientation;
        int pictureRotation;
        if (mCameraInfo.facing == FACING_FRONT) {
            pictureRotation = (mCameraInfo.orientation + degrees) % 360;
            displayOrientation = (360 - pictureRotation) % 360;
        } else {
            pictureRotation = (mCameraInfo.orientation - degrees + 360) % 360;
            displayOrientation = pictureRotation;
        }
        mCamera.setDisplayOrientation(displayOrientation);
        Camera.Parameters parameters = mCamera.getParameters();
        parameters.setRotation(pictureRotation);
        mCamera.setParameters(parameters);
    }

    /**
     * Flash and focus modes the camera supports; an unsupported one is left as it was.
     */
    private void applyParameters() {
        Camera.Parameters parameters = mCamera.getParameters();
        String flashMode = mFlash == FLASH_ON ? Camera.Parameters.FLASH_MODE_ON
                : mFlash == FLASH_TORCH ? Camera.Parameters.FLASH_MODE_TORCH
                : mFlash == FLASH_AUTO ? Camera.Parameters.FLASH_MODE_AUTO
                : Camera.Parameters.FLASH_MODE_OFF;
        List<String> flashModes = parameters.getSupportedFlashModes();
        if (flashModes != null && flashModes.contains(flashMode)) {
            parameters.setFlashMode(flashMode);
        }
        String focusMode = mAutoFocus ? Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE
                : Camera.Parameters.FOCUS_MODE_FIXED;
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(focusMode)) {
            parameters.setFocusMode(focusMode);
        }
        mCamera.setParameters(parameters);
    }
}
