/*
 * Provides a debug screen with three switches stored as boolean preferences, a button that opens
 * the log-sending screen, and an item that logs this device's id and MAC obtained through the
 * Umeng SDK. initData loads the saved switch states while a restoring flag is set, so the change
 * handlers can tell a restore apart from a user toggle. Each handler writes its switch value back
 * under the same key it was read from. Toggling the drive switch also opens the system request to
 * exempt the app from battery optimizations on Android M and later.
 */
package com.zenmebex.swiftfinder.component;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.zenmebex.base_core.widget.TitleBar;
import com.zenmebex.base_core.util.JsonUtil;
import com.zenmebex.base_core.preference.PreferenceHelper;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.base.BaseActivity;
import com.zenmebex.swiftfinder.log.SendLogActivity;
import com.zenmebex.swiftfinder.view.SettingItemView;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

public class DebugActivity extends BaseActivity {
    @BindView(R.id.umeng)
    SettingItemView umeng;
    @BindView(R.id.enable_drive)
    SwitchCompat enableDrive;
    @BindView(R.id.show_map_line)
    SwitchCompat showMapLine;
    @BindView(R.id.show_more_history)
    SwitchCompat showMoreHistory;


    private static final String TAG = "DebugActivity";
    /**
     * Request code passed with the battery-optimization intent.
     */
    private int REQUEST_IGNORE_BATTERY_CODE = 1001;
    /**
     * True only while initData applies saved values, so onEnableDrvieChecked skips opening
     * settings during a restore.
     */
    private boolean restoringState;

    @Override
    protected void initTitle() {
        new TitleBar.TitleBarBuilder(this)
                .setTitle("debug")
                .build();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_debug;
    }

    @Override
    protected void initData() {
        // Defaults when nothing is stored: drive and map line off, more history on.
        boolean enableDriveChecked = PreferenceHelper.getInstance(this).getBoolean("debug_enable_drive",false);
        boolean showMapLineChecked = PreferenceHelper.getInstance(this).getBoolean("debug_show_map_line",false);
        boolean showMoreHistoryChecked = PreferenceHelper.getInstance(this).getBoolean("debug_show_more_history",true);

        restoringState = true;
        // setChecked fires the OnCheckedChanged handlers only when the state actually changes,
        // e.g. a stored true on an unchecked switch; those calls just rewrite the same value.
        enableDrive.setChecked(enableDriveChecked);
        showMapLine.setChecked(showMapLineChecked);
        showMoreHistory.setChecked(showMoreHistoryChecked);
        restoringState = false;

    }

    @OnClick(R.id.send_log)
    public void onViewClicked() {
        startActivity(new Intent(this, SendLogActivity.class));
    }

    @OnCheckedChanged(R.id.enable_drive)
    public void onEnableDrvieChecked(CompoundButton buttonView,boolean isChecked){
        // Switching either on or off, other than when restoring saved state, opens the
        // battery-optimization request.
        PreferenceHelper.getInstance(this).putBoolean("debug_enable_drive",isChecked);
        if (!restoringState) {
            gotoSettingIgnoringBatteryOptimizations(this);
        }
    }
    @OnCheckedChanged(R.id.show_map_line)
    public void onShowMapLineChecked(CompoundButton buttonView,boolean isChecked){
        PreferenceHelper.getInstance(this).putBoolean("debug_show_map_line",isChecked);
    }

    @OnCheckedChanged(R.id.show_more_history)
    public void onShowMoreHistoryChecked(CompoundButton buttonView,boolean isChecked){
        PreferenceHelper.getInstance(this).putBoolean("debug_show_more_history",isChecked);
    }

    @OnClick(R.id.umeng)
    public void onUmengClicked() {
        // Logs the device info as JSON at debug level; nothing is shown on screen.
        Log.d(TAG, JsonUtil.toJson(getTestDeviceInfo(getContext())));
    }

    /**
     * Public fields so JsonUtil can serialize them; either may stay null.
     */
    public static class DeviceInfo {
        public String device_id;
        public String mac;
    }

    public static DeviceInfo getTestDeviceInfo(Context context) {
        DeviceInfo deviceInfo = new DeviceInfo();
        // Any SDK exception is swallowed, and a null context skips the lookup; in both cases a
        // DeviceInfo with null or partly filled fields is returned.
        try {
            if (context != null) {
                deviceInfo.device_id = DeviceConfig.getDeviceIdForGeneral(context);
                deviceInfo.mac = DeviceConfig.getMac(context);
            }
        } catch (Exception e) {
        }

        return deviceInfo;
    }

    private void gotoSettingIgnoringBatteryOptimizations(BaseActivity context) {
        // The intent action exists from API 23; on older versions this method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Intent intent = new Intent();
                String packageName = context.getPackageName();
                intent.setAction(android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                // The package: URI names this app as the one to exempt.
                intent.setData(Uri.parse("package:" + packageName));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivityForResult(intent, REQUEST_IGNORE_BATTERY_CODE);
            } catch (Exception e) {
                // A failure to start, such as no activity handling the action, is only logged.
                e.printStackTrace();
            }
        }
    }
}
