/*
 * Binds ParkingDetailsActivity's view fields from a source view, and sends clicks on the device
 * image, the close icon and the edit icon to the activity's onClick. The constructor resolves each
 * id with a required lookup, so a missing or wrongly typed view stops binding with an exception.
 * The three clickable views are kept in private fields so unbind can remove their listeners after
 * nulling all fifteen target fields. The target reference acts as the bound flag: it is non-null
 * from construction until the first unbind, and a second unbind throws.
 */
package com.zenmebex.swiftfinder.component.devicedetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.view.CompassView;
import com.zenmebex.swiftfinder.view.indicator.TrackIndicatorView;

public class ParkingDetailsActivity_ViewBinding<T extends ParkingDetailsActivity> implements Unbinder {
    protected T target;

    private View view2131296545;

    private View view2131296544;

    private View view2131296547;

    @UiThread
    public ParkingDetailsActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Clickable views go through findRequiredView and then castView, so the same View instance
        // serves both as the field value and as the listener holder stored below.
        view = Utils.findRequiredView(source, R.id.imageDevice, "field 'imageDevice' and method 'onClick'");
        target.imageDevice = Utils.castView(view, R.id.imageDevice, "field 'imageDevice'", ImageView.class);
        view2131296545 = view;
        // All three listeners forward to the single onClick, which must tell the views apart by
        // their id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.layoutImage = Utils.findRequiredViewAsType(source, R.id.layoutImage, "field 'layoutImage'", RelativeLayout.class);
        target.progressSignalStrength = Utils.findRequiredViewAsType(source, R.id.progressSignalStrength, "field 'progressSignalStrength'", ProgressBar.class);
        target.layoutMain = Utils.findRequiredViewAsType(source, R.id.layoutMain, "field 'layoutMain'", LinearLayout.class);
        target.statusBarPlaceholder = Utils.findRequiredViewAsType(source, R.id.status_bar_placeholder, "field 'statusBarPlaceholder'", RelativeLayout.class);
        target.editLayout = Utils.findRequiredViewAsType(source, R.id.edit_layout, "field 'editLayout'", RelativeLayout.class);
        target.frameLayoutRoot = Utils.findRequiredViewAsType(source, R.id.frameLayoutRoot, "field 'frameLayoutRoot'", FrameLayout.class);
        // Field names do not always match ids: tvDeviceName comes from textDeviceName, viewPager
        // from vp_container, ivClose from imageClose and ivEdit from imageEdit, so renaming an id
        // needs the matching change here.
        target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.textDeviceName, "field 'tvDeviceName'", TextView.class);
        target.trackView = Utils.findRequiredViewAsType(source, R.id.trackView, "field 'trackView'", TrackIndicatorView.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_container, "field 'viewPager'", ViewPager.class);
        target.compassView = Utils.findRequiredViewAsType(source, R.id.compass_view, "field 'compassView'", CompassView.class);
        target.tvMeters = Utils.findRequiredViewAsType(source, R.id.tv_meters, "field 'tvMeters'", TextView.class);
        target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tvUnit'", TextView.class);
        view = Utils.findRequiredView(source, R.id.imageClose, "field 'ivClose' and method 'onClick'");
        target.ivClose = Utils.castView(view, R.id.imageClose, "field 'ivClose'", ImageView.class);
        view2131296544 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.imageEdit, "field 'ivEdit' and method 'onClick'");
        target.ivEdit = Utils.castView(view, R.id.imageEdit, "field 'ivEdit'", ImageView.class);
        view2131296547 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against a double unbind; target is nulled as the last step below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.imageDevice = null;
        target.layoutImage = null;
        target.progressSignalStrength = null;
        target.layoutMain = null;
        target.statusBarPlaceholder = null;
        target.editLayout = null;
        target.frameLayoutRoot = null;
        target.tvDeviceName = null;
        target.trackView = null;
        target.viewPager = null;
        target.compassView = null;
        target.tvMeters = null;
        target.tvUnit = null;
        target.ivClose = null;
        target.ivEdit = null;

        // Listeners are cleared through the kept views rather than through the target fields,
        // which are already null at this point.
        view2131296545.setOnClickListener(null);
        view2131296545 = null;
        view2131296544.setOnClickListener(null);
        view2131296544 = null;
        view2131296547.setOnClickListener(null);
        view2131296547 = null;

        this.target = null;
    }
}
