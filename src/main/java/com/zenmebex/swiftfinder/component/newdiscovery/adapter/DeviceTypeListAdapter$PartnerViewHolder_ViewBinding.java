/*
 * Attaches the three views of a partner row to the holder's fields, looking each up in source by
 * resource id and failing at once if one is missing or has the wrong type. The constructor fills
 * the fields and unbind clears them. unbind works only once, because it drops the target, so a
 * second call finds none and throws.
 */
package com.zenmebex.swiftfinder.component.newdiscovery.adapter;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zenmebex.swiftfinder.R;

public class DeviceTypeListAdapter$PartnerViewHolder_ViewBinding<T extends DeviceTypeListAdapter
        .PartnerViewHolder>
        implements Unbinder {
    protected T target;

    @UiThread
    public DeviceTypeListAdapter$PartnerViewHolder_ViewBinding(T target,
                                                               View source) {
        this.target = target;

        target.ivPartner = Utils.findRequiredViewAsType(source, R.id.iv_partner_img,
                "field 'ivPartner'", RoundedImageView.class);
        target.tvPartner = Utils.findRequiredViewAsType(source, R.id.tv_partner_name,
                "field 'tvPartner'", TextView.class);
        target.tvPartenrDesc = Utils.findRequiredViewAsType(source, R.id.tv_partner_desc,
                "field 'tvPartenrDesc'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is dropped before its fields are cleared, so any later unbind call fails the
        // check above instead of clearing the fields twice.
        this.target = null;

        target.ivPartner = null;
        target.tvPartner = null;
        target.tvPartenrDesc = null;
    }
}
