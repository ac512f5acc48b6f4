/*
 * Connects CameraActivity's bound fields and click handlers to the views of its layout, and
 * releases them again. The constructor looks up each required view by id, casts it to the field's
 * type and stores it on the target. Each clickable view also gets a debouncing listener that calls
 * the matching handler, and is kept in a field here so unbind can detach it. unbind nulls the
 * target's fields and removes the listeners, and it can succeed only once.
 */
package com.zenmebex.swiftfinder.component;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.cameraview.CameraView;
import com.zenmebex.swiftfinder.R;

public class CameraActivity_ViewBinding<T extends CameraActivity> implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; null marks the bindings as already cleared.
     */
    protected T target;

    /**
     * The four views kept here are exactly those given click listeners, so unbind can detach them.
     */
    private View viewSwitchFlash;

    private View viewPhoto;

    private View viewTakePicture;

    private View viewSwitchCamera;

    @UiThread
    public CameraActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws with this description if the id is missing from the layout, so
        // every listed view must exist.
        view = Utils.findRequiredView(source, R.id.iv_switch_flash, "field 'ivSwitchFlash' and method 'onSwitchFlashClick'");
        target.ivSwitchFlash = Utils.castView(view, R.id.iv_switch_flash, "field 'ivSwitchFlash'", ImageView.class);
        viewSwitchFlash = view;
        // DebouncingOnClickListener drops taps that arrive before the previous one has been
        // handled, so a rapid double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSwitchFlashClick();
            }
        });
        target.mCameraView = Utils.findRequiredViewAsType(source, R.id.camera, "field 'mCameraView'", CameraView.class);
        view = Utils.findRequiredView(source, R.id.iv_photo, "field 'ivPhoto' and method 'onPhotoClick'");
        target.ivPhoto = Utils.castView(view, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
        viewPhoto = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPhotoClick();
            }
        });
        target.ivPictureMask = Utils.findRequiredViewAsType(source, R.id.iv_take_photo_mask, "field 'ivPictureMask'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.iv_take_picture, "field 'ivTakePicture' and method 'onTakePictureClick'");
        target.ivTakePicture = Utils.castView(view, R.id.iv_take_picture, "field 'ivTakePicture'", ImageView.class);
        viewTakePicture = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTakePictureClick();
            }
        });
        // The switch-camera view only gets a listener; the activity holds no field for it.
        view = Utils.findRequiredView(source, R.id.iv_switch_camera, "method 'onSwitchCameraClick'");
        viewSwitchCamera = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSwitchCameraClick();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind fails here instead of touching fields that are already null.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        target.ivSwitchFlash = null;
        target.mCameraView = null;
        target.ivPhoto = null;
        target.ivPictureMask = null;
        target.ivTakePicture = null;

        // Removing the listeners stops later clicks from reaching the activity after unbind.
        viewSwitchFlash.setOnClickListener(null);
        viewSwitchFlash = null;
        viewPhoto.setOnClickListener(null);
        viewPhoto = null;
        viewTakePicture.setOnClickListener(null);
        viewTakePicture = null;
        viewSwitchCamera.setOnClickListener(null);
        viewSwitchCamera = null;

        this.target = null;
    }
}
