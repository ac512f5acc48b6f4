/*
 * Binds the activity's `RecyclerView` from its layout and releases it again; `unbind` may run only
 * once, after the constructor.
 */
package com.zenmebex.swiftfinder.component.devicedetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;

public class DoubleClickSettingActivity_ViewBinding<T extends DoubleClickSettingActivity> implements Unbinder {
    protected T target;

    @UiThread
    public DoubleClickSettingActivity_ViewBinding(T target, View source) {
        this.target = target;


        // A required lookup, so the layout must contain `rv_language`.
        target.rvLanguage = Utils.findRequiredViewAsType(source, R.id.rv_language, "field 'rvLanguage'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // Repeated unbinding throws, because `target` is cleared at the end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.rvLanguage = null;
        this.target = null;
    }
}
