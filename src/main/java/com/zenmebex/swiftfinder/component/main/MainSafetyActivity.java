/*
 * Main screen that starts app-wide work and hosts the tabbed content. initView prepares storage,
 * resets per-version counters, warns when Bluetooth is off and, only when the network is up, sends
 * the version, login-or-sync, settings and list requests, each passed to addSubscription.
 * Bottom-bar clicks and EventBus tab events go through showFragment into one switch that updates
 * header views and tab selection, saves the index under "last_current_tab" and swaps fragments.
 * That saved index and mCurrentIndex decide in checkPermissionUI whether the location banner
 * shows. The banner's button sends a request with code 5, answered by the methods annotated with
 * 5.
 */
package com.zenmebex.swiftfinder.component.main;

import android.Manifest;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import com.downloader.OnStartOrResumeListener;
import com.zenmebex.base_core.dialog.CustomDialog;
import com.zenmebex.base_core.fragment.FragmentSwitcher;
import com.zenmebex.base_core.log.Logger;
import com.zenmebex.base_core.permission.PermissionDenied;
import com.zenmebex.base_core.permission.PermissionGranted;
import com.zenmebex.base_core.permission.PermissionRequest;
import com.zenmebex.base_core.statusbar.StatusBarTextUtil;
import com.zenmebex.base_core.statusbar.StatusBarUtil;
import com.zenmebex.base_core.util.JsonUtil;
import com.zenmebex.base_core.preference.PreferenceHelper;
import com.zenmebex.base_model.DataModel;
import com.zenmebex.base_model.HttpHelper;
import com.zenmebex.base_model.PeopleHelper;
import com.zenmebex.base_model.bean.DeviceListBean;
import com.zenmebex.base_model.bean.NaInfoListBean;
import com.zenmebex.base_model.bean.SfObjectListBean;
import com.zenmebex.base_model.database.SFObjectProfile;
import com.zenmebex.base_model.database.UserProfile;
import com.zenmebex.base_model.event.UnReadMsgCountEvent;
import com.zenmebex.base_model.model.MsgModel;
import com.zenmebex.base_model.model.PeopleModel;
import com.zenmebex.base_model.util.BindDeviceExecutor;
import com.zenmebex.base_model.util.ReqParamUtil;
import com.zenmebex.base_model.util.SosReqParamUtil;
import com.zenmebex.bus_ble.BleFeatureUtil;
import com.zenmebex.bus_ble.BlueToothHelper;
import com.zenmebex.map.controller.MapController;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.SFApplication;
import com.zenmebex.swiftfinder.base.BaseActivity;
import com.zenmebex.swiftfinder.base.BaseView;
import com.zenmebex.swiftfinder.component.SettingsActivity;
import com.zenmebex.swiftfinder.component.abroad.SendSosActivity;
import com.zenmebex.swiftfinder.component.camouflage.FakeCallEditActivity;
import com.zenmebex.swiftfinder.component.camouflage.FakeCallShowActivity;
import com.zenmebex.swiftfinder.component.family.MessageFragment;
import com.zenmebex.swiftfinder.component.family.PlaceMsgHelper;
import com.zenmebex.swiftfinder.component.safety.SafetyMeFragment;
import com.zenmebex.swiftfinder.component.safety.SafetyPeopleFragment;
import com.zenmebex.swiftfinder.component.safety.SafetyServiceFragment;
import com.zenmebex.swiftfinder.component.vip.ActiveVipEvent;
import com.zenmebex.swiftfinder.dialog.BatterySettingDialog;
import com.zenmebex.swiftfinder.dialog.RingingPhoneDialog;
import com.zenmebex.swiftfinder.event.DeviceTagEvent;
import com.zenmebex.swiftfinder.service.PushMessageHelper;
import com.zenmebex.swiftfinder.service.SFRunningService;
import com.zenmebex.swiftfinder.service.job.CrowdFindingJob;
import com.zenmebex.swiftfinder.service.job.HeartbeatJob;
import com.zenmebex.swiftfinder.service.location.WebSocketManager;
import com.zenmebex.swiftfinder.setting.UserPreferences;
import com.zenmebex.swiftfinder.util.CommonUtils;
import com.zenmebex.swiftfinder.util.EventTracker;
import com.zenmebex.swiftfinder.util.NaHelper;
import com.zenmebex.swiftfinder.util.NetworkUtil;
import com.zenmebex.swiftfinder.util.RxSchedulers;
import com.zenmebex.swiftfinder.util.StorageUtil;
import com.zenmebex.swiftfinder.view.MenuView;
import com.zenmebex.swiftfinder.view.SafetyCommonTabView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MainSafetyActivity extends BaseActivity implements BaseView {

    /**
     * Used as the log tag and also as the screen name passed to EventTracker.logEvent for every
     * tab switch.
     */
    private static final String TAG = "MainActivity";

    /**
     * startDownload writes the package under this name in the app directory, and startApk opens
     * the same name there, so both must use one constant.
     */
    private static final String NEW_VERSION_APP = "newVersion.apk";
    @BindView(R.id.actionbar)
    ImageView actionBar;
    @BindView(R.id.actionbar2)
    ImageView actionBar2;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl)
    RelativeLayout rl;
    /**
     * Nullable because the layout may lack this view, so every use below checks it for null first.
     */
    @Nullable
    @BindView(R.id.iv_bg2)
    ImageView ivBg2;
    @BindView(R.id.iv_settings)
    ImageView ivSettings;
    @BindView(R.id.menu_view)
    MenuView menu_view;
    @BindView(R.id.rl_permission)
    RelativeLayout rlPermission;

    /**
     * Built in initSafetyAbroadBottomBar before its closing showFragment call, which is the first
     * switchTo; any earlier tab switch would meet a null helper.
     */
    FragmentSwitcher helper;

    SafetyPeopleFragment peopleFragment;
    SafetyServiceFragment placesFragment;
    SafetyMeFragment thingListFragment;
    MessageFragment messageFragment;

    private SafetyCommonTabView commonTabView1;
    private SafetyCommonTabView commonTabView2;
    private SafetyCommonTabView commonTabView3;
    private SafetyCommonTabView commonTabView4;

    /**
     * Only the people branch of showFragmentSafetyAbroad assigns it, always to 2, and other
     * branches leave it alone. After the people tab has been shown once, checkPermissionUI sees 2
     * here even while another tab is open.
     */
    private int mCurrentIndex;

    /**
     * Starts at 0, so the first startDownload asks the downloader for the status of id 0 before
     * any download exists. Each new download replaces it with the returned id.
     */
    private int downloadId = 0;

    /**
     * Sends no extras, so the "msg_model" and background-notification extras read later come back
     * null and false.
     */
    public static void open(Context context) {

        Intent intent = new Intent(context, MainSafetyActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_main_safety;
    }

    @Override
    protected void initView() {
        // Runs first so the tab views, fragments and switcher exist before anything else touches
        // them; it also shows the saved tab.
        initSafetyAbroadBottomBar();

        // Started on every creation of this activity, even when the service may already be
        // running.
        startService(new Intent(getApplicationContext(), SFRunningService.class));

        // mkdirs returns false when the directory already exists, and that result is ignored.
        // initAppDir runs only after the path is created.
        new File(StorageUtil.getAppDir(this)).mkdirs();
        StorageUtil.initAppDir(this);


        // A stored value of 0 ms is taken to mean no first-run date has been set yet.
        if (UserPreferences.getInstance(this).getFirstRunningDateTime().getMillis() == 0) {
            UserPreferences.getInstance(this).setFirstRunningDateTime(new DateTime());
        }

        final String lastVersionUsed = UserPreferences.getInstance(this).getLastVersionUsed();
        final String versionName = CommonUtils.getAppVersionName(this);
        // When the stored version differs, for example "1.2" against "1.3", this branch stores
        // "1.3", restarts the first-run date at now, zeroes both counters and sets the last rate
        // reminder to the epoch.
        if (!lastVersionUsed.equals(versionName)) {
            UserPreferences.getInstance(this).setLastVersionUsed(versionName);
            UserPreferences.getInstance(this).setFirstRunningDateTime(new DateTime());
            UserPreferences.getInstance(this).setAppUseCount(0);
            UserPreferences.getInstance(this).setSfEventCount(0);
            UserPreferences.getInstance(this).setRateLastReminded(new DateTime(0));
        }

        // getDefaultAdapter returns null when the device has no Bluetooth, so no dialog appears
        // there. The dialog can't be cancelled, and its only button has a null listener, so
        // tapping it just closes the dialog.
        final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (null != bluetoothAdapter && !bluetoothAdapter.isEnabled()) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.bluetooth_title)
                    .setMessage(R.string.enable_bluetooth_guide)
                    .setPositiveButton(R.string.okay, null)
                    .setCancelable(false)
                    .show();
        }

        // With no network, none of these requests run at this point.
        if (NetworkUtil.isNetworkAvailable(this)) {

            //检测版本更新
            if (CommonUtils.isSwiftFinderApp()) {
                // The check runs when the last saved flag was 2, or when more than 86,400,000 ms
                // (24 h) have passed since the last good reply. For example, a reply saved at
                // 10:00 yesterday gives 25 h at 11:00 today, so the check runs.
                int flag = PreferenceHelper.getInstance(this).getInt("new_version_flag", 0);
                long time = PreferenceHelper.getInstance(this).getLong("new_version_time", 0L);
                if (flag == 2 || System.currentTimeMillis() - time > 24 * 60 * 60 * 1000) {
                    checkoutVersion();
                }
            }


            // An empty auth token means this device has no session yet. reqLogin stores
            // "anonymous" after success, so later launches take reqSync.
            if (TextUtils.isEmpty(DataModel.getInstance().getUserHelper().getUserInfo().getUserAuthToken())) {
                reqLogin();
            } else {
                reqSync();
            }
            reqDriveSettings();
            PlaceMsgHelper.refreshPlaceList();

            PlaceMsgHelper.reqPeopleList();
        }
        Logger.setEnabled(false);

        // 从通知打开
        showPlaceMsg();


        initShooting();
        initFackCall();

        // The controller object is not kept in any field; it is built against the map container
        // id.
        new MapController(this, R.id.fragment_map);

        // Same key and default as showMenu, so the menu's toggled state survives a restart.
        final boolean showMenu = PreferenceHelper.getInstance(this).getBoolean("show_menu", true);
        menu_view.setVisibility(showMenu ? View.VISIBLE : View.GONE);

        // Swallow clicks on the menu's background
        menu_view.setOnClickListener(view -> {
        });
        menu_view.setListener(new MenuView.MenuListener() {
            @Override
            public void onMenuRecorder() {
                showCommingSoonDialog();
            }

            @Override
            public void onMenuSos() {
                // SOS goes to the send screen only when the care-for-me list has at least one
                // person. Both a null list and an empty one lead to showSosWarningDialog.
                if (PeopleHelper.getInstance().getPeopleCareForMeList() == null || PeopleHelper.getInstance().getPeopleCareForMeList().size() == 0) {
                    showSosWarningDialog();
                } else {
                    SendSosActivity.open(getContext());
                }
            }

            @Override
            public void onMenuFakeCall() {
                // A non-empty value under this key opens the show screen, otherwise the edit
                // screen. refreshFakeCall reads the same key for the badge, while initFackCall
                // writes to "fake_call_string" instead.
                String key = "fake_call_show";
                if (!TextUtils.isEmpty(PreferenceHelper.getInstance(SFApplication.getAppContext()).getString(key, ""))) {
                    FakeCallShowActivity.open(getContext());
                } else {
                    FakeCallEditActivity.open(getContext());
                }
            }
        });

        ((SFApplication) getApplication()).setLocationReady(false);
        // Posted once per creation of the activity.
        EventBus.getDefault().post(new ActiveVipEvent());

        // connect runs on a new background thread, so this call stays off the main thread. The
        // subscription is not passed to addSubscription.
        Observable.just("").subscribeOn(Schedulers.newThread()).observeOn(Schedulers.newThread()).subscribe((s) -> {
            WebSocketManager.getInstance().connect();
        });

    }

    /**
     * Heartbeat scheduling always happens here, but crowd-finding scheduling only when the user's
     * status is on. callSuccess repeats the crowd-finding step after permission is granted.
     */
    @Override
    protected void initData() {
        if (DataModel.getInstance().getUserHelper().getCrowdFindingStatus()) {
            CrowdFindingJob.scheduleJob();
        }
        HeartbeatJob.scheduleJob();
    }

    @Override
    protected boolean setStatusBar() {
        return true;
    }

    @Override
    protected void initTitle() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This dialog needs both the intent extra and the ringing state; the default false for the
        // extra means a plain launch never shows it.
        boolean backgroundNotification = getIntent().getBooleanExtra("alexa_background_notification", false);
        boolean ringing = BlueToothHelper.getInstance().getPermissionListener().isAlexaRinging();
        if (backgroundNotification && ringing) {
            new RingingPhoneDialog(this, "Alexa").show();
        }
        String triggerRin = BlueToothHelper.getInstance().getPermissionListener().getRingingAddress();
        // Needs a non-empty address that the Bluetooth helper also knows as a device. Both dialogs
        // can show on the same resume.
        if (!TextUtils.isEmpty(triggerRin) && BlueToothHelper.getInstance().getDevice(triggerRin) != null) {
            new RingingPhoneDialog(this, triggerRin).show();
        }
        // Runs on every resume so the banner follows permission changes made while the activity
        // was in the background.
        checkPermissionUI();
        refreshFakeCall();
    }

    /**
     * The menu badge is on exactly when the "fake_call_show" preference is non-empty, matching the
     * choice in onMenuFakeCall.
     */
    private void refreshFakeCall() {
        String key = "fake_call_show";
        boolean isShow = !TextUtils.isEmpty(PreferenceHelper.getInstance(SFApplication.getAppContext()).getString(key, ""));
        menu_view.setBadgeState(isShow);
    }

    @OnClick(R.id.iv_settings)
    public void onSettingClick() {
        SettingsActivity.open(this);
    }

    @OnClick(R.id.btn_permission_allow)
    public void onPermissionAllow() {
        startPermission();
    }


    @OnClick(R.id.iv_permission_close)
    public void onPermissionClose() {
        // Only hides the banner for now; the next checkPermissionUI call, for example on resume,
        // can show it again.
        rlPermission.setVisibility(View.GONE);
    }

    /**
     * Each view is looked up by id and may be null, so each listener is attached only when its
     * view exists. The four fragments are built once here and reused by every later switch.
     */
    private void initSafetyAbroadBottomBar() {
        commonTabView1 = (SafetyCommonTabView) findViewById(R.id.menu_1);
        commonTabView2 = (SafetyCommonTabView) findViewById(R.id.menu_2);
        RelativeLayout menu_shield_center = (RelativeLayout) findViewById(R.id.menu_shield);
        commonTabView3 = (SafetyCommonTabView) findViewById(R.id.menu_3);
        commonTabView4 = (SafetyCommonTabView) findViewById(R.id.menu_4);

        thingListFragment = SafetyMeFragment.newInstance();
        messageFragment = MessageFragment.newInstance();
        peopleFragment = new SafetyPeopleFragment();
        placesFragment = SafetyServiceFragment.newInstance();

        List fragmentList = new ArrayList();
        fragmentList.add(thingListFragment);
        fragmentList.add(messageFragment);
        fragmentList.add(peopleFragment);
        fragmentList.add(placesFragment);

        helper = new FragmentSwitcher(getSupportFragmentManager(), R.id.container);

        // Tab indexes: 0 me, 1 messages, 2 people, 3 places, 4 menu
        if (commonTabView1 != null) {
            // Maps the first tab view to people and the second to places, the center view to the
            // menu toggle, the third to messages and the fourth to me.
            commonTabView1.setOnClickListener(v -> showFragment(2));
        }

        if (commonTabView2 != null) {
            commonTabView2.setOnClickListener(v -> showFragment(3));
        }

        if (menu_shield_center != null) {
            menu_shield_center.setOnClickListener(v -> showFragment(4));
        }

        if (commonTabView3 != null) {
            commonTabView3.setOnClickListener(v -> showFragment(1));
        }

        if (commonTabView4 != null) {
            commonTabView4.setOnClickListener(v -> showFragment(0));
        }


        // Only showFragmentSafetyAbroad writes this key, with the values 0 to 3, so the restored
        // tab is always a content tab. Index 4, the menu toggle, is never saved.
        showFragment(PreferenceHelper.getInstance(this).getInt("last_current_tab", 2));
    }

    private void showFragment(int indexEnum) {
        showFragmentSafetyAbroad(indexEnum);
    }

    /**
     * Each content case sets the header views, marks one tab view selected, logs the tab, saves
     * its index and switches the fragment. An index outside 0 to 4 matches no case and changes
     * nothing.
     */
    public void showFragmentSafetyAbroad(int indexEnum) {
        switch (indexEnum) {
            case 2: // people

                // People and places show a transparent status bar over the background image, while
                // messages and me use dark status-bar text over the title bar.
                rl.setVisibility(View.INVISIBLE);
                actionBar.setVisibility(View.VISIBLE);
                actionBar2.setVisibility(View.INVISIBLE);

                if (ivBg2 != null) {
                    ivBg2.setVisibility(View.VISIBLE);
                }
                StatusBarUtil.setTransparent(this);

                mCurrentIndex = 2;
                // People is the only case that asks checkPermissionUI about the banner; the other
                // content cases hide it directly.
                checkPermissionUI();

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
                EventTracker.logEvent("click_status", TAG, "people");
                PreferenceHelper.getInstance(this.getContext()).putInt("last_current_tab", 2);
                helper.switchTo(peopleFragment);
                break;
            case 3: // places

                rl.setVisibility(View.INVISIBLE);
                actionBar.setVisibility(View.INVISIBLE);
                actionBar2.setVisibility(View.VISIBLE);

                if (ivBg2 != null) {
                    ivBg2.setVisibility(View.VISIBLE);
                }
                StatusBarUtil.setTransparent(this);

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
                EventTracker.logEvent("click_status", TAG, "places");
                rlPermission.setVisibility(View.GONE);
                PreferenceHelper.getInstance(this.getContext()).putInt("last_current_tab", 3);
                helper.switchTo(placesFragment);
                break;
            // Messages hides ivSettings and me shows it, but the people and places cases don't
            // touch it. On those tabs it keeps whatever the previous tab set.
            case 1: // messages
                actionBar.setVisibility(View.INVISIBLE);
                actionBar2.setVisibility(View.INVISIBLE);
                ivSettings.setVisibility(View.INVISIBLE);
                if (ivBg2 != null) {
                    ivBg2.setVisibility(View.INVISIBLE);
                }
                rl.setVisibility(View.VISIBLE);
                tvTitle.setText(R.string.menu_messages);
                StatusBarTextUtil.setDarkText(this, true);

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
                EventTracker.logEvent("click_status", TAG, "msg");
                rlPermission.setVisibility(View.GONE);
                PreferenceHelper.getInstance(this.getContext()).putInt("last_current_tab", 1);
                helper.switchTo(messageFragment);
                break;
            case 0: // me

                actionBar.setVisibility(View.INVISIBLE);
                actionBar2.setVisibility(View.INVISIBLE);
                // Set from a literal string, unlike the messages title, which uses a string
                // resource.
                tvTitle.setText("\u4e2a\u4eba\u4e2d\u5fc3");

                if (ivBg2 != null) {
                    ivBg2.setVisibility(View.INVISIBLE);
                }
                rl.setVisibility(View.VISIBLE);
                ivSettings.setVisibility(View.VISIBLE);
                StatusBarTextUtil.setDarkText(this, true);
                rlPermission.setVisibility(View.GONE);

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
                EventTracker.logEvent("click_status", TAG, "devices");
                PreferenceHelper.getInstance(this.getContext()).putInt("last_current_tab", 0);
                helper.switchTo(thingListFragment);
                break;

            // Toggles the floating menu only; the selected tab, the saved index and the fragment
            // stay as they were.
            case 4: // menu
                showMenu();
                break;
        }
    }

    /**
     * Flips both the view and the stored flag. For example, a stored true hides the menu and saves
     * false, so the next call or the next launch restores it as hidden.
     */
    private void showMenu() {
        boolean showMenu = PreferenceHelper.getInstance(this).getBoolean("show_menu", true);
        if (showMenu) {
            menu_view.setVisibility(View.GONE);
            PreferenceHelper.getInstance(this).putBoolean("show_menu", false);
        } else {
            menu_view.setVisibility(View.VISIBLE);
            PreferenceHelper.getInstance(this).putBoolean("show_menu", true);
        }
    }

    /**
     * No threadMode is given, so EventBus delivers on the posting thread. The handler changes
     * views, so posters must be on the main thread. "device_tag" opens index 0 and "device_car"
     * index 1; any other tag is ignored.
     */
    @Subscribe
    public void switchTab(DeviceTagEvent event) {
        switch (event.getTag()) {
            case "device_tag":
                showFragment(0);
                break;
            case "device_car":
                showFragment(1);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetUnReadMsgCount(UnReadMsgCountEvent event) {
        // Delivered on the main thread. Unlike the bar setup, this line does not check
        // commonTabView3 for null.
        int count = event.getUnReadMsgCount();
        commonTabView3.setBadgeCount(count);
    }

    /**
     * Shows at most one battery-settings dialog: the first brand check that matches picks the
     * argument and fragment tag, and none shows if neither matches.
     */
    private void showHWAndMITutorials() {
        if (BleFeatureUtil.isHuaweiV8()) {
            BatterySettingDialog.newInstance("HUAWEI_v8").show(getSupportFragmentManager(), "HW_V8");
        } else if (BleFeatureUtil.isXiaomi()) {
            BatterySettingDialog.newInstance("MI").show(getSupportFragmentManager(), "MI");
        }
    }

    private void showPlaceMsg() {
        // Set only when the activity was opened from a notification that carried a message model.
        MsgModel msgModel = getIntent().getParcelableExtra("msg_model");
        if (msgModel != null) {
            PushMessageHelper.showDialogByType(this, msgModel);
        }
    }


    // 重新登入
    private void reqLogin() {
        // The login parameters are built inside flatMap, so they are read when the chain is
        // subscribed. The transformer decides which threads run the request and the callbacks.
        addSubscription(Observable.just("").flatMap(s -> HttpHelper.getApiService().login(ReqParamUtil.getLoginParam()))
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(response -> {
                    if (response.success()) {
                        response.doNext();

                        // Read after doNext, so anything doNext saved to the profile is kept
                        // before the token is overwritten with "anonymous" and saved again.
                        UserProfile userProfile = DataModel.getInstance().getUserHelper().getUserInfo();
                        userProfile.setUserAuthToken("anonymous");
                        DataModel.getInstance().getUserHelper().save(userProfile);

                    } else {
                        Logger.error(TAG, "login error error msg : " + response.getErrorMsg());
                    }
                }, throwable -> {
                    Logger.error(TAG, "login throwable " + String.valueOf(throwable));
                }));
    }

    /**
     * Only on success, each synced object whose action is a server add and that carries devices is
     * checked against the local copy with the same id. Matching MAC addresses are skipped;
     * otherwise an add-success dialog shows. Then doNext runs, and the ids from doServerAdd go to
     * deleteApplyRecord. upgradeCar runs on completion, which an error skips.
     */
    public void reqSync() {
        addSubscription(Observable.just("").flatMap(s -> HttpHelper.getApiService().syncObject(ReqParamUtil.getSyncParam()))
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(response -> {
                    if (response.success()) {
                        //接收到addobj消息
                        if (response.getSfObjectList() != null && response.getSfObjectList().size() > 0) {
                            for (SfObjectListBean sfObjectListBean : response.getSfObjectList()) {
                                if (TextUtils.equals(sfObjectListBean.getAction(), "server_add_obj")
                                        || TextUtils.equals(sfObjectListBean.getAction(), "server_add_device")) {
                                    final SFObjectProfile sfObjectById = DataModel.getInstance().getSfObjectHelper().getSFObjectById(sfObjectListBean.getId());
                                    if (sfObjectListBean.getDeviceinfolist() != null && sfObjectListBean.getDeviceinfolist().size() > 0) {
                                        // Only the first device of each object is compared and
                                        // shown; any further devices are not looked at here.
                                        final DeviceListBean deviceListBean = sfObjectListBean.getDeviceinfolist().get(0);
                                        final String address = deviceListBean.getMacAddr();
                                        // For example, if a local object with this id already has
                                        // address A and the server sends A again, no dialog
                                        // appears. If it has another address or doesn't exist, the
                                        // dialog shows.
                                        if (sfObjectById != null && TextUtils.equals(sfObjectById.getAddress(), address)) {
                                            continue;
                                        }
                                        NaHelper.showAddSuccessDialog(this, address, sfObjectListBean);
                                    }
                                }
                            }
                        }
                        if (response.getNaInfoList() != null && response.getNaInfoList().size() > 0) {
                            // One owner dialog per entry, so a list of three MAC addresses opens
                            // three dialogs.
                            for (NaInfoListBean naInfoListBean : response.getNaInfoList()) {
                                NaHelper.showOwnerDealForMac(this, naInfoListBean.getMac_addr());
                            }
                        }
                        response.doNext();


                        List<String> ids = response.doServerAdd();
                        BindDeviceExecutor.getInstance().deleteApplyRecord(ids);

                    } else {
                        Logger.error(TAG, "sync failed in MainActivity failed msg : " + response.getErrorMsg());
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    Logger.error(TAG, "sync error in MainActivity throwable msg is : " + throwable.toString());
                }, () -> {
                    BindDeviceExecutor.getInstance().upgradeCar();
                }));
    }

    /**
     * The request body comes from the user's stored drive settings. hideLoading runs on both
     * success and error.
     */
    private void reqDriveSettings() {
        addSubscription(HttpHelper.getApiService()
                .driveSettings(ReqParamUtil.uploadDriveSettings(DataModel.getInstance().getUserHelper().getDriveSetting()))
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(response -> {
                    hideLoading();
                    if (response.success()) {
                        response.donext();
                    } else {
                        Logger.error(TAG, "set drive settings failed " + response.getErrorMsg());
                    }
                }, throwable -> {
                    hideLoading();
                    Logger.error(TAG, "set drive settings throwable " + throwable.toString());
                }));
    }

    /**
     * On success, the list is kept on the Application object so other screens can read it; on an
     * error, only the stack trace is printed.
     */
    private void initShooting() {
        addSubscription(HttpHelper.getApiService()
                .getShootingList(ReqParamUtil.getShootParam(0, 0))
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(response -> {
                    if (response.success()) {
                        ((SFApplication) getApplication()).setShootingModels(response.getShootingList());
                    } else {
                        Logger.error(TAG, "get shoot list failed  " + response.getErrorMsg());
                    }
                }, Throwable::printStackTrace));
    }

    /**
     * Stores the reply as JSON under "fake_call_string"; it does not change "fake_call_show",
     * which drives the badge and the menu choice.
     */
    private void initFackCall() {
        addSubscription(HttpHelper.getApiService()
                .fakeCallQuery(SosReqParamUtil.getFakeCallQueryParam())
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(response -> {
                    if (response.success()) {
                        String json=JsonUtil.toJson(response.getFakecall());
                        PreferenceHelper.getInstance(SFApplication.getAppContext()).putString("fake_call_string",json);
                    } else {
                        Logger.error(TAG, "get fack call list failed  " + response.getErrorMsg());
                    }
                }, Throwable::printStackTrace));
    }

    private void checkPermissionUI() {
        List<PeopleModel> list = PeopleHelper.getInstance().getPeopleCareForMeList();
        Collection<SFObjectProfile> sfObjectProfiles = DataModel.getInstance().getSfObjectHelper().getSfObjects();
        int currentIndex = PreferenceHelper.getInstance(this).getInt("last_current_tab", 2);

        // The banner is hidden when fine location is granted together with coarse location or with
        // no people and no objects, or when neither the saved tab nor mCurrentIndex is 2. For
        // example, saved tab 3 with mCurrentIndex 0 hides it whatever the permissions are.
        if ((PermissionRequest.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                && (PermissionRequest.hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                || (list.size() <= 0 && sfObjectProfiles.size() <= 0)))
                || (currentIndex != 2 && mCurrentIndex != 2)) {
            rlPermission.setVisibility(View.GONE);
        } else {
            rlPermission.setVisibility(View.VISIBLE);
            PreferenceHelper.getInstance(this).getInt("phone_brand_tutorials_count", 0);
            PreferenceHelper.getInstance(this).getBoolean("phone_brand_tutorials_not_show_again", true);
        }

    }

    private void startPermission() {
        PermissionRequest.with(this)
                .requestCode(5)
                .permissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .request();
    }

    /**
     * Runs through the annotation dispatch in onRequestPermissionsResult. It reschedules crowd
     * finding under the same status rule as initData, starts a BLE scan and refreshes the people
     * fragment if it exists.
     */
    @PermissionGranted(5)
    private void callSuccess() {
        if (DataModel.getInstance().getUserHelper().getCrowdFindingStatus()) {
            CrowdFindingJob.scheduleJob();
        }
        BlueToothHelper.getInstance().startScan();
        rlPermission.setVisibility(View.GONE);
        if (null != peopleFragment) {
            peopleFragment.locationPermissonGrand();
            peopleFragment.reqPeopleList(false);
        }
    }

    /**
     * Only tells the user; the banner stays as it is, so they can tap allow again.
     */
    @PermissionDenied(5)
    private void callFailure() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(R.string.functionality_limited)
                .setCancelable(false)
                .setMessage(R.string.location_permission_denied)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runs after the super call and dispatches by request code to the annotated methods above;
        // grantResults is not passed on.
        PermissionRequest.onRequestPermissionsResult(this, requestCode, permissions);
    }

    private void checkoutVersion() {
        // Read once, before the request, and captured by the update-button handlers. A value of 0
        // (SUCCESS) picks the web store address; any other value picks the market: scheme.
        final int status = com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);

        addSubscription(HttpHelper.getApiService()
                .getAppNewUpgrade(ReqParamUtil.getNewUpgradeParam(CommonUtils.getAppVersionName(this), getString(R.string.notification_language)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    // A missing or failed reply returns before anything is saved, so
                    // "new_version_time" stays old and the next online launch checks again.
                    if (model == null || model.getStatus_code() != 0 || model.getUpgradeInfo() == null) {
                        return;
                    } else {
                        // Saved before any dialog shows. A flag other than 1 or 2 is stored but
                        // opens no dialog, and the next check waits another 24 h.
                        PreferenceHelper.getInstance(MainSafetyActivity.this).putInt("new_version_flag",
                                model.getUpgradeInfo().getUpgradeFlag());
                        PreferenceHelper.getInstance(MainSafetyActivity.this).putLong("new_version_time",
                                System.currentTimeMillis());
                    }
                    // Flag 2 gives a non-cancellable dialog with no dismiss handler; the update
                    // button opens the store but leaves the dialog up. Because flag 2 is saved,
                    // every online launch checks again.
                    if (model.getUpgradeInfo().getUpgradeFlag() == 2) {// must update

                        CustomDialog updateDialog = new CustomDialog.DialogBuilder(this)
                                .setContentView(R.layout.dialog_new_version2)
                                .setCancelable(false)
                                .setText(R.id.tv_new_version_code, model.getUpgradeInfo().getVersionName())
                                .setText(R.id.tv_new_version_description, model.getUpgradeInfo().getDescription())
                                .show();

                        updateDialog.setOnViewClickListener(R.id.btn_update, (view) -> {
                            EventTracker.logEvent("click_status", "MainActivity", "updateApk");
                            if (status == 0) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                            } else {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                            }
                        });


                    } else if (model.getUpgradeInfo().getUpgradeFlag() == 1) {
                        // Flag 1 gives a cancellable dialog whose cancel button dismisses it; the
                        // next check waits for the 24 h interval.
                        CustomDialog updateDialog = new CustomDialog.DialogBuilder(this).setContentView(R.layout.dialog_new_version1)
                                .setCancelable(true).setText(R.id.tv_new_version_code, model.getUpgradeInfo().getVersionName())
                                .setText(R.id.tv_new_version_description, model.getUpgradeInfo().getDescription()).show();

                        updateDialog.setOnViewClickListener(R.id.btn_cancel, (view) -> updateDialog.dismiss());

                        updateDialog.setOnViewClickListener(R.id.btn_update, (view) -> {
                            EventTracker.logEvent("click_status", "MainActivity", "updateApk");
                            if (status == 0) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                            } else {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                            }
                        });

                    }
                }, Throwable::printStackTrace));
    }

    /**
     * Each call toggles: a running download is paused, a paused one is resumed, and only otherwise
     * does a new download start and replace downloadId. The progress dialog is built on every call
     * but shown only by the start-or-resume listener.
     */
    private void startDownload(String url) {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle(getString(R.string.new_version_title));
        progressDialog.setMessage("download");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        if (Status.RUNNING == PRDownloader.getStatus(downloadId)) {
            PRDownloader.pause(downloadId);
            return;
        }

        if (Status.PAUSED == PRDownloader.getStatus(downloadId)) {
            PRDownloader.resume(downloadId);
            return;
        }

        downloadId = PRDownloader.download(url, StorageUtil.getAppDir(this), NEW_VERSION_APP)
                .build()
                .setOnStartOrResumeListener((OnStartOrResumeListener) progressDialog::show)
                .setOnProgressListener(progress -> progressDialog.setProgress((int) (progress.currentBytes * 100 / progress.totalBytes)))
                .start(new OnDownloadListener() {

                    @Override
                    public void onDownloadComplete() {
                        progressDialog.dismiss();
                        // Opens the same file name that download() wrote in the app directory.
                        startApk(getContext(), NEW_VERSION_APP);
                    }

                    @Override
                    public void onError(Error error) {
                        progressDialog.dismiss();
                        showToast("download failure");
                    }
                });
    }

    /**
     * Returns without any message when the file is missing.
     */
    private void startApk(Context context, String apkName) {
        File file = new File(StorageUtil.getAppDir(this), apkName);
        if (!file.exists()) {
            return;
        }
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri contentUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            contentUri = FileProvider.getUriForFile(context, context.getString(R.string.file_authority), file);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            contentUri = Uri.fromFile(file);
        }
        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }


    /**
     * Its only button just closes the dialog.
     */
    private void showCommingSoonDialog() {
        CustomDialog dialog = new CustomDialog.DialogBuilder(getContext())
                .setContentView(R.layout.dialog_comming_soon)
                .show();
        dialog.setOnViewClickListener(R.id.tv_ok, view -> dialog.dismiss());
    }

}
