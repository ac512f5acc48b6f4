/*
 * Wires CarListChooseActivity to its layout through ButterKnife. The constructor fills
 * recyclerView and hooks the add-new-vehicle view to onAddNewVehicleClicked(). unbind() undoes
 * both, and it may run only once per binding.
 */
package com.zenmebex.swiftfinder.component.deviceadd;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;

public class CarListChooseActivity_ViewBinding<T extends CarListChooseActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind() can detach the listener, since the activity has no field for this
     * view.
     */
    private View viewAddNewVehicle;

    @UiThread
    public CarListChooseActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_add_new_vehicle, "method 'onAddNewVehicleClicked'");
        viewAddNewVehicle = view;
        // DebouncingOnClickListener drops rapid repeat taps, so one burst of taps opens
        // CreateCarActivity once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAddNewVehicleClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind() fails fast here, because target was nulled by the first.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.recyclerView = null;

        viewAddNewVehicle.setOnClickListener(null);
        viewAddNewVehicle = null;

        this.target = null;
    }
}
