/*
 * Connects IssuePhotoViewActivity's fields to views looked up by ID in the source view, and routes
 * taps on the delete icon to deleteImage through a debouncing click listener. unbind reverses
 * this: it clears the fields, detaches the listener and drops the target.
 */
package com.zenmebex.swiftfinder.component.helpcenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;

public class IssuePhotoViewActivity_ViewBinding<T extends IssuePhotoViewActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so that unbind can detach the click listener from the delete icon.
     */
    private View deleteView;


    @UiThread
    public IssuePhotoViewActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
        target.tvImageCount = Utils.findRequiredViewAsType(source, R.id.tv_image_count, "field 'tvImageCount'", TextView.class);
        // One lookup serves both the field and the click handler, and the description names both
        // for the error raised when the view is absent.
        View view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'deleteImage'");
        target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);


        deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.deleteImage();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Clearing the target at the end of unbind makes a second call throw here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.viewpager = null;
        target.tvImageCount = null;
        target.ivDelete = null;

        // The listener holds the target, so it is removed before the view reference is dropped.
        deleteView.setOnClickListener(null);
        deleteView = null;

        this.target = null;
    }
}
