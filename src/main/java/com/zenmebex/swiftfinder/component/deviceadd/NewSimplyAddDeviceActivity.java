/*
 * Runs the scan-and-add flow for a nearby Bluetooth device. Each onResume checks that Bluetooth is
 * on and that location permission is granted, then registers a fresh BLEDeviceSimpleDiscoverer.
 * Its callback refills the device list and, until the user taps a row, asks the server about the
 * scanned MAC addresses at most once every 3 seconds, writing an attachable flag onto each model.
 * A tap branches on that flag and on the object type: attachable 0 opens the account-conflict
 * dialog, "bp" rows go to car creation, car selection, a result for the caller or an in-place car
 * update, and other rows connect directly. A matching ConnectDevlceSuccessEvent then finishes the
 * screen.
 */
package com.zenmebex.swiftfinder.component.deviceadd;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenmebex.base_core.log.Logger;
import com.zenmebex.base_core.permission.PermissionDenied;
import com.zenmebex.base_core.permission.PermissionGranted;
import com.zenmebex.base_core.permission.PermissionRequest;
import com.zenmebex.base_core.preference.PreferenceHelper;
import com.zenmebex.base_core.widget.TitleBar;
import com.zenmebex.base_model.DataModel;
import com.zenmebex.base_model.HttpHelper;
import com.zenmebex.base_model.bean.AccountListBean;
import com.zenmebex.base_model.bean.CarInfo;
import com.zenmebex.base_model.bean.DeviceModel;
import com.zenmebex.base_model.bean.ExtendedAttributesModel;
import com.zenmebex.base_model.database.SFObjectProfile;
import com.zenmebex.base_model.event.UpdateCarEvent;
import com.zenmebex.base_model.response.BleAffiliationResponse;
import com.zenmebex.base_model.util.ReqParamUtil;
import com.zenmebex.base_model.util.SFObjectActionManager;
import com.zenmebex.bus_ble.BlueToothHelper;
import com.zenmebex.bus_ble.ble.BleDevice;
import com.zenmebex.bus_ble.discovery.BLEDeviceSimpleDiscoverer;
import com.zenmebex.bus_ble.discovery.NearbyBluetoothModel;
import com.zenmebex.bus_ble.event.ConnectDevlceSuccessEvent;
import com.zenmebex.bus_ble.scan.DeviceFactory;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.base.BaseActivity;
import com.zenmebex.swiftfinder.component.CreateCarActivity;
import com.zenmebex.swiftfinder.component.main.MainActivity;
import com.zenmebex.swiftfinder.component.newdiscovery.HelpActivity;
import com.zenmebex.swiftfinder.component.partner.tutorials.EditTagActivity;
import com.zenmebex.swiftfinder.event.ConnectSuccessEvent;
import com.zenmebex.swiftfinder.util.AlertDialogHelper;
import com.zenmebex.swiftfinder.util.AvatarLoader;
import com.zenmebex.swiftfinder.util.CommonUtils;
import com.zenmebex.swiftfinder.util.EventTracker;
import com.zenmebex.swiftfinder.util.NaHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Screen state lives in fields shared by the discoverer callback, the row-click listener, the
 * EventBus subscriber and the network callbacks, all of which touch views on the main thread.
 */
public class NewSimplyAddDeviceActivity extends BaseActivity{
    private static final String TAG = "NewSimplyAddDeviceActivity";

    /**
     * When true, every way out that goes through cancel, the Bluetooth-off dialog or the
     * permission-refused dialog opens MainActivity before finishing.
     */
    public static final String TO_MAIN_ACTIVITY = "to_main_activity";

    /**
     * Holds one of the TYPE_* values and defaults to 0 (TYPE_TAG). It chooses the tutorial in
     * initActivateUI and, through getObjectType, the object type scanned for when no partner types
     * are given.
     */
    public static final String EXTRA_SCAN_TYPE = "extra_scan_type";

    // 标记从增加车 到扫描 到绑定
    public static final String FROM_CREATE_CAR = "from_create_car";
    /**
     * Together with FROM_CREATE_CAR, an attachable "bp" row updates this car through updateCar,
     * while a non-attachable one builds a type-2 conflict profile carrying this id.
     */
    public static final String OBJECT_ID = "object_id";
    // 如果是更新车，就记录更新车的车id
    public static final String UPDATE_OBJECT_ID = "update_object_id";

    /**
     * A non-empty list here replaces EXTRA_SCAN_TYPE as the discoverer filter in scan().
     */
    public static final String EXTRA_PARTNER_TYPES = "extra_partner_types";
    /**
     * Created in initView; scan() seeds it and every discoverer update replaces its list.
     */
    NearbyDeviceListAdapter mAdapter;
    @BindView(R.id.textViewDiscoverStatus)
    TextView mTextDiscoverStatus;
    @BindView(R.id.imageDiscovering)
    ImageView mImageDiscovering;
    @BindView(R.id.device_image)
    ImageView mDeviceImage;
    @BindView(R.id.device_name)
    TextView mDeviceName;
    @BindView(R.id.scan_status)
    TextView mScanStatus;
    @BindView(R.id.scan_progress)
    ProgressBar mScanProgress;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.iv_activate_device)
    ImageView ivActivateDevice;
    @BindView(R.id.tv_not_working)
    TextView tvNotWorking;
    @BindView(R.id.fl_activate)
    FrameLayout flActivate;
    @BindView(R.id.iv_gif)
    GifImageView ivGif;
    @BindView(R.id.rl_scan)
    RelativeLayout flScan;
    @BindView(R.id.tv_first)
    TextView tvFirst;
    @BindView(R.id.tv_second)
    TextView tvSecond;
    @BindView(R.id.tv_third)
    TextView tvThird;
    private TitleBar navigationBar;
    /**
     * Makes the connected path in onConnectSuccessEvent (EditTagActivity, event post, finish) run
     * once, even if the success event is delivered again.
     */
    private boolean mAddedDevice = false;
    /**
     * Replaced on every scan() call. The old instance is removed first, and onPause removes the
     * current one, so updates stop while the screen is not in front.
     */
    BLEDeviceSimpleDiscoverer mBLEDeviceSimpleDiscoverer;
    /**
     * Stays true until the first non-empty device update, which slides the activation panel away
     * exactly once through refreshScanResult.
     */
    boolean isFirstDiscover = true;
    private boolean toMainActivity;
    private boolean fromCreateCar;
    private String objectId;
    /**
     * Counts taps on the not-working link and is passed to HelpActivity and into the tracked
     * label; for example, the third tap sends "notWorking-3".
     */
    int count = 0;

    /**
     * onPause clears all of its pending callbacks and messages.
     */
    Handler mHandler = new Handler();

    /**
     * Set only when an attachable, non-"bp" row is tapped. connecting() reads it, cancel() cancels
     * its connection, and onConnectSuccessEvent matches the event's object id against it.
     */
    BleDevice mDiscoveredBLEDevice;
    private GifDrawable mGifDrawable;
    /**
     * These are the values of EXTRA_SCAN_TYPE. getObjectType maps 1 to 3 to "bp", and maps 0, 4
     * and any other value to "be".
     */
    public static final int TYPE_TAG = 0;
    public static final int TYPE_CAR_CHARGER = 1;
    public static final int TYPE_WIRELESS_CAR_CHARGER = 2;
    public static final int TYPE_WIRELESS_CAR_CHARGER_SCC101 = 3;
    public static final int TYPE_SMART_HELMET = 4;
    /**
     * Read from EXTRA_SCAN_TYPE in initActivateUI and forwarded to HelpActivity.
     */
    private int mDeviceType; // 当前要添加设备的类型

    /**
     * Stays true until the user taps a non-null row. While it is true, each discoverer update
     * calls checkOwner(...) for a server affiliation lookup.
     */
    boolean checkOwner = true;
    boolean hasAnimation = false;
    /**
     * Holds whichever looping set initActivateUI or startAnimator built, so that onDestroy can
     * stop it.
     */
    private AnimatorSet mTutorialAnimatorSet;
    /**
     * Set in callFailure. Once it is true, onResume no longer calls checkLocationPermission, so
     * the refusal dialog is not followed by a fresh request on every resume.
     */
    private boolean mLocationDenied;

    /**
     * Puts no scan type, so the screen shows the tag tutorial and scans for "be" objects.
     */
    public static void open(Context context,boolean toMainActivity) {
        Intent intent = new Intent(context, NewSimplyAddDeviceActivity.class);
        intent.putExtra(TO_MAIN_ACTIVITY, toMainActivity);
        context.startActivity(intent);
    }

    /**
     * 标记从增加车 到扫描 到绑定
     */
    public static void openFromCarNoDevice(Context context, boolean fromCreateCar, String objectId, int type){
        // Puts OBJECT_ID rather than UPDATE_OBJECT_ID, so with fromCreateCar true an attachable
        // car row is bound to that car through updateCar.
        Intent intent = new Intent(context, NewSimplyAddDeviceActivity.class);
        intent.putExtra(FROM_CREATE_CAR,fromCreateCar);
        intent.putExtra(OBJECT_ID,objectId);
        intent.putExtra(EXTRA_SCAN_TYPE,type);
        context.startActivity(intent);
    }

    /**
     * Launches with only a scan type; the create-car and main-activity flags stay false.
     */
    public static void open(Context context, int type) {
        Intent intent = new Intent(context, NewSimplyAddDeviceActivity.class);
        intent.putExtra(EXTRA_SCAN_TYPE,type);
        context.startActivity(intent);
    }

    /**
     * 标记从增加车 到扫描 到绑定
     */
    public static void openFromCarNoDeviceForResult(CreateCarActivity context,boolean fromCreateCar, String updateObjectId, int type, int requestCode){
        // Puts UPDATE_OBJECT_ID and leaves OBJECT_ID unset. An attachable car row therefore
        // returns its NearbyBluetoothModel to the CreateCarActivity under "extra_nearby_address"
        // with RESULT_OK, and a non-attachable one uses updateObjectId in the conflict profile.
        Intent intent = new Intent(context, NewSimplyAddDeviceActivity.class);
        intent.putExtra(FROM_CREATE_CAR,fromCreateCar);
        intent.putExtra(UPDATE_OBJECT_ID,updateObjectId);
        intent.putExtra(EXTRA_SCAN_TYPE,type);
        context.startActivityForResult(intent,requestCode);
    }


    /**
     * Passes partner types, which scan() prefers over the scan type as the filter; the scan type
     * still picks the tutorial.
     */
    public static void open(Context context, ArrayList<String> partnerTypes, int type) {
        Intent intent = new Intent(context, NewSimplyAddDeviceActivity.class);
        intent.putStringArrayListExtra(EXTRA_PARTNER_TYPES, partnerTypes);
        intent.putExtra(EXTRA_SCAN_TYPE,type);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_new_simply_add_device;
    }

    @Override
    protected void initTitle() {
        // The left button goes through cancel(), the same path as the back key, so any pending
        // connection is cancelled.
        navigationBar = (new TitleBar.TitleBarBuilder(this))
                .setTitle(getString(R.string.scan_activate))
                .setLeftClickListener(v -> cancel("SimplyAddDeviceActivity--initTitle")).build();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // initActivateUI reads EXTRA_SCAN_TYPE itself; the remaining extras are read next and used
        // later by the click listener and refreshScanResult.
        initActivateUI();
        fromCreateCar = getIntent().getBooleanExtra(FROM_CREATE_CAR, false);
        toMainActivity = getIntent().getBooleanExtra(TO_MAIN_ACTIVITY, false);
        objectId = getIntent().getStringExtra(OBJECT_ID);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new NearbyDeviceListAdapter(this);
        recyclerView.setAdapter(mAdapter);
        // Tapping any non-null row turns off the per-update server lookup, so attachable flags
        // stop being rewritten after the user has chosen.
        mAdapter.setOnDeviceItemClickListener(nearbyBluetoothModel -> {
            if (nearbyBluetoothModel == null) {
                return;
            } else {
                checkOwner = false;
            }
            // checkOwner writes attachable from the server reply and stores the owner account only
            // when it is 0. These rows open the conflict dialog; any other value goes to the
            // connect or car flows.
            if (nearbyBluetoothModel.getAttachable() == 0) {
                // An unknown device type gives no factory, and the tap then does nothing.
                DeviceFactory deviceCreator = DeviceFactory.getFactory(nearbyBluetoothModel.getDeviceType());
                if (deviceCreator != null) {
                    final BleDevice bleDevice = deviceCreator.createDevice(nearbyBluetoothModel);
                    SFObjectProfile sfObjectProfile = bleDevice.getObjectModel().toProfile();
                    sfObjectProfile.setPictureNameUUID(nearbyBluetoothModel.getDeviceInfo().getPictureName());
                    // Type code for the conflict dialog: 1 for non-car objects, 2 for a car row
                    // whose car id came from the intent, 3 for a car row with no id. For example,
                    // a "bp" row opened through openFromCarNoDevice with id "bp1" yields type 2
                    // and a profile with objectId "bp1".
                    int type = 1;
                    if (TextUtils.equals(bleDevice.getObjectType(), "bp")) {
                        String updateObjectId = getIntent().getStringExtra(UPDATE_OBJECT_ID);
                        // OBJECT_ID is tried before UPDATE_OBJECT_ID. Each launcher sets only one
                        // of them, and each branch builds a fresh profile holding just the id, the
                        // scanned MAC and one DeviceModel.
                        if (fromCreateCar && !TextUtils.isEmpty(objectId)){
                            sfObjectProfile = new SFObjectProfile();//配置车信息
                            sfObjectProfile.setExtendedAttributes(new ExtendedAttributesModel());
                            sfObjectProfile.setObjectId(objectId);
                            sfObjectProfile.setAddress(nearbyBluetoothModel.getMacAddress());
                            ArrayList<DeviceModel> deviceModels = new ArrayList<>();
                            DeviceModel deviceModel = new DeviceModel(nearbyBluetoothModel.getDeviceType(),nearbyBluetoothModel.getMacAddress());
                            deviceModels.add(deviceModel);
                            sfObjectProfile.setDeviceInfoList(deviceModels);
                            type = 2;
                        }else if (fromCreateCar && !TextUtils.isEmpty(updateObjectId)){
                            sfObjectProfile = new SFObjectProfile();//配置车信息
                            sfObjectProfile.setExtendedAttributes(new ExtendedAttributesModel());
                            sfObjectProfile.setObjectId(updateObjectId);
                            sfObjectProfile.setAddress(nearbyBluetoothModel.getMacAddress());
                            ArrayList<DeviceModel> deviceModels = new ArrayList<>();
                            DeviceModel deviceModel = new DeviceModel(nearbyBluetoothModel.getDeviceType(),nearbyBluetoothModel.getMacAddress());
                            deviceModels.add(deviceModel);
                            sfObjectProfile.setDeviceInfoList(deviceModels);
                            type = 2;
                        }else {
                            // With no car id the profile from the device keeps its fields but gets
                            // the create-car title and the placeholder picture.
                            type = 3;
                            sfObjectProfile.setObjectName(getString(R.string.create_car_title));
                            sfObjectProfile.setPictureNameUUID("car_placeholder.png");
                        }
                    }
                    showUnbindObjectDialog(type, nearbyBluetoothModel.getDeviceInfo().getLocalNames(), sfObjectProfile, nearbyBluetoothModel.getAccount());
                }
            } else {
                // Attachable rows are resolved to a BleDevice held by BlueToothHelper. When none
                // is found the tap is only logged.
                final BleDevice bleDevice = BlueToothHelper.getInstance().findDevice(nearbyBluetoothModel);
                if (bleDevice == null) {
                    Logger.log(TAG, "bleDevice == null ----- nearbyBluetoothModel = " + nearbyBluetoothModel.toString());
                    return;
                }
                if (TextUtils.equals(bleDevice.getObjectType(), "bp")) {
                    // In the create-car flow the car is either updated here or handed back to the
                    // caller. The return skips the car-list lookup below, so no other screen is
                    // opened.
                    if (fromCreateCar) {
                        if (!TextUtils.isEmpty(objectId)){
                            //更新车
                            EventTracker.trackEvent("click_status", TAG, "car", "update");
                            updateCar(objectId, nearbyBluetoothModel);
                        }else {
                            EventTracker.trackEvent("click_status", TAG, "car", "chooseParking");
                            Intent intent = new Intent();
                            intent.putExtra("extra_nearby_address", nearbyBluetoothModel);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                        return;
                    }
                    // If any stored object id starts with "bp", the user already has a car and is
                    // sent to the car list chooser; otherwise a new car is created with this
                    // device.
                    boolean flag = false;
                    List<SFObjectProfile> list = DataModel.getInstance().getSfObjectHelper().getSfObjects();
                    for (SFObjectProfile object : list) {
                        if (object.getObjectId().startsWith("bp")) {
                            flag = true;
                            break;
                        }
                    }
                    if (flag) {
                        EventTracker.trackEvent("click_status", TAG, "car", "create");
                        CarListChooseActivity.open(getContext(),nearbyBluetoothModel);
                    } else {
                        EventTracker.trackEvent("click_status", TAG, "car", "choose");
                        CreateCarActivity.open(this, false, null, nearbyBluetoothModel);
                    }
                    // Finishes after starting the next screen, so back does not return to the
                    // scan.
                    finish();
                } else {
                    EventTracker.trackEvent("click_status", TAG, "thing", "create");
                    // Stored so that onConnectSuccessEvent can recognise this device's connection
                    // and cancel() can abort it.
                    mDiscoveredBLEDevice = bleDevice;

                    // Hiding the list prevents further taps while the connection is in progress.
                    recyclerView.setVisibility(View.GONE);
                    mDiscoveredBLEDevice.connect();
                    // connecting() replaces the discovery animation and text with the device
                    // picture, its name, the status and the progress bar.
                    runOnUiThread(() -> connecting());
                }
            }
        });


        ((AnimationDrawable) mImageDiscovering.getDrawable()).start();
    }

    /**
     * Runs on every return to this screen, including after the permission dialog or HelpActivity.
     * The Bluetooth check and the scan restart each time, unless location was refused.
     */
    @Override
    public void onResume() {
        super.onResume();
        android.bluetooth.BluetoothAdapter bluetoothAdapter = android.bluetooth.BluetoothAdapter.getDefaultAdapter();
        // A null adapter skips this dialog and falls through to the permission check. The dialog's
        // only button leaves the screen, so scanning never starts while Bluetooth is off.
        if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.bluetooth_title)
                    .setMessage(R.string.enable_bluetooth_notice)
                    .setPositiveButton(R.string.okay, (dialog, which) -> {
                        if (toMainActivity) {
                            MainActivity.open(this);
                        }
                        finish();
                    })
                    .show();
        } else if (!mLocationDenied) {
            checkLocationPermission();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pending handler work is dropped and the discoverer is unregistered; onResume registers a
        // new one through scan().
        mHandler.removeCallbacksAndMessages(null);
        BlueToothHelper.getInstance().removeDiscoverer(mBLEDeviceSimpleDiscoverer);
    }

    @Override
    protected void onDestroy() {
        if (mGifDrawable != null)
            mGifDrawable.stop();
        // cancel() also calls onAnimationEnd, so the restarting listener is removed first.
        if (mTutorialAnimatorSet != null) {
            mTutorialAnimatorSet.removeAllListeners();
            mTutorialAnimatorSet.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity; cancel() then also aborts any pending connection and opens
        // MainActivity when toMainActivity is set.
        super.onBackPressed();
        cancel("SimplyAddDeviceActivity--onBackPressed");
    }

    private void checkLocationPermission() {
        // Both fine and coarse location are required. If either one is missing, the explanation
        // dialog is shown instead of scanning.
        if (PermissionRequest.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                && PermissionRequest.hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            scan();
        } else {
            // The dialog cannot be cancelled, so its OK button is the way to dismiss it. The
            // request is sent from the dismiss listener, so the system prompt follows that tap,
            // with request code 6.
            new AlertDialog.Builder(this)
                    .setTitle(R.string.location_permission)
                    .setMessage(R.string.location_permission_scan)
                    .setPositiveButton(android.R.string.ok, null)
                    .setCancelable(false)
                    .setOnDismissListener(dialog -> PermissionRequest.with(this)
                            .requestCode(6).permissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION).request())
                    .show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // Only request code 6 is forwarded to PermissionRequest, the same code the annotated
        // callSuccess and callFailure carry.
        if (requestCode == 6) {
            PermissionRequest.onRequestPermissionsResult(this, requestCode, permissions);
        }
    }

    @PermissionGranted(6)
    private void callSuccess() {
        scan();
    }

    private void scan() {
        // Partner types come from the launch intent and take precedence over the scan type.
        ArrayList<String> partnerTypes = getIntent().getStringArrayListExtra(EXTRA_PARTNER_TYPES);
        // Any running scan is stopped and the previous discoverer removed before a new one is
        // registered.
        BlueToothHelper.getInstance().removeDiscoverer(mBLEDeviceSimpleDiscoverer);
        BlueToothHelper.getInstance().stopScan();
        // An empty list is treated like a missing one, falling back to the scan type's object
        // type.
        if (partnerTypes != null && partnerTypes.size() > 0) {
            mBLEDeviceSimpleDiscoverer = new BLEDeviceSimpleDiscoverer(bleDeviceSimpleDiscovererCallback, partnerTypes);
        } else {
            int type = getIntent().getIntExtra(EXTRA_SCAN_TYPE, 0);
            mBLEDeviceSimpleDiscoverer = new BLEDeviceSimpleDiscoverer(bleDeviceSimpleDiscovererCallback, getObjectType(type));
        }
        // The adapter is seeded with the new discoverer's current list before it is registered, so
        // the screen shows known devices before the first update arrives.
        List<NearbyBluetoothModel> list = mBLEDeviceSimpleDiscoverer.getNearbyDevices();
        mAdapter.setDeviceList(list);
        BlueToothHelper.getInstance().addDiscoverer(mBLEDeviceSimpleDiscoverer);
    }


    @PermissionDenied(6)
    private void callFailure() {
        // Set before the dialog appears, so the onResume that follows the system prompt skips
        // another permission request.
        mLocationDenied = true;
        new AlertDialog.Builder(this)
                .setTitle(R.string.functionality_limited)
                .setCancelable(false)
                .setMessage(R.string.location_permission_scan_defined)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (toMainActivity) {
                        MainActivity.open(this);
                    }
                    finish();
                })
                .show();
    }

    private BLEDeviceSimpleDiscoverer.Callback bleDeviceSimpleDiscovererCallback = new BLEDeviceSimpleDiscoverer.Callback() {

        @Override
        public void onBLEDeviceUpdated(List<NearbyBluetoothModel> bleDevices) {

            // Adapter and animation work runs on the UI thread. checkOwner below runs on the
            // callback's thread, but its network result is observed on the main thread.
            runOnUiThread(() -> {
                // The first devices found slide the activation panel away, uncovering the list.
                if (isFirstDiscover && !bleDevices.isEmpty()) {
                    isFirstDiscover = false;
                    refreshScanResult();
                }
                mAdapter.setDeviceList(bleDevices);
            });
            if (checkOwner) {
                checkOwner(bleDevices);
            }
        }

        @Override
        public void onBLEDeviceDisappear(String macAddress) {

        }
    };

    @OnClick(R.id.tv_not_working)
    public void onNotWorkClick() {
        // Incremented before use, so the first tap passes 1.
        count++;
        HelpActivity.open(this, count,mDeviceType);
        EventTracker.trackEvent("click_status", TAG, "notWorking-" + count);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectSuccessEvent(ConnectDevlceSuccessEvent event) {
        String connectObjectId = event.getObjectId();
        // All three conditions must hold: a device was chosen by tapping, the event's object id
        // equals that device's id, and isStateTwo passes. The event id is dereferenced first, so
        // it must be non-null.
        if (mDiscoveredBLEDevice != null && connectObjectId.equals(mDiscoveredBLEDevice.getObjectId()) && CommonUtils.isStateTwo(mDiscoveredBLEDevice)) {

            if (!mAddedDevice) {
                mAddedDevice = true;
                mScanStatus.setText(R.string.connected);
                mScanProgress.setVisibility(View.INVISIBLE);
                // The flag defaults to true when never stored and is passed to EditTagActivity
                // only for tag objects.
                final boolean isFirstShowTagEdit = PreferenceHelper.getInstance(this).getBoolean("is_first_show_tag_edit", true);
                if (mDiscoveredBLEDevice.getObjectModel().isTag()) {
                    EditTagActivity.open(this, mDiscoveredBLEDevice.getDeviceInfo().getPictureName(), isFirstShowTagEdit, mDiscoveredBLEDevice.getObjectId());
                }
                // ConnectSuccessEvent is posted for every connected object, tag or not, before the
                // screen closes.
                EventBus.getDefault().post(new ConnectSuccessEvent());
                finish();
            }
        }
    }

    /**
     * Changes the title according to fromCreateCar, adds a cancel label, and slides the activation
     * panel out of view to reveal the device list.
     */
    final void refreshScanResult() {
        if (fromCreateCar) {
            navigationBar.setTitle(getString(R.string.create_car_bound_title));
        } else {
            navigationBar.setTitle(getString(R.string.add_smart_object));
        }
        navigationBar.setLeftText(getString(R.string.cancel));
        Animation a = AnimationUtils.loadAnimation(this, R.anim.anim_out_top);
        a.setInterpolator(new LinearInterpolator());
        AnimationUtils.loadAnimation(this, R.anim.anim_in_top);
        a.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The panel is hidden only after the slide ends, and its GIF is stopped because it
                // is no longer visible.
                flActivate.setVisibility(View.GONE);
                if (mGifDrawable != null)
                    mGifDrawable.stop();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        flActivate.startAnimation(a);
    }

    private void initActivateUI() {
        // Defaults to TYPE_TAG when the extra is absent.
        mDeviceType = getIntent().getIntExtra(EXTRA_SCAN_TYPE, 0);
        ((AnimationDrawable) ivActivateDevice.getDrawable()).start();
        tvNotWorking.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Tags and helmets show two tutorial lines and use startAnimator. The charger types show a
        // third line and the three-line loop below. Any other value sets no text and no GIF but
        // still runs the three-line loop.
        if (mDeviceType == TYPE_TAG) {//判断当前要添加什么类型的设备
            tvFirst.setText(R.string.tag_tutorial_first);
            tvSecond.setText(R.string.tag_tutorial_second);
            try {
                mGifDrawable = new GifDrawable(getResources(), R.drawable.tag);
                ivGif.setImageDrawable(mGifDrawable);
            } catch (IOException e) {
                e.printStackTrace();
            }
            startAnimator();
        } else if (mDeviceType == TYPE_SMART_HELMET) {//判断当前要添加什么类型的设备
            tvFirst.setText(R.string.press_helmet_1);
            tvSecond.setText(R.string.press_helmet_2);
            try {
                mGifDrawable = new GifDrawable(getResources(), R.drawable.helmet);
                ivGif.setImageDrawable(mGifDrawable);
            } catch (IOException e) {
                e.printStackTrace();
            }
            startAnimator();
        } else {
            if (mDeviceType == TYPE_CAR_CHARGER) {
                tvFirst.setText(R.string.car_charger_first);
                tvSecond.setText(R.string.car_charger_second);
                tvThird.setVisibility(View.VISIBLE);
                tvThird.setText(R.string.car_charger_third);
                try {
                    mGifDrawable = new GifDrawable(getResources(), R.drawable.scc003);
                    ivGif.setImageDrawable(mGifDrawable);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (mDeviceType == TYPE_WIRELESS_CAR_CHARGER) {
                tvFirst.setText(R.string.wireless_car_charger_first);
                tvSecond.setText(R.string.car_charger_second);
                tvThird.setVisibility(View.VISIBLE);
                tvThird.setText(R.string.wireless_car_charger_third);
                try {
                    mGifDrawable = new GifDrawable(getResources(), R.drawable.wireless_car_charger);
                    ivGif.setImageDrawable(mGifDrawable);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (mDeviceType == TYPE_WIRELESS_CAR_CHARGER_SCC101) {
                tvFirst.setText(R.string.wireless_car_charger_first);
                tvSecond.setText(R.string.car_charger_second);
                tvThird.setVisibility(View.VISIBLE);
                tvThird.setText(R.string.wireless_car_charger_third);
                try {
                    mGifDrawable = new GifDrawable(getResources(), R.drawable.scc101);
                    ivGif.setImageDrawable(mGifDrawable);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The set restarts itself from onAnimationEnd, so the highlight loop runs until
            // onDestroy. setDuration(1200) overrides each child's 500 ms. One cycle of six
            // sequential steps therefore lasts 6 × 1200 = 7200 ms.
            final AnimatorSet animatorSet = new AnimatorSet();
            mTutorialAnimatorSet = animatorSet;
            animatorSet.setDuration(1200);
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    animatorSet.start();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            // Each pair of animators moves one line from the first colour to the second and back,
            // one line after another.
            ObjectAnimator animator1 = getObjectAnimator(tvFirst, 0xFFC4C4C4, 0xFF38384A);
            ObjectAnimator animator2 = getObjectAnimator(tvFirst, 0xFF38384A, 0xFFC4C4C4);
            ObjectAnimator animator3 = getObjectAnimator(tvSecond, 0xFFC4C4C4, 0xFF38384A);
            ObjectAnimator animator4 = getObjectAnimator(tvSecond, 0xFF38384A, 0xFFC4C4C4);
            ObjectAnimator animator5 = getObjectAnimator(tvThird, 0xFFC4C4C4, 0xFF38384A);
            ObjectAnimator animator6 = getObjectAnimator(tvThird, 0xFF38384A, 0xFFC4C4C4);
            // Chaining each step with before() makes all six run strictly one after another rather
            // than together.
            animatorSet.play(animator1).before(animator2);
            animatorSet.play(animator2).before(animator3);
            animatorSet.play(animator3).before(animator4);
            animatorSet.play(animator4).before(animator5);
            animatorSet.play(animator5).before(animator6);
            animatorSet.start();
        }

    }

    /**
     * Loops a two-line highlight. setDuration(2000) overrides each child's 500 ms, and the 2000 ms
     * start delay applies on every restart, so one cycle lasts 2000 + 4 × 2000 = 10000 ms.
     */
    private void startAnimator() {
        final AnimatorSet animatorSet = new AnimatorSet();
        mTutorialAnimatorSet = animatorSet;
        animatorSet.setStartDelay(2000);
        animatorSet.setDuration(2000);
        ObjectAnimator animator1 = getObjectAnimator(tvFirst, 0xFFC4C4C4, 0xFF38384A);
        ObjectAnimator animator2 = getObjectAnimator(tvFirst, 0xFF38384A, 0xFFC4C4C4);
        ObjectAnimator animator3 = getObjectAnimator(tvSecond, 0xFFC4C4C4, 0xFF38384A);
        ObjectAnimator animator4 = getObjectAnimator(tvSecond, 0xFF38384A, 0xFFC4C4C4);
        animatorSet.play(animator1).before(animator2);
        animatorSet.play(animator2).before(animator3);
        animatorSet.play(animator3).before(animator4);
        animatorSet.start();
        // The listener is added after start(), but the set cannot end before its 2000 ms delay has
        // passed, so onAnimationEnd still reaches it and restarts the set.
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animatorSet.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Only the first two colours are read. Animating "textColor" through ArgbEvaluator blends each
     * colour channel separately, so every intermediate value is a valid colour. The 500 ms here is
     * replaced by the enclosing set's duration.
     */
    private ObjectAnimator getObjectAnimator(TextView tv, int... colors) {
        ObjectAnimator animator = ObjectAnimator.ofInt(tv, "textColor", colors[0], colors[1]).setDuration(500);
        animator.setEvaluator(new ArgbEvaluator());
        return animator;
    }

    /**
     * The trace text is passed to cancelConnect. Both branches finish, and only toMainActivity
     * decides whether MainActivity is opened first.
     */
    private void cancel(String traceInfo) {
        if (mDiscoveredBLEDevice != null) {
            mDiscoveredBLEDevice.cancelConnect(traceInfo);
        }
        if (toMainActivity) {
            MainActivity.open(this);
            finish();
        } else {
            finish();
        }
    }

    /**
     * Passes the type code (1, 2 or 3), the name shown to the user, the profile to bind and the
     * account that currently holds the device.
     */
    private void showUnbindObjectDialog(int type, String localName, SFObjectProfile object, AccountListBean bindFriend) {
        NaHelper.showAccountConflictDialog(this, type, localName,object, bindFriend);
    }

    private long lastSuccessTime = 0;

    /**
     * Throttles lookups to one per 3000 ms. For example, an update at t=0 sends a request, one at
     * t=2500 is ignored and one at t=3200 sends again; a successful reply also resets the window
     * to its own arrival time.
     */
    final void checkOwner(List<NearbyBluetoothModel> bleDevices) {
        if (System.currentTimeMillis() - lastSuccessTime < 3000) {
            return;
        }
        lastSuccessTime = System.currentTimeMillis();
        // Every MAC in the update is sent in one request, including duplicates if the list holds
        // any.
        List<String> mac_addrs = new ArrayList<>();
        for (NearbyBluetoothModel deviceModel : bleDevices) {
            mac_addrs.add(deviceModel.getMacAddress());
        }
        HttpHelper.getApiService().bleAffiliation(ReqParamUtil.getBleAffiliationParam(mac_addrs))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
            // Fields are written onto the same NearbyBluetoothModel objects that the callback
            // handed to the adapter, and the click listener later reads them from there. Devices
            // missing from the reply keep their earlier attachable value; the account is set only
            // when attachable is 0.
            if (response.success()) {
                for (NearbyBluetoothModel deviceModel : bleDevices) {
                    for (BleAffiliationResponse.BleAffiliationModel model : response.getSf_obj_list()) {
                        if (model.getMac_addr().equals(deviceModel.getMacAddress())) {
                            deviceModel.setAttachable(model.getAttachable());
                            if(model.getAttachable() == 0) {
                                deviceModel.setAccount(model.getAccount());
                            }
                        }
                    }
                }
                // On a failed response or an error the window stays anchored at the request time,
                // so the next lookup may go out 3 s after that.
                lastSuccessTime = System.currentTimeMillis();
            }
        }, Throwable::printStackTrace);

    }

    /**
     * Copies the device-info name onto the object model before the UI shows it, then swaps the
     * discovery indicators for the device's picture, name and progress bar.
     */
    final void connecting() {
        mDiscoveredBLEDevice.getObjectModel().setName(mDiscoveredBLEDevice.getDeviceInfo().getName());
        mImageDiscovering.setVisibility(View.INVISIBLE);
        mTextDiscoverStatus.setVisibility(View.INVISIBLE);
        String bgName = mDiscoveredBLEDevice.getDeviceInfo().getPictureName();
        AvatarLoader.loadAvatar(getApplicationContext(), mDeviceImage, bgName);
        mDeviceImage.setVisibility(View.VISIBLE);
        mDeviceName.setText(mDiscoveredBLEDevice.getDeviceInfo().getName());
        mDeviceName.setVisibility(View.VISIBLE);
        mScanStatus.setVisibility(View.VISIBLE);
        mScanProgress.setVisibility(View.VISIBLE);
    }


    /**
     * Builds the update payload from the stored car, which must exist under updateObjectId, since
     * its fields are read without a null check. Id, name, times and account lists are copied;
     * address, features and device list come from the scanned device.
     */
    private void updateCar(String updateObjectId, NearbyBluetoothModel nearbyBluetoothModel) {
        if (nearbyBluetoothModel == null) {
            return;
        }
        SFObjectProfile localObject = DataModel.getInstance().getSfObjectHelper().getSFObjectById(updateObjectId);
        SFObjectProfile networkObject = new SFObjectProfile();//配置车信息
        networkObject.setObjectId(localObject.getObjectId());
        networkObject.setObjectName(localObject.getObjectName());
        networkObject.setCreatedTime(localObject.getCreatedTime());
        networkObject.setUpdatedTime(localObject.getUpdatedTime());
        networkObject.setExpiryTime(localObject.getExpiryTime());
        networkObject.setShared_account_list(localObject.getShared_account_list());
        networkObject.setOwner_account_list(localObject.getOwner_account_list());
        networkObject.setExtendedAttributes(new ExtendedAttributesModel());
        String macAddress = nearbyBluetoothModel.getMacAddress();
        String deviceType = nearbyBluetoothModel.getDeviceType();
        networkObject.setAddress(nearbyBluetoothModel.getMacAddress());
        networkObject.getExtendedAttributes().setFeatures(nearbyBluetoothModel.getDeviceInfo().getFeatures());
        ArrayList<DeviceModel> deviceModels = new ArrayList<>();
        DeviceModel deviceModel = new DeviceModel(nearbyBluetoothModel.getDeviceType(), nearbyBluetoothModel.getMacAddress());
        deviceModels.add(deviceModel);
        networkObject.setDeviceInfoList(deviceModels);
        CarInfo carInfo = new CarInfo();
        // The stored car's CarInfo is reused when present; otherwise an empty CarInfo is sent.
        if (localObject.getExtendedAttributes() != null && localObject.getExtendedAttributes().getCarInfo() != null) {
            carInfo = localObject.getExtendedAttributes().getCarInfo();
        }
        networkObject.getExtendedAttributes().setCarInfo(carInfo);
        // "sf_device/add" is passed together with the MAC and device type to the parameter builder
        // for the update request.
        doNetToUpdateCar(networkObject, "sf_device/add",macAddress,deviceType);
    }

    private void doNetToUpdateCar(SFObjectProfile object, String url,String macAddress,String deviceType) {
        showLoading();
        // The source emits the profile once on subscription, and flatMap turns it into the update
        // call on the io scheduler. Results and errors are handled on the main thread.
        Observable.create((Observable.OnSubscribe<Object>) sub -> sub.onNext(object))
                .flatMap(updateObject -> HttpHelper.getApiService()
                        .updateCar(ReqParamUtil.getUpdateCarParam(object, url,macAddress,deviceType)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    hideLoading();
                    if (response.success()) {
                        // On success the car is reconnected and UpdateCarEvent is posted. The
                        // local object is updated and owner devices are synced only when the reply
                        // lists at least one successfully added device id.
                        BlueToothHelper.getInstance().reconnect(object.getObjectId());
                        if (response.getSf_device_success_id_list() != null && response.getSf_device_success_id_list().size() > 0) {
                            SFObjectActionManager.getInstance().actionUpdate(response.getSf_obj());
                            DataModel.getInstance().getExternalUtils().syncOwnerDevices();
                        }
                        EventBus.getDefault().post(new UpdateCarEvent());
                        // The screen closes 300 ms later through a post on mDeviceImage.
                        mDeviceImage.postDelayed(() -> finish(), 300);
                    } else if (response.getStatusCode() == -11){//车车已被绑定
                        Logger.log(TAG, "add object failed error msg : " + response.getErrorMsg());
                        showUnbindObjectDialog(2, deviceType, object, response.getNaInfo().getAccount());
                    } else {
                        // Other server failures show the unexpected-error dialog, and thrown
                        // errors below show the timeout dialog; both let the user email the log.
                        showFailureDialog(response.getErrorMsg(), "add object");
                    }
                }, error -> {
                    error.printStackTrace();
                    hideLoading();
                    showErrorDialog(error.toString(), "add object");
                });
    }

    /**
     * Logs the message, then shows the unexpected-error text. The positive button emails the
     * message and flag through CommonUtils.sendLogEmail, and the negative button only closes the
     * dialog.
     */
    public void showFailureDialog(final String errorMsg,String errorFlag) {
        Logger.log(TAG, "login throwable in SimplyAddDeviceActivity" + errorMsg);
        AlertDialogHelper.showDialog(this, R.string.notice, R.string.be_error_message_unexpect,
                new AlertDialogHelper.DialogClickListener() {
                    @Override
                    public void onPositiveButtonClick() {
                        CommonUtils.sendLogEmail(getContext(), errorMsg, errorFlag);
                    }

                    @Override
                    public void onNegativeButtonClick() {

                    }
                });
    }
    /**
     * Same as showFailureDialog but with the timeout message, used when the request itself throws.
     */
    public void showErrorDialog(final String errorMsg,String errorFlag) {
        Logger.log(TAG, "login throwable in SimplyAddDeviceActivity" + errorMsg);
        AlertDialogHelper.showDialog(this, R.string.notice, R.string.be_error_message_timeout,
                new AlertDialogHelper.DialogClickListener() {
                    @Override
                    public void onPositiveButtonClick() {
                        CommonUtils.sendLogEmail(getContext(), errorMsg, errorFlag);
                    }

                    @Override
                    public void onNegativeButtonClick() {

                    }
                });
    }

    /**
     * The three charger types map to "bp", the car object type; tags, helmets and any unknown
     * value map to "be".
     */
    private String getObjectType(int type) {
        switch (type) {
            case TYPE_CAR_CHARGER:
            case TYPE_WIRELESS_CAR_CHARGER:
            case TYPE_WIRELESS_CAR_CHARGER_SCC101:
                return "bp";
            case TYPE_TAG:
            case TYPE_SMART_HELMET:
                return "be";
        }
        return "be";
    }
}
