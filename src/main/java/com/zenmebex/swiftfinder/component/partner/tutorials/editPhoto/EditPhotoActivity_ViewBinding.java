/*
 * Wires the edit-photo layout to EditPhotoActivity. The constructor looks up the photo view and
 * name field and assigns them to the activity's fields. It also puts click listeners on the skip,
 * save, camera and library views that call the matching handlers. Those four views are kept so
 * unbind can remove their listeners and clear every reference.
 */
package com.zenmebex.swiftfinder.component.partner.tutorials.editPhoto;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.view.ClearEditText;

public class EditPhotoActivity_ViewBinding<T extends EditPhotoActivity> implements Unbinder {
  protected T target;

  private View viewTvSave;

  private View viewTvCamera;

  private View viewTvSkip;

  private View viewTvPhoneLibrary;

  @UiThread
  public EditPhotoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup fails at once if the id is absent or has the wrong view type, so a layout change
    // that drops one of these views breaks binding rather than leaving a null field.
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
    target.cetObjectName = Utils.findRequiredViewAsType(source, R.id.cet_object_name, "field 'cetObjectName'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_skip, "method 'onSkipClick'");
    viewTvSkip = view;
    // DebouncingOnClickListener ignores repeat taps that arrive in quick succession, so one tap
    // cannot, for example, start two saves.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSkipClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'onSaveClick'");
    viewTvSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSaveClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_camera, "method 'onCameraClick'");
    viewTvCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCameraClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_phone_library, "method 'onPhoneLibraryClick'");
    viewTvPhoneLibrary = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPhoneLibraryClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivPhoto = null;
    target.cetObjectName = null;

    viewTvSkip.setOnClickListener(null);
    viewTvSkip = null;
    viewTvSave.setOnClickListener(null);
    viewTvSave = null;
    viewTvCamera.setOnClickListener(null);
    viewTvCamera = null;
    viewTvPhoneLibrary.setOnClickListener(null);
    viewTvPhoneLibrary = null;

    // Clearing target last is what makes the guard above fire on the next call.
    this.target = null;
  }
}
