/*
 * Edits the separation alert for one object: whether it is on, how sensitive it is and, for muted
 * objects, whether the mute stays. setupViews loads the stored profile and the BleDevice for the
 * id given to newInstance. It turns the device's RSSI threshold into a 0 to 100 slider position
 * and sets the switch from the leash state. The progress field is the one slider value shared by
 * the seek bar listener, the plus and minus buttons and onSaveClick. Saving writes the leash state
 * and threshold back, clears the mute time when unmuted, uploads, and posts a BleObjectEvent.
 */
package com.zenmebex.swiftfinder.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zenmebex.base_core.preference.PreferenceHelper;
import com.zenmebex.base_model.DataModel;
import com.zenmebex.base_model.database.SFObjectProfile;
import com.zenmebex.base_model.util.UpdateAndSyncApiUtil;
import com.zenmebex.bus_ble.BlueToothHelper;
import com.zenmebex.bus_ble.ble.BleDevice;
import com.zenmebex.bus_ble.event.BleObjectEvent;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.component.partner.tutorials.SilentModeTutorialsActivity;

import org.greenrobot.eventbus.EventBus;

public class SeparationAlertDialog extends DialogFragment {

    private static final String OBJECT_ID_KEY = "object_id";
    private static final String TAG_MUTE_STATUS = "tag_mute_status";
    /**
     * These are the threshold values at the slider ends: -85 maps to 100 and -100 maps to 0. The
     * 15 between them is the 15 used in onSaveClick.
     */
    private static final int SENSITIVITY_HIGH = -85;
    private static final int SENSITIVITY_LOW = -100;

    Unbinder binder;
    @BindView(R.id.tv_sep)
    TextView tvSep;
    @BindView(R.id.tv_more_alert)
    TextView tvMoreAlert;
    @BindView(R.id.rl_sep_alert)
    RelativeLayout rlSepAlert;
    @BindView(R.id.iv_min)
    ImageView ivMin;
    @BindView(R.id.iv_plus)
    ImageView ivPlus;
    @BindView(R.id.tv_less)
    TextView tvLess;
    @BindView(R.id.tv_drag)
    TextView tvDrag;
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.rl)
    RelativeLayout rlSensitive;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    @BindView(R.id.switch_mute)
    SwitchCompat switchMute;
    @BindView(R.id.rl_mute)
    RelativeLayout rlMute;
    @BindView(R.id.seek_bar)
    SeekBar seekBar;
    @BindView(R.id.switch_sep_alert)
    SwitchCompat switchSepAlert;

    private String objectId;
    private SFObjectProfile profile;
    private BleDevice bleObject;

    private int progress;
    private boolean muted;
    /**
     * Only onSaveClick writes this field, because setupViews declares its own local variable with
     * the same name.
     */
    private int rssiValue;

    public static SeparationAlertDialog newInstance(String objectId, boolean muted) {
        Bundle args = new Bundle();
        SeparationAlertDialog fragment = new SeparationAlertDialog();
        args.putString(OBJECT_ID_KEY, objectId);
        args.putBoolean(TAG_MUTE_STATUS, muted);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_separation_alert, container, false);
        binder = ButterKnife.bind(this, view);
        setupViews();
        return view;
    }

    private void setupViews() {
        setCancelable(false);
        muted = getArguments().getBoolean(TAG_MUTE_STATUS);
        objectId = getArguments().getString(OBJECT_ID_KEY);
        // Both lookups must succeed for objectId, since profile and bleObject are used without
        // checks here and in onSaveClick.
        profile = DataModel.getInstance().getSfObjectHelper().getSFObjectById(objectId);
        tvSep.setText(profile.getObjectName());
        bleObject = BlueToothHelper.getInstance().getBleDevice(objectId);
        int rssiValue = bleObject.getDeviceInfo().getRssiThreshold();
        //convert rssi value to progress
        if (rssiValue == SENSITIVITY_HIGH) {//high
            progress = 100;
        } else if (rssiValue == SENSITIVITY_LOW || rssiValue == 0) {//low
            progress = 0;
        } else {
            // This is a linear mapping between the ends using integer division. For example, -90
            // gives (100 - 90) * 100 / 15 = 66, and -95 gives 500 / 15 = 33.
            progress = (Math.abs(SENSITIVITY_LOW) - Math.abs(rssiValue)) * 100 / (Math.abs(SENSITIVITY_LOW) - Math.abs(SENSITIVITY_HIGH));
        }
        // This is set before the listener is attached, so the initial value does not trigger
        // onProgressChanged.
        seekBar.setProgress(progress);

        // The mute row shows only when the dialog was opened for a muted object. Otherwise the
        // switch stays hidden and unchecked.
        rlMute.setVisibility(muted ? View.VISIBLE : View.GONE);
        switchMute.setChecked(muted);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int p, boolean fromUser) {
                progress = p;

                if (p == 0) {
                    tvMoreAlert.setVisibility(View.INVISIBLE);
                } else {
                    tvMoreAlert.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Leash states 1 and 2 count as alert on, and any other value shows the switch off.
        boolean sepAlert = bleObject.getDeviceInfo().getLeashState() == 1 || bleObject.getDeviceInfo().getLeashState()
                == 2;
        switchSepAlert.setChecked(sepAlert);

        // The hint is shown only when the alert is on and the sensitivity is not zero.
        if (progress != 0 && switchSepAlert.isChecked()) {
            tvMoreAlert.setVisibility(View.VISIBLE);
        } else {
            tvMoreAlert.setVisibility(View.INVISIBLE);
        }

        // Disables and greys out the sensitivity controls, matching the off branch of
        // updateControls, which runs only on later switch changes.
        if (!switchSepAlert.isChecked()) {
            ivMin.setClickable(false);
            ivPlus.setClickable(false);
            seekBar.setEnabled(false);
            tvLess.setTextColor(ContextCompat.getColor(getContext(), R.color.bg_color11));
            tvMore.setTextColor(ContextCompat.getColor(getContext(), R.color.bg_color11));
        }

        switchSepAlert.setOnCheckedChangeListener((buttonView, isChecked) -> updateControls(buttonView, isChecked));
    }

    private void updateControls(CompoundButton buttonView, boolean isChecked) {
        if (!isChecked) {
            ivMin.setClickable(false);
            ivPlus.setClickable(false);
            seekBar.setEnabled(false);
            tvLess.setTextColor(ContextCompat.getColor(getContext(), R.color.bg_color11));
            tvMore.setTextColor(ContextCompat.getColor(getContext(), R.color.bg_color11));
            tvMoreAlert.setVisibility(View.INVISIBLE);
        } else {
            ivMin.setClickable(true);
            ivPlus.setClickable(true);
            seekBar.setEnabled(true);
            tvLess.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color1));
            tvMore.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color1));
            // Turning the alert back on restores the hint only for a non-zero position, while the
            // off branch always hides it.
            if (progress != 0) {
                tvMoreAlert.setVisibility(View.VISIBLE);
            }
        }
    }


    @OnClick(R.id.tv_cancel)
    public void onCancelClick() {
        dismiss();
    }

    @OnClick(R.id.tv_sure)
    public void onSaveClick() {
        // The saved leash state is 0 when the alert is off, 1 at the lowest sensitivity, and 2 for
        // every other position, including 100.
        if (!switchSepAlert.isChecked()) {
            profile.setIsLeashed(0);
        } else {
            if (progress == 0) {//low
                profile.setIsLeashed(1);
            } else if (progress == 100) {//high
                profile.setIsLeashed(2);
            } else {//mid
                profile.setIsLeashed(2);
            }
        }
        // This is called only after the profile's leash state has been set above.
        bleObject.applyLeashState();

        // The threshold is written from the current slider position even when the alert is off.
        // For example, a middle value of 50 gives (750 + 50) / 100 = 8, so -92.
        if (progress == 0) {//low
            rssiValue = SENSITIVITY_LOW;
        } else if (progress == 100) {//high
            rssiValue = SENSITIVITY_HIGH;
        } else {
            // Inverse of the setup mapping, rounded to nearest: 66 gives (990 + 50) / 100 = 10, so -90.
            rssiValue = (progress * 15 + 50) / 100 + SENSITIVITY_LOW;
        }
        bleObject.getDeviceInfo().setRssiThreshold(rssiValue);

        // When the mute row was hidden, the switch is unchecked, so this path also sets the mute
        // time to 0 for an object that was not muted.
        if (switchMute != null && !switchMute.isChecked()) {
            DataModel.getInstance().getSfObjectHelper().setMuteTime(objectId, 0L);
        }
        UpdateAndSyncApiUtil.getInstance().actionUpload(objectId);
        EventBus.getDefault().post(new BleObjectEvent(objectId));

        // This dialog never sets is_silent_mode_visited, so the tutorial opens after every save
        // until that flag becomes true.
        if (!PreferenceHelper.getInstance(getContext()).getBoolean("is_silent_mode_visited", false)) {
            SilentModeTutorialsActivity.open(getContext(), objectId, true);
        }

        dismiss();
    }


    @OnClick(R.id.iv_plus)
    public void onPlusProgress() {
        // Moves up in steps of 5, capped at 100. setProgress then runs onProgressChanged, which
        // updates the hint. The buttons respond only while the switch is on.
        progress += 5;
        if (progress >= 100) {
            progress = 100;
        }
        seekBar.setProgress(progress);
    }

    @OnClick(R.id.iv_min)
    public void onMinProgress() {
        // Moves down in steps of 5, with a floor of 0.
        progress -= 5;
        if (progress <= 0) {
            progress = 0;
        }
        seekBar.setProgress(progress);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binder.unbind();
    }
}
