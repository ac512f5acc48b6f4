/*
 * Shows and edits the settings of one tag, chosen by the device_id argument that newInstance
 * stores. onCreateView binds the views. onViewCreated then reads the id, looks up the live BLE
 * device, and fills the screen from the stored object profile before calling refreshUi. refreshUi
 * syncs the active-sound switch and the active-sound and reset rows with the device. It runs again
 * whenever a BleObjectEvent for the same id arrives, while an IntHolder event updates the
 * double-click label. The clickable rows either open other screens for this id or act on the
 * device.
 */
package com.zenmebex.swiftfinder.component.devicedetail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zenmebex.base_model.DataModel;
import com.zenmebex.base_model.bean.ExtendedAttributesModel;
import com.zenmebex.base_model.database.SFObjectProfile;
import com.zenmebex.base_model.database.ShareStatus;
import com.zenmebex.bus_ble.ble.BleDevice;
import com.zenmebex.bus_ble.BlueToothHelper;
import com.zenmebex.bus_ble.event.BleObjectEvent;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.base.BaseFragment;
import com.zenmebex.swiftfinder.base.BaseView;
import com.zenmebex.swiftfinder.component.ringtone.RingtoneChooseActivity;
import com.zenmebex.swiftfinder.component.settings.AssetsWebViewActivity;
import com.zenmebex.swiftfinder.event.IntHolder;
import com.zenmebex.swiftfinder.util.CommonUtils;
import com.zenmebex.swiftfinder.util.EventTracker;
import com.zenmebex.swiftfinder.view.SettingItemView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TagSettingsFragment extends BaseFragment implements BaseView {

    private static final String TAG = "TagSettingsFragment";

    @BindView(R.id.tv_double_click_state)
    TextView tvDoubleClickState;
    @BindView(R.id.rl_double_click)
    RelativeLayout rl_double_click;
    @BindView(R.id.rl_device_active_sound)
    RelativeLayout rlActiveSound;
    @BindView(R.id.item_reset_device)
    SettingItemView itemResetDevice;
    @BindView(R.id.device_active_sound_switch)
    SwitchCompat activeSwitch;
    @BindView(R.id.siv_ringtone)
    SettingItemView sivRingtone;
    @BindView(R.id.item_device_detail)
    SettingItemView itemDeviceDetail;
    Unbinder unbinder;
    /**
     * Filled from the arguments in onViewCreated and used as the key for the profile lookup, the
     * BLE lookup, and event filtering.
     */
    private String mDeviceId;
    /**
     * May be null when BlueToothHelper knows no device for the id; every method that uses it
     * checks for null first.
     */
    private BleDevice mDevice;

    /**
     * Putting the id in the arguments Bundle lets Android restore it when it re-creates the
     * fragment, which a constructor parameter would not survive.
     */
    public static TagSettingsFragment newInstance(String deviceId) {
        Bundle bundle = new Bundle();
        bundle.putString("device_id", deviceId);
        TagSettingsFragment fragment = new TagSettingsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting_tag, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so the bound views already exist when initView writes to them.
        mDeviceId = getArguments().getString("device_id");
        mDevice = BlueToothHelper.getInstance().getDevice(mDeviceId);
        initView();
    }

    private void initView() {
        // Both app variants tested here hide the double-click row entirely.
        if (CommonUtils.isSwiftFinderNetWorkApp() || CommonUtils.isSeekApp()) {
            rl_double_click.setVisibility(View.GONE);
        }
        SFObjectProfile profile = DataModel.getInstance().getSfObjectHelper().getSFObjectById
                (mDeviceId);
        ExtendedAttributesModel extModel = profile.getExtendedAttributes();
        ShareStatus shareStatus = profile.getShareStatus();
        // The ringtone row shows only for a non-sharee whose extended attributes enable ringtones.
        // A null extModel hides it.
        if (shareStatus != ShareStatus.SHAREE && extModel != null && extModel.isRingtoneEnable()) {
            sivRingtone.setVisibility(View.VISIBLE);
        } else {
            sivRingtone.setVisibility(View.GONE);
        }
        itemDeviceDetail.setRightText(profile.getAddress());
        // Defaults to 0 when the profile has no extended attributes, and the label for 0 still
        // comes from getDoubleClickTitle.
        int doubleClickAction = 0;
        if (extModel != null) {
            doubleClickAction = extModel.getDoubleClickAction();
        }
        tvDoubleClickState.setText(CommonUtils.getDoubleClickTitle(doubleClickAction));
        // Called last, so the device-derived state is applied after the profile-derived texts.
        refreshUi();
    }

    /**
     * Does nothing while mDevice is null, leaving the switch and rows as the layout declares them.
     * With a device, each row is set both visible and gone as needed, so a later event can show a
     * row it hid before.
     */
    private void refreshUi() {
        if (mDevice != null) {
            activeSwitch.setChecked(mDevice.isActiveSoundEnabled());
            boolean supportDisconnect = mDevice.isResetSupported();
            if (!mDevice.isActiveSoundSupported()) {
                rlActiveSound.setVisibility(View.GONE);
            } else {
                rlActiveSound.setVisibility(View.VISIBLE);
            }
            if (!supportDisconnect) {
                itemResetDevice.setVisibility(View.GONE);
            } else {
                itemResetDevice.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * MAIN delivery lets refreshUi touch views. Events for other ids are ignored, and
     * TextUtils.equals also counts two null ids as equal.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleObjectEvent(BleObjectEvent event) {
        if (TextUtils.equals(event.getObjectId(), mDeviceId)) {
            refreshUi();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the binding made in onCreateView; afterwards every bound view field is null.
        unbinder.unbind();
    }

    @OnClick(R.id.siv_google_assistant)
    public void onSivGoogleAssistantClicked() {
        EventTracker.track("click_status", "TagSettingsFragment", "googleAssistantHelp");
        AssetsWebViewActivity.open(getContext(), "Google Assistant", "file:///android_asset/html/google_assistant.html");
    }

    @OnClick(R.id.siv_ringtone)
    public void onSivRingtoneClicked() {
        EventTracker.track("click_status", "TagSettingsFragment", "ringtoneChoose");
        RingtoneChooseActivity.open(getContext(), mDeviceId);
    }

    @OnClick(R.id.rl_double_click)
    public void onTagDoubleClicked() {
        EventTracker.track("click_status", "TagSettingsFragment", "doubleClickSettings");
        DoubleClickSettingActivity.open(getContext(), mDeviceId);
    }

    @OnClick(R.id.item_reset_device)
    public void onResetClick() {
        if (mDevice == null) {
            return;
        }
        // The device is reset only from the positive button; cancel just closes the dialog.
        new AlertDialog.Builder(getContext()).setMessage(R.string
                .confirm_reset_device).setPositiveButton(R.string.confirm, (dialog,
                                                                            which) -> mDevice
                .reset()).setNegativeButton(R.string.cancel, null).show();
    }

    @OnClick(R.id.device_active_sound_switch)
    public void activeSound() {
        if (mDevice != null) {
            // A switch has already toggled by the time its click handler runs, so isChecked
            // returns the value the user just chose.
            mDevice.setActiveSound(activeSwitch.isChecked());
        }
    }


    /**
     * With no thread mode, the handler runs on the posting thread, and because it sets a TextView
     * the event must be posted from the main thread. The value is treated as a double-click action
     * code, as in initView.
     */
    @Subscribe
    public void onDoubleClickChangeEvent(IntHolder event) {
        tvDoubleClickState.setText(CommonUtils.getDoubleClickTitle(event.getValue()));
    }
}
