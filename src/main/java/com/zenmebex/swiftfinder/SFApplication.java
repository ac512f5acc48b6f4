/*
 * Application entry point that sets up the app's SDKs, services and shared state once per process,
 * then reacts to app-wide events. onCreate runs the setup in a fixed order: saved preferences
 * first, then the components bound to the main process (Bluetooth, data model, sessions, fake
 * calls), then analytics, sharing, push, config, jobs, language, the foreground service, maps and
 * the event bus. A ForegroundMonitor listener switches Bluetooth leash and scan modes and triggers
 * server syncs as the app moves between foreground and background. EventBus subscribers handle
 * geofence events, background SOS sends and fake-call display. Drive profiles, shooting models and
 * the location-ready flag are kept on the instance for other components to read and write.
 */
package com.zenmebex.swiftfinder;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Build;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.evernote.android.job.JobManager;
import com.facebook.FacebookSdk;
import com.google.android.gms.common.GoogleApiAvailability;
import com.zenmebex.base_core.log.Logger;
import com.zenmebex.base_core.util.JsonUtil;
import com.zenmebex.base_core.preference.PreferenceHelper;
import com.zenmebex.base_model.AppConfigManager;
import com.zenmebex.base_model.DataModel;
import com.zenmebex.base_model.DriveApiHelper;
import com.zenmebex.base_model.HttpHelper;
import com.zenmebex.base_model.PeopleHelper;
import com.zenmebex.base_model.database.DriveProfile;
import com.zenmebex.base_model.event.GeoReceiverEvent;
import com.zenmebex.base_model.model.FakeCallShowModel;
import com.zenmebex.base_model.model.ShootingModel;
import com.zenmebex.base_model.request.FakeCallUpdateParam;
import com.zenmebex.base_model.response.SosResponse;
import com.zenmebex.base_model.util.SosReqParamUtil;
import com.zenmebex.base_model.util.UpdateAndSyncApiUtil;
import com.zenmebex.bus_ble.BlueToothHelper;
import com.zenmebex.bus_ble.BleDeviceManager;
import com.zenmebex.bus_ble.event.FakeCallShowEvent;
import com.zenmebex.bus_ble.event.SendSosBackgroundEvent;
import com.zenmebex.gai.GaiHelper;
import com.zenmebex.map.LocationProvider;
import com.zenmebex.map.MapConfig;
import com.zenmebex.swiftfinder.component.family.PlaceMsgHelper;
import com.zenmebex.swiftfinder.component.language.AppLanguageUtils;
import com.zenmebex.swiftfinder.component.ncov.GeoJsonHelper;
import com.zenmebex.swiftfinder.component.ncov.MappingHelper;
import com.zenmebex.swiftfinder.placecache.SessionManager;
import com.zenmebex.swiftfinder.location.LocationReporter;
import com.zenmebex.swiftfinder.service.FakeCallManager;
import com.zenmebex.swiftfinder.service.ForegroundService;
import com.zenmebex.swiftfinder.service.UmengPushService;
import com.zenmebex.swiftfinder.service.job.AppJobCreator;
import com.zenmebex.swiftfinder.service.location.WebSocketManager;
import com.zenmebex.swiftfinder.setting.AppConfigManager2;
import com.zenmebex.swiftfinder.setting.UserPreferences;
import com.zenmebex.swiftfinder.util.AppLifecycleCallbacks;
import com.zenmebex.swiftfinder.util.CommonUtils;
import com.zenmebex.swiftfinder.util.DefaultAppCallback;
import com.zenmebex.swiftfinder.util.DeviceCallbackFactory;
import com.zenmebex.swiftfinder.util.EventTracker;
import com.zenmebex.swiftfinder.util.ForegroundMonitor;
import com.zenmebex.swiftfinder.util.NotificationHelper;
import com.zenmebex.swiftfinder.util.PhoneRingingManager;
import com.zenmebex.swiftfinder.util.RxSchedulers;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.android.agoo.huawei.HuaWeiRegister;
import org.greenrobot.eventbus.ThreadMode;

public class SFApplication extends MultiDexApplication {
    /**
     * Log tag used by this class, including from the static SOS callbacks.
     */
    private static final String TAG = "SFApplication";
    /**
     * Set at the very start of onCreate and never cleared, so getAppContext returns null only for
     * code that runs before onCreate.
     */
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so anything called later in onCreate, such as saveClientToken via
        // getAppContext, already sees a context.
        appContext = this;
        UserPreferences userPreferences = UserPreferences.getInstance(this);
        // Loaded before the Bluetooth init and the data-model init below, which receive this
        // object and its user id.
        userPreferences.load();
        // Resolved once because Application.onCreate runs separately in every process of the app;
        // null means the lookup failed.
        String processName = getCurrentProcessName(SFApplication.this);

        GaiHelper.initFirebase(this);
        // Crash reporting is turned on only for the two app variants this check accepts.
        if (CommonUtils.isSwiftFinderApp() || CommonUtils.isSeekApp()) {
            Fabric.with(this, new Crashlytics.Builder().core(new CrashlyticsCore.Builder().build()).build());
        }
        // Only the main process, whose name equals the application id, initialises Bluetooth, the
        // data model, sessions and fake calls; other processes skip this block, as does the case
        // where no name was found.
        if (processName != null && processName.equals(BuildConfig.APPLICATION_ID)) {
            BlueToothHelper.getInstance().init(this, NotificationHelper.getInstance(SFApplication.this), DeviceCallbackFactory.createDeviceCallback(), PhoneRingingManager.getInstance(SFApplication.this), userPreferences, CommonUtils.isAlwaysEnabled());

            // getOrCreateClientId is evaluated here, so on first launch the new client id is
            // stored before the data model receives it.
            DataModel.getInstance().init(SFApplication.this, BuildConfig.DEBUG, BuildConfig.APPLICATION_ID, R.string.notification_language, BuildConfig.GSC_API_URL, BuildConfig.ALI_API_URL, BuildConfig.CN_API_URL, new DefaultAppCallback(), BuildConfig.APP_NAME, userPreferences.getUserId(), CommonUtils.getAppVersionName(this), getOrCreateClientId());
            EventTracker.refresh();
            SessionManager.getInstance().init(SFApplication.this);
            FakeCallManager.getInstance().init(SFApplication.this);
            PlaceMsgHelper.refreshPlaceList();
        }
        com.downloader.PRDownloader.initialize(SFApplication.this);
        FacebookSdk.sdkInitialize(this);
        FacebookSdk.setApplicationId(getString(R.string.facebook_app_id));
        // Stored in a field so getActivityCallbacks can hand the same instance to other code; it
        // is registered both for activity lifecycle and for component callbacks.
        activityCallbacks = new AppLifecycleCallbacks();
        registerActivityLifecycleCallbacks(activityCallbacks);
        registerComponentCallbacks(activityCallbacks);
        ForegroundMonitor.init(SFApplication.this);
        // loginListener is a field initializer and so already exists when onCreate runs.
        ForegroundMonitor.getInstance().addListener(loginListener);

        UMConfigure.setLogEnabled(false);
        UMShareAPI.get(this);
        //微信
        PlatformConfig.setWeixin(getString(R.string.wx_app_id), getString(R.string.wx_app_key));
        UMConfigure.init(this, getString(R.string.umeng_app_key), BuildConfig.FLAVOR, UMConfigure.DEVICE_TYPE_PHONE, getString(R.string.umeng_push_key));

        // isGooglePlayServicesAvailable returns a status code, and 0 means success.
        int supportPlayService = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
        // 0 means Google Play services are available
        if (CommonUtils.isAlwaysAllowed() || supportPlayService != 0) {
            registerPushService();
        } else {
            PreferenceHelper.getInstance(SFApplication.this).putString("os_sub_type", "FCM/" + CommonUtils.getDeviceModel());
        }

        // Records the readable form of the Play services status code, including for success.
        EventTracker.trackEvent("fcm_status", GoogleApiAvailability.getInstance().getErrorString(supportPlayService));

        AppConfigManager2.getInstance().init(this);
        GeoJsonHelper.getInstance().downloadGeoMappingFile(SFApplication.this);
        MappingHelper.getInstance().init(SFApplication.this);
        JobManager.create(this).addJobCreator(new AppJobCreator());

        applyAppLanguage();

        // From Android O, a background app may only start a service through
        // startForegroundService, and that service must then call startForeground shortly after
        // starting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent(this, ForegroundService.class);
            startForegroundService(intent);
        } else {
            Intent intent = new Intent(this, ForegroundService.class);
            startService(intent);
        }
        MapConfig.getInstance().init(this, getString(R.string.google_map_api_key), getString(R.string.google_map_directions_api_key), getString(R.string.notification_language));

        // Registration makes the @Subscribe methods below receive events; it runs in every
        // process, not only the main one.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        // Moves the WebSocket start onto a new thread, off the main thread; the emitted string is
        // passed to initServiceRegistry, which does not use it.
        rx.Observable.just("").subscribeOn(rx.schedulers.Schedulers.newThread()).observeOn(rx.schedulers.Schedulers.newThread()).subscribe(appId -> {
            SFApplication.initServiceRegistry(appId);
        });

    }

    private static void initServiceRegistry(String appId) {
        WebSocketManager.getInstance().start();
    }

    /**
     * Returns a client id that persists across launches: the stored value if there is one,
     * otherwise "android-" followed by a random UUID, saved before it is returned. An empty stored
     * value counts as missing and is replaced.
     */
    private String getOrCreateClientId() {
        String cliendId = PreferenceHelper.getInstance(SFApplication.this).getString("sf_swift_client_id", "");
        if (TextUtils.isEmpty(cliendId)) {
            cliendId = "android-" + UUID.randomUUID().toString();
            PreferenceHelper.getInstance(SFApplication.this).putString("sf_swift_client_id", cliendId);
        }
        return cliendId;
    }

    /**
     * Finds this process's name by matching the current pid against the running app processes;
     * returns null when the system returns no list or no entry matches.
     */
    private String getCurrentProcessName(Context context) {
        //1)通过ActivityManager 获得已经运行的app进程
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        if (processInfos == null) return null;
        //2)进程对象中包含了进程名
        for (ActivityManager.RunningAppProcessInfo appProcess : processInfos) {
            if (appProcess.pid == android.os.Process.myPid() && appProcess.processName != null) {
                return appProcess.processName;
            }
        }
        return null;
    }


    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Null if called before onCreate has assigned the field.
     */
    public AppLifecycleCallbacks getActivityCallbacks() {
        return activityCallbacks;
    }

    private AppLifecycleCallbacks activityCallbacks;

    /**
     * Turns on notification lights and sound, registers with Umeng push, sets the service that
     * receives push intents, registers the Huawei push channel and records "Umeng/" plus the
     * device model as os_sub_type.
     */
    private void registerPushService() {
        final PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.setNotificationPlayLights(1);
        mPushAgent.setNotificationPlaySound(1);

        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                Logger.log(TAG, "友盟 device token " + deviceToken);
                // The token arrives asynchronously through this callback, after
                // registerPushService has already returned.
                saveClientToken(deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                Logger.log(TAG, "友盟推送注册失败 " + s + " " + s1);
            }
        });
        //设置接收推送事件
        mPushAgent.setPushIntentServiceClass(UmengPushService.class);
        HuaWeiRegister.register(this);
        PreferenceHelper.getInstance(SFApplication.this).putString("os_sub_type", "Umeng/" + CommonUtils.getDeviceModel());
    }

    /**
     * Always stores the push token, but syncs with the server only when a user is logged in, i.e.
     * the auth token is non-empty; otherwise the stored token waits for a later sync.
     */
    private void saveClientToken(String deviceToken) {
        PreferenceHelper.getInstance(getAppContext()).putString("client_token", deviceToken);
        if (!TextUtils.isEmpty(DataModel.getInstance().getUserHelper().getUserInfo().getUserAuthToken())) {
            UpdateAndSyncApiUtil.getInstance().syncObject();
        }
    }

    /**
     * Defaults to false until some component calls setLocationReady.
     */
    private boolean locationReady;
    /**
     * Null until setDriveProfiles is called.
     */
    private ArrayList<DriveProfile> driveProfiles;
    private List<ShootingModel> shootingModels = new ArrayList<>();

    /**
     * Runs before onCreate, so the saved language is read directly from preferences with the base
     * context; "default" is used when none was saved.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(AppLanguageUtils.attachBaseContext(base, getSavedLanguage(base)));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Applies the saved language again after each configuration change so a system locale
        // change does not override it.
        applyAppLanguage();
    }

    /**
     * The saved value goes through getSupportLanguage before it is applied.
     */
    private void applyAppLanguage() {
        AppLanguageUtils.changeAppLanguage(this, AppLanguageUtils.getSupportLanguage(getSavedLanguage(this)));
    }

    private String getSavedLanguage(Context context) {
        return PreferenceHelper.getInstance(context).getString("app_language", "default");
    }


    public boolean isLocationReady() {
        return this.locationReady;
    }

    public void setLocationReady(boolean locationReady) {
        this.locationReady = locationReady;
    }

    public void setDriveProfiles(ArrayList<DriveProfile> driveProfiles) {
        this.driveProfiles = driveProfiles;
    }

    public ArrayList<DriveProfile> getDriveProfiles() {
        return this.driveProfiles;
    }

    /**
     * Foreground and background handlers mirror each other: leash delay, leash enabled state and
     * scan speed are set one way on foreground and the other way on background, and the scan is
     * restarted after each change.
     */
    ForegroundMonitor.ForegroundListener loginListener = new ForegroundMonitor.ForegroundListener() {
        @Override
        public void onForeground() {
            // The configured out-of-leash confirm time is copied into preferences on foreground;
            // on background the same key is set to 0.
            int delaySec = AppConfigManager.getInstance().getBLEObjectOutOfLeashConfirmTimeInSecs();
            PreferenceHelper.getInstance(BlueToothHelper.getInstance().getContext2()).putInt("leash_delay_time", delaySec);
            // The leash state is left unchanged while Bluetooth is off.
            if (!CommonUtils.isBluetoothOff()) {
                BleDeviceManager.getInstance().setLeashEnabled(true);
            }
            if (!TextUtils.isEmpty(DataModel.getInstance().getUserHelper().getUserInfo().getUserAuthToken())) {
                // Sync with server
                UpdateAndSyncApiUtil.getInstance().syncObject();
                DriveApiHelper.getInstance().upgradeDrives();

            }
            // Settings are pushed only if the user data has unsaved changes, whether or not the
            // auth token check above passed.
            if (DataModel.getInstance().getUserHelper().isDirty()) {
                UpdateAndSyncApiUtil.getInstance().updateSettings();
            }

            // go to fast scan
            BlueToothHelper.getInstance().setFastScan(true);
            BlueToothHelper.getInstance().restartScan();
            EventTracker.flush();
        }

        @Override
        public void onBackground() {
            // Clears the leash confirm delay that onForeground stored.
            PreferenceHelper.getInstance(BlueToothHelper.getInstance().getContext2()).putInt("leash_delay_time", 0);
            if (!CommonUtils.isBluetoothOff()) {
                BleDeviceManager.getInstance().setLeashEnabled(false);
            }
            BlueToothHelper.getInstance().setFastScan(false);
            // Drives are upgraded on background too, but without the object sync done on
            // foreground.
            if (!TextUtils.isEmpty(DataModel.getInstance().getUserHelper().getUserInfo().getUserAuthToken())) {
                DriveApiHelper.getInstance().upgradeDrives();
            }
            BlueToothHelper.getInstance().restartScan();
            EventTracker.refresh();
        }
    };

    public List<ShootingModel> getShootingModels() {
        return shootingModels;
    }

    public void setShootingModels(List<ShootingModel> shootingModels) {
        this.shootingModels = shootingModels;
    }

    /**
     * With no thread mode given, EventBus calls this on the thread that posted the event.
     */
    @org.greenrobot.eventbus.Subscribe
    public void onGeoReceiverEvent(GeoReceiverEvent event) {
        // A type 1 event whose custom id is not among the session's geofence ids only removes that
        // geofence; every other event starts location reporting.
        if (event.getType() == 1
                && !SessionManager.getInstance().getGeofenceIds().contains(event.getCustomId())) {
            Logger.log(TAG, "geofence init, geofenceId = " + event.getCustomId() + ", so return");
            SessionManager.getInstance().removeGeofence(event.getCustomId());
        } else {
            LocationReporter.getInstance().startLocating(this);
        }
    }

    @org.greenrobot.eventbus.Subscribe
    public void onSendSosBackgroundEvent(SendSosBackgroundEvent event) {
        // A new LocationProvider is created for each event, and every location it delivers is sent
        // as an SOS update.
        LocationProvider locationProvider = new LocationProvider(this);
        locationProvider.setLocationListener(location -> SFApplication.sendSosUpdate(location));
        locationProvider.start();
    }

    private static void sendSosUpdate(Location location) {
        HttpHelper.getApiService().sosUpdate(SosReqParamUtil.sendSosParam(1, location))
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(response -> handleSosResponse(response), throwable ->
                        logSosError(throwable));

    }

    /**
     * On success the returned SOS is stored in PeopleHelper; on failure only the error message is
     * logged.
     */
    private static void handleSosResponse(SosResponse response) {
        if (response.success()) {
            PeopleHelper.getInstance().setSosModel(response.getSos());
        } else {
            Logger.log(TAG, "send sos " + response.getErrorMsg());
        }
    }

    private static void logSosError(Throwable throwable) {
        Logger.logError(TAG, throwable);
    }

    /**
     * This overload shares the name of the geofence handler but takes a FakeCallShowEvent;
     * EventBus picks the handler by parameter type and runs it on the main thread.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onGeoReceiverEvent(FakeCallShowEvent event) {
        // Reads the saved fake-call settings as JSON, with an empty string when none are stored;
        // the settings are only copied when parsing yields a non-null bean.
        FakeCallUpdateParam.FakecallBean fakecallBeanSend = (FakeCallUpdateParam.FakecallBean) JsonUtil.fromJson(PreferenceHelper.getInstance(SFApplication.this).getString("fake_call_string", ""), FakeCallUpdateParam.FakecallBean.class);
        FakeCallShowModel fakeCallShowModel = new FakeCallShowModel();
        if (fakecallBeanSend != null) {
            fakeCallShowModel.setCallMethod(fakecallBeanSend.getCallMethod());
            fakeCallShowModel.setRingWay(fakecallBeanSend.getRingWay());
            if (fakecallBeanSend.getContactList() != null && fakecallBeanSend.getContactList().size() > 0) {
                for (FakeCallUpdateParam.FakecallBean.ContactListBean contactListBean : fakecallBeanSend.getContactList()) {
                    // Takes the first contact whose selected flag is 1 and ignores any later ones.
                    if (contactListBean.getSelected() == 1) {
                        fakeCallShowModel.setContactListBean(contactListBean);
                        break;
                    }
                }
            }
        }
        // When no selected contact was found, whether because no settings parsed or none was
        // selected, a default contact is built with a random id, selected set to 1 and the
        // localized unknown name.
        if (fakeCallShowModel.getContactListBean() == null) {
            //  没有选中的联系人，所以去取默认的数据。
            FakeCallUpdateParam.FakecallBean.ContactListBean contactListBean = new FakeCallUpdateParam.FakecallBean.ContactListBean();
            contactListBean.setId("FakeCallContact_" + UUID.randomUUID().toString());
            contactListBean.setSelected(1);
            contactListBean.setName(getString(R.string.unknow));
            contactListBean.setCreateTime(System.currentTimeMillis());
            fakeCallShowModel.setContactListBean(contactListBean);
        }
        // Schedules the call one second ahead, e.g. a current time of 10,000 ms gives 11,000 ms.
        fakeCallShowModel.setCallTime(System.currentTimeMillis() + 1000);
        FakeCallManager.getInstance().setCallShow(fakeCallShowModel);

    }

}
