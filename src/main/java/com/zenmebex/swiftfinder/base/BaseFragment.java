package com.zenmebex.swiftfinder.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.zenmebex.base_core.dialog.CustomDialog;
import com.zenmebex.swiftfinder.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Fragment counterpart of BaseActivity: Rx subscriptions that end with the fragment, a loading
 * dialog, toasts, and EventBus registration from onCreate to onDestroy for every fragment that has
 * a subscriber method (a fragment without one would make EventBus throw).
 */
public abstract class BaseFragment extends Fragment {
    protected Activity mActivity;
    private CompositeSubscription compositeSubscription;
    private CustomDialog progressDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (hasSubscriberMethod() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pages of a ViewPager are resumed with their neighbours; only the page the user sees
        // refreshes.
        if (getUserVisibleHint()) {
            resumeView();
        }
    }

    /**
     * Called when the fragment is resumed while visible to the user.
     */
    protected void resumeView() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (compositeSubscription != null) {
            compositeSubscription.unsubscribe();
        }
        dismissProgressDialog();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void addSubscription(Subscription subscription) {
        if (compositeSubscription == null) {
            compositeSubscription = new CompositeSubscription();
        }
        compositeSubscription.add(subscription);
    }

    /**
     * The same non-cancelable spinner as BaseActivity's, built on first use. A pager page made
     * visible before it is attached (a tab tapped two or more pages away) shows none.
     */
    public void showProgressDialog() {
        if (mActivity == null) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new CustomDialog.DialogBuilder(mActivity).setLayout(R.layout.dialog_base_loading).setCancelable(false).build();
        }
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void showToast(String msg) {
        Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
    }

    private boolean hasSubscriberMethod() {
        for (Method method : getClass().getMethods()) {
            if (method.isAnnotationPresent(Subscribe.class)) {
                return true;
            }
        }
        return false;
    }
}
