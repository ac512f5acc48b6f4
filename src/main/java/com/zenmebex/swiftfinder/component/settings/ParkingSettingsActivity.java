/*
 * Shows the user's parking notification settings and writes each change straight back to
 * UserPreferences. initData reads the stored values into the switches and the minutes text. The
 * single onClick handler, wired to each control by the view binding, logs an analytics event and
 * saves the new value. The expiry-warning minutes live in the text view itself: the plus and minus
 * buttons read it, step it around 1..60 and store the result. Resetting the snooze time first asks
 * for confirmation in a dialog.
 */
package com.zenmebex.swiftfinder.component.settings;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenmebex.base_core.widget.TitleBar;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.base.BaseActivity;
import com.zenmebex.swiftfinder.dialog.ConfirmDialog;
import com.zenmebex.swiftfinder.setting.UserPreferences;
import com.zenmebex.swiftfinder.util.EventTracker;

import java.util.Date;

public class ParkingSettingsActivity extends BaseActivity {
    private static final String TAG = "ParkingSettingsActivity";
    /**
     * Assigned in initData; onClick dereferences it, so clicks must not arrive before initData has
     * run.
     */
    UserPreferences mPref;
    @BindView(R.id.switchIndoorParkingAlert)
    SwitchCompat mSwitchIndoorParkingAlert;
    @BindView(R.id.switchParkingConfNotification)
    SwitchCompat mSwitchParkingConfNotification;
    @BindView(R.id.switchParkingEditReminder)
    SwitchCompat mSwitchParkingEditReminder;
    @BindView(R.id.textExpireMinutes)
    TextView mTextExpireMinutes;
    @BindView(R.id.switchAboutToExpireNotification)
    SwitchCompat mSwitchAboutToExpireNotification;
    @BindView(R.id.switchExpiredNotification)
    SwitchCompat mSwitchExpiredNotification;
    @BindView(R.id.layoutResetSnoozeTime)
    RelativeLayout mlayoutResetSnoozeTime;
    @BindView(R.id.btnMinus)
    Button mButtonMinus;
    @BindView(R.id.btnPlus)
    Button mButtonPlus;

    @Override
    protected void initTitle() {
        // The right-hand Done text only closes the screen; nothing is saved here, because each
        // control already stored its value when it was clicked.
        new TitleBar.TitleBarBuilder(this).setTitle(getString(R.string.parking_settings))
                .showRightText().setRightText(getString(R.string.done))
                .setRightClickListener(view -> this.finish()).build();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        mPref = UserPreferences.getInstance(this);
        mSwitchIndoorParkingAlert.setChecked(mPref.isIndoorParkingAlertEnabled());
        mSwitchParkingConfNotification.setChecked(mPref.isParkingConfNotificationEnabled());
        mSwitchParkingEditReminder.setChecked(mPref.isParkingEditReminderEnabled());
        // The minutes text must hold a plain integer, since getExpireMinutes parses it back on
        // every plus or minus tap.
        mTextExpireMinutes.setText(Integer.toString(mPref.getAboutToExpireMinutes()));
        mSwitchAboutToExpireNotification.setChecked(mPref.isAboutToExpireNotificationEnabled());
        mSwitchExpiredNotification.setChecked(mPref.isExpiredNotificationEnabled());
    }

    @OnClick({R.id.switchIndoorParkingAlert, R.id.switchParkingConfNotification, R.id.switchParkingEditReminder,
            R.id.switchExpiredNotification, R.id.switchAboutToExpireNotification, R.id.layoutResetSnoozeTime,
            R.id.btnPlus, R.id.btnMinus, R.id.switchAutoParkingDetection})
    public void onClick(View view) {
        // For the switches, Android has already toggled the state when the click arrives, so
        // isChecked() returns the new value, which is both logged and saved.
        switch (view.getId()) {

            case R.id.switchIndoorParkingAlert:
                EventTracker.trackEvent("settings", TAG, "indoorParkingAlert", String.valueOf(mSwitchIndoorParkingAlert.isChecked()));
                mPref.setIndoorParkingAlertEnabled(mSwitchIndoorParkingAlert.isChecked());
                break;

            case R.id.switchParkingConfNotification:
                EventTracker.trackEvent("settings", TAG, "parkingConfNotification", String.valueOf(mSwitchParkingConfNotification.isChecked()));
                mPref.setParkingConfNotificationEnabled(mSwitchParkingConfNotification.isChecked());
                break;

            case R.id.switchParkingEditReminder:
                EventTracker.trackEvent("settings", TAG, "parkingEditReminder", String.valueOf(mSwitchParkingEditReminder.isChecked()));
                mPref.setParkingEditReminderEnabled(mSwitchParkingEditReminder.isChecked());
                break;

            case R.id.switchExpiredNotification:
                EventTracker.trackEvent("settings", TAG, "expiredNotification", String.valueOf(mSwitchExpiredNotification.isChecked()));
                mPref.setExpiredNotificationEnabled(mSwitchExpiredNotification.isChecked());
                break;

            case R.id.switchAboutToExpireNotification:
                EventTracker.trackEvent("settings", TAG, "aboutToExpireNotification", String.valueOf(mSwitchAboutToExpireNotification.isChecked()));
                mPref.setAboutToExpireNotificationEnabled(mSwitchAboutToExpireNotification.isChecked());
                break;

            case R.id.btnPlus:
            case R.id.btnMinus: {
                // minutes wrap around within 1..60
                int minutes = 1;
                if (view.getId() == R.id.btnMinus) {
                    minutes = getExpireMinutes() - 1;
                    // Wraps the low end: at 1, minus gives 0, which becomes 60.
                    if (minutes == 0) {
                        minutes = 60;
                    }
                } else {
                    minutes = getExpireMinutes() + 1;
                    // Wraps the high end: at 60, plus gives 61, which becomes 1; from 30 it simply
                    // goes to 31.
                    if (minutes == 61) {
                        minutes = 1;
                    }
                }
                // The screen and the preference get the same number, so the text view, which is
                // the source for the next step, stays in line with storage.
                setExpireMinutes(minutes);
                mPref.setAboutToExpireMinutes(minutes);
                EventTracker.trackEvent("settings", TAG, "aboutToExpireIn", String.valueOf(minutes));
                break;
            }

            case R.id.layoutResetSnoozeTime:
                EventTracker.trackEvent("settings", TAG, "resetSnoozeTimeBtnClk");
                ConfirmDialog dialog = new ConfirmDialog(this, R.string.parking_notification,
                        R.string.reset_snooze_time_notice, R.string.okay);
                // The snooze time is replaced with Date(0), the epoch, only from the dialog's
                // confirm callback.
                dialog.setOnConfirmListener(dialog1 -> mPref.setSnoozeTime(new Date(0)));
                dialog.show();
                break;
        }
    }

    private int getExpireMinutes() {
        // Throws NumberFormatException if the text is not an integer; this class only sets it from
        // Integer.toString.
        return Integer.parseInt(mTextExpireMinutes.getText().toString());
    }

    private void setExpireMinutes(int minutes) {
        mTextExpireMinutes.setText(Integer.toString(minutes));
    }

    @Override
    protected int getContentView() {
        // The view binding looks up its ids in this layout, so every id bound there must exist in
        // it.
        return R.layout.activity_parking_setting;
    }
}
