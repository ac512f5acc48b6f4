/*
 * Lets the user define a Wi-Fi zone as a name plus an SSID, pre-filling the SSID field from the
 * current Wi-Fi connection when there is one. Tapping one of the home, company or school labels
 * copies that label's text into the name field. Tapping Done in the title bar runs
 * saveSilentWifiZone, which checks that both fields are non-blank, posts a WifiZoneHolder on the
 * default EventBus and closes the screen. The view fields are filled by
 * AddWiFiZoneActivity_ViewBinding, and mPreference is set in initView.
 */
package com.zenmebex.swiftfinder.component.slientmode;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenmebex.base_core.util.JsonUtil;
import com.zenmebex.base_core.preference.PreferenceHelper;
import com.zenmebex.base_core.widget.TitleBar;
import com.zenmebex.base_model.bean.WifiZoneBean;
import com.zenmebex.base_model.config.QuietZone;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.base.BaseActivity;
import com.zenmebex.swiftfinder.event.WifiZoneHolder;
import com.zenmebex.swiftfinder.util.EventTracker;
import com.zenmebex.swiftfinder.util.NetworkUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AddWiFiZoneActivity extends BaseActivity {
    private static final String TAG = "AddWiFiZoneActivity";
    @BindView(R.id.tv_zone_name)
    TextView tvZoneName;
    @BindView(R.id.et_zone_name)
    EditText etZoneName;
    @BindView(R.id.tv_wifi_name)
    TextView tvWifiName;
    @BindView(R.id.et_ssid)
    EditText etSsid;
    @BindView(R.id.tv_home)
    TextView tvHome;
    @BindView(R.id.tv_company)
    TextView tvCompany;
    @BindView(R.id.tv_school)
    TextView tvSchool;
    /**
     * Assigned in initView; saveSilentZone reads and writes zone data through it.
     */
    private PreferenceHelper mPreference;

    public static void open(Activity context) {
        Intent intent = new Intent(context, AddWiFiZoneActivity.class);
        context.startActivity(intent);
    }

    /**
     * The result code passed here comes back to the caller's onActivityResult; saveSilentWifiZone
     * finishes without calling setResult, so the caller gets RESULT_CANCELED on that path.
     */
    public static void open4Result(Activity context, int activicyResult) {
        Intent intent = new Intent(context, AddWiFiZoneActivity.class);
        context.startActivityForResult(intent, activicyResult);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_add_wifi_zone;
    }

    @Override
    protected void initTitle() {
        // Back closes the screen without saving; Done saves.
        new TitleBar.TitleBarBuilder(this).setTitle(getString(R.string.silent_wifi_zone)).setLeftIcon("&#xe911;")
                .setRightText(getString(R.string.done)).setLeftClickListener(view -> finish())
                .setRightClickListener(view -> saveSilentWifiZone())
                .build();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        mPreference = PreferenceHelper.getInstance(this);
        // With no Wi-Fi connection, the "connected" label is hidden and the SSID field starts
        // empty, so the user must type one before Done is accepted.
        if (!NetworkUtil.isWifiConnected(this)) {
            tvWifiName.setVisibility(View.GONE);
            etSsid.setText("");
        } else {
            // Each getSSID call queries WifiManager again, so the field and the label read the
            // SSID separately.
            etSsid.setText(
                    TextUtils.isEmpty(getSSID(this)) ? "" : getSSID(this));
            tvWifiName.setText(getString(R.string.connected_wifi, getSSID(this)));
        }
    }

    @OnClick({R.id.tv_home, R.id.tv_company, R.id.tv_school})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.tv_home:
                etZoneName.setText(tvHome.getText());
                // Moves the cursor to the end of the copied label, e.g. after the fourth character
                // for "Home".
                etZoneName.setSelection(tvHome.getText().length());
                break;
            case R.id.tv_company:
                etZoneName.setText(tvCompany.getText());
                etZoneName.setSelection(tvCompany.getText().length());
                break;
            case R.id.tv_school:
                etZoneName.setText(tvSchool.getText());
                etZoneName.setSelection(tvSchool.getText().length());
                break;
            default:
                break;

        }
        // Logs the name field as it stands after the switch; on the default branch that is
        // whatever text was already there.
        EventTracker.logEventWithLabel("separation_alert", TAG, "chooseWifiName",
                etZoneName.getText().toString());
    }

    /**
     * Asks the application context for WifiManager and reads the SSID of the current connection.
     */
    private static String getSSID(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // the SSID is reported wrapped in quotes
        return wifiInfo.getSSID().replace("\"", "");
    }

    private void checkWifiConnected() {
        if (!NetworkUtil.isWifiConnected(this)) {
            // Pressing OK finishes the activity, so without Wi-Fi the user cannot stay on this
            // screen.
            AlertDialog alertDialog =
                    new AlertDialog.Builder(this).setTitle(R.string.no_wifi_connected_alert_view_title)
                            .setMessage(R.string.no_wifi_connected_alert_view_message).setPositiveButton(R.string.okay,
                                    (dialog, which) -> {
                                        finish();
                                    }).show();
            // getButton is called after show(), because the dialog's buttons exist only once it is
            // shown.
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                    .setTextColor(ContextCompat.getColor(this, R.color.blue));
        }
    }

    private void saveSilentWifiZone() {
        EventTracker.logEvent("separation_alert", TAG, "save");
        // The blank check uses trimmed text, but the values saved below are untrimmed, so " Home "
        // passes and is stored with its spaces.
        if (TextUtils.isEmpty(etZoneName.getText().toString().trim())
                || TextUtils.isEmpty(etSsid.getText().toString().trim())) {
            showAlertDialog(R.string.add_silent_zone_error);
            return;
        }
        WifiZoneBean zone = new WifiZoneBean();
        zone.setZoneName(etZoneName.getText().toString());
        zone.setSsid(etSsid.getText().toString());
        // Subscribers to WifiZoneHolder receive the new zone; no preferences are written here.
        EventBus.getDefault().post(new WifiZoneHolder(zone));
        finish();
    }

    private void saveSilentZone() {
        if (TextUtils.isEmpty(etZoneName.getText().toString().trim())) {
            showAlertDialog(R.string.add_silent_zone_error);
        } else {
            // Each SSID is also a preference key that maps to its zone name, so a second zone for
            // the same SSID is rejected.
            if (mPreference.contains(getSSID(this))) {
                showAlertDialog(R.string.ssid_repeat);
                return;
            }
            mPreference.putString(getSSID(this), etZoneName.getText().toString());
            List<String> wifiNames;
            // "silent_zone" holds a JSON QuietZone whose list of SSIDs is rebuilt as the old
            // entries plus the new one, then written back.
            String quietZoneStr = mPreference.getString("silent_zone", "");
            if (!TextUtils.isEmpty(quietZoneStr)) {
                QuietZone quietZone = JsonUtil.fromJson(quietZoneStr, QuietZone.class);
                List<String> oldNames = quietZone.getWifiName();
                wifiNames = new ArrayList<>();
                wifiNames.addAll(oldNames);
                wifiNames.add(getSSID(this));
                QuietZone zone = new QuietZone();
                zone.setWifiName(wifiNames);
                mPreference.putString("silent_zone", JsonUtil.toJson(zone));
            } else {
                wifiNames = new ArrayList<>();
                wifiNames.add(getSSID(this));
                QuietZone zone = new QuietZone();
                zone.setWifiName(wifiNames);
                mPreference.putString("silent_zone", JsonUtil.toJson(zone));
            }
            // RESULT_OK signals a caller that used open4Result that a zone was stored.
            setResult(RESULT_OK);
            finish();
        }
    }

    private void showAlertDialog(int resId) {
        // The null listener means OK only dismisses the dialog and the screen stays open for
        // correction.
        new AlertDialog.Builder(this).setTitle(R.string.error_title).setMessage(getString(resId))
                .setPositiveButton(R.string.okay, null).show();
    }

    private void showInput() {
        etZoneName.setFocusable(true);
        etZoneName.requestFocus();
        // Showing the keyboard waits 500 ms after the focus request; the Handler runs the task on
        // the thread that created it.
        new Handler().postDelayed(() -> {
            InputMethodManager inputManager = (InputMethodManager) AddWiFiZoneActivity.this
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(AddWiFiZoneActivity.this.etZoneName, 0);
            AddWiFiZoneActivity.this.etZoneName.setSelectAllOnFocus(true);
            AddWiFiZoneActivity.this.etZoneName.selectAll();
        }, 500);
    }
}
