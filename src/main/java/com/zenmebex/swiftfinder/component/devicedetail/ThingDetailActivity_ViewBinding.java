/*
 * Finds the fourteen views that ThingDetailActivity uses in its source view, casts each to its
 * declared type and assigns it to the activity's field. The device image, close button and edit
 * icon all share one click handler, target.onClick, which receives the tapped view and must tell
 * the three apart by it. Those three views are also kept in this binding, so unbind can detach
 * their listeners after clearing the activity's fields; unbind may run only once.
 */
package com.zenmebex.swiftfinder.component.devicedetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.view.indicator.TrackIndicatorView;

public class ThingDetailActivity_ViewBinding<T extends ThingDetailActivity> implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, where its null value marks the binding as
   * cleared.
   */
  protected T target;

  /**
   * The three clickable views are held here because unbind clears the activity's fields before it
   * detaches the listeners.
   */
  private View viewImageDevice;

  private View viewImageClose;

  private View viewImageEdit;

  /**
   * Every lookup is required, so the layout must hold all fourteen ids with matching view types,
   * or construction fails with the quoted field description.
   */
  @UiThread
  public ThingDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.imageDevice, "field 'mImageDevice' and method 'onClick'");
    target.mImageDevice = Utils.castView(view, R.id.imageDevice, "field 'mImageDevice'", ImageView.class);
    viewImageDevice = view;
    // The debouncing listener ignores a repeat tap made before the previous one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
          // The tapped view is passed on so onClick can branch on its id.
          target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageClose, "field 'mImageClose' and method 'onClick'");
    target.mImageClose = Utils.castView(view, R.id.imageClose, "field 'mImageClose'", ImageView.class);
    viewImageClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
          target.onClick(v);
      }
    });
    target.mTextDeviceName = Utils.findRequiredViewAsType(source, R.id.textDeviceName, "field 'mTextDeviceName'", TextView.class);
    target.mEditActionLayout = Utils.findRequiredViewAsType(source, R.id.edit_layout, "field 'mEditActionLayout'", RelativeLayout.class);
    target.mStatusBarPlaceholder = Utils.findRequiredViewAsType(source, R.id.status_bar_placeholder, "field 'mStatusBarPlaceholder'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.imageEdit, "field 'mImageEdit' and method 'onClick'");
    target.mImageEdit = Utils.castView(view, R.id.imageEdit, "field 'mImageEdit'", ImageView.class);
    viewImageEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
          target.onClick(v);
      }
    });
    target.mProgressSignalStrength = Utils.findRequiredViewAsType(source, R.id.progressSignalStrength, "field 'mProgressSignalStrength'", ProgressBar.class);
    target.mLayoutMain = Utils.findRequiredViewAsType(source, R.id.layoutMain, "field 'mLayoutMain'", LinearLayout.class);
    target.mLayoutImage = Utils.findRequiredViewAsType(source, R.id.layoutImage, "field 'mLayoutImage'", RelativeLayout.class);
    target.mBeepImageView = Utils.findRequiredViewAsType(source, R.id.beepImageView, "field 'mBeepImageView'", ImageView.class);
    target.mOutOfRangeView = Utils.findRequiredViewAsType(source, R.id.outOfRangeView, "field 'mOutOfRangeView'", LinearLayout.class);
    target.trackView = Utils.findRequiredViewAsType(source, R.id.trackView, "field 'trackView'", TrackIndicatorView.class);
    // This field is filled from the vp_container id, not from an id named after the field.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_container, "field 'viewPager'", ViewPager.class);
    target.tvOutOfRange = Utils.findRequiredViewAsType(source, R.id.tv_out_of_range, "field 'tvOutOfRange'", TextView.class);
  }

  /**
   * Nulling target first makes a second call throw IllegalStateException instead of clearing the
   * fields again.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageDevice = null;
    target.mImageClose = null;
    target.mTextDeviceName = null;
    target.mEditActionLayout = null;
    target.mStatusBarPlaceholder = null;
    target.mImageEdit = null;
    target.mProgressSignalStrength = null;
    target.mLayoutMain = null;
    target.mLayoutImage = null;
    target.mBeepImageView = null;
    target.mOutOfRangeView = null;
    target.trackView = null;
    target.viewPager = null;
    target.tvOutOfRange = null;

    // Detaching the listeners drops their references to the activity, which these views would
    // otherwise keep holding.
    viewImageDevice.setOnClickListener(null);
    viewImageDevice = null;
    viewImageClose.setOnClickListener(null);
    viewImageClose = null;
    viewImageEdit.setOnClickListener(null);
    viewImageEdit = null;
  }
}
