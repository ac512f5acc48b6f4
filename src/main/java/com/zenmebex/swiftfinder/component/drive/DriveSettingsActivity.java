/*
 * Shows and edits the user's driving settings: an auto-track switch, a country that sets the
 * currency label, a custom rate and a report email. The cached settings fill the views first, and
 * reqGetDriveSettings then swaps in the server copy. The Done button runs reqSetDriveSettings,
 * which uploads the settings and closes the screen on success. settingModel is the one object that
 * the switch listener, the country dialog and the rate dialog all write into, while mReportEmail
 * holds the email separately until upload. dbRateToShowRate and showRateToDBRate convert rates
 * between the stored value and the shown value.
 */
package com.zenmebex.swiftfinder.component.drive;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenmebex.base_model.DataModel;
import com.zenmebex.base_model.HttpHelper;
import com.zenmebex.base_model.bean.DriveSettingsBean;
import com.zenmebex.base_model.util.ReqParamUtil;
import com.zenmebex.base_core.widget.TitleBar;
import com.zenmebex.base_core.log.Logger;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.base.BaseActivity;
import com.zenmebex.swiftfinder.dialog.EmailInputDialog;
import com.zenmebex.swiftfinder.dialog.TagInputDialog;
import com.zenmebex.swiftfinder.util.RxSchedulers;
import com.zenmebex.swiftfinder.util.CommonUtils;
import com.zenmebex.swiftfinder.util.EventTracker;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class DriveSettingsActivity extends BaseActivity {

    private static final String TAG = "DriveSettingsActivity";
    @BindView(R.id.rl_auto_track)
    RelativeLayout rlAutoTrack;
    @BindView(R.id.rl_country)
    RelativeLayout rlCountry;
    @BindView(R.id.rl_currency)
    RelativeLayout rlCurrency;
    @BindView(R.id.rl_custom_rates)
    RelativeLayout rlCustomRates;
    @BindView(R.id.tv_currency)
    TextView tvCurrency;
    @BindView(R.id.tv_custom_rates)
    TextView tvCustomRates;
    @BindView(R.id.sc_auto_track)
    SwitchCompat scAutoTrack;
    @BindView(R.id.tv_email)
    TextView tvReportEmail;
    /**
     * Shared settings object: the views' listeners edit it in place and each server response
     * replaces it whole, so any change written before the response arrives is overwritten.
     */
    private DriveSettingsBean settingModel;
    /**
     * Report email sent on upload. initUI sets it from the stored report email or the account
     * email, and the email dialog can also set it; it stays null if neither applies.
     */
    private String mReportEmail;

    @Override
    protected void initTitle() {
        // Done starts the upload, while the back icon closes without sending anything held in
        // settingModel.
        new TitleBar.TitleBarBuilder(this).setTitle(getString(R.string.driving_setting)).setLeftIcon("&#xe911;").setLeftClickListener(view -> finish()).setRightText(getString(R.string.done)).setRightClickListener(view -> reqSetDriveSettings()).build();
    }

    @Override
    protected void initData() {
        // The cached settings are shown at once. The server copy then replaces settingModel and
        // refreshes the views.
        settingModel = DataModel.getInstance().getUserHelper().getDriveSetting();
        initUI(settingModel);
        reqGetDriveSettings();
        // The listener is attached after the request starts. When the reply re-runs initUI,
        // setChecked fires it if the state changes, which also logs an autoTrack event and writes
        // the value into the freshly loaded settingModel.
        scAutoTrack.setOnCheckedChangeListener((buttonView, isChecked) -> {
            EventTracker.trackEvent("drive", TAG, "autoTrack",
                    isChecked);
            settingModel.setAutoTrack(isChecked ? 1 : 0);
        });
    }

    private void reqGetDriveSettings() {
        showLoading();
        HttpHelper.getApiService()
            .driveSettings(ReqParamUtil.queryDriveSettings())
            .compose(RxSchedulers.ioToMainTransformer()).subscribe(driveSettingResponse -> {
                hideLoading();
                // On success the server copy becomes settingModel and refills the views. On
                // failure or error only the spinner is hidden and the cached values stay shown.
                if (driveSettingResponse.success()) {
                    driveSettingResponse.donext();
                    DriveSettingsBean model = driveSettingResponse.getDriveSettings();
                    settingModel = model;
                    initUI(model);
                } else {
                    Logger.error(TAG,
                        "query drive settings failed " + driveSettingResponse
                            .getErrorMsg());
                }

            }, throwable -> {
                hideLoading();
                Logger.error(TAG,
                    "query drive settings throwable " + throwable.toString());
            });
    }

    private void reqSetDriveSettings() {
        // The switch is read again, so the uploaded flag matches what is on screen even if the
        // listener did not run.
        settingModel.setAutoTrack(scAutoTrack.isChecked() ? 1 : 0);
        TimeZone tz = TimeZone.getDefault(); //获取系统默认时区
        Calendar cal = GregorianCalendar.getInstance(tz);
        // getOffset at the current instant includes daylight saving: a zone five hours behind UTC
        // gives -18000000 milliseconds.
        int offsetInMillis = tz.getOffset(cal.getTimeInMillis());
        settingModel.setTimezone(offsetInMillis);
        // This may be null when no email was found or entered.
        settingModel.setReportEmail(mReportEmail);
        showLoading();
        HttpHelper.getApiService()
            .driveSettings(ReqParamUtil.uploadDriveSettings(settingModel))
            .compose(RxSchedulers.ioToMainTransformer()).subscribe(driveSettingResponse -> {
                hideLoading();
                // Only success closes the screen; a failed upload is logged and the screen stays
                // open with the edits in place.
                if (driveSettingResponse.success()) {
                    driveSettingResponse.donext();
                    finish();
                } else {
                    Logger.error(TAG,
                        "set drive settings failed " + driveSettingResponse
                            .getErrorMsg());
                }

            }, throwable -> {
                hideLoading();
                Logger.error(TAG,
                    "set drive settings throwable " + throwable.toString());
            });
    }

    /**
     * Fills the views from the given drive settings.
     */
    private void initUI(DriveSettingsBean model) {
        // Any value other than 1 shows the switch off.
        scAutoTrack.setChecked(model.getAutoTrack() == 1);
        // Codes 0, 1 and 2 each choose a currency label; any other code leaves the current text
        // unchanged.
        switch (model.getCountryCode()) {
            case 0:
                tvCurrency.setText(R.string.dollar);
                break;
            case 1:
                tvCurrency.setText("加元");
                break;
            case 2:
                tvCurrency.setText(R.string.rmb);
                break;

        }
        // Distance unit 2 selects miles and any other unit kilometres; dbRateToShowRate does the
        // scaling and rounding.
        tvCustomRates.setText(dbRateToShowRate(model.getBizRates(), DataModel.getInstance().getUserHelper().getDistanceUnit()));
        // The email comes from the user helper's stored report email, not from the model passed
        // in. When that is empty, the account email is used only if it passes isEmailValid;
        // otherwise mReportEmail and the label keep their old values.
        String server = DataModel.getInstance().getUserHelper().getReportEmail();
        if (TextUtils.isEmpty(server)) {
            String local = DataModel.getInstance().getUserHelper()
                    .getUserExtendedAttributesModel().getUserEmail();
            if (!TextUtils.isEmpty(local) && CommonUtils.isEmailValid(local)) {
                mReportEmail = local;
                tvReportEmail.setText(mReportEmail);
            }
        } else {
            mReportEmail = server;
            tvReportEmail.setText(mReportEmail);
        }
    }

    @OnClick(R.id.rl_country)
    public void onCountryClick() {
        EventTracker.trackEvent("drive", TAG, "changeCountry");
        // The list has a single entry, so the tapped index is 0 and the handler stores code 0 with
        // the dollar label.
        String[] coutries = {getString(R.string.united_states)};
        new android.support.v7.app.AlertDialog.Builder(this).setTitle(R.string.choose_country).setItems(coutries, (dialogInterface, i) -> {
            switch (i) {
                case 0:
                    settingModel.setCountryCode(0);
                    tvCurrency.setText(getString(R.string.dollar));
                    break;
                case 1:
                    settingModel.setCountryCode(2);
                    tvCurrency.setText(getString(R.string.rmb));
                    break;
                case 2:
                    settingModel.setCountryCode(1);
                    tvCurrency.setText("加元");
                    break;

            }
        }).show();
    }

    @OnClick(R.id.rl_custom_rates)
    public void onDistanceClick() {
        EventTracker.trackEvent("drive", TAG, "changeCustomRates");
        TagInputDialog d = TagInputDialog.newInstance(getString(R.string.custom_rate));
        d.show(getFragmentManager(), "custom rates");
        d.setHint(getString(R.string.rate));
        // 2 is InputType.TYPE_CLASS_NUMBER.
        d.setInputType(2);
        d.setListener(keyword -> {
            // The typed text is parsed and converted to the stored rate, and an empty or
            // non-numeric entry makes parseDouble throw NumberFormatException. The label shows the
            // raw text, not the two-decimal value that dbRateToShowRate would give.
            settingModel.setBizRates(showRateToDBRate(Double.parseDouble(keyword), DataModel.getInstance().getUserHelper().getDistanceUnit()));
            tvCustomRates.setText(keyword + (DataModel.getInstance().getUserHelper().getDistanceUnit() != 2 ? this.getResources().getString(R.string.drive_settings_kilometers) : this.getResources().getString(R.string.drive_settings_miles)));
        });
    }

    @OnClick(R.id.rl_email)
    public void onEmailClick() {
        EventTracker.trackEvent("drive", TAG, "changeEmail");
        EmailInputDialog d = EmailInputDialog
                .newInstance(getString(R.string.fui_email_hint));
        d.show(getFragmentManager(), "email dialog");
        d.setListener(new EmailInputDialog.EmailInputListener() {
            @Override
            public void onSureClickListener(String email) {
                // The accepted email is only held here and reaches settingModel when Done uploads
                // it.
                mReportEmail = email;
                tvReportEmail.setText(mReportEmail);
            }

            @Override
            public void onErrorListener() {
                showToast(getString(R.string.fui_invalid_email_address));
            }
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_drive_setting;
    }

    @Override
    protected void initView() {
    }

    /**
     * Unit 2 multiplies by 1609.34 and adds the miles label; any other unit multiplies by 1000 and
     * adds the kilometres label; both round to two decimals. For example, a stored 0.0005 shows as
     * 0.80 with unit 2 and 0.50 otherwise. String.format uses the default locale, so the decimal
     * mark can be a comma.
     */
    public String dbRateToShowRate(double rate, int distanceUnitType) {
        if (distanceUnitType == 2) {
            return String.format("%.2f", 1609.34 * rate) + this.getResources().getString(R.string.drive_settings_miles);
        } else {
            return String.format("%.2f", 1000 * rate) + this.getResources().getString(R.string.drive_settings_kilometers);
        }
    }

    /**
     * This is the inverse of dbRateToShowRate. An entry of 0.80 with unit 2 gives 0.80 / 1609.34,
     * about 0.000497, and 0.5 with any other unit gives 0.0005.
     */
    public double showRateToDBRate(double rate, int distanceUnitType) {
        if (distanceUnitType == 2) {
            return rate / 1609.34;
        } else {
            return rate / 1000;
        }

    }

}
