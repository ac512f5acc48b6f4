/*
 * Binds PhotoPreviewActivity to its inflated layout. The constructor fills seven view fields from
 * source and attaches a debouncing listener to five of them. Each listener forwards the clicked
 * view to the activity's single onClick, which switches on the id. unbind nulls all seven fields,
 * detaches the five listeners through the stored references and clears the target, and it may run
 * only once.
 */
package com.zenmebex.swiftfinder.component;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.chrisbanes.photoview.PhotoView;
import com.zenmebex.swiftfinder.R;

public class PhotoPreviewActivity_ViewBinding<T extends PhotoPreviewActivity> implements Unbinder {
    /**
     * Non-null between construction and unbind; unbind uses a null value to detect a repeated
     * call.
     */
    protected T target;

    /**
     * Each of the five View fields here holds one clickable view, kept only so unbind can detach
     * its listener.
     */
    private View view2131297267;

    private View view2131296602;

    private View view2131296596;

    private View view2131296674;

    private View view2131296672;

    @UiThread
    public PhotoPreviewActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // A single lookup serves both the tvDone field and the click wiring; the quoted text names
        // both in the error raised if the view is missing.
        view = Utils.findRequiredView(source, R.id.tv_done, "field 'tvDone' and method 'onClick'");
        // castView throws if the view is not a TextView, which stops binding before any listener
        // is set on it.
        target.tvDone = Utils.castView(view, R.id.tv_done, "field 'tvDone'", TextView.class);
        view2131297267 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view itself is passed on, and onClick switches on its id to pick the
                // action.
                target.onClick(p0);
            }
        });
        // photoview and rlBottomBar become fields only and get no listener, so they never reach
        // onClick.
        target.photoview = Utils.findRequiredViewAsType(source, R.id.photoview, "field 'photoview'", PhotoView.class);
        view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onClick'");
        target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
        view2131296602 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The camera view gets the same handler; onClick's id switch sends it to the
        // ReservedHolder branch.
        view = Utils.findRequiredView(source, R.id.iv_camera, "field 'ivCamera' and method 'onClick'");
        target.ivCamera = Utils.castView(view, R.id.iv_camera, "field 'ivCamera'", ImageView.class);
        view2131296596 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onClick'");
        target.ivShare = Utils.castView(view, R.id.iv_share, "field 'ivShare'", ImageView.class);
        // The share view is stored in this field and detached from it in unbind, so each field
        // must keep pointing at the view it was given here.
        view2131296672 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.rlBottomBar = Utils.findRequiredViewAsType(source, R.id.rl_bottom_bar, "field 'rlBottomBar'", RelativeLayout.class);
        // The right-hand share view is bound like the others; initView decides whether it is
        // visible.
        view = Utils.findRequiredView(source, R.id.iv_share_right, "field 'ivShareRight' and method 'onClick'");
        target.ivShareRight = Utils.castView(view, R.id.iv_share_right, "field 'ivShareRight'", ImageView.class);
        view2131296674 = view;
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
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // The fields are nulled first, so the views are no longer reachable through the activity.
        target.tvDone = null;
        target.photoview = null;
        target.ivDelete = null;
        target.ivCamera = null;
        target.ivShare = null;
        target.rlBottomBar = null;
        target.ivShareRight = null;

        // Listeners are removed through the stored references, since the activity fields were
        // already cleared above.
        view2131297267.setOnClickListener(null);
        view2131297267 = null;
        view2131296602.setOnClickListener(null);
        view2131296602 = null;
        view2131296596.setOnClickListener(null);
        view2131296596 = null;
        view2131296672.setOnClickListener(null);
        view2131296672 = null;
        view2131296674.setOnClickListener(null);
        view2131296674 = null;

        // Clearing the target last makes any later unbind call fail the check above.
        this.target = null;
    }
}
