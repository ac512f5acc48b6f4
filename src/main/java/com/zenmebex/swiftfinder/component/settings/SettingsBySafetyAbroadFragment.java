/*
 * Runs the settings screen inside a host AppCompatActivity. It sets up the action bar, fills the
 * view state from shared preferences and user data, and turns taps into tracked events that open
 * other screens, change stored flags or start logout. onCreate fetches the preference stores and
 * the link config so that onCreateView and the click handlers can use them. Views bound in
 * onCreateView are released in onDestroyView. Logout is a chain: onClick may sign out of Firebase
 * and removes the WeChat authorization, logout() calls the server, actionLogout() blanks the
 * profile and syncs, and on success the session is cleared and the login screen replaces the task.
 */
package com.zenmebex.swiftfinder.component.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.auth.FirebaseAuth;
import com.zenmebex.base_core.log.Logger;
import com.zenmebex.base_core.preference.PreferenceHelper;
import com.zenmebex.base_model.AppConfigManager;
import com.zenmebex.base_model.DataModel;
import com.zenmebex.base_model.HttpHelper;
import com.zenmebex.base_model.config.SwiftFinderLinksModel;
import com.zenmebex.base_model.database.UserProfile;
import com.zenmebex.base_model.response.BaseResponse;
import com.zenmebex.base_model.response.SyncResponse;
import com.zenmebex.base_model.util.ReqParamUtil;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.base.BaseFragment;
import com.zenmebex.swiftfinder.component.DebugActivity;
import com.zenmebex.swiftfinder.component.WxLoginActivity;
import com.zenmebex.swiftfinder.component.abroad.ShootingActivity;
import com.zenmebex.swiftfinder.component.drive.DriveUnitsSettingsActivity;
import com.zenmebex.swiftfinder.component.helpcenter.FaqWebViewActivity;
import com.zenmebex.swiftfinder.component.language.LanguageSettingActivity;
import com.zenmebex.swiftfinder.component.ncov.NcovActivity;
import com.zenmebex.swiftfinder.component.partner.tutorials.BrandChooseActivity;
import com.zenmebex.swiftfinder.component.phoneringtone.PhoneRingtoneActivity;
import com.zenmebex.swiftfinder.component.slientmode.SilentModeSettingActivity;
import com.zenmebex.swiftfinder.dialog.ConfirmDialog;
import com.zenmebex.swiftfinder.placecache.SessionManager;
import com.zenmebex.swiftfinder.setting.UserPreferences;
import com.zenmebex.swiftfinder.util.AppRater;
import com.zenmebex.swiftfinder.util.CommonUtils;
import com.zenmebex.swiftfinder.util.EventTracker;
import com.zenmebex.swiftfinder.util.RxSchedulers;
import com.zenmebex.swiftfinder.view.SettingItemView;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class SettingsBySafetyAbroadFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "SettingsFragment";

    // Clicks on the version item closer together than this count toward opening the debug screen.
    private static final long MIN_CLICK_INTERVAL = 1000L;
    /**
     * The number of quick taps, counted after the run's first tap, that opens the debug screen; it
     * is compared by equality with mSecretNumber.
     */
    private static final long SECRET_NUMBER_LIMIT = 10L;

    @BindView(R.id.textViewVersion)
    TextView mTextViewVersion;
    @BindView(R.id.ll_logout)
    LinearLayout llLogout;
    @BindView(R.id.drive_units)
    SettingItemView itemUnits;
    @BindView(R.id.sound_switch)
    SwitchCompat soundSwitch;
    @BindView(R.id.vibrate_switch)
    SwitchCompat vibrateSwitch;

    private Unbinder unbinder;
    private UserPreferences mSetting;
    private PreferenceHelper mUserPreference;
    /**
     * The length of the current run of quick taps on the version row; a slow tap resets it, and so
     * does opening the debug screen.
     */
    private int mSecretNumber = 0;
    /**
     * Uptime in ms of the previous tap on the version row; it is 0 before any tap.
     */
    private long mLastClickTime;
    /**
     * Read once in onCreate; the privacy-policy and terms handlers take their URLs from it.
     */
    private SwiftFinderLinksModel mConfigLinkPrompt;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both preference stores are fetched here, before onCreateView reads the switch states
        // from mUserPreference.
        mUserPreference = PreferenceHelper.getInstance(getActivity());
        mSetting = UserPreferences.getInstance(getActivity());
        mConfigLinkPrompt = AppConfigManager.getInstance().getSwiftFinderLinks();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The host must be an AppCompatActivity with a support action bar; otherwise the cast or
        // the actionBar calls throw.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        // 16: show the custom view
        actionBar.setDisplayOptions(16);
        // The custom view is set again on every onStart, so its title and back-button listener are
        // set each time too.
        actionBar.setCustomView(R.layout.actionbar_layout);
        ((TextView) actionBar.getCustomView().findViewById(R.id.actionbar_title)).setText(R.string.me);
        ImageView imageView =  ButterKnife.findById(actionBar.getCustomView(), R.id.iv_back);
        imageView.setOnClickListener(v -> {
            // The null check covers a tap that arrives after the fragment has been detached.
            if (getActivity() != null)
                getActivity().finish();
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_setting_safetyabroad, container, false);
        // Binding must happen before the switch and version fields are touched; the returned
        // Unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        // Unset keys default to sound on and vibrate off; onSoundClick and onVibrateClick write
        // these same keys.
        soundSwitch.setChecked(mUserPreference.getBoolean("separation_sound_setting", true));
        vibrateSwitch.setChecked(mUserPreference.getBoolean("separation_vibrate_setting", false));
        mTextViewVersion.setText("v" + CommonUtils.getAppVersionName(getActivity()));
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        showUserInfo();
        // This runs on each resume, so a unit changed in DriveUnitsSettingsActivity shows on
        // return; any unit value other than 2 shows the metric label.
        itemUnits.setRightText(DataModel.getInstance().getUserHelper().getDistanceUnit() != 2 ? getString(R.string.settings_text_metric) : getString(R.string.settings_text_imperial));

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound view fields are null, so nothing may touch them until the next
        // onCreateView.
        unbinder.unbind();
    }

    private void showUserInfo() {
        // This only ever makes the logout row visible for a signed-in user; clearUserInfo hides it
        // again.
        if (!CommonUtils.isAnonymousUser()) {
            llLogout.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.layoutResetAllInstructions, R.id.layoutLanguageSetting, R.id.ll_logout, R.id.layoutPrivacyPolicy, R.id.layoutRateUs, R.id.ll_version})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layoutRateUs:
                EventTracker.logEvent("settings", TAG, "rateUs");
                AppRater appRater = new AppRater(getContext());
                appRater.rate(getActivity());
                break;
            case R.id.layoutResetAllInstructions:
                EventTracker.logEvent("settings", TAG, "resetAllInstructions");
                // Marks the instructions as due again and the thing-list tutorial as unseen, then
                // confirms with a dialog; nothing else is reset.
                mSetting.setNeedInstructions(true);
                mSetting.setThingListTutorShown(false);
                new ConfirmDialog(getActivity(), R.string.reset_instruction_confirm, R.string.okay).show();
                break;
            case R.id.layoutPrivacyPolicy:
                EventTracker.logEvent("settings", TAG, "privacyPolicy");
                FaqWebViewActivity.open(getContext(), getString(R.string.privacy_policy), mConfigLinkPrompt.getPrivacyPolicyLink());
                break;
            case R.id.layoutLanguageSetting:
                EventTracker.logEvent("settings", TAG, "languageSetting");
                startActivity(new Intent(getActivity(), LanguageSettingActivity.class));
                break;
            case R.id.ll_version:
                EventTracker.logEvent("settings", TAG, "version");
                // Uptime is used instead of wall-clock time, so changing the device clock cannot
                // shorten or stretch the gap.
                long currentTime = SystemClock.uptimeMillis();
                // Example: a tap 300 ms after the previous one raises the count, while a tap 1500
                // ms after it resets the count to 0. From a count of 0, ten more taps, each under
                // a second apart, reach the limit.
                if (currentTime - mLastClickTime < MIN_CLICK_INTERVAL) {
                    ++mSecretNumber;
                    if (SECRET_NUMBER_LIMIT == mSecretNumber) {
                        try {
                            // Debug logging is switched on before the screen opens. If starting
                            // the screen throws, the count stays at 10, further quick taps move
                            // past the limit, and only a slow tap starts a new run.
                            Logger.setDebugMode(true);
                            getActivity().startActivity(new Intent(getActivity(), DebugActivity.class));
                            mSecretNumber = 0;
                        } catch (Exception e) {
                            Logger.logError(TAG, e.toString());
                        }
                    }
                } else {
                    mSecretNumber = 0;
                }
                // This is stored on every tap, so each gap is measured from the tap just before
                // it, not from the start of the run.
                mLastClickTime = currentTime;
                break;
            case R.id.ll_logout:
                EventTracker.logEvent("account", "logout");
                // Firebase sign-out is skipped only when the availability check returns 1; any
                // other result signs out.
                if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getContext()) != 1) {
                    FirebaseAuth.getInstance().signOut();
                }
                // The WeChat authorization is removed with a listener whose callbacks take no
                // action, and logout() runs at once without waiting for them.
                UMShareAPI.get(getContext()).deleteOauth(mActivity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {

                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media, int i) {

                    }
                });
                logout();
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.battery_item)
    public void onBatteryClick() {
        EventTracker.logEvent("settings", TAG, "battery");
        BrandChooseActivity.open(getActivity());
    }

    @OnClick(R.id.item_terms_of_service)
    public void onTermsOfServiceClick() {
        EventTracker.logEvent("settings", TAG, "termsOfService");
        FaqWebViewActivity.open(getContext(), getString(R.string.tutorials_terms_of_setvice), mConfigLinkPrompt.getTermsOfServiceLink());
    }


    @OnClick(R.id.drive_units)
    public void onDriveUnitsClick() {
        EventTracker.logEvent("settings", TAG, "units");
        startActivity(new Intent(getActivity(), DriveUnitsSettingsActivity.class));
    }

    @OnClick(R.id.layout_major_crime)
    public void onMajorCrimeClick() {
        ShootingActivity.open(getContext());
    }

    @OnClick(R.id.custom_phone_ringtone)
    public void onCustomPhoneRingtoneClick() {
        EventTracker.logEvent("settings", TAG, "phoneRingtone");
        startActivity(new Intent(getActivity(), PhoneRingtoneActivity.class));
    }

    @OnClick(R.id.sound_switch)
    public void onSoundClick() {
        // SwitchCompat has already toggled when the click listener runs, so isChecked() is the new
        // state that gets logged and stored.
        EventTracker.logEvent("settings", TAG, "soundSwitch", soundSwitch.isChecked());
        mUserPreference.putBoolean("separation_sound_setting", soundSwitch.isChecked());
    }

    @OnClick(R.id.vibrate_switch)
    public void onVibrateClick() {
        EventTracker.logEvent("settings", TAG, "vibrateSwitch", vibrateSwitch.isChecked());
        mUserPreference.putBoolean("separation_vibrate_setting", vibrateSwitch.isChecked());
    }

    @OnClick(R.id.rl_silent_mode)
    public void onSilentModeClick() {
        EventTracker.logEvent("settings", TAG, "silentMode");
        SilentModeSettingActivity.open(getActivity());
    }

    @OnClick(R.id.layout_major_health)
    public void pnMajorHealthClick() {
        NcovActivity.open(getActivity(), true);
    }

    /**
     * Blanks the in-memory profile fields, runs the external logout and hides the logout row; it
     * does not save the profile itself.
     */
    private void clearUserInfo() {
        UserProfile mcUser = DataModel.getInstance().getUserHelper().getUserInfo();
        mcUser.setUserAuthToken("");
        mcUser.setUserName("");
        mcUser.setUserIconUrl("");
        DataModel.getInstance().getExternalUtils().logOut();
        llLogout.setVisibility(View.GONE);
    }

    private void logout() {
        // The dialog stays up across both requests: every failure path here dismisses it, while on
        // success it stays up until actionLogout finishes.
        showProgressDialog();
        // just("") only serves as a trigger, so the API call is made inside flatMap as part of the
        // chain; the subscription is handed to addSubscription.
        addSubscription(rx.Observable.just("")
                .flatMap(s -> HttpHelper.getApiService().logout(ReqParamUtil.getLogoutParam()))
                .compose(RxSchedulers.<BaseResponse>ioToMainTransformer())
                .subscribe(response -> {
                            if (response.success()) {
                                actionLogout();
                            } else {
                                // On status -6 the local session is cleared as well; the user
                                // sees the logout-failed message, then the sign-on broadcast that
                                // HttpHelper sends for -6 opens the login screen.
                                if (response.getStatusCode() == -6) {
                                    SessionManager.getInstance().clearSession();
                                }
                                Logger.logError(TAG, "logout failed " + response.getErrorMsg());
                                Toast.makeText(getContext(), getString(R.string.logout_failed), Toast.LENGTH_SHORT).show();
                                dismissProgressDialog();
                            }
                        },
                        (Throwable throwable) -> {
                            Logger.logException(TAG, throwable);
                            dismissProgressDialog();
                            Toast.makeText(getContext(), getString(R.string.logout_failed), Toast.LENGTH_SHORT).show();
                        }
                ));
    }

    private void actionLogout() {
        // The old token, name and icon are kept so they can be written back if the sync fails.
        UserProfile mcUser = DataModel.getInstance().getUserHelper().getUserInfo();
        String strAuth = mcUser.getUserAuthToken();
        String strName = mcUser.getUserName();
        String strUserIcon = mcUser.getUserIconUrl();

        // The profile is blanked and saved before the sync request, so the local profile is
        // already logged out while the sync is in flight.
        mcUser.setUserAuthToken("");
        mcUser.setUserName("");
        mcUser.setUserIconUrl("");
        DataModel.getInstance().getUserHelper().save(mcUser);

        addSubscription(rx.Observable.just("")
                .flatMap((String s) -> HttpHelper.getApiService().syncObject(ReqParamUtil.getLogoutSyncParam()))
                .compose(RxSchedulers.<SyncResponse>ioToMainTransformer())
                .subscribe(response -> {
                            // Both kinds of failure, an error response or an exception, write the
                            // saved values back and save them, which leaves the user signed in
                            // locally.
                            if (!response.success()) {
                                mcUser.setUserAuthToken(strAuth);
                                mcUser.setUserName(strName);
                                mcUser.setUserIconUrl(strUserIcon);
                                DataModel.getInstance().getUserHelper().save(mcUser);
                                dismissProgressDialog();
                                Toast.makeText(getContext(), getString(R.string.logout_failed), Toast.LENGTH_SHORT).show();
                                Logger.logError(TAG, "logout failed " + response.getErrorMsg());
                            } else {
                                // On success the steps run in this order: clear the session,
                                // dismiss the dialog, clear the user info, let the response run
                                // its follow-up, then start the login screen.
                                SessionManager.getInstance().clearSession();
                                dismissProgressDialog();
                                clearUserInfo();
                                response.doNext();
                                // NEW_TASK with CLEAR_TASK drops the existing back stack, so
                                // pressing Back on the login screen cannot return to this settings
                                // screen.
                                startActivity(new Intent(getContext(), WxLoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                            }
                        },
                        (Throwable throwable) -> {
                            Logger.logException(TAG, throwable);
                            mcUser.setUserAuthToken(strAuth);
                            mcUser.setUserName(strName);
                            mcUser.setUserIconUrl(strUserIcon);
                            DataModel.getInstance().getUserHelper().save(mcUser);
                            dismissProgressDialog();
                            Toast.makeText(getContext(), getString(R.string.logout_failed), Toast.LENGTH_SHORT).show();
                        }
                ));
    }
}
