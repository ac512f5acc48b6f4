/*
 * Settings screen for one tracked device's separation alert. It shows the device name and avatar,
 * the alert switch, the silent Wi-Fi zone list, silent time periods, and the smart-mute duration
 * and expiry. Most edits write straight into DataModel's user helper or the device's object info,
 * then notify BleCommandManager. The settings upload, object upload and BleObjectEvent post are
 * grouped in updateSettings, which runs when the screen is left through the title-bar icon or the
 * back key. Zones and periods are edited in other activities, and their results arrive through the
 * two EventBus onEvent handlers.
 */
package com.zenmebex.swiftfinder.component.slientmode;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenmebex.base_core.widget.TitleBar;
import com.zenmebex.base_ble.util.DateFormatter;
import com.zenmebex.base_model.AppConfigManager;
import com.zenmebex.base_model.DataModel;
import com.zenmebex.base_model.bean.WifiZoneBean;
import com.zenmebex.base_model.config.SilentTimePeriod;
import com.zenmebex.base_model.util.UpdateAndSyncApiUtil;
import com.zenmebex.bus_ble.BleFeatureUtil;
import com.zenmebex.bus_ble.BlueToothHelper;
import com.zenmebex.bus_ble.ble.BleDevice;
import com.zenmebex.bus_ble.callback.BleCommandManager;
import com.zenmebex.bus_ble.event.BleObjectEvent;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.base.BaseActivity;
import com.zenmebex.swiftfinder.base.BaseView;
import com.zenmebex.swiftfinder.event.SilentTimePeriodHolder;
import com.zenmebex.swiftfinder.event.WifiZoneHolder;
import com.zenmebex.swiftfinder.component.helpcenter.FaqWebViewActivity;
import com.zenmebex.swiftfinder.util.AvatarLoader;
import com.zenmebex.swiftfinder.util.CommonUtils;
import com.zenmebex.swiftfinder.util.DistanceUtil;
import com.zenmebex.swiftfinder.util.EventTracker;
import com.zenmebex.swiftfinder.util.ListDividerDecoration;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SepAlertSettingActivity extends BaseActivity implements BaseView {
    private static final String TAG = "SepAlertSettingActivity";
    private SilentZoneAdapter mAdapter;
    private BleDevice mBleDevice;
    private String mObjectId;
    private SilentTimePeriodAdapter mMuteTimeAdapter;
    /**
     * 最近一次点击的position
     */
    private int mPosition = -1;
    @BindView(R.id.tv_object_name)
    TextView tvObjectName;
    @BindView(R.id.iv_object_image)
    CircleImageView ivObjectImage;
    @BindView(R.id.switch_sep_alert)
    SwitchCompat switchSepAlert;
    private int mProgress;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.rv_silent_time_period)
    RecyclerView rvMuteTime;
    @BindView(R.id.rb_any_wifi)
    RadioButton rbAnyWifi;
    @BindView(R.id.rb_specified_wifi)
    RadioButton rbSpecifiedWifi;
    @BindView(R.id.rg_wifi)
    RadioGroup rgWifi;
    /**
     * RSSI threshold treated as most sensitive. It is static and not final because initTitle
     * replaces the -85 default with the configured short RSSI value, and initSepStatus and getRssi
     * read whatever was last stored.
     */
    private static int MOST_SENSITIVE = -85;

    @BindView(R.id.tv_mute_for_time)
    TextView tvMuteForDuration;
    @BindView(R.id.rl_smart_mute)
    RelativeLayout rlSmartMute;
    @BindView(R.id.tv_smart_mute_unit)
    TextView tvSmartMuteUnit;

    /**
     * RSSI threshold for least sensitivity; a stored value equal to it maps to progress 100 in
     * initSepStatus.
     */
    private static final int MOST_NOT_SENSITIVE = -100;
    @BindView(R.id.rl_sep_alert)
    RelativeLayout rlSepAlert;

    /**
     * Duration in milliseconds picked in the smart-mute dialog but not yet saved. It starts at
     * five minutes and is reset from the stored duration each time onMuteForClick opens the
     * dialog.
     */
    private long checkedTime = 5 * 60 * 1000;

    /**
     * The "objectId" extra is the key initView reads back to find the device.
     */
    public static void open(Context context, String objid) {
        Intent intent = new Intent(context, SepAlertSettingActivity.class);
        intent.putExtra("objectId", objid);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_sep_alert_setting;
    }

    @Override
    protected void initTitle() {
        // Loads the configured value so the RSSI-to-progress mapping and getRssi use it instead of
        // the -85 default.
        MOST_SENSITIVE = AppConfigManager.getInstance().getShortRssiValue();
        new TitleBar.TitleBarBuilder(this).setTitle(getString(R.string.separation_alert)).setLeftIcon("&#xe912;")
                .setLeftClickListener(v -> {
            // Saving before finish keeps the title-bar icon on the same path as onBackPressed.
            updateSettings();
            finish();
        }).build();
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initView() {
        mObjectId = getIntent().getStringExtra("objectId");
        mBleDevice = BlueToothHelper.getInstance().getDevice(mObjectId);
        // When BlueToothHelper knows no device for the id, the screen closes before any view is
        // filled, so the other methods read mBleDevice without null checks.
        if (mBleDevice == null) {
            finish();
            return;
        }
        initSepStatus();
        initAdapter();
        initMuteTimeAdapter();
        initSmartMuteDuration();
        refreshSmartMuteUnit();
    }

    @Override
    protected void initData() {
        // When BleFeatureUtil asks for it, both radio buttons are forced left-to-right.
        if (BleFeatureUtil.needsLtrLayout()) {
            rbAnyWifi.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            rbSpecifiedWifi.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }

    /**
     * 初始化分离报警的状态
     */
    private void initSepStatus() {
        tvObjectName.setText(mBleDevice.getObjectInfo().getObjectBean().getObjectName());
        AvatarLoader.loadAvatar(this, ivObjectImage, mBleDevice);
        // A stored RSSI of 0 is treated like the most sensitive value and gives progress 0.
        int rssi = mBleDevice.getObjectInfo().getSepAlertRssi();
        // -100表示不是很灵敏 -85表示较灵敏
        if (rssi == MOST_NOT_SENSITIVE) {
            mProgress = 100;
        } else if (rssi == MOST_SENSITIVE || rssi == 0) {
            mProgress = 0;
        } else {
            // Linear map between the two thresholds. With the -85 default, a stored -90 gives (90
            // - 85) * 100 / (100 - 85) = 500 / 15 = 33 after integer division.
            mProgress = (Math.abs(rssi) - Math.abs(MOST_SENSITIVE)) * 100 / (Math.abs(MOST_NOT_SENSITIVE)
                    - Math.abs(MOST_SENSITIVE));
        }
        // A click listener rather than a checked-change listener, so the setChecked calls in
        // refreshViews do not write back to the device.
        switchSepAlert.setOnClickListener(v -> {
            EventTracker.track("separation_alert", "SepAlertSettingActivity", "switchSepAlert",
                    switchSepAlert.isChecked());
            updateObject(switchSepAlert.isChecked());
        });
        refreshViews();
        // The saved mode is restored before the group listener is attached below, so restoring it
        // triggers no tracking, save or dialog.
        boolean muteInAnyWifi = DataModel.getInstance().getUserHelper().isMuteInAnyWifi();
        if (muteInAnyWifi) {
            rbAnyWifi.setChecked(true);
        } else {
            rbSpecifiedWifi.setChecked(true);
        }
        rgWifi.setOnCheckedChangeListener((group, checkedId) -> {
            // Any-Wi-Fi mode makes getClickable return 1, so refreshViews re-enables the switch
            // and restores the device's leashed state.
            if (checkedId == R.id.rb_any_wifi) {
                EventTracker.track("separation_alert", "SepAlertSettingActivity", "muteInAnyWifi", true);
                DataModel.getInstance().getUserHelper().setMuteInAnyWifi(true);
                BleCommandManager.getInstance().notifySettingsChanged();
                refreshViews();
            } else {
                EventTracker.track("separation_alert", "SepAlertSettingActivity", "muteInAnyWifi", false);
                DataModel.getInstance().getUserHelper().setMuteInAnyWifi(false);
                List<WifiZoneBean> zoneList = DataModel.getInstance().getUserHelper().getWifiZoneList();
                BleCommandManager.getInstance().notifySettingsChanged();
                // Specified mode with an empty zone list makes getClickable return 0. The OK
                // button of this non-cancelable dialog runs refreshViews, which disables and
                // unchecks the switch.
                if (zoneList.size() == 0) {
                    new AlertDialog.Builder(this).setTitle(R.string.reminder).setCancelable(false).setMessage(
                            R.string.delete_lasted_wifi_zone).setPositiveButton(R.string.okay, (dialog, which) -> {
                        refreshViews();
                    }).show();
                }
            }
        });
        List<WifiZoneBean> wifiZoneList = DataModel.getInstance().getUserHelper().getWifiZoneList();
        // Same warning when the screen opens with specified mode saved and no zones; refreshViews
        // above has already disabled the switch.
        if (!muteInAnyWifi && wifiZoneList.size() == 0) {
            new AlertDialog.Builder(this).setTitle(R.string.reminder).setCancelable(false).setMessage(
                    R.string.delete_lasted_wifi_zone).setPositiveButton(R.string.okay, null).show();
        }
    }

    private void setSeekBarScroll(SeekBar seekBar, boolean isScroll) {
        seekBar.setOnTouchListener((v, event) -> isScroll);
    }

    private void initSmartMuteDuration() {
        // Stored milliseconds become whole minutes by truncation, so 300000 ms gives 5 and 90000
        // ms gives 1. A value of 0 shows the plain min string instead of a plural form.
        int duration = (int) (DataModel.getInstance().getUserHelper().getSmartMuteDuration() / 60 / 1000);
        String unit;
        if (duration == 0) {
            unit = getString(R.string.min);
        } else {
            unit = getResources().getQuantityString(R.plurals.plurals_min, duration);
        }
        tvMuteForDuration.setText(duration + unit);
    }

    private void refreshSmartMuteUnit() {
        if (mBleDevice == null) {
            return;
        }
        long muteUntilDate = mBleDevice.getObjectInfo().getObjectBean().getExtendedAttributes().getMuteUntilDate();
        // A past or zero mute-until time hides the smart-mute row; otherwise the row shows the
        // formatted expiry.
        if (System.currentTimeMillis() > muteUntilDate) {
            rlSmartMute.setVisibility(View.GONE);
        } else {
            String date = DateFormatter.formatDateTime(muteUntilDate);
            tvSmartMuteUnit.setText(getString(R.string.mute_until, date));
        }
    }

    @OnClick(R.id.tv_exit)
    public void onExitSmartMuteClick() {
        new AlertDialog.Builder(this).setMessage(R.string.exit_smart_mute).setNegativeButton(R
                .string.no, null).setPositiveButton(R.string.yes, (dialog, which) -> {
            rlSmartMute.setVisibility(View.GONE);
            // Zero ends the mute, the same value refreshSmartMuteUnit treats as expired. The
            // object is uploaded right away rather than waiting for updateSettings.
            mBleDevice.getObjectInfo().getObjectBean().getExtendedAttributes().setMuteUntilDate(0);
            UpdateAndSyncApiUtil.getInstance().actionUpload(mObjectId);
            EventTracker.track("click_status", "smartMuteExit");
        }).show();

    }

    private void initAdapter() {

        // The adapter is built from the helper's zone list. Deletes and additions go through the
        // helper and are followed by notifyDataSetChanged on this adapter.
        List<WifiZoneBean> list = DataModel.getInstance().getUserHelper().getWifiZoneList();
        mAdapter = new SilentZoneAdapter(list, SepAlertSettingActivity.this);
        recyclerView.addItemDecoration(new ListDividerDecoration(SepAlertSettingActivity.this));
        recyclerView.setLayoutManager(new LinearLayoutManager(SepAlertSettingActivity.this));
        recyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemDeleteListener(new SilentZoneAdapter.OnItemDeleteListener() {

            @Override
            public void onItemAddListener() {
                EventTracker.track("separation_alert", "SepAlertSettingActivity", "wifiAdd");
                // 119 is the request code passed to AddWiFiZoneActivity. A zone posted as
                // WifiZoneHolder is stored by the onEvent handler below.
                AddWiFiZoneActivity.open4Result(SepAlertSettingActivity.this, 119);
            }

            @Override
            public void onItemDeleteListener(WifiZoneBean bean) {
                EventTracker.track("separation_alert", "SepAlertSettingActivity", "wifiDelete");
                List<WifiZoneBean> zoneList = DataModel.getInstance().getUserHelper().getWifiZoneList();
                boolean muteInAnyWifi = DataModel.getInstance().getUserHelper().isMuteInAnyWifi();
                // Deleting the only zone in specified mode would drop getClickable to 0, so that
                // deletion waits for the warning dialog. In every other case it is applied
                // immediately.
                if (zoneList.size() == 1 && !muteInAnyWifi) {
                    showDeleteLastedWifiDialog(bean);
                } else {
                    DataModel.getInstance().getUserHelper().deleteSilentWifiZone(bean);
                    mAdapter.notifyDataSetChanged();
                    refreshViews();
                    BleCommandManager.getInstance().notifySettingsChanged();
                }
            }
        });
    }

    private void showDeleteLastedWifiDialog(WifiZoneBean bean) {
        // The dialog has only a non-cancelable OK button, so once it is shown the zone is deleted.
        // Unlike the direct path, this one also pushes settings at once.
        new AlertDialog.Builder(this).setTitle(R.string.reminder).setMessage(R.string.delete_lasted_wifi_zone)
                .setCancelable(false).setPositiveButton(R.string.okay, (dialog, which) -> {
            DataModel.getInstance().getUserHelper().deleteSilentWifiZone(bean);
            refreshViews();
            UpdateAndSyncApiUtil.getInstance().updateSettings();
            mAdapter.notifyDataSetChanged();
            BleCommandManager.getInstance().notifySettingsChanged();
        }).show();
    }

    private void refreshViews() {
        // The switch is usable only in any-Wi-Fi mode or when at least one zone exists.
        if (getClickable() != 0) {
            switchSepAlert.setEnabled(true);
        } else {
            switchSepAlert.setEnabled(false);
        }
        // When the switch is disabled, getNewLeashed returns 0, so the switch also shows off while
        // the device's stored flag stays unchanged.
        switchSepAlert.setChecked(getNewLeashed() != 0);
    }

    private void initMuteTimeAdapter() {
        List<SilentTimePeriod> list = DataModel.getInstance().getUserHelper().getMuteList();
        mMuteTimeAdapter = new SilentTimePeriodAdapter(this, list);
        rvMuteTime.addItemDecoration(new ListDividerDecoration(this));
        rvMuteTime.setLayoutManager(new LinearLayoutManager(this));
        rvMuteTime.setAdapter(mMuteTimeAdapter);
        mMuteTimeAdapter.setOnItemClickListener(new SilentTimePeriodAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, SilentTimePeriod silentTimePeriod) {
                EventTracker.track("separation_alert", "SepAlertSettingActivity", "muteTimeEdit");
                // Remembers the row being edited so the SilentTimePeriodHolder handler updates
                // that entry.
                mPosition = position;
                SilentTimeSettingActivity.open(SepAlertSettingActivity.this, silentTimePeriod);
            }

            @Override
            public void onItemDelete(int position, SilentTimePeriod silentTimePeriod) {
                EventTracker.track("separation_alert", "SepAlertSettingActivity", "muteTimeDelete");
                // Deletion only notifies BleCommandManager; the settings upload waits for
                // updateSettings when the screen closes.
                DataModel.getInstance().getUserHelper().deleteMuteTime(silentTimePeriod);
                mMuteTimeAdapter.notifyDataSetChanged();
                BleCommandManager.getInstance().notifyMuteTimeDeleted();
            }

            @Override
            public void onItemAdd() {
                EventTracker.track("separation_alert", "SepAlertSettingActivity", "muteTimeAdd");
                // -1 tells the SilentTimePeriodHolder handler to add a new period instead of
                // editing one.
                mPosition = -1;
                SilentTimeSettingActivity.open(SepAlertSettingActivity.this);
            }
        });
    }

    private void updateObject(boolean bool) {
        if (!bool) {
            mBleDevice.getObjectInfo().setLeashed(0);
        } else {
            mBleDevice.getObjectInfo().setLeashed(1);
        }
        // getRssi(100) returns MOST_NOT_SENSITIVE, so each tap on the switch stores -100 as the
        // separation-alert RSSI.
        int rssi = getRssi(100);
        mBleDevice.getObjectInfo().setSepAlertRssi(rssi);
    }

    private void updateSettings() {
        // Shared by both exits: it pushes the user settings, uploads this object, and posts
        // BleObjectEvent for subscribers interested in this object id.
        UpdateAndSyncApiUtil.getInstance().updateSettings();
        UpdateAndSyncApiUtil.getInstance().actionUpload(mObjectId);
        EventBus.getDefault().post(new BleObjectEvent(mObjectId));
    }

    @Override
    public void onBackPressed() {
        updateSettings();
        super.onBackPressed();
    }


    @Subscribe
    public void onEvent(WifiZoneHolder holder) {
        // Stores the zone, redraws the switch and the zone list, and pushes settings immediately.
        DataModel.getInstance().getUserHelper().setWifiZone(holder.getWifiZone());
        refreshViews();
        mAdapter.notifyDataSetChanged();
        UpdateAndSyncApiUtil.getInstance().updateSettings();
        BleCommandManager.getInstance().notifySettingsChanged();
    }

    @Subscribe
    public void onEvent(SilentTimePeriodHolder holder) {
        // mPosition is -1 when the editor was opened through onItemAdd, and the helper receives -1
        // as the position for an add.
        if (mPosition == -1) {
            // add
            DataModel.getInstance().getUserHelper().setMuteList(holder.getSilentTimePeriod(), mPosition);
        } else {
            // edit
            SilentTimePeriod period = DataModel.getInstance().getUserHelper().getMuteList().get(mPosition);
            // Only begin and end are copied into the existing entry at mPosition, keeping its
            // other fields; the entry is then passed back to the helper at the same index.
            period.setBegin(holder.getSilentTimePeriod().getBegin());
            period.setEnd(holder.getSilentTimePeriod().getEnd());
            DataModel.getInstance().getUserHelper().setMuteList(period, mPosition);

        }
        mMuteTimeAdapter.notifyDataSetChanged();
        BleCommandManager.getInstance().notifySettingsChanged();
        UpdateAndSyncApiUtil.getInstance().updateSettings();
    }

    @OnClick(R.id.rl_mute_for)
    public void onMuteForClick() {
        long duration = DataModel.getInstance().getUserHelper().getSmartMuteDuration();
        // Six durations in milliseconds (0, 1, 5, 10, 30 and 60 minutes) that must line up by
        // index with R.array.smart_mute_time. A stored value not in the list preselects index 2,
        // five minutes.
        long[] value = new long[]{0, 60000, 5 * 60000, 10 * 60000, 30 * 60000, 60 * 60000};
        int position = 2;
        for (int i = 0; i < value.length; i++) {
            if (duration == value[i]) {
                position = i;
                break;
            }
        }
        // Preloading checkedTime means pressing Save without touching the list keeps the
        // preselected duration.
        checkedTime = value[position];
        new AlertDialog.Builder(this).setTitle(R.string.smart_mute).setSingleChoiceItems(R.array.smart_mute_time,
                position,
                (dialog, which) -> checkedTime = value[which]).setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string
                .save, (dialog, which) -> {
            DataModel.getInstance().getUserHelper().setSmartMuteDuration(checkedTime);
            // Same minute conversion as initSmartMuteDuration; for example, 1800000 ms gives 30.
            int duration1 = (int) (checkedTime / 60 / 1000);
            String unit;
            if (duration1 == 0) {
                unit = getString(R.string.min);
            } else {
                unit = getResources().getQuantityString(R.plurals.plurals_min, duration1);
            }
            tvMuteForDuration.setText(duration1 + unit);
            UpdateAndSyncApiUtil.getInstance().updateSettings();
            EventTracker.track("click_status", "smartMuteClick", duration1);
        }).show();
    }

    private int getClickable() {
        boolean isAnyWifi = DataModel.getInstance().getUserHelper().isMuteInAnyWifi();
        List<WifiZoneBean> list = DataModel.getInstance().getUserHelper().getWifiZoneList();
        // Returns 0 only for specified mode with an empty zone list; refreshViews uses it to
        // enable the switch.
        if (!isAnyWifi && list.size() == 0) {
            return 0;
        }
        return 1;
    }

    /**
     * Returns the device's stored leashed flag whenever the switch is usable, and 0 otherwise.
     */
    private int getNewLeashed() {
        boolean isAnyWifi = DataModel.getInstance().getUserHelper().isMuteInAnyWifi();
        List<WifiZoneBean> list = DataModel.getInstance().getUserHelper().getWifiZoneList();
        if (isAnyWifi || list.size() != 0) {
            return mBleDevice.getObjectInfo().getObjectBean().getIsLeashed();
        }
        return 0;
    }

    /**
     * Progress 100 returns a fixed green. Other values take each channel from colorComponent, with
     * the bounds 157 to 255 for red and 0 to 135 for green and blue.
     */
    private int changeColor(int progress) {
        int color;
        if (progress == 100) {
            color = Color.rgb(83, 224, 142);
        } else {
            color = Color.rgb(colorComponent(progress, 157, 255), colorComponent(progress, 0,
                    135), colorComponent(progress, 0, 135));
        }
        return color;
    }

    private int colorComponent(int progress, int start, int end) {
        return (int) (DistanceUtil.divide(progress, 100.0) * (end - start) + start);
    }

    /**
     * Inverse of the mapping in initSepStatus. With the -85 default, progress 40 gives -85 + (-15
     * * 40) / 100 = -85 - 6 = -91, since Java integer division truncates toward zero.
     */
    private int getRssi(int progress) {
        int rssi;
        if (progress == 100) {
            rssi = MOST_NOT_SENSITIVE;
        } else if (progress == 0) {
            rssi = MOST_SENSITIVE;
        } else {
            rssi = MOST_SENSITIVE + (MOST_NOT_SENSITIVE - MOST_SENSITIVE) * progress / 100;
        }
        return rssi;
    }

    /**
     * Each of the five FAQ icons opens the help-center web view at its own anchor of
     * CommonUtils.instructionsUrl.
     */
    @OnClick(R.id.iv_faq1)
    public void faq1Click() {
        FaqWebViewActivity.open(this, getString(R.string.help_center),
                CommonUtils.instructionsUrl + "#How_to_use_Separation_Alert");
    }

    @OnClick(R.id.iv_faq2)
    public void faq2Click() {
        FaqWebViewActivity.open(this, getString(R.string.help_center),
                CommonUtils.instructionsUrl + "#Why_is_separation_alert_not_triggered_when_a_smart_tag_is_disconnected_from_my_phone");
    }

    @OnClick(R.id.iv_faq3)
    public void faq3Click() {
        FaqWebViewActivity.open(this, getString(R.string.help_center),
                CommonUtils.instructionsUrl + "#Silent_Wi-Fi_Zone");
    }

    @OnClick(R.id.iv_faq4)
    public void faq4Click() {
        FaqWebViewActivity.open(this, getString(R.string.help_center),
                CommonUtils.instructionsUrl + "#Silent_Time_Period");
    }

    @OnClick(R.id.iv_faq5)
    public void faq5Click() {
        FaqWebViewActivity.open(this, getString(R.string.help_center),
                CommonUtils.instructionsUrl + "#Smart_Mute");
    }
}
