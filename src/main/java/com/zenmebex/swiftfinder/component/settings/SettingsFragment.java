/*
 * Drives the settings screen. It loads preference helpers and remote config models in onCreate,
 * then binds views and fills the fixed values in onCreateView, and refreshes the account area and
 * toggles in every onResume. Taps either write a preference, open another screen or a URL, or
 * start the two-request logout chain logout, then actionLogout, then clearUserInfo. homeLink is
 * computed while the view is built and read later by the website item, and the two config models
 * are read by the share and link handlers. The config models are fetched only once per fragment
 * instance, so config that changes later is seen only after the fragment is recreated.
 */
package com.zenmebex.swiftfinder.component.settings;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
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

import com.bumptech.glide.Glide;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.auth.FirebaseAuth;
import com.zenmebex.base_core.preference.PreferenceHelper;
import com.zenmebex.base_core.log.Logger;
import com.zenmebex.base_model.AppConfigManager;
import com.zenmebex.base_model.Constants;
import com.zenmebex.base_model.DataModel;
import com.zenmebex.base_model.HttpHelper;
import com.zenmebex.base_model.config.SharingModel;
import com.zenmebex.base_model.config.SwiftFinderLinksModel;
import com.zenmebex.base_model.database.UserProfile;
import com.zenmebex.base_model.util.ReqParamUtil;
import com.zenmebex.base_model.util.UpdateAndSyncApiUtil;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.base.BaseFragment;
import com.zenmebex.swiftfinder.component.DebugActivity;
import com.zenmebex.swiftfinder.component.EditProfileActivity;
import com.zenmebex.swiftfinder.component.WxLoginActivity;
import com.zenmebex.swiftfinder.component.abroad.ShootingActivity;
import com.zenmebex.swiftfinder.component.alexa.BindAlexaActivity;
import com.zenmebex.swiftfinder.component.drive.DriveSettingsActivity;
import com.zenmebex.swiftfinder.component.drive.DriveUnitsSettingsActivity;
import com.zenmebex.swiftfinder.component.drive.DrivesRecordsActivity;
import com.zenmebex.swiftfinder.component.helpcenter.GeneralWebViewActivity;
import com.zenmebex.swiftfinder.component.language.LanguageSettingActivity;
import com.zenmebex.swiftfinder.component.partner.tutorials.BrandChooseActivity;
import com.zenmebex.swiftfinder.component.partner.tutorials.NotificationSettingsActivity;
import com.zenmebex.swiftfinder.component.phoneringtone.PhoneRingtoneActivity;
import com.zenmebex.swiftfinder.component.slientmode.SilentModeSettingActivity;
import com.zenmebex.swiftfinder.placecache.SessionManager;
import com.zenmebex.swiftfinder.dialog.ConfirmDialog;
import com.zenmebex.swiftfinder.service.job.CrowdFindingJob;
import com.zenmebex.swiftfinder.setting.UserPreferences;
import com.zenmebex.swiftfinder.util.AppRater;
import com.zenmebex.swiftfinder.util.CommonUtils;
import com.zenmebex.swiftfinder.util.EventTracker;
import com.zenmebex.swiftfinder.util.NetworkUtil;
import com.zenmebex.swiftfinder.util.RxSchedulers;
import com.zenmebex.swiftfinder.util.StorageUtil;
import com.zenmebex.swiftfinder.view.SettingItemView;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;
import java.util.Map;

import rx.Observable;

public class SettingsFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "SettingsFragment";
    /**
     * Longest gap, in uptime milliseconds, between two taps on the version row that still counts
     * toward the hidden debug entry.
     */
    private static final long MIN_CLICK_INTERVAL = 1000;
    /**
     * Number of quick consecutive version-row taps that opens the debug screen.
     */
    private static final long SECRET_NUMBER_LIMIT = 10;

    @BindView(R.id.sound_switch)
    SwitchCompat soundSwitch;

    @BindView(R.id.vibrate_switch)
    SwitchCompat vibrateSwitch;

    @BindView(R.id.textViewVersion)
    TextView mTextViewVersion;

    @BindView(R.id.crowd_finding_switch)
    SwitchCompat crowdFindingSwitch;

    @BindView(R.id.drive_units)
    SettingItemView itemUnits;

    @BindView(R.id.layoutSwiftFinderNet)
    SettingItemView homeLinkItem;
    /**
     * Target of the website item. It is set in onCreateView and opened as-is on click.
     */
    private String homeLink;

    @BindView(R.id.ll_drive)
    LinearLayout llDrive;

    @BindView(R.id.ll_crime_report)
    LinearLayout llCrimeReport;

    @BindView(R.id.tv_swiftfinder)
    TextView tvSwiftFinder;

    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;

    @BindView(R.id.tv_login)
    TextView tvLogin;

    @BindView(R.id.ll_logout)
    LinearLayout llLogout;

    @BindView(R.id.tv_email)
    TextView tvEmail;

    @BindView(R.id.iv_wechat)
    ImageView ivWechat;

    @BindView(R.id.tv_shop)
    TextView tvShop;

    @BindView(R.id.shop_view)
    View shopView;

    @BindView(R.id.item_shop)
    SettingItemView shopItem;

    private UserPreferences mSetting;
    private PreferenceHelper mUserPreference;

    /**
     * Count of quick version-row taps so far. It goes back to 0 after any slow tap and after the
     * debug screen has been opened.
     */
    private int mSecretNumber = 0;
    /**
     * Uptime of the previous version-row tap. It starts at 0, so the very first tap always sees a
     * large gap and resets the counter.
     */
    private long mLastClickTime;
    private Unbinder unbinder;
    private SharingModel mConfigSharingPrompt;
    private SwiftFinderLinksModel mConfigLinkPrompt;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Two preference stores are used. mSetting holds tutorial flags, and mUserPreference holds
        // the separation sound and vibrate toggles.
        mSetting = UserPreferences.getInstance(getActivity());
        mUserPreference = PreferenceHelper.getInstance(getActivity());
        mConfigSharingPrompt = AppConfigManager.getInstance().getConfigSharingPrompt();
        mConfigLinkPrompt = AppConfigManager.getInstance().getSwiftFinderLinks();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Replaces the standard title bar with a custom layout each time the fragment starts, so
        // the title and back icon are rebuilt after every return to the foreground.
        ActionBar supportActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        supportActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        supportActionBar.setCustomView(R.layout.actionbar_layout);
        TextView actionbarTitle = supportActionBar.getCustomView().findViewById(R.id.actionbar_title);
        actionbarTitle.setText(R.string.me);

        ImageView iconRight = ButterKnife.findById(supportActionBar.getCustomView(), R.id.iv_back);
        // The back icon closes the hosting activity rather than popping the fragment. The null
        // check covers a click arriving after the fragment has been detached.
        iconRight.setOnClickListener(v -> {
            if (getActivity() != null) {
                getActivity().finish();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState
    ) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        // Fields annotated with BindView are only valid between this bind and the unbind in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, view);

        // Both switches default to off when the keys have never been written. onClick writes the
        // same keys back.
        soundSwitch.setChecked(mUserPreference.getBoolean(
                "separation_sound_setting", false));
        vibrateSwitch.setChecked(mUserPreference.getBoolean(
                "separation_vibrate_setting", false));
        mTextViewVersion.setText("v" + CommonUtils.getAppVersionName(getActivity()));

        // The two built-in home links are fallbacks. A non-empty home link from remote config
        // overrides either one.
        if (CommonUtils.isSeekApp()) {
            homeLink = "https://www.alt-app.example";
        } else {
            homeLink = "https://www.vendor-site.example";
        }
        if (!TextUtils.isEmpty(mConfigLinkPrompt.getHomeLink())) {
            homeLink = mConfigLinkPrompt.getHomeLink();
        }

        homeLinkItem.setSettingText(homeLink.substring(homeLink.lastIndexOf("/") + 1));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        showUserInfo();
        crowdFindingSwitch.setChecked(DataModel.getInstance().getUserHelper().getCrowdFindingStatus());
        // distance unit 2 is imperial
        itemUnits.setRightText(DataModel.getInstance().getUserHelper().getDistanceUnit()
                != 2 ? getString(R.string.settings_text_metric)
                : getString(R.string.settings_text_imperial));

        // The drive section stays hidden unless the "debug_enable_drive" flag has been stored as
        // true.
        boolean enableDrive = PreferenceHelper.getInstance(getContext()).getBoolean("debug_enable_drive", false);
        llDrive.setVisibility(enableDrive ? View.VISIBLE : View.GONE);

        llCrimeReport.setVisibility(CommonUtils.isSwiftFinderApp() ? View.VISIBLE : View.GONE);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views. Any later access to a BindView field from callbacks would hit
        // views from a destroyed hierarchy.
        unbinder.unbind();
    }

    /**
     * Updates the shop entry and the account header. Anonymous users keep the header exactly as
     * the layout or clearUserInfo left it, because only the signed-in branch changes the login
     * text, avatar and logout row.
     */
    private void showUserInfo() {
        // The shop title, divider view and item are always shown or hidden together, driven by the
        // remote config switch.
        if (AppConfigManager.getInstance().isShopEntryOpen()){
            tvShop.setVisibility(View.VISIBLE);
            shopView.setVisibility(View.VISIBLE);
            shopItem.setVisibility(View.VISIBLE);
        }else {
            tvShop.setVisibility(View.GONE);
            shopView.setVisibility(View.GONE);
            shopItem.setVisibility(View.GONE);
        }
        UserProfile userInfo = DataModel.getInstance().getUserHelper().getUserInfo();
        String deviceName = userInfo.getUserName();
        String iconUrl = userInfo.getUserIconUrl();
        String email = userInfo.getUserExtendedAttributesModel().getUserEmail();
        String userId = userInfo.getAlias();
        String userAttr2 = userInfo.getAvatar();
        // For a signed-in user the login text becomes a plain label. It is made non-clickable and
        // black, and clearUserInfo reverses each of these settings.
        if (!CommonUtils.isAnonymousUser()) {
            llLogout.setVisibility(View.VISIBLE);
            tvLogin.setClickable(false);
            tvLogin.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorBlack));
            // Alias and avatar are used only when both are present. Otherwise the user name and
            // icon URL are shown instead.
            if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(userAttr2)) {
                tvLogin.setText(deviceName);
                Glide.with(getActivity())
                        .load(TextUtils.isEmpty(iconUrl) ? R.drawable.ic_settings_login :
                                iconUrl.replace("http:", "https:"))
                        .placeholder(R.drawable.ic_settings_login)
                        .error(R.drawable.ic_settings_login)
                        .into(ivAvatar);
            } else {
                tvLogin.setText(userId);
                Glide.with(getActivity()).load(userAttr2).placeholder(R.drawable.ic_settings_login)
                        .error(R.drawable.ic_settings_login).into(ivAvatar);
            }
        }

        // -1 means no login origin was ever stored, and the email row and WeChat icon are then
        // left untouched.
        int loginOrigin = PreferenceHelper.getInstance(getContext()).getInt("login_origin", -1);
        if (loginOrigin != -1) {
            // 2: email login, 1: WeChat login, otherwise Facebook
            if (loginOrigin == 2) {
                Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_email_grey);
                tvEmail.setVisibility(View.VISIBLE);
                tvEmail.setText(email);
                tvEmail.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            } else if (loginOrigin == 1) {
                tvEmail.setVisibility(View.GONE);
                // The WeChat branch only hides the email row and shows the icon, so tvEmail keeps
                // whatever text it had before.
                ivWechat.setVisibility(View.VISIBLE);
            } else {
                Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_facebook_grey);
                tvEmail.setVisibility(View.VISIBLE);
                tvEmail.setText(email);
                tvEmail.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            }
        }
    }

    @Override
    @OnClick({R.id.ll_version, R.id.layoutLanguageSetting,
            R.id.layoutParkingSettings, R.id.layoutRateUs,
            R.id.layoutShareOnFB, R.id.layoutShareOnTW, R.id.layoutInstructions,
            R.id.layoutPrivacyPolicy, R.id.rl_silent_mode,
            R.id.layoutSwiftFinderNet, R.id.ll_logout, R.id.tv_login, R.id.sound_switch,
            R.id.vibrate_switch, R.id.layoutResetAllInstructions, R.id.layoutFeedback})
    public void onClick(View view) {
        switch (view.getId()) {
            // Butter Knife delivers the click after the switch has already toggled, so isChecked()
            // is the new state that gets tracked and stored.
            case R.id.sound_switch:
                EventTracker.track("settings", "SettingsFragment", "soundSwitch",soundSwitch.isChecked());
                mUserPreference.putBoolean("separation_sound_setting",
                        soundSwitch.isChecked());
                break;
            case R.id.vibrate_switch:
                EventTracker.track("settings", "SettingsFragment", "vibrateSwitch",vibrateSwitch.isChecked());
                mUserPreference.putBoolean("separation_vibrate_setting",
                        vibrateSwitch.isChecked());
                break;
            case R.id.ll_version:
                EventTracker.track("settings", "SettingsFragment", "version");
                // Uptime is used instead of wall-clock time, so clock changes cannot shorten or
                // stretch the gap. Trace: the first tap resets the count to 0, and each following
                // tap within 1000 ms adds one. The eleventh tap in a quick run therefore reaches
                // 10 and opens the debug screen.
                long currentTime = SystemClock.uptimeMillis();
                long timeDelta = currentTime - mLastClickTime;
                mLastClickTime = currentTime;
                if (timeDelta < MIN_CLICK_INTERVAL) {
                    mSecretNumber += 1;
                    if (SECRET_NUMBER_LIMIT == mSecretNumber) {
                        try {
                            // Logging is switched on before the debug screen starts, and it stays
                            // on even if starting the activity throws.
                            Logger.setLogEnabled(true);
                            getActivity().startActivity(
                                    new Intent(getActivity(), DebugActivity.class));
                            // The counter is reset only after the activity has started, so the
                            // next quick run has to begin again from zero.
                            mSecretNumber = 0;
                        } catch (Exception e) {
                            Logger.error(TAG, e.toString());
                        }
                    }
                } else {
                    mSecretNumber = 0;
                }
                break;
            case R.id.layoutInstructions:
                EventTracker.track("settings", "SettingsFragment", "instructions");
                String url;
                // The stored "google_accessibility" flag picks which of the two help-center hosts
                // is used. The device language then picks the page, with Chinese checked before
                // Japanese and every other language getting the English page.
                if (PreferenceHelper.getInstance(getContext()).getBoolean("google_accessibility", false)) {
                    if (CommonUtils.isChineseLanguage(getContext())) {
                        url = "https://www.vendor-site.example/helpcenter_cn.html";
                    } else if (CommonUtils.isJapaneseLanguage(getContext())) {
                        url = "https://www.vendor-site.example/helpcenter_jp.html";
                    } else {
                        url = "https://www.vendor-site.example/helpcenter_en.html";
                    }
                } else {
                    if (CommonUtils.isChineseLanguage(getContext())) {
                        url = "https://www.vendor-cn.example/helpcenter_cn.html";
                    } else if (CommonUtils.isJapaneseLanguage(getContext())) {
                        url = "https://www.vendor-cn.example/helpcenter_jp.html";
                    } else {
                        url = "https://www.vendor-cn.example/helpcenter_en.html";
                    }
                }
                GeneralWebViewActivity.open(getActivity(), getString(R.string.help_center), url);
                break;
            case R.id.layoutResetAllInstructions:
                EventTracker.track("settings", "SettingsFragment", "resetAllInstructions");
                // Turns the general instructions back on and marks the thing-list tutorial as not
                // shown, so both appear again. The dialog only confirms the reset.
                mSetting.setNeedInstructions(true);
                mSetting.setThingListTutorShown(false);
                new ConfirmDialog(getActivity(), R.string.reset_instruction_confirm,
                        R.string.okay).show();
                break;
            case R.id.layoutRateUs:
                EventTracker.track("settings", "SettingsFragment", "rateUs");
                new AppRater(getContext()).showRateDialog(getActivity());
                break;
            case R.id.layoutSwiftFinderNet:
                EventTracker.track("settings", "SettingsFragment", "website");
                // Opens homeLink in whatever app handles ACTION_VIEW. An ActivityNotFoundException
                // is not caught here.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(homeLink)));
                break;
            case R.id.layoutShareOnFB:
                EventTracker.track("settings", "SettingsFragment", "shareOnFacebook");
                // One app flavour shares a link through the Facebook SDK dialog with title,
                // description and the configured link. The other flavour opens a Facebook page
                // instead of sharing.
                if (CommonUtils.isSeekApp()) {
                    ShareLinkContent shareLinkContent = new ShareLinkContent.Builder()
                            .setContentTitle(getResources().getString(R.string.sns_share_title))
                            .setContentDescription(
                                    getResources().getString(R.string.sns_share_content))
                            .setContentUrl(Uri.parse(mConfigSharingPrompt.getFbContentLink()))
                            .build();
                    ShareDialog shareDialog = new ShareDialog(this);
                    shareDialog.show(shareLinkContent);
                } else {
                    // let's check whether Facebook app is installed. If not so,
                    // open in browser.
                    Intent fbIntent;
                    try {
                        // getPackageInfo throws NameNotFoundException when the Facebook app is not
                        // installed. That exception switches the intent to the web URL of the
                        // page.
                        getContext().getPackageManager().getPackageInfo(
                                "com.facebook.katana", 0);
                        fbIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                                "fb://page/0000000000000000"
                        ));
                    } catch (PackageManager.NameNotFoundException e) {
                        fbIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                                "https://www.facebook.com/examplepage"
                        ));
                    }

                    // Even after the installed check, nothing may handle the intent. That case is
                    // only logged, and the user sees no message.
                    try {
                        startActivity(fbIntent);
                    } catch (ActivityNotFoundException e) {
                        Logger.error(TAG, "facebook not found");
                    }
                }
                break;
            case R.id.layoutShareOnTW:
                EventTracker.track("settings", "SettingsFragment", "shareOnTwitter");
                boolean share = false;
                Intent intent2 = new Intent(Intent.ACTION_SEND);
                intent2.putExtra(Intent.EXTRA_TITLE,
                        getResources().getString(R.string.sns_share_title));
                intent2.putExtra(Intent.EXTRA_TEXT, mConfigSharingPrompt.getTwContentText());
                intent2.putExtra(Intent.EXTRA_STREAM,
                        StorageUtil.getShareImageUri(getActivity(), mConfigSharingPrompt.getTwContentImage()));
                intent2.setType("*/*");
                PackageManager pm = getActivity().getPackageManager();
                List<ResolveInfo> activitiesList = pm.queryIntentActivities(intent2,
                        PackageManager.MATCH_DEFAULT_ONLY);
                // Takes the first resolved activity whose package starts with
                // "com.twitter.android" and makes the intent explicit for it. Any other share
                // targets are ignored.
                for (final ResolveInfo app : activitiesList) {
                    if ((app.activityInfo.packageName).startsWith("com.twitter.android")) {
                        intent2.setClassName(app.activityInfo.packageName, app.activityInfo.name);
                        share = true;
                        break;
                    }
                }
                if (share) {
                    startActivity(intent2);
                } else {
                    // Fallback when no Twitter app matches: the tweet web intent is opened, with
                    // the configured text appended directly to the query string and no image.
                    Uri uri = Uri.parse(
                            "https://twitter.com/intent/tweet?text=" + mConfigSharingPrompt
                                    .getTwContentText());
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                }
                break;

            case R.id.layoutPrivacyPolicy:
                EventTracker.track("settings", "SettingsFragment", "privacyPolicy");
                // The link comes from the remote config read in onCreate and is opened with a
                // plain ACTION_VIEW.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(mConfigLinkPrompt.getPrivacyPolicyLink())));
                break;
            case R.id.layoutFeedback:
                EventTracker.track("settings", "SettingsFragment", "feedback");
                CommonUtils.sendFeedbackEmail(getActivity());
                break;
            case R.id.layoutParkingSettings:
                EventTracker.track("settings", "SettingsFragment", "parkingSettings");
                startActivity(new Intent(view.getContext(), ParkingSettingsActivity.class));
                break;
            case R.id.layoutLanguageSetting:
                EventTracker.track("settings", "SettingsFragment", "languageSetting");
                startActivity(new Intent(getActivity(), LanguageSettingActivity.class));
                break;
            case R.id.rl_silent_mode:
                EventTracker.track("settings", "SettingsFragment", "silentMode");
                SilentModeSettingActivity.open(getActivity());
                break;
            case R.id.tv_login:
                EventTracker.track("account","SettingsFragment","login");
                // Login is started only when the network check passes. Otherwise a toast is shown
                // and no screen opens.
                if(NetworkUtil.isNetworkAvailable(getContext())) {
                    WxLoginActivity.open(getActivity());
                }else {
                    showToast(getString(R.string.no_network_connected));
                }
                break;
            case R.id.ll_logout:
                EventTracker.track("account","logout");
                // Firebase sign-out is skipped only when the availability check returns exactly 1.
                // Any other result, including success, signs out.
                if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getContext()) != 1) {
                    FirebaseAuth.getInstance().signOut();
                }
                // Removes the WeChat authorization through Umeng. Every listener callback is
                // empty, so the logout below runs without waiting for or checking this result.
                UMShareAPI.get(getContext()).deleteOauth(mActivity, SHARE_MEDIA
                .WEIXIN, new UMAuthListener() {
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
                // Starts the server logout. After it returns, control falls into the default
                // label, which just breaks.
                logout();
            default:
                break;
        }
    }


    public Intent newFacebookIntent(PackageManager pm, String url) {
        Uri uri = Uri.parse(url);
        try {
            ApplicationInfo applicationInfo = pm.getApplicationInfo(
                    "com" + "" + "" + ".facebook" + "" + ".katana", 0);
            if (applicationInfo.enabled) {
                uri = Uri.parse("fb://facewebmodal/f?href=" + url);
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return new Intent(Intent.ACTION_VIEW, uri);
    }

    @OnClick(R.id.layoutPhoneRingtone)
    public void onCustomPhoneRingtoneClick() {
        EventTracker.track("settings", "SettingsFragment", "phoneRingtone");
        startActivity(new Intent(getActivity(), PhoneRingtoneActivity.class));
    }

    @OnClick(R.id.layoutBattery)
    public void onBatteryClick() {
        EventTracker.track("settings", "SettingsFragment", "battery");
        // Opens the brand chooser for battery settings with no preference change here.
        BrandChooseActivity.open(getActivity());
    }

    @OnClick(R.id.layoutBindAlexa)
    public void onBindAlexaClick() {
        EventTracker.track("settings", "SettingsFragment", "alexa");
        // Alexa binding needs a signed-in account. Anonymous users are sent to login first.
        if (CommonUtils.isAnonymousUser()) {
            WxLoginActivity.open(getActivity());
        } else {
            // The stored bind flag, false when never set, tells the next screen whether to show
            // the bound or unbound state.
            boolean alexaIsBind = PreferenceHelper.getInstance(getContext())
                    .getBoolean("alexa_is_bind", false);
            BindAlexaActivity.open(getActivity(), alexaIsBind);
        }

    }

    @OnClick(R.id.layoutCrowdFinding)
    public void onCrowdFindingSwitchClick() {
        // The switch is read as the state being moved to. Unchecked means turning crowd finding
        // off, which needs confirmation. Turning it on applies at once by storing the flag,
        // scheduling the job and syncing settings.
        if (!crowdFindingSwitch.isChecked()) {
            // The dialog cannot be cancelled, so one of the two buttons always runs. Yes stores
            // the flag, cancels the job and syncs settings, in that order. No only re-checks the
            // switch and leaves the stored setting unchanged.
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.alert)
                    .setMessage(R.string.close_crowd_finding_tips)
                    .setCancelable(false)
                    .setPositiveButton(R.string.yes, (dialogInterface, i) -> {
                        EventTracker.track("settings", "SettingsFragment", "crowdFinding",false);
                        DataModel.getInstance().getUserHelper().setCrowdFindingEnabled(false);
                        CrowdFindingJob.cancelJob();
                        UpdateAndSyncApiUtil.getInstance().updateSettings();
                    })
                    .setNegativeButton(R.string.no, (dialogInterface, i) -> {
                        crowdFindingSwitch.setChecked(true);
                    })
                    .show();
        } else {
            EventTracker.track("settings", "SettingsFragment", "crowdFinding",true);
            DataModel.getInstance().getUserHelper().setCrowdFindingEnabled(true);
            CrowdFindingJob.scheduleJob();
            UpdateAndSyncApiUtil.getInstance().updateSettings();
        }
    }

    @OnClick(R.id.layoutNotification)
    public void onNotificationClick() {
        EventTracker.track("settings", "SettingsFragment", "notificationHelp");
        NotificationSettingsActivity.open(getContext());
    }

    @OnClick(R.id.layoutTermsOfService)
    public void onTermsOfServiceClick() {
        EventTracker.track("settings", "SettingsFragment", "termsOfService");
        // The terms link comes from the same config model as the privacy policy link.
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(mConfigLinkPrompt.getTermsOfServiceLink())));
    }

    @OnClick(R.id.layoutDriveRecords)
    public void onDriveRecordClick() {
        EventTracker.track("settings", "SettingsFragment", "driveRecords");
        startActivity(new Intent(getActivity(), DrivesRecordsActivity.class));
    }

    @OnClick(R.id.layoutDriveSetting)
    public void onDriveSettingClick() {
        EventTracker.track("settings", "SettingsFragment", "driveSetting");
        startActivity(new Intent(getActivity(), DriveSettingsActivity.class));
    }

    @OnClick(R.id.layoutUnits)
    public void onDriveUnitsClick() {
        EventTracker.track("settings", "SettingsFragment", "units");
        startActivity(new Intent(getActivity(), DriveUnitsSettingsActivity.class));
    }

    @OnClick(R.id.layoutShop)
    public void onShopClick() {
        // The tracking arguments use a different category and order than the other settings
        // events.
        EventTracker.track("click_status", "shop", "settingsFragment");
        GeneralWebViewActivity.open(getActivity(), getString(R.string.shop), Constants
                .getShopUrl("settingsPage"));
    }

    @OnClick(R.id.iv_avatar)
    public void onAvatarClick() {
        // Opens profile editing. The changes show up here through showUserInfo when onResume runs
        // again.
        EditProfileActivity.open(getContext());
    }

    @OnClick(R.id.llMajorCrime)
    public void onMajorCrimeClick() {
        ShootingActivity.open(getContext());
    }

    /**
     * Finishes logout on the client side. It blanks token, name and icon URL on the profile object
     * without saving it, since actionLogout has already saved the blanked values. It then calls
     * the external logout and puts the header back into the clickable login state.
     */
    private void clearUserInfo() {
        UserProfile userInfo = DataModel.getInstance().getUserHelper().getUserInfo();
        userInfo.setUserAuthToken("");
        userInfo.setUserName("");
        userInfo.setUserIconUrl("");

        DataModel.getInstance().getExternalUtils().logOut();

        ivAvatar.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_settings_login));
        tvLogin.setText(R.string.login);
        tvLogin.setClickable(true);
        tvLogin.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color6));
        llLogout.setVisibility(View.GONE);
    }

    /**
     * First step of logout. It shows the progress dialog and asks the server to log out. On
     * success the dialog stays up and actionLogout takes over. On failure or error the dialog is
     * dismissed and a toast is shown.
     */
    private void logout() {
        showProgressDialog();
        // flatMap over a single placeholder item defers the API call until subscription, inside
        // the chain whose threads the RxSchedulers transformer sets. The subscription is
        // registered with addSubscription.
        addSubscription(Observable.just("")
                .flatMap(o -> HttpHelper.getApiService()
                        .logout(ReqParamUtil.getLogoutParam()))
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(response -> {
                    if (response.success()) {
                        actionLogout();
                    } else {
                        // Status code -6 additionally clears the session cache before the usual
                        // failure handling.
                        if (response.getStatusCode() == -6) {
                            SessionManager.getInstance().clear();
                        }
                        Logger.error(TAG, "logout failed " + response.getErrorMsg());
                        Toast.makeText(getContext(), getString(R.string.logout_failed),
                                Toast.LENGTH_SHORT)
                                .show();
                        dismissProgressDialog();
                    }
                }, throwable -> {
                    Logger.logException(TAG, throwable);
                    dismissProgressDialog();
                    Toast.makeText(getContext(), getString(R.string.logout_failed),
                            Toast.LENGTH_SHORT)
                            .show();
                }));
    }

    /**
     * Second step of logout. It blanks and saves the user's token, name and icon URL before the
     * sync request, and keeps the old values so they can be restored if the sync fails.
     */
    private void actionLogout() {
        UserProfile userInfo = DataModel.getInstance().getUserHelper().getUserInfo();

        // The old values are captured in effectively final locals, so both the success and error
        // lambdas below can restore them.
        String oldUserAuthToken = userInfo.getUserAuthToken();
        String oldUserName = userInfo.getUserName();
        String oldUserIconUrl = userInfo.getUserIconUrl();

        userInfo.setUserAuthToken("");
        userInfo.setUserName("");
        userInfo.setUserIconUrl("");

        DataModel.getInstance().getUserHelper().save(userInfo);

        // Sends the logout sync through the same deferred Rx pattern as logout().
        addSubscription(Observable.just("")
                .flatMap(o -> HttpHelper.getApiService().syncObject(ReqParamUtil.getLogoutSyncParam()))
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe((response) -> {
                    if (response.success()) {
                        // On success the order is: clear the session, dismiss the dialog, reset
                        // the header, run the response's follow-up, then open login with NEW_TASK
                        // and CLEAR_TASK so the existing back stack is dropped.
                        SessionManager.getInstance().clear();
                        dismissProgressDialog();
                        clearUserInfo();
                        response.doNext();
                        startActivity(new Intent(getContext(),
                                WxLoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    } else {
                        // A failed sync restores and re-saves the old token, name and icon URL, so
                        // the user stays signed in locally.
                        userInfo.setUserAuthToken(oldUserAuthToken);
                        userInfo.setUserName(oldUserName);
                        userInfo.setUserIconUrl(oldUserIconUrl);
                        DataModel.getInstance().getUserHelper().save(userInfo);

                        dismissProgressDialog();
                        Toast.makeText(getContext(), getString(R.string.logout_failed),
                                Toast.LENGTH_SHORT)
                                .show();

                        Logger.error(TAG, "logout failed " + response.getErrorMsg());
                    }
                }, throwable -> {
                    Logger.logException(TAG, throwable);

                    // A thrown error gets the same rollback as a failed response, so the saved
                    // profile is never left blank after an unsuccessful sync.
                    userInfo.setUserAuthToken(oldUserAuthToken);
                    userInfo.setUserName(oldUserName);
                    userInfo.setUserIconUrl(oldUserIconUrl);
                    DataModel.getInstance().getUserHelper().save(userInfo);

                    dismissProgressDialog();
                    Toast.makeText(getContext(), getString(R.string.logout_failed),
                            Toast.LENGTH_SHORT)
                            .show();
                }));
    }
}
