/*
 * Shows a battery-setting tutorial prompt for a phone brand passed in as an argument. newInstance
 * stores the brand in the arguments. onCreateView binds the views and calls updateTutorialText,
 * which bumps a preference counter and picks the third text line for the brand. The detail button
 * reads the brand field set in that step, so it relies on onCreateView having run, and opens the
 * matching tutorial screen.
 */
package com.zenmebex.swiftfinder.dialog;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zenmebex.base_core.preference.PreferenceHelper;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.component.partner.tutorials.BatterySettingActivity;

public class BatterySettingDialog extends DialogFragment {
    /**
     * Argument key under which newInstance stores the brand and updateTutorialText reads it back.
     */
    private static final String ARG_BRAND = "brand";

    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_line3)
    TextView tvLine3;
    @BindView(R.id.btn_detail_step)
    TextView btnDetailStep;
    @BindView(R.id.tv_not_show)
    TextView tvNotShow;
    Unbinder unbinder;
    /**
     * Copied from the arguments in updateTutorialText; it stays null until the view is created, so
     * the click handlers depend on that step.
     */
    private String brand;

    public static BatterySettingDialog newInstance(String brand) {
        Bundle args = new Bundle();
        args.putString(ARG_BRAND, brand);
        BatterySettingDialog fragment = new BatterySettingDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_battery_setting, container, false);
        unbinder = ButterKnife.bind(this, view);
        updateTutorialText();
        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Taps outside the dialog do not close it; the dialog's other cancel paths, such as the
        // back key, are left as they are.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    private void updateTutorialText() {
        // Increments the counter each time the view is created, including when it is re-created: a
        // stored 2 becomes 3. The read and the write are separate calls.
        int existCount = PreferenceHelper.getInstance(getContext())
                .getInt("phone_brand_tutorials_count", 0) + 1;
        PreferenceHelper.getInstance(getContext())
                .putInt("phone_brand_tutorials_count", existCount);
        brand = getArguments().getString(ARG_BRAND);
        // Only "MI" and "HUAWEI_v8" change the line; any other brand, or null, keeps the layout's
        // default text.
        if (TextUtils.equals(brand, "MI")) {
            tvLine3.setText(R.string.mi_dialog_line_3);
        } else if (TextUtils.equals(brand, "HUAWEI_v8")) {
            tvLine3.setText(R.string.hw_dialog_line_3);
        }
    }


    @OnClick(R.id.iv_close)
    public void onCloseClick() {
        dismiss();
    }

    @OnClick(R.id.btn_detail_step)
    public void onTvStepClicked() {
        if (TextUtils.equals(brand, "MI")) {
            BatterySettingActivity.open(getContext(), "MI");
        } else if (TextUtils.equals(brand, "HUAWEI_v8")) {
            // API level 28 is Android 9, so Huawei devices on it get the v9 tutorial even though
            // the brand argument says v8. Any other brand does nothing on click.
            if (Build.VERSION.SDK_INT == 28) {
                BatterySettingActivity.open(getContext(), "HUAWEI_v9");
            } else {
                BatterySettingActivity.open(getContext(), "HUAWEI_v8");
            }
        }

    }

    @OnClick(R.id.tv_not_show)
    public void onNotShow() {
        // Stores false under the not-show-again key, then closes the dialog.
        PreferenceHelper.getInstance(getContext())
                .putBoolean("phone_brand_tutorials_not_show_again", false);
        dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings; the bound view fields must not be used after this.
        unbinder.unbind();
    }
}
