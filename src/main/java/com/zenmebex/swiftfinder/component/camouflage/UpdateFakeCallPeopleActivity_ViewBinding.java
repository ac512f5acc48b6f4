/*
 * Butter Knife binding for the contact edit screen. It fills the activity's image and name-field
 * fields, and it calls onEtNameTextChanged on every change to the name text. Taps on the head area
 * open the image chooser. unbind removes the text watcher and the click listener, clears the
 * fields and fails if it is called twice.
 */
package com.zenmebex.swiftfinder.component.camouflage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UpdateFakeCallPeopleActivity_ViewBinding<T extends UpdateFakeCallPeopleActivity> implements Unbinder {
    protected T target;
    private View etNameView;
    private TextWatcher etNameTextWatcher;
    private View rlHeadView;

    @UiThread
    public UpdateFakeCallPeopleActivity_ViewBinding(final T target, View source) {
        this.target = target;
        target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", CircleImageView.class);
        // One lookup serves both the etName field and the text-change binding. The description
        // names both, so a missing view reports both uses.
        View view = Utils.findRequiredView(source, R.id.et_name, "field 'etName' and method 'onEtNameTextChanged'");
        target.etName = Utils.castView(view, R.id.et_name, "field 'etName'", EditText.class);
        this.etNameView = view;
        // Only onTextChanged forwards to the activity, so the save button updates as each
        // character is typed. The other two callbacks do nothing.
        this.etNameTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onEtNameTextChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(this.etNameTextWatcher);
        // The head view is kept only so that unbind can remove its listener.
        view = Utils.findRequiredView(source, R.id.rl_head, "method 'onChooseImageClicked'");
        this.rlHeadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onChooseImageClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is nulled at the end of unbind, so a repeated call throws here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.ivImage = null;
        target.etName = null;

        ((TextView) this.etNameView).removeTextChangedListener(this.etNameTextWatcher);
        // The watcher is removed before these references are cleared, because
        // removeTextChangedListener needs the same instance that was added.
        this.etNameTextWatcher = null;
        this.etNameView = null;
        this.rlHeadView.setOnClickListener(null);
        this.rlHeadView = null;

        this.target = null;
    }
}
