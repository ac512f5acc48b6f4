/*
 * Hosts the app's home screen and starts its background work on launch. It builds one of three
 * bottom-bar layouts by app variant, each backed by a FragmentSwitcher over a fixed fragment list.
 * initView runs the one-time setup: it starts the service, prepares storage, runs the rating and
 * upgrade checks, sends the login or sync requests, and wires the floating menu. The global mute
 * icon and timer share a single stored end time read through getMuteUnitDate, where -999 means
 * muted until cancelled. The location-permission banner is re-evaluated on every resume and is
 * linked to the grant and deny handlers by request code 5.
 */
package com.zenmebex.swiftfinder.component.main;

import android.Manifest;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.downloader.Error;
import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;
import com.downloader.Status;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.zenmebex.base_core.dialog.CustomDialog;
import com.zenmebex.base_core.log.Logger;
import com.zenmebex.base_core.permission.PermissionDenied;
import com.zenmebex.base_core.permission.PermissionGranted;
import com.zenmebex.base_core.permission.PermissionRequest;
import com.zenmebex.base_core.util.JsonUtil;
import com.zenmebex.base_core.preference.PreferenceHelper;
import com.zenmebex.base_model.AppConfigManager;
import com.zenmebex.base_model.DataModel;
import com.zenmebex.base_model.HttpHelper;
import com.zenmebex.base_model.PeopleHelper;
import com.zenmebex.base_model.bean.NaInfoListBean;
import com.zenmebex.base_model.bean.SfObjectListBean;
import com.zenmebex.base_model.database.SFObjectProfile;
import com.zenmebex.base_model.database.UserProfile;
import com.zenmebex.base_model.event.UnReadMsgCountEvent;
import com.zenmebex.base_model.model.MsgModel;
import com.zenmebex.base_model.util.BindDeviceExecutor;
import com.zenmebex.base_model.util.ReqParamUtil;
import com.zenmebex.base_model.util.SosReqParamUtil;
import com.zenmebex.base_model.util.UpdateAndSyncApiUtil;
import com.zenmebex.bus_ble.BleFeatureUtil;
import com.zenmebex.bus_ble.BlueToothHelper;
import com.zenmebex.bus_ble.callback.BleCommandManager;
import com.zenmebex.map.controller.MapController;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.SFApplication;
import com.zenmebex.swiftfinder.base.BaseActivity;
import com.zenmebex.swiftfinder.base.BaseView;
import com.zenmebex.swiftfinder.component.SettingsActivity;
import com.zenmebex.swiftfinder.component.WxLoginActivity;
import com.zenmebex.swiftfinder.component.abroad.SendSosActivity;
import com.zenmebex.swiftfinder.component.camouflage.FakeCallEditActivity;
import com.zenmebex.swiftfinder.component.camouflage.FakeCallShowActivity;
import com.zenmebex.swiftfinder.component.family.MsgActivity;
import com.zenmebex.swiftfinder.component.family.PlaceMsgHelper;
import com.zenmebex.swiftfinder.component.family.fragment.PeopleFragment;
import com.zenmebex.swiftfinder.component.family.fragment.PlacesFragment;
import com.zenmebex.swiftfinder.component.things.ThingListFragment;
import com.zenmebex.swiftfinder.dialog.BatterySettingDialog;
import com.zenmebex.swiftfinder.dialog.RingingPhoneDialog;
import com.zenmebex.swiftfinder.event.BooleanHolder;
import com.zenmebex.swiftfinder.event.DeviceTagEvent;
import com.zenmebex.swiftfinder.service.PushMessageHelper;
import com.zenmebex.swiftfinder.service.SFRunningService;
import com.zenmebex.swiftfinder.service.job.CrowdFindingJob;
import com.zenmebex.swiftfinder.service.job.HeartbeatJob;
import com.zenmebex.swiftfinder.setting.UserPreferences;
import com.zenmebex.swiftfinder.util.AppRater;
import com.zenmebex.swiftfinder.util.CommonUtils;
import com.zenmebex.swiftfinder.util.EventTracker;
import com.zenmebex.swiftfinder.util.FragmentSwitcher;
import com.zenmebex.swiftfinder.util.NaHelper;
import com.zenmebex.swiftfinder.util.NetworkUtil;
import com.zenmebex.swiftfinder.util.RxSchedulers;
import com.zenmebex.swiftfinder.util.StorageUtil;
import com.zenmebex.swiftfinder.view.CommonTabView;
import com.zenmebex.swiftfinder.view.MenuView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

public class MainActivity extends BaseActivity implements BaseView {
    /**
     * Whole bottom tab strip; only the single-tab variant hides it, since that variant needs no
     * tabs.
     */
    @BindView(R.id.bottomBar)
    View bottomBar;
    /**
     * Opens the message list; the unread badge sits next to it in tvBadgeCount.
     */
    @BindView(R.id.iv_msg)
    ImageView ivMsg;
    @BindView(R.id.tv_badge_count)
    TextView tvBadgeCount;
    /**
     * Global mute button whose drawable reflects the stored mute end time and the silent-time and
     * Wi-Fi rules; it is hidden on tabs other than the tag-things tab.
     */
    @BindView(R.id.iv_mute_action)
    ImageView ivMute;
    /**
     * Settings button, also the target of the first-launch showcase hint.
     */
    @BindView(R.id.iv_settings)
    ImageView ivSettings;
    /**
     * Banner asking for location permission, shown while either fine or coarse location is
     * missing.
     */
    @BindView(R.id.rl_permission)
    RelativeLayout rlPermission;
    /**
     * Floating menu (recorder, SOS, fake call); its visibility is persisted under "show_menu".
     */
    @BindView(R.id.menu_view)
    MenuView menu_view;

    /**
     * Tab views are looked up with findViewById only by the bar builder for the current variant,
     * so each may stay null and every use is null-checked.
     */
    @Nullable
    private CommonTabView commonTabView1;
    @Nullable
    private CommonTabView commonTabView2;
    @Nullable
    private CommonTabView commonTabView3;
    @Nullable
    private CommonTabView commonTabView4;
    @Nullable
    private ImageView iv_badge_fake_call;

    /**
     * Holds the fragments of the active variant; the index passed to select must be within that
     * variant's list (four, two or one entries).
     */
    private FragmentSwitcher mNavController;
    /**
     * Countdown that refreshes the mute icon when a timed mute ends; at most one runs, because
     * startTimer cancels the previous one.
     */
    private CountDownTimer mTimer;
    private static final String TAG = "MainActivity";
    /**
     * Id of the last download started by startDownload, used to pause or resume it instead of
     * starting a duplicate.
     */
    private int downloadId = 0;
    /**
     * File name of the downloaded package inside StorageUtil.getFileDir, shared by startDownload
     * and startApk.
     */
    private static final String NEW_VERSION_APP = "newVersion.apk";

    /**
     * Starts the home screen for the current variant, using MainSafetyActivity for the
     * safety-abroad build and this class otherwise.
     */
    public static void open(Context context) {
        context.startActivity(CommonUtils.isSafetyAbroadApp() ? new Intent(context, MainSafetyActivity.class) : new Intent(context, MainActivity.class));
    }

    /**
     * Same choice as open, but NEW_TASK plus CLEAR_TASK drop every activity already in the task,
     * so the home screen becomes its root and Back leaves the app.
     */
    public static void openByTask(Context context) {
        Intent intent;
        if (CommonUtils.isSafetyAbroadApp()) {
            intent = new Intent(context, MainSafetyActivity.class);
        } else {
            intent = new Intent(context, MainActivity.class);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Static helper taking a Context; it is distinct from the no-argument Activity.getIntent used
     * in onResume and showPlaceMsg.
     */
    public static Intent getIntent(Context context) {
        return CommonUtils.isSafetyAbroadApp() ? new Intent(context, MainSafetyActivity.class) : new Intent(context, MainActivity.class);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_main;
    }

    @Override
    protected void initTitle() {

    }

    /**
     * Order matters: the bottom bar is built first because showFragment toggles ivMute and
     * persists the tab, and refreshMuteStatus then sets the mute icon before any request is sent.
     */
    @Override
    protected void initView() {
        if (CommonUtils.isSeekApp()) {
            initSeekBottomBar();
        } else if (CommonUtils.isSwiftFinderNetWorkApp()) {
            initNetworkBottomBar();
        } else {
            initBottomBar();
        }
        refreshMuteStatus();

        // The first launch also shows the tutorial; the setup below runs on every launch.
        if (!UserPreferences.getInstance(this).isThingListTutorShown()) {
            // The flag is set right after the sequence is started, so the hint never shows again
            // even if it is dismissed early.
            presentShowcaseSequence();
            UserPreferences.getInstance(this).setThingListTutorShown(true);
        }
        {
            // The running service is started on every launch, before the storage and network work
            // below.
            Intent startIntent = new Intent(getApplicationContext(), SFRunningService.class);
            startService(startIntent);

            File dir = new File(StorageUtil.getFileDir(this));
            dir.mkdirs();

            StorageUtil.prepareDirs(this);

            // A first-run time of 0 ms means it was never recorded, so the current time is stored
            // once.
            if (UserPreferences.getInstance(this).getFirstRunningDateTime().getMillis() == 0) {
                UserPreferences.getInstance(this).setFirstRunningDateTime(new DateTime());
            }
            String last_version_name = UserPreferences.getInstance(this).getLastVersionUsed();
            String current_version_name = CommonUtils.getAppVersionName(this);
            // When the version name changes, the counters the rater reads are reset before
            // appLaunched is called, so this launch counts toward the new version; a rate-reminder
            // time of 0 puts the last reminder at the epoch.
            if (!last_version_name.equals(current_version_name)) {
                UserPreferences.getInstance(this).setLastVersionUsed(current_version_name);
                UserPreferences.getInstance(this).setFirstRunningDateTime(new DateTime());
                UserPreferences.getInstance(this).setAppUseCount(0);
                UserPreferences.getInstance(this).setSfEventCount(0);
                UserPreferences.getInstance(this).setRateLastReminded(new DateTime(0));
            }
            AppRater appRater = new AppRater(this);
            appRater.appLaunched();
            // The rate dialog is skipped once the user has declined for this version, whatever the
            // rater decides.
            if (!AppConfigManager.getInstance().isDeclinedThisVersion() && appRater.shouldShowRateDialog()) {
                appRater.showRateDialog();
            }

            // getDefaultAdapter returns null on devices without Bluetooth, so the prompt only
            // appears when an adapter exists but is off; the OK button only closes the dialog.
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null && !adapter.isEnabled()) {
                new AlertDialog.Builder(this)
                        .setTitle(R.string.bluetooth_title)
                        .setMessage(R.string.enable_bluetooth_guide)
                        .setPositiveButton(R.string.okay, null)
                        .setCancelable(false)
                        .show();
            }
            // All requests in this block are skipped when offline; none of them is retried later
            // by this class.
            if (NetworkUtil.isNetworkAvailable(this)) {
                if (CommonUtils.isSwiftFinderApp()) {
                    int newVersionFlag = PreferenceHelper.getInstance(this).getInt("new_version_flag", 0);
                    long newVersionTime = PreferenceHelper.getInstance(this).getLong("new_version_time", 0L);
                    // Checks for an upgrade when the last answer was a forced upgrade (flag 2) or
                    // more than 86,400,000 ms (24 h) have passed; with the default time 0 the
                    // first run always checks.
                    if (newVersionFlag == 2 || (System.currentTimeMillis() - newVersionTime) > 1000 * 60 * 60 * 24) {
                        checkoutVersion();
                    }
                }
                // With no stored auth token the client logs in, and reqLogin then stores
                // "anonymous", so later launches take the sync branch.
                if (TextUtils.isEmpty(DataModel.getInstance().getUserHelper().getUserInfo().getUserAuthToken())) {
                    reqLogin();
                } else {
                    reqSync();
                }
                reqDriveSettings();
                PlaceMsgHelper.refreshPlaceList();
                PlaceMsgHelper.reqPeopleList();
            }

            int value = PreferenceHelper.getInstance(this).getInt("phone_brand_tutorials_count", 0);
            // The guide is shown while the "not show again" flag stays true and the counter is
            // below 5; for example, a count of 4 shows it and 5 does not.
            boolean needShowTutorial = PreferenceHelper.getInstance(this).getBoolean("phone_brand_tutorials_not_show_again", true) && value < 5;
            if (needShowTutorial) {
                showHWAndMITutorials();
            }
            Logger.setDebugMode(false);

            showPlaceMsg();
            initShooting();
            initFackCall();
            // The controller is created for the map container and not kept in a field; only its
            // constructor runs here.
            new MapController(this, R.id.fragment_map);
            if (CommonUtils.isSwiftFinderApp()) {
                // The same "show_menu" key is toggled by showMenu, so the menu keeps its
                // visibility across launches.
                boolean show_menu = PreferenceHelper.getInstance(this).getBoolean("show_menu", true);
                menu_view.setVisibility(show_menu ? View.VISIBLE : View.GONE);
                // An empty click listener makes the menu view clickable, so taps on its background
                // are consumed instead of reaching the views below.
                menu_view.setOnClickListener(v -> {

                });
                menu_view.setListener(new MenuView.MenuListener() {
                    @Override
                    public void onMenuRecorder() {
                        showCommingSoonDialog();
                    }

                    @Override
                    public void onMenuSos() {
                        // SOS needs at least one person in the care-for-me list; a null or empty
                        // list shows a warning instead of opening the SOS screen.
                        if (PeopleHelper.getInstance().getPeopleCareForMeList() == null || PeopleHelper.getInstance().getPeopleCareForMeList().size() == 0) {
                            showSosWarningDialog();
                            return;
                        }
                        SendSosActivity.open(MainActivity.this.getContext());
                    }

                    @Override
                    public void onMenuFakeCall() {
                        // A non-empty "fake_call_show" value means a fake call is configured, so
                        // it is shown; otherwise the editor opens.
                        String fake_call = PreferenceHelper.getInstance(SFApplication.getAppContext()).getString("fake_call_show", "");
                        if (!TextUtils.isEmpty(fake_call)) {
                            FakeCallShowActivity.open(MainActivity.this.getContext());
                        } else {
                            FakeCallEditActivity.open(MainActivity.this.getContext());
                        }
                    }
                });
            } else {
                menu_view.setVisibility(View.GONE);
            }
        }
        ((SFApplication) getApplication()).setLocationReady(false);
    }

    @Override
    protected void initData() {
        // The crowd-finding job is scheduled only when that setting is on, while the heartbeat job
        // is scheduled on every start; callSuccess schedules the crowd job again after permission
        // is granted.
        if (DataModel.getInstance().getUserHelper().getCrowdFindingStatus()) {
            CrowdFindingJob.scheduleJob();
        }
        HeartbeatJob.scheduleJob();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The background-notification extra and the assistant's ringing state must both be true
        // for the first ringing dialog.
        Intent intent = getIntent();
        boolean fromBackground = intent.getBooleanExtra("alexa_background_notification", false);
        boolean hasAlexa = BlueToothHelper.getInstance().getPermissionListener().isAlexaRinging();
        if (fromBackground && hasAlexa) {
            new RingingPhoneDialog(this, "Alexa").show();
        }

        // A second dialog opens for a ringing device id only if the helper still knows that
        // device, so both dialogs can appear on one resume.
        String deviceName = BlueToothHelper.getInstance().getPermissionListener().getRingingDeviceId();
        if (!TextUtils.isEmpty(deviceName) && BlueToothHelper.getInstance().getDevice(deviceName) != null) {
            new RingingPhoneDialog(this, deviceName).show();
        }

        // Both checks run on every resume, so a permission granted in system settings or a fake
        // call saved on another screen shows up on return.
        checkPermissionUI();
        refreshFakeCall();
    }

    /**
     * The menu badge is on exactly when "fake_call_show" holds a non-empty string.
     */
    private void refreshFakeCall() {
        String fake_call_string = PreferenceHelper.getInstance(SFApplication.getAppContext()).getString("fake_call_show", "");
        boolean hasFakeCall = !TextUtils.isEmpty(fake_call_string);
        menu_view.setBadgeState(hasFakeCall);
    }

    @OnClick(R.id.iv_msg)
    public void onMsgClick() {
        MsgActivity.open(this);
    }

    @OnClick(R.id.iv_mute_action)
    public void muteClick() {
        // When not muted, tapping offers mute durations; when muted, it offers to clear the mute.
        if (isUnmuted()) {
            EventTracker.track("separation_alert", "MainActivity", "globalMuteClick", true);
            showAllDevicesMuteDialog();
        } else {
            EventTracker.track("separation_alert", "MainActivity", "globalMuteClick", false);
            showClearMuteTimeDialog();
        }
    }

    @OnClick(R.id.iv_settings)
    public void onSettingClick() {
        // Anonymous users are sent to login instead of settings.
        if (CommonUtils.isAnonymousUser()) {
            WxLoginActivity.open(this);
        } else {
            SettingsActivity.open(this);
        }
    }

    @OnClick(R.id.iv_permission)
    public void onPermissionAllow() {
        startPermission();
    }

    @OnClick(R.id.iv_permission_close)
    public void onPermissionClose() {
        rlPermission.setVisibility(View.GONE);
    }

    /**
     * Fragment indices are 0 tag things, 1 car things, 2 people and 3 places, while the tabs are
     * laid out as menu_1 to 2, menu_2 to 3, menu_3 to 0 and menu_4 to 1; menu_shield sends 4,
     * which toggles the floating menu instead of switching fragments.
     */
    private void initBottomBar() {
        commonTabView1 = (CommonTabView) findViewById(R.id.menu_1);
        commonTabView2 = (CommonTabView) findViewById(R.id.menu_2);
        RelativeLayout menu_shield = (RelativeLayout) findViewById(R.id.menu_shield);
        commonTabView3 = (CommonTabView) findViewById(R.id.menu_3);
        commonTabView4 = (CommonTabView) findViewById(R.id.menu_4);
        ThingListFragment tagThingListFragment = ThingListFragment.newInstance("device_tag");
        ThingListFragment carThingListFragment = ThingListFragment.newInstance("device_car");
        PeopleFragment peopleFragment = new PeopleFragment();
        PlacesFragment placesFragment = new PlacesFragment();

        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(tagThingListFragment);
        fragmentList.add(carThingListFragment);
        fragmentList.add(peopleFragment);
        fragmentList.add(placesFragment);

        mNavController = new FragmentSwitcher(getSupportFragmentManager(), R.id.container, fragmentList);
        if (commonTabView1 != null) {
            commonTabView1.setOnClickListener(view -> showFragment(2));
        }
        if (commonTabView2 != null) {
            commonTabView2.setOnClickListener(view -> showFragment(3));
        }
        if (menu_shield != null) {
            menu_shield.setOnClickListener(view -> showFragment(4));
        }
        if (commonTabView3 != null) {
            commonTabView3.setOnClickListener(view -> showFragment(0));
        }
        if (commonTabView4 != null) {
            commonTabView4.setOnClickListener(view -> showFragment(1));
        }
        // The saved tab defaults to 2 (people) on first use; index 4 is never saved, so a restart
        // never reopens on the menu toggle.
        int index = PreferenceHelper.getInstance(this).getInt("last_current_tab", 2);
        showFragment(index);
    }

    /**
     * Only the tag and car fragments exist here, so valid indices are 0 and 1, and the saved tab
     * defaults to 0.
     */
    private void initNetworkBottomBar() {
        commonTabView3 = (CommonTabView) findViewById(R.id.menu_3);
        commonTabView4 = (CommonTabView) findViewById(R.id.menu_4);
        ThingListFragment tagThingListFragment = ThingListFragment.newInstance("device_tag");
        ThingListFragment carThingListFragment = ThingListFragment.newInstance("device_car");

        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(tagThingListFragment);
        fragmentList.add(carThingListFragment);

        mNavController = new FragmentSwitcher(getSupportFragmentManager(), R.id.container, fragmentList);
        if (commonTabView3 != null) {
            commonTabView3.setOnClickListener(view -> showFragment(0));
        }
        if (commonTabView4 != null) {
            commonTabView4.setOnClickListener(view -> showFragment(1));
        }
        int index = PreferenceHelper.getInstance(this).getInt("last_current_tab", 0);
        showFragment(index);
    }

    /**
     * A single fragment and a hidden bottom bar, so there is nothing to save.
     */
    private void initSeekBottomBar() {
        ThingListFragment tagThingListFragment = ThingListFragment.newInstance("device_tag");
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(tagThingListFragment);
        mNavController = new FragmentSwitcher(getSupportFragmentManager(), R.id.container, fragmentList);
        bottomBar.setVisibility(View.GONE);
        showFragment(0);
    }

    /**
     * Dispatches by variant; the single-tab variant ignores the index and always selects fragment
     * 0.
     */
    private void showFragment(int index) {
        if (CommonUtils.isSeekApp()) {
            ivMute.setVisibility(View.VISIBLE);
            mNavController.select(0);
        } else if (CommonUtils.isSwiftFinderNetWorkApp()) {
            showFragmentNetwork(index);
        } else {
            showFragmentZenlyfe(index);
        }
    }

    /**
     * Each case marks exactly one tab selected, shows the mute button only for tag things (0),
     * records the tab, saves it to "last_current_tab" and then selects the fragment; indices
     * outside 0 to 4 match no case and change nothing.
     */
    public void showFragmentZenlyfe(int index) {
        switch (index) {
            case 0:
                ivMute.setVisibility(View.VISIBLE);
                if (commonTabView1 != null) {
                    commonTabView1.setMenuSelected(false);
                }
                if (commonTabView2 != null) {
                    commonTabView2.setMenuSelected(false);
                }
                if (commonTabView3 != null) {
                    commonTabView3.setMenuSelected(true);
                }
                if (commonTabView4 != null) {
                    commonTabView4.setMenuSelected(false);
                }
                EventTracker.track("click_status", "MainActivity", "things");
                PreferenceHelper.getInstance(getContext()).putInt("last_current_tab", 0);
                mNavController.select(0);
                break;
            case 1:
                ivMute.setVisibility(View.GONE);
                if (commonTabView1 != null) {
                    commonTabView1.setMenuSelected(false);
                }
                if (commonTabView2 != null) {
                    commonTabView2.setMenuSelected(false);
                }
                if (commonTabView3 != null) {
                    commonTabView3.setMenuSelected(false);
                }
                if (commonTabView4 != null) {
                    commonTabView4.setMenuSelected(true);
                }
                EventTracker.track("click_status", "MainActivity", "cars");
                PreferenceHelper.getInstance(getContext()).putInt("last_current_tab", 1);
                mNavController.select(1);
                break;
            case 2:
                ivMute.setVisibility(View.GONE);
                if (commonTabView1 != null) {
                    commonTabView1.setMenuSelected(true);
                }
                if (commonTabView2 != null) {
                    commonTabView2.setMenuSelected(false);
                }
                if (commonTabView3 != null) {
                    commonTabView3.setMenuSelected(false);
                }
                if (commonTabView4 != null) {
                    commonTabView4.setMenuSelected(false);
                }
                EventTracker.track("click_status", "MainActivity", "people");
                PreferenceHelper.getInstance(getContext()).putInt("last_current_tab", 2);
                mNavController.select(2);
                break;
            case 3:
                ivMute.setVisibility(View.GONE);
                if (commonTabView1 != null) {
                    commonTabView1.setMenuSelected(false);
                }
                if (commonTabView2 != null) {
                    commonTabView2.setMenuSelected(true);
                }
                if (commonTabView3 != null) {
                    commonTabView3.setMenuSelected(false);
                }
                if (commonTabView4 != null) {
                    commonTabView4.setMenuSelected(false);
                }
                EventTracker.track("click_status", "MainActivity", "places");
                PreferenceHelper.getInstance(getContext()).putInt("last_current_tab", 3);
                mNavController.select(3);
                break;
            case 4:
                showMenu();
                break;
        }
    }

    /**
     * Flips the persisted "show_menu" flag and the menu visibility together, with true as the
     * default when unset.
     */
    private void showMenu() {
        if (PreferenceHelper.getInstance(this).getBoolean("show_menu", true)) {
            menu_view.setVisibility(View.GONE);
            PreferenceHelper.getInstance(this).putBoolean("show_menu", false);
        } else {
            menu_view.setVisibility(View.VISIBLE);
            PreferenceHelper.getInstance(this).putBoolean("show_menu", true);
        }
    }

    /**
     * Indices other than 0 and 1, including a saved 2 or 3 from the four-tab layout, match no case
     * and select nothing.
     */
    public void showFragmentNetwork(int index) {
        switch (index) {
            case 0:
                ivMute.setVisibility(View.VISIBLE);
                if (commonTabView3 != null) {
                    commonTabView3.setMenuSelected(true);
                }
                if (commonTabView4 != null) {
                    commonTabView4.setMenuSelected(false);
                }
                EventTracker.track("click_status", "MainActivity", "things");
                PreferenceHelper.getInstance(getContext()).putInt("last_current_tab", 0);
                mNavController.select(0);
                break;
            case 1:
                ivMute.setVisibility(View.GONE);
                if (commonTabView3 != null) {
                    commonTabView3.setMenuSelected(false);
                }
                if (commonTabView4 != null) {
                    commonTabView4.setMenuSelected(true);
                }
                EventTracker.track("click_status", "MainActivity", "cars");
                PreferenceHelper.getInstance(getContext()).putInt("last_current_tab", 1);
                mNavController.select(1);
                break;
        }
    }

    /**
     * Switches to the tag or car tab by device type string; any other type is ignored; without a
     * thread mode EventBus delivers on the posting thread.
     */
    @Subscribe
    public void switchTab(DeviceTagEvent event) {
        switch (event.getDeviceType()) {
            case "device_tag":
                showFragment(0);
                break;
            case "device_car":
                showFragment(1);
                break;
        }
    }

    /**
     * The event's flag is taken as the current Wi-Fi state and passed straight to the icon update,
     * skipping a fresh connectivity check.
     */
    @Subscribe
    public void onWifiStateChangeEvent(BooleanHolder event) {
        boolean wifiStatus = event.getFlag();
        showIsInSilentMode(wifiStatus);
    }

    /**
     * Delivered on the main thread because it updates the badge view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetUnReadMsgCount(UnReadMsgCountEvent event) {
        int unReadCount = event.getUnReadMsgCount();
        showUnReadMsgNumber(unReadCount);
    }

    /**
     * Picks the battery-settings guide by phone brand check; other brands get no dialog.
     */
    private void showHWAndMITutorials() {
        if (BleFeatureUtil.isHuawei()) {
            BatterySettingDialog.newInstance("HUAWEI_v8").show(getSupportFragmentManager(), "HW_V8");
        } else if (BleFeatureUtil.isXiaomi()) {
            BatterySettingDialog.newInstance("MI").show(getSupportFragmentManager(), "MI");
        }
    }

    private void showPlaceMsg() {
        // Reads the message passed in the launching intent; when there is none, nothing is shown.
        MsgModel placeMsgModel = getIntent().getParcelableExtra("msg_model");
        if (placeMsgModel != null) {
            PushMessageHelper.showDialogByType(this, placeMsgModel);
        }
    }

    private void showUnReadMsgNumber(int number) {
        if (tvBadgeCount != null) {
            // Zero hides the badge, and counts above 99 are capped in text: 42 shows "42", 150
            // shows "99+".
            tvBadgeCount.setVisibility(number == 0 ? View.GONE : View.VISIBLE);
            tvBadgeCount.setText(number > 99 ? "99+" : String.valueOf(number));
        }
    }

    private void reqLogin() {
        // Building the request inside flatMap defers creating the login parameters until
        // subscription; the subscription goes through addSubscription.
        addSubscription(Observable.just("").flatMap(s -> HttpHelper.getApiService().login(ReqParamUtil.getLoginParam())).compose(RxSchedulers.ioToMainTransformer())
                .subscribe(loginResponse -> {
                    if (loginResponse.success()) {
                        // After the response is processed, the stored token is overwritten with
                        // "anonymous" and saved, which makes initView call reqSync on later
                        // launches.
                        loginResponse.doNext();
                        UserProfile userInfo = DataModel.getInstance().getUserHelper().getUserInfo();
                        userInfo.setUserAuthToken("anonymous");
                        DataModel.getInstance().getUserHelper().save(userInfo);
                    } else {
                        Logger.error(TAG, "login error error msg : " + loginResponse.getErrorMsg());
                    }

                }, throwable -> {
                    Logger.error(TAG, "login throwable " + String.valueOf(throwable));
                }));
    }

    public void reqSync() {
        addSubscription(Observable.just("").flatMap(s -> HttpHelper.getApiService().syncObject(ReqParamUtil.getSyncParam())).compose(RxSchedulers.ioToMainTransformer())
                .subscribe(syncResponse -> {
                    if (syncResponse.success()) {
                        if (syncResponse.getSfObjectList() != null && syncResponse.getSfObjectList().size() > 0) {
                            for (SfObjectListBean sfObjectListBean : syncResponse.getSfObjectList()) {
                                // Only server-side additions are checked; the dialog appears when
                                // the first device's MAC is not yet stored locally under that
                                // object id or differs from the stored address.
                                if (TextUtils.equals(sfObjectListBean.getAction(), "server_add_obj") || TextUtils.equals(sfObjectListBean.getAction(), "server_add_device")) {
                                    SFObjectProfile object = DataModel.getInstance().getSfObjectHelper().getSFObjectById(sfObjectListBean.getId());
                                    if (sfObjectListBean.getDeviceinfolist() != null && sfObjectListBean.getDeviceinfolist().size() > 0) {
                                        String mac_addr = sfObjectListBean.getDeviceinfolist().get(0).getMacAddr();
                                        if (object == null || !TextUtils.equals(object.getAddress(), mac_addr)) {
                                            NaHelper.showAddSuccessDialog(this, mac_addr, sfObjectListBean);
                                        }
                                    }
                                }
                            }
                        }
                        if (syncResponse.getNaInfoList() != null && syncResponse.getNaInfoList().size() > 0) {
                            for (NaInfoListBean naInfoListBean : syncResponse.getNaInfoList()) {
                                NaHelper.showOwnerDealForMac(this, naInfoListBean.getMac_addr());
                            }
                        }
                        // Dialogs are queued before doNext applies the response; the ids returned
                        // by doServerAdd are then removed from the pending bind-apply records.
                        syncResponse.doNext();
                        List<String> serverList = syncResponse.doServerAdd();
                        BindDeviceExecutor.getInstance().deleteApplyRecord(serverList);
                    } else {
                        Logger.error(TAG, "sync failed in MainActivity failed msg : " + syncResponse.getErrorMsg());
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    Logger.error(TAG, "sync error in MainActivity throwable msg is : " + String.valueOf(throwable.toString()));
                }, () -> BindDeviceExecutor.getInstance().upgradeCar()));

    }

    /**
     * Sends the stored drive settings to the server; unlike login and sync, it is not passed to
     * addSubscription, and it hides the loading view on both outcomes.
     */
    private void reqDriveSettings() {
        HttpHelper.getApiService().driveSettings(ReqParamUtil.uploadDriveSettings(DataModel.getInstance().getUserHelper().getDriveSetting()))
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(driveSettingResponse -> {
                    hideLoading();
                    if (driveSettingResponse.success()) {
                        driveSettingResponse.donext();
                    } else {
                        Logger.error(TAG, "set drive settings failed " + driveSettingResponse.getErrorMsg());
                    }
                }, throwable -> {
                    hideLoading();
                    Logger.error(TAG, "set drive settings throwable " + String.valueOf(throwable.toString()));
                });
    }

    private void initShooting() {
        HttpHelper.getApiService().getShootingList(ReqParamUtil.getShootParam(0, 0)) //上传参数
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(shootingEventResponse -> {
                    if (shootingEventResponse.success()) {
                        ((SFApplication) getApplication()).setShootingModels(shootingEventResponse.getShootingList());
                    } else {
                        Logger.error(TAG, "get shoot list failed  " + shootingEventResponse.getErrorMsg());
                    }
                }, throwable -> throwable.printStackTrace());
    }

    private void initFackCall() {
        HttpHelper.getApiService().fakeCallQuery(SosReqParamUtil.getFakeCallQueryParam())
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(fakeCallUpdateResponse -> {
                    if (fakeCallUpdateResponse.success()) {
                        // The server result is serialized to JSON and stored under
                        // "fake_call_string"; failures are only logged or printed.
                        String fack_call_json = JsonUtil.toJson(fakeCallUpdateResponse.getFakecall());
                        PreferenceHelper.getInstance(SFApplication.getAppContext()).putString("fake_call_string", fack_call_json);
                    } else {
                        Logger.error(TAG, "get fack call list failed  " + fakeCallUpdateResponse.getErrorMsg());
                    }
                }, throwable -> throwable.printStackTrace());
    }

    private void checkPermissionUI() {
        // The banner appears when either location permission is missing and hides only when both
        // are granted.
        if (!PermissionRequest.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) || !PermissionRequest.hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            rlPermission.setVisibility(View.VISIBLE);
        } else {
            rlPermission.setVisibility(View.GONE);
        }
    }

    private void startPermission() {
        // Request code 5 links this request to callSuccess and callFailure through their
        // annotations, so all three must keep the same number.
        PermissionRequest.with(this)
                .requestCode(5)
                .permissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .request();
    }

    @PermissionGranted(value = 5)
    private void callSuccess() {
        // After the grant, crowd finding is scheduled again and a Bluetooth scan starts, since
        // both need location access.
        if (DataModel.getInstance().getUserHelper().getCrowdFindingStatus()) {
            CrowdFindingJob.scheduleJob();
        }
        BlueToothHelper.getInstance().startScan();
        rlPermission.setVisibility(View.GONE);
    }

    @PermissionDenied(value = 5)
    private void callFailure() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.functionality_limited)
                .setCancelable(false)
                .setMessage(R.string.location_permission_denied)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to the permission library, which calls the method annotated with the
        // matching code.
        PermissionRequest.onRequestPermissionsResult(this, requestCode, permissions);
    }

    private void showAllDevicesMuteDialog() {
        CustomDialog dialog = new CustomDialog.DialogBuilder(getContext())
                .setLayout(R.layout.dialog_all_devices_mute)
                .setCanceledOnTouchOutside(true)
                .setFullWidth()
                .show();
        // Each option logs its label, stores now plus the duration and closes; the values are
        // 1,800,000, 3,600,000, 7,200,000, 14,400,000 and 28,800,000 ms, all small enough for int
        // arithmetic.
        dialog.setOnViewClickListener(R.id.tv_cancel, v ->
                dialog.dismiss()
        );
        dialog.setOnViewClickListener(R.id.tv_mute_thirty_mins, v -> {
            EventTracker.track("separation_alert", "MainActivity", "chooseGlobalMuteTime", "半小时");
            saveMuteTime(1000 * 60 * 30);
            dialog.dismiss();
        });
        dialog.setOnViewClickListener(R.id.tv_mute_1_hour, v -> {
            EventTracker.track("separation_alert", "MainActivity", "chooseGlobalMuteTime", "1小时");
            saveMuteTime(1000 * 60 * 60);
            dialog.dismiss();
        });
        dialog.setOnViewClickListener(R.id.tv_mute_2_hours, v -> {
            EventTracker.track("separation_alert", "MainActivity", "chooseGlobalMuteTime", "2小时");
            saveMuteTime(1000 * 60 * 60 * 2);
            dialog.dismiss();
        });
        dialog.setOnViewClickListener(R.id.tv_mute_4_hours, v -> {
            EventTracker.track("separation_alert", "MainActivity", "chooseGlobalMuteTime", "4小时");
            saveMuteTime(1000 * 60 * 60 * 4);
            dialog.dismiss();
        });
        dialog.setOnViewClickListener(R.id.tv_mute_8_hours, v -> {
            EventTracker.track("separation_alert", "MainActivity", "chooseGlobalMuteTime", "8小时");
            saveMuteTime(1000 * 60 * 60 * 8);
            dialog.dismiss();
        });
        dialog.setOnViewClickListener(R.id.tv_mute_until_cancelled, v -> {
            EventTracker.track("separation_alert", "MainActivity", "chooseGlobalMuteTime", "静音直到取消");
            // -999 marks "muted until cancelled"
            saveMuteTime(-999);
            dialog.dismiss();
        });
    }

    /**
     * A stored value below 0 (the -999 marker) always means muted; otherwise the mute has ended
     * once the current time passes the stored end time, e.g. an end of 10:30 reads muted at 10:15
     * and unmuted at 10:31.
     */
    public boolean isUnmuted() {
        long muteTime = DataModel.getInstance().getUserHelper().getMuteUnitDate();
        if (muteTime < 0) {
            return false;
        }
        if (System.currentTimeMillis() > muteTime) {
            return true;
        }
        return false;
    }

    private void showClearMuteTimeDialog() {
        CustomDialog dialog = new CustomDialog.DialogBuilder(getContext())
                .setLayout(R.layout.dialog_clear_mute_time)
                .setFullWidth()
                .show();
        // The title shows either the open-ended text for -999 or the end time as HH:mm.
        long mute_time = DataModel.getInstance().getUserHelper().getMuteUnitDate();
        if (mute_time == -999) {
            dialog.setViewText(R.id.tv_title, getString(R.string.mute_until_title_full));
        } else {
            dialog.setViewText(R.id.tv_title, getString(R.string.mute_until_title, dateToTime(mute_time)));
        }
        dialog.setOnViewClickListener(R.id.tv_sure, v -> {
            EventTracker.track("separation_alert", "MainActivity", "chooseGlobalMuteTime", "取消全局mute功能");
            // Clearing stores "now" as the end time, which makes isUnmuted true again on the next
            // tap, so the icon is recomputed right away from the time and Wi-Fi silent rules.
            saveMuteTime(0);
            showIsInSilentMode();
            dialog.dismiss();
        });
        dialog.setOnViewClickListener(R.id.tv_cancel, v ->
                dialog.dismiss()
        );
    }

    /**
     * Formats with the default locale and time zone on a 24-hour clock, e.g. an end time at 14:05
     * local becomes "14:05".
     */
    private String dateToTime(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        Date date = new Date(time);
        return sdf.format(date);
    }

    /**
     * Converts a duration into an absolute end time before storing it, e.g. 30 minutes is
     * 1,800,000 ms, so the stored value is now + 1,800,000. Only -999 is stored unchanged, because
     * it has no end time. Passing 0 stores "now", which isUnmuted already treats as expired.
     */
    private void saveMuteTime(long muteTime) {
        // The muted icon is set first, whatever the duration; a clear (0) replaces it afterwards
        // through showIsInSilentMode in the caller.
        ivMute.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_mute));
        if (muteTime != -999) {
            DataModel.getInstance().getUserHelper().setMuteUnitDate(System.currentTimeMillis() + muteTime);
            startTimer(muteTime);
        } else {
            DataModel.getInstance().getUserHelper().setMuteUnitDate(muteTime);
        }

        // After storing, the BLE layer refreshes its silent state and the settings are pushed to
        // the server, so every path that changes the mute time goes through here.
        BleCommandManager.getInstance().refreshSilentState();
        UpdateAndSyncApiUtil.getInstance().updateSettings();
    }

    /**
     * A zero duration only cancels any pending timer, which is how clearing the mute stops an
     * earlier countdown.
     */
    private void startTimer(long time) {
        if (time == 0) {
            if (mTimer != null) {
                mTimer.cancel();
            }
            return;
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
        // The 25-minute (1,500,000 ms) tick interval is unused because onTick is empty; only
        // onFinish matters, after the full duration.
        mTimer = new CountDownTimer(time, 25 * 60 * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // The icon is refreshed only while the view and context still exist, but the BLE
                // silent state is refreshed in any case.
                if (ivMute != null && getContext() != null) {
                    showIsInSilentMode();
                }
                BleCommandManager.getInstance().refreshSilentState();
            }
        };
        mTimer.start();
    }

    /**
     * One showcase step on the settings icon, with a 500 ms delay from both the sequence config
     * and the item.
     */
    private void presentShowcaseSequence() {
        ShowcaseConfig config = new ShowcaseConfig();
        config.setDelay(500);
        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(this);
        sequence.setConfig(config);
        int colorId = ContextCompat.getColor(this, R.color.colorDismissText);
        sequence.addSequenceItem(new MaterialShowcaseView.Builder(this)
                .setTarget(ivSettings)
                .setShapePadding(36)
                .setDismissText(R.string.got_it)
                .setDismissTextColor(colorId).setContentText(R.string.tu_main_activity_2)
                .setDelay(500)
                .build());
        sequence.start();
    }

    /**
     * Used at startup: an active or open-ended mute shows the muted icon, and otherwise the icon
     * comes from the silent-time and Wi-Fi rules.
     */
    public void refreshMuteStatus() {
        if (isUnmuted()) {
            showIsInSilentMode();
        } else {
            ivMute.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_mute));
        }
    }

    /**
     * Reads the current Wi-Fi state itself, for callers that have no event flag.
     */
    private void showIsInSilentMode() {
        boolean wifiZone = NetworkUtil.isWifiConnected(this);
        showIsInSilentMode(wifiZone);
    }

    private void showIsInSilentMode(boolean wifiZone) {
        BleCommandManager silentUtil = BleCommandManager.getInstance();
        // The checks run in order, so the silent-time icon wins over the Wi-Fi-zone icon, and the
        // unmuted icon appears only when neither applies.
        if (silentUtil.isInSilentTime()) {
            ivMute.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_mute_in_timezone));
        } else if (silentUtil.isInSilentWifiZone(wifiZone)) {
            ivMute.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_mute_in_wifizone));
        } else {
            ivMute.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_unmute));
        }
    }

    private void checkoutVersion() {
        // Play Services availability is read once before the request; it only chooses which store
        // link the update button opens.
        int statusCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
        HttpHelper.getApiService()
                .getAppNewUpgrade(ReqParamUtil.getNewUpgradeParam(CommonUtils.getAppVersionName(this),
                        this.getString(R.string.notification_language)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    if (model != null) {
                        if (model.getStatus_code() == 0 && model.getUpgradeInfo() != null) {
                            // The flag and time are saved only for a status code of 0 with upgrade
                            // info, so a failed check keeps the old ones and initView retries on
                            // the next launch.
                            PreferenceHelper.getInstance(MainActivity.this).putInt("new_version_flag", model.getUpgradeInfo().getUpgradeFlag());
                            PreferenceHelper.getInstance(MainActivity.this).putLong("new_version_time", System.currentTimeMillis());
                            // Flag 2 shows a non-cancelable dialog with only an update button, so
                            // the user cannot dismiss it; flag 1 shows a cancelable dialog with a
                            // cancel button; any other flag is saved but shows nothing.
                            if (model.getUpgradeInfo().getUpgradeFlag() == 2) {
                                new CustomDialog.DialogBuilder(this)
                                        .setLayout(R.layout.dialog_new_version2)
                                        .setCancelable(false)
                                        .setViewText(R.id.tv_new_version_code, model.getUpgradeInfo().getVersionName())
                                        .setViewText(R.id.tv_new_version_description, model.getUpgradeInfo().getDescription())
                                        .show().setOnViewClickListener(R.id.btn_update, v -> {
                                    EventTracker.track("click_status", "MainActivity", "updateApk");
                                    // When Play Services is not available the market: URI is
                                    // opened, otherwise the web store URL, both built from the
                                    // package name.
                                    if (statusCode != ConnectionResult.SUCCESS) {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + this.getPackageName())));
                                    } else {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + this.getPackageName())));
                                    }
                                });
                            } else if (model.getUpgradeInfo().getUpgradeFlag() == 1) {
                                CustomDialog dialog = new CustomDialog.DialogBuilder(this).setLayout(R.layout.dialog_new_version1).setCancelable(true)
                                        .setViewText(R.id.tv_new_version_code, model.getUpgradeInfo().getVersionName())
                                        .setViewText(R.id.tv_new_version_description, model.getUpgradeInfo().getDescription())
                                        .show();
                                dialog.setOnViewClickListener(R.id.btn_cancel, v -> {
                                    dialog.dismiss();
                                });
                                dialog.setOnViewClickListener(R.id.btn_update, v -> {
                                    EventTracker.track("click_status", "MainActivity", "updateApk");
                                    if (statusCode != ConnectionResult.SUCCESS) {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + this.getPackageName())));
                                    } else {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + this.getPackageName())));
                                    }
                                });
                            }

                        }
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                });
    }

    private void startDownload(String url) {
        // A new progress dialog is built on each call but shown only by the start-or-resume
        // callback.
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle(getString(R.string.new_version_title));
        progressDialog.setMessage("download");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        // Calling again while the same download is running pauses it, and calling while it is
        // paused resumes it; only otherwise does a new download start.
        if (Status.RUNNING == PRDownloader.getStatus(downloadId)) {
            PRDownloader.pause(downloadId);
            return;
        }

        if (Status.PAUSED == PRDownloader.getStatus(downloadId)) {
            PRDownloader.resume(downloadId);
            return;
        }

        downloadId = PRDownloader.download(url, StorageUtil.getFileDir(this), NEW_VERSION_APP)
                .build()
                .setOnStartOrResumeListener(progressDialog::show)
                .setOnProgressListener(progress -> {
                    // The percentage is currentBytes times 100 over totalBytes, e.g. 5,000,000 of
                    // 20,000,000 bytes gives 25.
                    progressDialog.setProgress((int) (progress.currentBytes * 100 / progress.totalBytes));
                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        progressDialog.dismiss();
                        // On completion the installer opens on the same file name used for the
                        // download.
                        startApk(getContext(), NEW_VERSION_APP);
                    }

                    @Override
                    public void onError(Error error) {
                        progressDialog.dismiss();
                        showToast("download failure");
                    }
                });
    }

    private void startApk(Context context, String fileName) {
        File file = new File(StorageUtil.getFileDir(this), fileName);
        // A missing file returns silently without telling the user.
        if (!file.exists()) {
            return;
        }

        Intent install_intent = new Intent(Intent.ACTION_VIEW);
        Uri apkUri;
        // From Android N, file URIs can't be shared with other apps, so a FileProvider content URI
        // with a read grant is used; older versions pass the plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // setFlags replaces any earlier flags, so each branch sets exactly one flag.
            install_intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            apkUri = FileProvider.getUriForFile(context, context.getString(R.string.file_authority), file);
        } else {
            install_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            apkUri = Uri.fromFile(file);
        }
        install_intent.setDataAndType(apkUri, "application/vnd.android.package-archive");

        context.startActivity(install_intent);
    }

    /**
     * Placeholder dialog for the recorder menu entry; its only button closes it.
     */
    private void showCommingSoonDialog() {
        CustomDialog dialog = new CustomDialog.DialogBuilder(getContext())
                .setLayout(R.layout.dialog_comming_soon)
                .show();
        dialog.setOnViewClickListener(R.id.tv_ok, view -> {
            dialog.dismiss();
        });
    }
}
