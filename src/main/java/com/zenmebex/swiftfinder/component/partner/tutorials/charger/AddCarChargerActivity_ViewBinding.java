/*
 * Connects AddCarChargerActivity to its layout. The image view and the name field are looked up,
 * cast and stored in the activity's fields. The skip, camera, phone-library and save views each
 * get a click listener that calls the matching activity method. Those four views are kept here so
 * unbind can detach their listeners; unbind also nulls the two activity fields and the target, and
 * throws if it is called again.
 */
package com.zenmebex.swiftfinder.component.partner.tutorials.charger;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.view.ClearEditText;

public class AddCarChargerActivity_ViewBinding<T extends AddCarChargerActivity>
    implements Unbinder {
  protected T target;

  private View viewTvSkip;

  private View viewTvCamera;

  private View viewTvPhoneLibrary;

  private View viewTvSave;

  @UiThread
  public AddCarChargerActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Looks up and type-checks in one step. It throws an exception naming the field if the id is
    // missing or the view is not an ImageView.
    target.ivTagImage = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivTagImage'", ImageView.class);
    // The view must be a ClearEditText, because that is the type of the activity's field.
    target.cetObjectName = Utils.findRequiredViewAsType(source, R.id.cet_object_name, "field 'cetObjectName'", ClearEditText.class);
    // The clickable views are only looked up as plain Views, because the activity keeps no fields
    // for them.
    view = Utils.findRequiredView(source, R.id.tv_skip, "method 'skipClick'");
    viewTvSkip = view;
    // A debouncing listener drops rapid repeat clicks, for example on save.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.skipClick();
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
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'saveClick'");
    viewTvSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.saveClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivTagImage = null;
    target.cetObjectName = null;

    // Detaching the listeners drops the references they hold to the activity.
    viewTvSkip.setOnClickListener(null);
    viewTvSkip = null;
    viewTvCamera.setOnClickListener(null);
    viewTvCamera = null;
    viewTvPhoneLibrary.setOnClickListener(null);
    viewTvPhoneLibrary = null;
    viewTvSave.setOnClickListener(null);
    viewTvSave = null;

    this.target = null;
  }
}
