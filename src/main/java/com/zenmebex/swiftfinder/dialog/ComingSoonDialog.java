/*
 * Shows a "coming soon" promo for either location history or drive history and records which
 * button the user pressed. newInstance stores the type. onCreateView binds the views, and
 * updateTexts sets the title, the body and the isLocationHistory flag. Each button stores a status
 * and dismisses the dialog. onDismiss then sends one tracking event per dismissal, and falls back
 * to the cancel label when no button set the status.
 */
package com.zenmebex.swiftfinder.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.util.EventTracker;

public class ComingSoonDialog extends DialogFragment {
    /**
     * Type values for newInstance; any value other than TYPE_LOCATION is treated as drive history.
     */
    public static final int TYPE_LOCATION = 0;
    public static final int TYPE_DRIVE = 1;
    private static final String ARG_TYPE = "type";
    /**
     * Status strings that the buttons store in clickStatus and onDismiss sends as tracking labels;
     * each pair of three belongs to one type branch.
     */
    private static final String WANT_LH = "want LH";
    private static final String DONT_WANT_LH = "don't want LH";
    private static final String CANCEL_LH = "cancel LH";
    private static final String WANT_DH = "want DH";
    private static final String DONT_WANT_DH = "don't want DH";
    private static final String CANCEL_DH = "cancel DH";
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.tv_body)
    TextView tvBody;
    @BindView(R.id.tv_want_it)
    TextView tvWantIt;
    @BindView(R.id.tv_not_want)
    TextView tvNotWant;
    Unbinder unbinder;
    private boolean isLocationHistory;
    /**
     * Null until a button is pressed. A dismissal by back key or other means leaves it null, which
     * onDismiss reports as cancel.
     */
    private String clickStatus;

    public static ComingSoonDialog newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        ComingSoonDialog fragment = new ComingSoonDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Gives the window a transparent background, so only what the layout draws is visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_coming_soon, container, false);
        unbinder = ButterKnife.bind(this, view);
        updateTexts();
        return view;
    }

    private void updateTexts() {
        // A missing argument defaults to the location-history texts.
        int type = getArguments().getInt(ARG_TYPE, TYPE_LOCATION);
        isLocationHistory = type == TYPE_LOCATION;
        if (isLocationHistory) {
            tvLocation.setText(R.string.location_history);
            tvBody.setText(R.string.view_30_days);
        } else {
            tvLocation.setText(R.string.drive_history);
            tvBody.setText(R.string.view_30_drive_history);
        }
    }

    @OnClick(R.id.tv_want_it)
    public void onWantClick() {
        if (isLocationHistory) {
            clickStatus = WANT_LH;
        } else {
            clickStatus = WANT_DH;
        }
        // dismiss() leads to onDismiss, which reads the status just set.
        this.dismiss();
    }

    @OnClick(R.id.tv_not_want)
    public void onNotWantClick() {
        if (isLocationHistory) {
            clickStatus = DONT_WANT_LH;
        } else {
            clickStatus = DONT_WANT_DH;
        }
        this.dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Branches on the type flag first, so only that type's labels can be sent. A null or
        // unmatched status becomes that type's cancel label.
        if (isLocationHistory) {
            if (TextUtils.equals(clickStatus, WANT_LH)) {
                EventTracker.trackEvent("click_status", "shop", WANT_LH);
            } else if (TextUtils.equals(clickStatus, DONT_WANT_LH)) {
                EventTracker.trackEvent("click_status", "shop", DONT_WANT_LH);
            } else {
                EventTracker.trackEvent("click_status", "shop", CANCEL_LH);
            }
        } else {
            if (TextUtils.equals(clickStatus, WANT_DH)) {
                EventTracker.trackEvent("click_status", "shop", WANT_DH);
            } else if (TextUtils.equals(clickStatus, DONT_WANT_DH)) {
                EventTracker.trackEvent("click_status", "shop", DONT_WANT_DH);
            } else {
                EventTracker.trackEvent("click_status", "shop", CANCEL_DH);
            }
        }
        // Called after tracking, so the event is sent before the base class finishes the
        // dismissal.
        super.onDismiss(dialog);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
