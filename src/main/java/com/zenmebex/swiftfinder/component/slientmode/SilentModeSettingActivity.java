/*
 * Shows and edits the silent-mode settings kept by the DataModel user helper. These are whether
 * muting applies on any Wi-Fi or only on listed zones, the list of Wi-Fi zones, the list of silent
 * time periods and the smart mute duration. Each change is written through the user helper, the
 * matching RecyclerView adapter is refreshed, and UpdateAndSyncApiUtil.updateSettings is called;
 * zone and time-period changes also call a BleCommandManager sync. Edited and added entries arrive
 * as WifiZoneHolder or SilentTimePeriodHolder events in the two onEvent handlers, and mPosition,
 * set just before SilentTimeSettingActivity opens, tells the handler which row the returned period
 * replaces. When opened from the tutorials, the back and continue actions lead to the tutorial or
 * result screens instead of simply closing.
 */
package com.zenmebex.swiftfinder.component.slientmode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenmebex.base_core.preference.PreferenceHelper;
import com.zenmebex.base_core.widget.TitleBar;
import com.zenmebex.base_model.DataModel;
import com.zenmebex.base_model.bean.WifiZoneBean;
import com.zenmebex.base_model.config.SilentTimePeriod;
import com.zenmebex.base_model.util.UpdateAndSyncApiUtil;
import com.zenmebex.bus_ble.callback.BleCommandManager;
import com.zenmebex.bus_ble.BleFeatureUtil;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.base.BaseActivity;
import com.zenmebex.swiftfinder.base.BaseView;
import com.zenmebex.swiftfinder.event.SilentTimePeriodHolder;
import com.zenmebex.swiftfinder.event.WifiZoneHolder;
import com.zenmebex.swiftfinder.component.helpcenter.FaqWebViewActivity;
import com.zenmebex.swiftfinder.component.partner.tutorials.SilentModeResultActivity;
import com.zenmebex.swiftfinder.component.partner.tutorials.SilentModeTutorialsActivity;
import com.zenmebex.swiftfinder.util.CommonUtils;
import com.zenmebex.swiftfinder.util.EventTracker;
import com.zenmebex.swiftfinder.util.ListDividerDecoration;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class SilentModeSettingActivity extends BaseActivity implements BaseView {
    /**
     * Intent extra keys read back in initTitle; when absent, both flags default to false and the
     * device id is null.
     */
    private static final String FROM_TUTORIALS = "from_tutorials";
    private static final String FROM_SEP = "from_sep";
    private static final String DEVICE_ID = "deviceId";
    private static final String TAG = "SilentModeSettingActivity";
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
    @BindView(R.id.tv_mute_for_time)
    TextView tvMuteForDuration;
    private SilentZoneAdapter mAdapter;
    private SilentTimePeriodAdapter mMuteTimeAdapter;
    /**
     * Set from the intent; switches the back actions and the continue button into the tutorial
     * flow.
     */
    private boolean fromTutorials;
    private boolean fromSep;
    private String mDeviceId;
    private PreferenceHelper mPreference;
    /**
     * Row of the time period being edited, or -1 when a new period is added. The event handler for
     * SilentTimePeriodHolder passes this value to setMuteList.
     */
    private int mPosition = -1;

    /**
     * Smart mute choice in milliseconds while the dialog is open (300000 ms is 5 minutes);
     * onMuteForClick resets it from the stored value each time the dialog opens.
     */
    private long checkedTime = 300000;

    /**
     * Plain entry point that passes no extras, so the screen behaves outside the tutorial flow.
     */
    public static void open(Activity activity) {
        Intent i = new Intent(activity, SilentModeSettingActivity.class);
        activity.startActivity(i);
    }

    public static void open(Context context, String deviceId, boolean fromTutorials) {
        Intent i = new Intent(context, SilentModeSettingActivity.class);
        i.putExtra(FROM_TUTORIALS, fromTutorials);
        i.putExtra(DEVICE_ID, deviceId);
        context.startActivity(i);
    }

    /**
     * Same as the three-argument form, but also sets FROM_SEP, which picks the four-argument
     * SilentModeResultActivity.open when the user continues.
     */
    public static void open(Context context, String deviceId, boolean fromTutorials, boolean fromSep) {
        Intent i = new Intent(context, SilentModeSettingActivity.class);
        i.putExtra(FROM_TUTORIALS, fromTutorials);
        i.putExtra(FROM_SEP, fromSep);
        i.putExtra(DEVICE_ID, deviceId);
        context.startActivity(i);
    }

    @Override
    protected void initTitle() {
        // The extras are read here because the title bar listeners built below depend on
        // fromTutorials, fromSep and mDeviceId.
        fromTutorials = getIntent().getBooleanExtra(FROM_TUTORIALS, false);
        fromSep = getIntent().getBooleanExtra(FROM_SEP, false);
        mDeviceId = getIntent().getStringExtra(DEVICE_ID);
        mPreference = PreferenceHelper.getInstance(this);
        TitleBar.TitleBarBuilder barBuilder =
                new TitleBar.TitleBarBuilder(this).setTitle(getString(R.string.silent_mode))
                        .setLeftClickListener(v -> {
                            // Inside the tutorial flow, back reopens the tutorial screen for the
                            // same device before this one closes.
                            if (fromTutorials) {
                                SilentModeTutorialsActivity.open(this, mDeviceId);
                                finish();
                            } else {
                                finish();
                            }
                        });
        TitleBar titleBar = barBuilder.build();
        // The continue button exists only in the tutorial flow; pressing it opens the result
        // screen and closes this one.
        if (fromTutorials) {
            titleBar.setRightText(getString(R.string.yes_continue));
            titleBar.setRightClickListener(v -> {
                if (fromSep) {
                    SilentModeResultActivity.open(this, true, mDeviceId, true);
                } else {
                    SilentModeResultActivity.open(this, true, mDeviceId);
                }
                finish();
            });
        }
    }

    @Override
    protected void initView() {
        // Each init call restores one section from the user helper: the Wi-Fi radio buttons, the
        // zone list, the time-period list and the smart mute label.
        initWifiZone();
        initAdapter();
        initMuteTimeAdapter();
        initSmartMuteDuration();
    }

    @Override
    protected void initData() {
        // Keep the radio buttons left-to-right for right-to-left languages
        if (BleFeatureUtil.isRtlLanguage()) {
            rbAnyWifi.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            rbSpecifiedWifi.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }

    private void initSmartMuteDuration() {
        long smartMuteDuration = DataModel.getInstance().getUserHelper().getSmartMuteDuration();
        // Milliseconds become whole minutes by integer division, e.g. 300000 / 60 = 5000, then /
        // 1000 = 5; 90000 ms would show as 1.
        int min = (int) ((smartMuteDuration / 60) / 1000);
        String unit = getString(R.string.min);
        // For 0 minutes the plain min string is used; any other count takes its plural form.
        if (min != 0) {
            unit = getResources().getQuantityString(R.plurals.plurals_min, min);
        }
        tvMuteForDuration.setText(min + unit);
    }

    private void initWifiZone() {
        // The saved state is applied before the listener below is attached, so restoring it
        // neither logs an event nor triggers a settings sync.
        if (DataModel.getInstance().getUserHelper().isMuteInAnyWifi()) {
            rbAnyWifi.setChecked(true);
        } else {
            rbSpecifiedWifi.setChecked(true);
        }

        rgWifi.setOnCheckedChangeListener((group, btnId) -> {
            if (btnId == R.id.rb_any_wifi) {
                EventTracker.logEvent("separation_alert", TAG, "muteInAnyWifi", true);
                DataModel.getInstance().getUserHelper().setMuteInAnyWifi(true);
            } else {
                EventTracker.logEvent("separation_alert", TAG, "muteInAnyWifi", false);
                DataModel.getInstance().getUserHelper().setMuteInAnyWifi(false);
                List<WifiZoneBean> wifiZoneList = DataModel.getInstance().getUserHelper().getWifiZoneList();
                // Choosing specified Wi-Fi with no saved zones still saves the choice; the user is
                // only shown a reminder dialog.
                if (wifiZoneList.size() == 0) {
                    new AlertDialog.Builder(SilentModeSettingActivity.this).setTitle(R.string.reminder)
                            .setCancelable(false).setMessage(R.string.delete_lasted_wifi_zone)
                            .setPositiveButton(R.string.okay, null).show();
                }
            }
            // Runs for both choices, so every switch of the radio group is sent by updateSettings.
            UpdateAndSyncApiUtil.getInstance().updateSettings();
        });
    }

    private void initAdapter() {
        List<WifiZoneBean> wifiZoneList = DataModel.getInstance().getUserHelper().getWifiZoneList();
        mAdapter = new SilentZoneAdapter(wifiZoneList, this);
        recyclerView.addItemDecoration(new ListDividerDecoration(this));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemDeleteListener(new SilentZoneAdapter.OnItemDeleteListener() {
            @Override
            public void onItemDeleteListener(WifiZoneBean wifiZone) {
                EventTracker.logEvent("separation_alert", TAG, "wifiDelete");
                List<WifiZoneBean> wifiZoneList = DataModel.getInstance().getUserHelper().getWifiZoneList();
                boolean anyWifi = DataModel.getInstance().getUserHelper().isMuteInAnyWifi();
                // Deleting the last zone while muting only in listed zones needs confirmation
                // first; otherwise the zone is deleted at once, with the same four steps the
                // dialog runs.
                if (wifiZoneList.size() == 1 && !anyWifi) {
                    showDeleteLastedWifiDialog(wifiZone);
                } else {
                    DataModel.getInstance().getUserHelper().deleteSilentWifiZone(wifiZone);
                    UpdateAndSyncApiUtil.getInstance().updateSettings();
                    mAdapter.notifyDataSetChanged();
                    BleCommandManager.getInstance().syncSilentSettings();
                }
            }

            @Override
            public void onItemAddListener() {
                EventTracker.logEvent("separation_alert", TAG, "wifiAdd");
                // The request code 0x77 is passed to the add screen.
                AddWiFiZoneActivity.open4Result(SilentModeSettingActivity.this, 0x77);
            }
        });
    }

    private void initMuteTimeAdapter() {
        List<SilentTimePeriod> muteList = DataModel.getInstance().getUserHelper().getMuteList();
        mMuteTimeAdapter = new SilentTimePeriodAdapter(this, muteList);
        rvMuteTime.addItemDecoration(new ListDividerDecoration(this));
        rvMuteTime.setLayoutManager(new LinearLayoutManager(this));
        rvMuteTime.setAdapter(mMuteTimeAdapter);
        mMuteTimeAdapter.setOnItemClickListener(new SilentTimePeriodAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, SilentTimePeriod mTimeModel) {
                EventTracker.logEvent("separation_alert", TAG, "muteTimeEdit");
                // The tapped row is stored before the editor opens, so
                // onEvent(SilentTimePeriodHolder) can replace that row with the edited period.
                mPosition = position;
                SilentTimeSettingActivity.open(SilentModeSettingActivity.this, mTimeModel);
            }

            @Override
            public void onItemDelete(int position, SilentTimePeriod timeModel) {
                EventTracker.logEvent("separation_alert", TAG, "muteTimeDelete");
                DataModel.getInstance().getUserHelper().deleteMuteTime(timeModel);
                UpdateAndSyncApiUtil.getInstance().updateSettings();
                mMuteTimeAdapter.notifyDataSetChanged();
                BleCommandManager.getInstance().syncSilentTimeSettings();
            }

            @Override
            public void onItemAdd() {
                EventTracker.logEvent("separation_alert", TAG, "muteTimeAdd");
                // -1 tells onEvent(SilentTimePeriodHolder) that the returned period is new rather
                // than a replacement.
                mPosition = -1;
                SilentTimeSettingActivity.open(SilentModeSettingActivity.this);
            }
        });
    }

    /**
     * The dialog cannot be cancelled and has only an okay button, so the deletion runs when the
     * user dismisses it.
     */
    private void showDeleteLastedWifiDialog(WifiZoneBean wifiZoneBean) {
        new AlertDialog.Builder(SilentModeSettingActivity.this).setTitle(R.string.reminder)
                .setMessage(R.string.delete_lasted_wifi_zone)
                .setCancelable(false)
                .setPositiveButton(R.string.okay, (dialog, which) -> {
                    DataModel.getInstance().getUserHelper().deleteSilentWifiZone(wifiZoneBean);
                    UpdateAndSyncApiUtil.getInstance().updateSettings();
                    mAdapter.notifyDataSetChanged();
                    BleCommandManager.getInstance().syncSilentSettings();
                })
                .show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Repeats the title bar back behaviour, so the hardware back button also returns to the
        // tutorials when opened from there.
        if (fromTutorials) {
            SilentModeTutorialsActivity.open(this, mDeviceId);
            finish();
        } else {
            finish();
        }

    }

    @OnClick(R.id.rl_mute_for)
    public void onMuteForClick() {
        long smart_mute_duration = DataModel.getInstance().getUserHelper().getSmartMuteDuration();
        // Durations in milliseconds: 0, 1, 5, 10, 30 and 60 minutes. The which index from the
        // dialog indexes this array, so R.array.smart_mute_time must list the same six options in
        // the same order.
        long[] mMuteTimeList = new long[]{0, 60000, 300000, 600000, 1800000, 3600000};
        // Falls back to the 5 minute option when the stored duration is not in the list
        int selection = 2;
        // Finds the stored value's index, e.g. 600000 gives 3; a value such as 120000 matches
        // nothing and keeps the default 2.
        for (int i = 0; i < mMuteTimeList.length; i++) {
            if (smart_mute_duration == mMuteTimeList[i]) {
                selection = i;
                break;
            }
        }
        // checkedTime is reset here, so a pick left unsaved in an earlier dialog does not carry
        // over.
        checkedTime = mMuteTimeList[selection];

        new AlertDialog.Builder(this)
                .setTitle(R.string.smart_mute)
                .setSingleChoiceItems(R.array.smart_mute_time, selection, (dialog, which) -> checkedTime = mMuteTimeList[which])
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.save, (dialog, which) -> {
                    // Only Save stores the choice; the label is rebuilt with the same minutes
                    // conversion as initSmartMuteDuration.
                    DataModel.getInstance().getUserHelper().setSmartMuteDuration(checkedTime);
                    int min = (int) ((checkedTime / 60) / 1000);
                    String unit = getString(R.string.min);
                    if (min != 0) {
                        unit = getResources().getQuantityString(R.plurals.plurals_min, min);
                    }
                    tvMuteForDuration.setText(min + unit);
                    UpdateAndSyncApiUtil.getInstance().updateSettings();
                    EventTracker.logEvent("click_status", "smartMuteClick", min);
                })
                .show();

    }

    @Subscribe
    public void onEvent(WifiZoneHolder holder) {
        // Stores the zone from the event, redraws the zone list and pushes the change to the
        // device and to updateSettings.
        DataModel.getInstance().getUserHelper().setWifiZone(holder.getWifiZone());
        mAdapter.notifyDataSetChanged();
        BleCommandManager.getInstance().syncSilentSettings();
        UpdateAndSyncApiUtil.getInstance().updateSettings();
    }

    @Subscribe
    public void onEvent(SilentTimePeriodHolder holder) {
        // The period replaces the row at mPosition, which is -1 when a new period is being
        // added.
        DataModel.getInstance().getUserHelper().setMuteList(holder.getSilentTimePeriod(), mPosition);
        // The whole list is redrawn, which covers both a replaced row and a newly added one.
        mMuteTimeAdapter.notifyDataSetChanged();
        BleCommandManager.getInstance().syncSilentTimeSettings();
        UpdateAndSyncApiUtil.getInstance().updateSettings();
    }

    @OnClick(R.id.iv_faq1)
    public void faq1Click() {
        // Each help icon opens the same instructions page at a different anchor: Wi-Fi zone, time
        // period or smart mute.
        FaqWebViewActivity.open(this, getString(R.string.help_center), CommonUtils.INSTRUCTIONSURL + "#Silent_Wi-Fi_Zone");
    }

    @OnClick(R.id.iv_faq4)
    public void faq4Click() {
        FaqWebViewActivity.open(this, getString(R.string.help_center), CommonUtils.INSTRUCTIONSURL + "#Silent_Time_Period");
    }

    @OnClick(R.id.iv_faq5)
    public void faq5Click() {
        FaqWebViewActivity.open(this, getString(R.string.help_center), CommonUtils.INSTRUCTIONSURL + "#Smart_Mute");
    }

    @Override
    protected int getContentView() {
        // Layout that holds every view bound by the @BindView and @OnClick members of this class.
        return R.layout.activity_silent_mode_setting;
    }
}
