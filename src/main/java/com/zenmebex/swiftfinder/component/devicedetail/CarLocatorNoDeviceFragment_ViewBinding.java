/*
 * Connects the car-locator fragment's view fields and click handlers to views found by id inside
 * the inflated layout, and later disconnects them. The constructor looks up each required view
 * under `source`, casts it to its widget type and stores it on `target`. For clickable views it
 * also keeps the `View` in a private field and attaches a `DebouncingOnClickListener` that calls a
 * no-argument method on `target`. `unbind()` nulls the target's fields, removes the stored
 * listeners and then clears `target`, so it must follow the constructor and may run only once.
 */
package com.zenmebex.swiftfinder.component.devicedetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.view.RoundImageView;

public class CarLocatorNoDeviceFragment_ViewBinding<T extends CarLocatorNoDeviceFragment> implements Unbinder {
    /**
     * The fragment being bound; it is set to null at the end of unbind and doubles as the flag
     * that the bindings have been cleared.
     */
    protected T target;

    /**
     * Each of these private view fields keeps one clickable view so that unbind can remove its
     * listener, including a view that has no matching field on the fragment.
     */
    private View view2131296684;

    private View view2131296549;

    private View view2131296550;

    private View view2131297340;

    private View view2131296548;

    private View view2131296673;

    private View view2131297221;

    private View view2131297225;

    private View view2131296622;

    private View view2131296631;

    /**
     * Every lookup is required: the description strings name the fragment's field and method and
     * are used in the error raised when an id is absent from `source`, so the layout must contain
     * all these ids.
     */
    @UiThread
    public CarLocatorNoDeviceFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The view is fetched and cast in two steps because the same `View` object is needed for
        // the typed field, the private field and the listener.
        view = Utils.findRequiredView(source, R.id.iv_take_photo, "field 'ivTakePhoto' and method 'onIvTakePhotoClick'");
        target.ivTakePhoto = Utils.castView(view, R.id.iv_take_photo, "field 'ivTakePhoto'", RoundImageView.class);
        view2131296684 = view;
        // The debouncing listener drops repeat clicks that arrive before the previous click has
        // finished dispatching, so a fast double tap reaches the fragment once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onIvTakePhotoClick();
            }
        });
        // Looked up only as a typed field, because the map container has no click handler.
        target.fragmentSFMap = Utils.findRequiredViewAsType(source, R.id.fragmentSFMap, "field 'fragmentSFMap'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.imageMapviewHolder, "field 'imageMapviewHolder' and method 'onImageMapviewHolder'");
        target.imageMapviewHolder = Utils.castView(view, R.id.imageMapviewHolder, "field 'imageMapviewHolder'", ImageView.class);
        view2131296549 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onImageMapviewHolder();
            }
        });
        view = Utils.findRequiredView(source, R.id.imageSatelliteStatus, "field 'imageSatelliteStatus' and method 'onImageSatelliteStatus'");
        target.imageSatelliteStatus = Utils.castView(view, R.id.imageSatelliteStatus, "field 'imageSatelliteStatus'", ImageView.class);
        view2131296550 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onImageSatelliteStatus();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_location_details, "field 'tvLocationDetails' and method 'onTvLocationDetailsClick'");
        target.tvLocationDetails = Utils.castView(view, R.id.tv_location_details, "field 'tvLocationDetails'", TextView.class);
        view2131297340 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTvLocationDetailsClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.imageMapViewZoom, "field 'imageMapViewZoom' and method 'onImageMapViewZoom'");
        target.imageMapViewZoom = Utils.castView(view, R.id.imageMapViewZoom, "field 'imageMapViewZoom'", ImageView.class);
        view2131296548 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onImageMapViewZoom();
            }
        });
        // Field-only binding; the wrapper around the map takes no clicks.
        target.layoutMapWrap = Utils.findRequiredViewAsType(source, R.id.layoutMapWrap, "field 'layoutMapWrap'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_share_location, "field 'ivShareLocation' and method 'onShareLocationClick'");
        target.ivShareLocation = Utils.castView(view, R.id.iv_share_location, "field 'ivShareLocation'", ImageView.class);
        view2131296673 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onShareLocationClick();
            }
        });
        // Only the description text is bound here; the clickable text below it gets its own
        // listener.
        target.tvBoundDescription = Utils.findRequiredViewAsType(source, R.id.tv_bound_description, "field 'tvBoundDescription'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_bound, "field 'tvBound' and method 'onTvBound'");
        target.tvBound = Utils.castView(view, R.id.tv_bound, "field 'tvBound'", TextView.class);
        view2131297221 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTvBound();
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_buy, "field 'tvBuy' and method 'buyClick'");
        target.tvBuy = Utils.castView(view, R.id.tv_buy, "field 'tvBuy'", TextView.class);
        view2131297225 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buyClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_history_location, "field 'ivHistoryLocation' and method 'onLocationHistoryClick'");
        target.ivHistoryLocation = Utils.castView(view, R.id.iv_history_location, "field 'ivHistoryLocation'", ImageView.class);
        view2131296622 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLocationHistoryClick();
            }
        });
        // These three views are field-only bindings with no listeners, so unbind only has to null
        // them.
        target.ll_sheet_root_shooting = Utils.findRequiredViewAsType(source, R.id.ll_sheet_root_shooting, "field 'll_sheet_root_shooting'", LinearLayout.class);
        target.iv_safety = Utils.findRequiredViewAsType(source, R.id.iv_safety, "field 'iv_safety'", ImageView.class);
        target.iv_safety_fg = Utils.findRequiredViewAsType(source, R.id.iv_safety_fg, "field 'iv_safety_fg'", ImageView.class);

        // Bound only to a method, so the fragment gets no field for this view and the private
        // field is its only reference here.
        view = Utils.findRequiredView(source, R.id.iv_location_detail_camera, "method 'onLocationDetailCameraClick'");
        view2131296631 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLocationDetailCameraClick();
            }
        });
    }

    /**
     * Subclasses overriding unbind must call this implementation so that fields and listeners are
     * still cleared.
     */
    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second call finds `target` null and throws instead of touching views that were already
        // released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivTakePhoto = null;
        target.fragmentSFMap = null;
        target.imageMapviewHolder = null;
        target.imageSatelliteStatus = null;
        target.tvLocationDetails = null;
        target.imageMapViewZoom = null;
        target.layoutMapWrap = null;
        target.ivShareLocation = null;
        target.tvBoundDescription = null;
        target.tvBound = null;
        target.tvBuy = null;
        target.ivHistoryLocation = null;
        target.ll_sheet_root_shooting = null;
        target.iv_safety = null;
        target.iv_safety_fg = null;

        // Listeners are removed from the stored views because each anonymous listener holds a
        // reference to `target` and would otherwise keep the fragment reachable from the view
        // tree.
        view2131296684.setOnClickListener(null);
        view2131296684 = null;
        view2131296549.setOnClickListener(null);
        view2131296549 = null;
        view2131296550.setOnClickListener(null);
        view2131296550 = null;
        view2131297340.setOnClickListener(null);
        view2131297340 = null;
        view2131296548.setOnClickListener(null);
        view2131296548 = null;
        view2131296673.setOnClickListener(null);
        view2131296673 = null;
        view2131297221.setOnClickListener(null);
        view2131297221 = null;
        view2131297225.setOnClickListener(null);
        view2131297225 = null;
        view2131296622.setOnClickListener(null);
        view2131296622 = null;
        view2131296631.setOnClickListener(null);
        view2131296631 = null;
        // Cleared last, after every field and listener, so a repeated unbind is detected by the
        // check above.
        this.target = null;
    }
}
