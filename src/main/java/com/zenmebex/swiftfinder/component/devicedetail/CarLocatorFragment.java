/*
 * Shows the parking screen for one Bluetooth car device: a map with the car marker, the distance
 * and compass arc to the car, a parking-timer countdown, a parking photo, floor and place notes, a
 * battery voltage readout, the last drive route and a neighbourhood safety badge. onCreateView
 * looks the device up by the id from newInstance and builds the status views and the map. Map
 * loading then calls back onMapOK, which starts location updates, markers, the route and the
 * postal-code lookup that feeds the safety badge. Every onLocationChanged recomputes the distance
 * and bearing and pushes them to the host activity, which is cast to ParkingDetailsActivity
 * throughout. EventBus events and activity results refresh the status, photo, voltage and notes.
 */
package com.zenmebex.swiftfinder.component.devicedetail;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.zenmebex.base_core.permission.PermissionDenied;
import com.zenmebex.base_core.permission.PermissionGranted;
import com.zenmebex.base_core.permission.PermissionRequest;
import com.zenmebex.base_core.util.JsonUtil;
import com.zenmebex.base_core.preference.PreferenceHelper;
import com.zenmebex.base_core.log.Logger;
import com.zenmebex.base_model.DataModel;
import com.zenmebex.base_model.HttpHelper;
import com.zenmebex.base_model.bean.DriveExtendedAttributesModel;
import com.zenmebex.base_model.bean.DriveLocationModel;
import com.zenmebex.base_model.bean.DriveRecordBean;
import com.zenmebex.base_model.database.DriveProfile;
import com.zenmebex.base_model.map.map.ThingsMap;
import com.zenmebex.base_model.util.LocalLatLng;
import com.zenmebex.base_model.util.PlaceReqParamUtil;
import com.zenmebex.base_model.util.ReqParamUtil;
import com.zenmebex.base_model.util.UpdateAndSyncApiUtil;
import com.zenmebex.bus_ble.BlueToothHelper;
import com.zenmebex.bus_ble.ble.BleDevice;
import com.zenmebex.bus_ble.controller.ParkingController;
import com.zenmebex.bus_ble.event.BleObjectEvent;
import com.zenmebex.bus_ble.event.ParkingShowVoltageWarningEvent;
import com.zenmebex.map.controller.MapboxThingsMap;
import com.zenmebex.map.MapsUtils;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.base.BaseFragment;
import com.zenmebex.swiftfinder.base.BaseView;
import com.zenmebex.swiftfinder.component.PhotoPreviewActivity;
import com.zenmebex.swiftfinder.component.drive.MapUtil;
import com.zenmebex.swiftfinder.component.drive.history.DriveHistoryListActivity;
import com.zenmebex.swiftfinder.event.ParkingImageDeletedEvent;
import com.zenmebex.swiftfinder.event.ReservedHolder;
import com.zenmebex.swiftfinder.setting.UserPreferences;
import com.zenmebex.swiftfinder.util.AvatarLoader;
import com.zenmebex.swiftfinder.util.CameraUtil;
import com.zenmebex.swiftfinder.util.CommonUtils;
import com.zenmebex.swiftfinder.util.CountDownTimer2;
import com.zenmebex.swiftfinder.util.DistanceUtil;
import com.zenmebex.swiftfinder.util.EventTracker;
import com.zenmebex.swiftfinder.util.OrientationSensor;
import com.zenmebex.swiftfinder.util.RxSchedulers;
import com.zenmebex.swiftfinder.util.ShareUtil;
import com.zenmebex.swiftfinder.view.RoundImageView;
import com.zenmebex.swiftfinder.view.ShootingBottomSheet;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;

/**
 * The fragment is its own map callback, so the ThingsMap instance calls back onMapOK,
 * onLocationChanged and onMapClick.
 */
public class CarLocatorFragment extends BaseFragment implements ThingsMap.ThingsMapCallback, BaseView {
    @BindView(R.id.imageMapViewZoom)
    ImageView imageMapViewZoom;
    @BindView(R.id.imageMapviewHolder)
    ImageView imageMapviewHolder;
    @BindView(R.id.fragmentSFMap)
    FrameLayout fragmentSFMap;
    @BindView(R.id.imageSatelliteStatus)
    ImageView imageSatelliteStatus;
    @BindView(R.id.rl_car_status)
    RelativeLayout rlCarStatus;
    @BindView(R.id.tv_last_parked)
    TextView tvLastParked;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.tv_last_parked_time)
    TextView tvLastParkedTime;
    @BindView(R.id.tv_set_timer)
    TextView tvSetTimer;
    @BindView(R.id.iv_history_location)
    ImageView ivHistoryLocation;
    @BindView(R.id.tv_location_details)
    TextView tvLocationDetails;
    @BindView(R.id.iv_take_photo)
    RoundImageView ivTakePhoto;
    @BindView(R.id.layoutMapWrap)
    RelativeLayout layoutMapWrap;

    @BindView(R.id.iv_share_location)
    ImageView ivShareLocation;

    @BindView(R.id.rl_parked)
    RelativeLayout rlParked;
    @BindView(R.id.rl_voltage)
    RelativeLayout rlVoltage;
    @BindView(R.id.rl_driving_mode)
    RelativeLayout rlDrivingMode;
    @BindView(R.id.tv_voltage)
    TextView tvVoltage;
    @BindView(R.id.tv_driving_tips)
    TextView tvDrivingTips;
    @BindView(R.id.ll_sheet_root_shooting)
    LinearLayout ll_sheet_root_shooting;

    @BindView(R.id.iv_safety)
    ImageView iv_safety;
    @BindView(R.id.iv_safety_fg)
    ImageView iv_safety_fg;

    /**
     * Distance in meters, used by checkDistance: a route whose start and end are closer than 500 m
     * is not drawn.
     */
    private static final int MIN_DISTANCE = 500;

    float realStartAngle;

    private static final String DEVICE_ID = "objectId";
    private String mDeviceId;

    private static final String TAG = "CarLocatorFragment";
    private BleDevice bleDevice;
    /**
     * Latest heading from the orientation sensor listener set in showCompass. onLocationChanged
     * reads it, and it stays 0 until the first reading arrives.
     */
    float mDegree;
    private OrientationSensor sensorHelper;

    private UserPreferences mPreference;
    private boolean mSatelliteMap = false;
    Unbinder unbinder;
    private ThingsMap mSFMap;
    /**
     * At most one countdown exists at a time, and null means none is running. Every path that
     * changes or clears the expiry cancels the timer and nulls it, because updateExpiryTime only
     * creates a timer when this field is null.
     */
    private CountDownTimer2 mExpiryTimer;
    /**
     * mImageUri and mRandomPicName are filled by callSuccessSystem before the camera returns and
     * are read in onActivityResult for request 1001, so result handling depends on the permission
     * path having run first.
     */
    private Uri mImageUri;
    private String mRandomPicName;
    private boolean mIsSupportVoltage;
    private ShootingBottomSheet shootingView;
    private TimePickerView timePickerView;
    private boolean isVip;
    /**
     * A 15,000 ms tolerance, used in showDriveTrack to match a locally stored drive's park time
     * against the device location's timestamp.
     */
    private static final long GAP_TIME = 15 * 1000;

    /**
     * Stores the device id under the "objectId" argument key, which onCreateView reads back. A
     * fragment created without this factory has no arguments, and onCreateView would fail on them.
     */
    public static CarLocatorFragment newInstance(String deviceId) {
        Bundle args = new Bundle();
        args.putString(DEVICE_ID, deviceId);
        CarLocatorFragment fragment = new CarLocatorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_car_locator, container, false);
        unbinder = ButterKnife.bind(this, view);
        mDeviceId = getArguments().getString(DEVICE_ID);
        bleDevice = BlueToothHelper.getInstance().getDevice(mDeviceId);
        // An unknown device gets the bare layout with no map. This is why onResume and onPause
        // check bleDevice before touching mSFMap.
        if (bleDevice == null) {
            return view;
        }

        if (bleDevice.getController().isHistoryHidden()) {
            ivHistoryLocation.setVisibility(View.GONE);
        }

        // The controller is cast to ParkingController here and in several later methods, so any
        // other controller type throws ClassCastException.
        mIsSupportVoltage = ((ParkingController) bleDevice.getController()).hasVoltageFeature();
        initMap();

        // State 0 starts the compass sensor and queries the object's sharing state. Any other
        // state hides the compass.
        if (bleDevice.getState() == 0) {
            showCompass();
            UpdateAndSyncApiUtil.getInstance().queryObjectShare(mDeviceId);
        } else {
            hideCompass();
        }

        // The "debug_show_more_history" preference, default true, widens the drive-history window
        // in reqDriveHistory from one day to 30 days.
        isVip = PreferenceHelper.getInstance(getContext()).getBoolean("debug_show_more_history", true);
        // The tutorial check runs only while "show_drive_history" is still true, and showTutorials
        // sets it to false, so the hint appears at most once.
        if (PreferenceHelper.getInstance(getContext()).getBoolean("show_drive_history", true)) {
            reqDriveHistory();
        }

        // Only the last entry of the stored readings is shown at start. An empty list leaves the
        // voltage label as laid out.
        List<Integer> voltages = ((ParkingController) bleDevice.getController()).getValueHistory();
        if (voltages.size() > 0) {
            showVoltage(voltages.get(voltages.size() - 1));
        }

        return view;
    }

    /**
     * Requests drives from today 00:00:00 to 23:59:59 in local time. The response is used only to
     * decide whether to show the history tutorial, not to draw anything.
     */
    private void reqDriveHistory() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        long endDate = calendar.getTimeInMillis();

        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        long startDate = calendar.getTimeInMillis();
        if (isVip) {
            // The L suffix keeps the product in long: 30 × 24 × 60 × 60 × 1000 = 2,592,000,000,
            // which is above the int maximum of 2,147,483,647 and would wrap as an int.
            startDate = endDate - 30L * 24 * 60 * 60 * 1000;
        }
        addSubscription(HttpHelper.getApiService().getDriveHistory(ReqParamUtil.getDriveHistoryParam(bleDevice.getObjectId(), startDate, endDate))
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(response -> {
                    // Only a successful response with at least one drive triggers the tutorial.
                    // Failures and exceptions are just logged.
                    if (response.success()) {
                        if (response.getSfDriveList().size() != 0) {
                            showTutorials();
                        }
                    } else {
                        Logger.warn(TAG, "get drive history failed " + response.getErrorMsg());
                    }
                }, e -> {
                    e.printStackTrace();
                    Logger.warn(TAG, "get drive history exception " + e.toString());
                }));
    }

    private void showTutorials() {
        CommonUtils.showTutorial(getActivity(), ivHistoryLocation, R.string.tap_view_dh);
        PreferenceHelper.getInstance(getActivity()).putBoolean("show_drive_history", false);
    }

    /**
     * Fills the status views first, then creates the Mapbox map centred on the device's last
     * location, or on 0,0 when it has none. getMapAsync waits for location permission, and loading
     * the map leads to onMapOK.
     */
    private void initMap() {
        if (bleDevice != null) {
            initDriveStatus();
            initDeviceInfo();
            updateExpiryTime();
        }
        mPreference = UserPreferences.getInstance(getContext());
        // Devices for which CommonUtils.isStateTwo holds are always treated as accurate. Otherwise
        // the controller decides.
        boolean isAccurate = CommonUtils.isStateTwo(bleDevice) ? true : bleDevice.getController().isAccurate();
        Location location = bleDevice.getController().getLocation();
        mSFMap = new MapboxThingsMap();
        mSFMap.init(R.id.fragmentSFMap, this, isAccurate, location == null ? 0 : location.getLatitude(), location != null ? location.getLongitude() : 0);
        CommonUtils.checkLocationPermission(mActivity, () -> mSFMap.getMapAsync());
    }

    /**
     * Stops any earlier sensor before creating a new one, so repeated state-0 updates from
     * updateSingleStrength do not leave several listeners running.
     */
    private void showCompass() {
        if (sensorHelper != null) {
            sensorHelper.stopListening();
        }
        sensorHelper = new OrientationSensor(getContext());
        sensorHelper.startListening();
        sensorHelper.setDegreeListener(degree -> mDegree = degree);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        CommonUtils.onLocationPermissionResult(getContext(), requestCode, permissions, grantResults, () -> mSFMap.getMapAsync());
        PermissionRequest.handleResult(this, requestCode, permissions);
    }


    /**
     * Refreshes the location notes, park time, timer and status panel from the controller's
     * record. It is called from initMap and on state changes in updateSingleStrength.
     */
    private void initDriveStatus() {
        // The view null checks cover calls made when ButterKnife bindings are absent, such as
        // after unbind sets them to null.
        if (tvLocationDetails != null) {
            if (TextUtils.isEmpty(bleDevice.getController().getRecord().getLastSeenPlace())) {
                tvLocationDetails.setText(R.string.tap_to_add_details_single_line);
            } else {
                // Floor and place are joined with no separator, so floor "B2" and place "Row 5"
                // display as "B2Row 5".
                tvLocationDetails.setText(bleDevice.getController().getRecord().getLastSeenFloor() + bleDevice.getController().getRecord().getLastSeenPlace());

            }
        }
        if (tvLastParkedTime != null) {
            tvLastParkedTime.setText(CommonUtils.formatTime(bleDevice.getController().getRecord().getLastSeenTime()));
        }

        // A zero expiry means no timer is set, so the label is left as it is.
        if (bleDevice.getController().getRecord().getExpiryTime() != 0) {
            updateExpiryTime();
        }
        // State 2 with voltage support shows the voltage panel, and state 2 without it shows the
        // driving-mode panel. State 0 shows only the parked panel. State 1 leaves visibility
        // unchanged.
        if (rlParked != null && rlVoltage != null && rlDrivingMode != null) {
            if (bleDevice.getState() == 2 && mIsSupportVoltage) {
                rlParked.setVisibility(View.GONE);
                rlVoltage.setVisibility(View.VISIBLE);
            } else if (bleDevice.getState() == 2 && !mIsSupportVoltage) {
                rlParked.setVisibility(View.GONE);
                rlDrivingMode.setVisibility(View.VISIBLE);
            } else if (bleDevice.getState() == 0) {
                rlDrivingMode.setVisibility(View.GONE);
                rlVoltage.setVisibility(View.GONE);
                rlParked.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initDeviceInfo() {

        AvatarLoader.load(getContext(), ivTakePhoto, bleDevice);
    }

    /**
     * Location services are checked on every resume, so switching them in system settings is
     * reflected when the user returns. The share button is disabled and greyed while they are off.
     */
    @Override
    public void onResume() {
        if (bleDevice != null) {
            mSFMap.startLocationUpdates();
            // location enabled
            if (!CommonUtils.isLocationEnabled(getContext())) {
                ivShareLocation.setClickable(false);
                ivShareLocation.setImageDrawable(getDrawable(R.drawable.location_share_disable));
            } else {
                ivShareLocation.setClickable(true);
                ivShareLocation.setImageDrawable(getDrawable(R.drawable.location_share_enable));
            }
        }
        super.onResume();
    }

    @OnClick(R.id.iv_share_location)
    public void onShareLocationClick() {
        EventTracker.logEvent("click_status", TAG, "shareLocation");
        // Shares the record's last-seen coordinates of the car, not the phone's position.
        ShareUtil.shareLocation(mActivity, bleDevice.getController().getRecord().getObjectName(), bleDevice.getController().getRecord().getLastSeenLat(), bleDevice.getController().getRecord().getLastSeenLon());
    }

    @OnClick(R.id.iv_history_location)
    public void onLocationHistoryClick() {
        DriveHistoryListActivity.open(getContext(), bleDevice.getObjectId());
    }

    @Override
    public void onPause() {
        if (bleDevice != null) {
            // Stops location updates, pairing with the start in onResume.
            mSFMap.stopLocationUpdates();
        }
        super.onPause();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateEvent(BleObjectEvent event) {
        // Events for other devices are ignored. bleDevice must be non-null here, so an event
        // arriving for a fragment that found no device would throw.
        if (event.getObjectId().equals(bleDevice.getObjectId())) {
            updateSingleStrength();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ParkingImageDeletedEvent event) {
        // After the parking photo is deleted elsewhere, the thumbnail falls back to the
        // placeholder image.
        Glide.with(this).load(R.drawable.take_photo_placeholder).into(ivTakePhoto);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReservedHolder event) {
        // Starts the same camera permission flow as the photo and camera buttons.
        openImageIntent();
    }

    /**
     * State 0 turns the compass on and refreshes the status, state 1 only hides the compass, and
     * state 2 refreshes the status and hides the compass. Other values do nothing.
     */
    private void updateSingleStrength() {
        switch (bleDevice.getState()) {
            case 0:
                showCompass();
                if (bleDevice != null) {
                    initDriveStatus();
                }
                break;
            case 1:
                hideCompass();
                break;
            case 2:
                if (bleDevice != null) {
                    initDriveStatus();
                }
                hideCompass();
                break;
            default:
                break;
        }
    }


    @Subscribe
    public void onParkingShowVoltageWarningEvent(ParkingShowVoltageWarningEvent event) {
        // Expects at least one reading: an empty list makes get(size - 1) throw
        // IndexOutOfBoundsException.
        ArrayList<Integer> voltages = event.getVoltage();
        int voltage = voltages.get(voltages.size() - 1);
        addSubscription(Observable.create((Observable.OnSubscribe<Integer>) emitter -> {
            // A zero reading emits nothing, so the label keeps its previous value. Non-zero
            // readings pass through the scheduler transformer to showVoltage.
            if (voltage != 0) {
                emitter.onNext(voltage);
            }
        })
                .compose(RxSchedulers.ioToMainTransformer())
                .onTerminateDetach()
                .subscribe(this::showVoltage, throwable -> Logger.warn("voltageChange", throwable.toString())));
    }

    @OnClick({R.id.iv_take_photo, R.id.tv_location_details, R.id.tv_set_timer,
            R.id.imageMapViewZoom, R.id.imageSatelliteStatus, R.id.imageMapviewHolder})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_set_timer:
                EventTracker.logEvent("click_status", TAG, "setTime");
                Date startDate;
                // The picker opens at the current expiry if one is set, otherwise at the current
                // time.
                if (bleDevice.getController().hasExpiryTime()) {
                    startDate = new Date(bleDevice.getController().getRecord().getExpiryTime());
                } else {
                    startDate = new Date();
                }
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(startDate);
                // On pick, the new expiry is saved and the running countdown is dropped.
                // updateExpiryTime creates a timer only when none exists, so without the cancel
                // the old countdown length would keep ticking.
                timePickerView = new TimePickerBuilder(getContext(), (date, v) -> {
                    bleDevice.getController().setExpiryTime(date.getTime());
                    if (mExpiryTimer != null) {
                        mExpiryTimer.cancel();
                        mExpiryTimer = null;
                    }
                    updateExpiryTime();
                })
                        .setLayoutRes(R.layout.weiget_time_picker_1, v -> {
                            TextView tv_cancel = (TextView) v.findViewById(R.id.tv_cancel);
                            TextView tv_ok = (TextView) v.findViewById(R.id.tv_ok);
                            TextView tv_reset = (TextView) v.findViewById(R.id.tv_reset);
                            tv_cancel.setOnClickListener((o) -> timePickerView.dismiss());
                            tv_ok.setOnClickListener((o -> {
                                timePickerView.returnData();
                                timePickerView.dismiss();
                            }));
                            tv_reset.setOnClickListener(o -> {
                                resetDate();
                                timePickerView.dismiss();
                            });
                        })
                        .setType(new boolean[]{true, true, true, true, true, false})
                        .setDate(calendar)
                        .setOutSideCancelable(true)
                        .build();
                timePickerView.show();
                break;
            case R.id.imageMapViewZoom:
                EventTracker.logEvent("click_status", TAG, "mapViewZoom");
                mSFMap.zoomMap();
                break;
            // The host activity expands the map, given this placeholder view.
            case R.id.imageMapviewHolder:
                ((ParkingDetailsActivity) mActivity).expandMap(imageMapviewHolder);
                break;
            case R.id.iv_take_photo:
                // With no stored picture name the camera flow starts. Otherwise the existing photo
                // opens in the preview screen.
                if (TextUtils.isEmpty(bleDevice.getController().getRecord().getParkingPictureNameUUID())) {
                    openImageIntent();
                } else {
                    PhotoPreviewActivity.open(mActivity, mDeviceId, "parkingPicName");
                }
                break;
            case R.id.tv_location_details:
                EventTracker.logEvent("click_status", TAG, "locationDetails");
                // Request code 1002 comes back to onActivityResult with the edited floor and
                // place.
                LocationDetailsActivity.open4Result(this, 1002, bleDevice.getController().getRecord().getLastSeenFloor(), bleDevice.getController().getRecord().getLastSeenPlace());
                break;
            case R.id.imageSatelliteStatus:
                // Flips the satellite flag and persists it. The map type is 2 for satellite and 1
                // otherwise, the same mapping onMapOK uses when it restores the preference.
                mSatelliteMap = !mSatelliteMap;
                EventTracker.logEvent("click_status", TAG, "satellite", mSatelliteMap);
                if (mSFMap != null) {
                    mSFMap.setMapType(mSatelliteMap ? 2 : 1);
                }
                imageSatelliteStatus.setImageResource(mSatelliteMap ? R.drawable.ic_satellite_on : R.drawable.ic_satellite_off);
                mPreference.setSatelliteOn(mSatelliteMap);
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.iv_take_camera)
    public void onLocationDetailCameraClick() {
        openImageIntent();
    }


    /**
     * Runs when request code 3 is granted. CameraUtil receives request code 1001, which
     * onActivityResult handles, and returns the target image URI and the random file name this
     * fragment must remember.
     */
    @PermissionGranted(value = 3)
    private void callSuccessSystem() {
        Map<String, String> params = CameraUtil.getCameraParams(this, 1001);
        mImageUri = Uri.parse(params.get("imageUri"));
        mRandomPicName = params.get("randomPicName");
    }

    /**
     * Runs when the camera or storage permission for request code 3 is refused.
     */
    @PermissionDenied(value = 3)
    private void callFailureSystem() {
        showToast(getString(R.string.camera_error2));
    }


    /**
     * Only asks for camera and storage permission. The actual capture setup happens in
     * callSuccessSystem once permission is granted.
     */
    private void openImageIntent() {
        PermissionRequest.with(this).requestCode(3).permissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).request();
    }

    /**
     * Rebuilds the timer label, background and icon from the stored expiry and starts the
     * one-second countdown if none is running. Each tick calls this method again.
     */
    private void updateExpiryTime() {
        String timeString;
        if (bleDevice.getController().supportsParking()) {
            // In state 2 the countdown is stopped and the label text is not touched.
            if (bleDevice.getState() == 2) {
                if (mExpiryTimer != null) {
                    mExpiryTimer.cancel();
                    mExpiryTimer = null;
                }
            } else {
                if (bleDevice.getController().hasExpiryTime()) {
                    Date expiryDate = new Date(bleDevice.getController().getRecord().getExpiryTime());
                    // Despite its name this value is in seconds. Example: an expiry 90,061,000 ms
                    // away gives 90,061 s, so diff = 1,501 minutes, day = 1, hour = 1 and minute =
                    // 1.
                    long millisUntilExpired = (expiryDate.getTime() - System.currentTimeMillis()) / 1000;
                    if (millisUntilExpired >= 0) {
                        long diff = millisUntilExpired / 60;
                        long day = diff / (24 * 60);
                        long hour = diff / 60 % 24;
                        long minute = diff % 60;

                        // With day = 1 the singular "1" + day_left text is used. With 5,430 s
                        // left, diff = 90, day = 0, so the label shows hour 1 and minute 30
                        // through left_time.
                        if (day > 0) {
                            if (day > 1) {
                                timeString = String.valueOf(day) + getString(R.string.days_left);
                            } else {
                                timeString = "1" + getString(R.string.day_left);
                            }
                        } else {
                            timeString = getString(R.string.left_time, hour, minute);
                        }
                        // The controller's isAboutToExpire decides between the orange and green
                        // backgrounds. The threshold is not computed here.
                        if (bleDevice.getController().isAboutToExpire()) {
                            tvSetTimer.setBackground(getDrawable(R.drawable.bg_set_timer_orange));
                        } else {
                            tvSetTimer.setBackground(getDrawable(R.drawable.bg_set_timer_green));
                        }

                        // The countdown is created only when none is running. Each 1 s tick recomputes the label
                        // from the stored expiry rather than from millisUntilFinished, so a
                        // changed expiry is reflected in the text.
                        if (mExpiryTimer == null) {
                            // The countdown length is the remaining seconds times 1,000 ms,
                            // ticking every 1,000 ms.
                            mExpiryTimer = new CountDownTimer2(millisUntilExpired * 1000, 1000) {

                                @Override
                                public void onTick(long millisUntilFinished) {
                                    updateExpiryTime();
                                }

                                @Override
                                public void onFinish() {
                                    // Nulls the field so a later expiry change can start a new
                                    // countdown, then shows the red expired state.
                                    if (mExpiryTimer != null) {
                                        mExpiryTimer.cancel();
                                        mExpiryTimer = null;
                                    }
                                    tvSetTimer.setText(R.string.expired);
                                    tvSetTimer.setBackground(getDrawable(R.drawable.bg_set_timer_red));
                                }
                            };
                            mExpiryTimer.start();
                        }
                    } else {
                        // A negative remainder means the expiry has already passed: the label
                        // shows expired in red and any running timer is stopped.
                        timeString = getResources().getString(R.string.expired);
                        tvSetTimer.setBackground(getDrawable(R.drawable.bg_set_timer_red));
                        if (mExpiryTimer != null) {
                            mExpiryTimer.cancel();
                            mExpiryTimer = null;
                        }
                    }

                    setTextViewRightDrawable(tvSetTimer, R.drawable.ic_clock);


                } else {
                    // With no expiry set, the label invites the user to set a timer and uses the
                    // neutral background and icon.
                    timeString = getResources().getString(R.string.set_timer);
                    tvSetTimer.setBackground(getDrawable(R.drawable.bg_set_timer));
                    setTextViewRightDrawable(tvSetTimer, R.drawable.ic_vector);
                }
                tvSetTimer.setText(timeString);
            }
        } else {
            tvLastParked.setVisibility(View.GONE);
            if (mExpiryTimer != null) {
                mExpiryTimer.cancel();
                mExpiryTimer = null;
            }
        }

    }

    /**
     * Sets only the right-hand compound drawable at its intrinsic size and clears the left, top
     * and bottom slots.
     */
    private void setTextViewRightDrawable(TextView tv, int in) {
        Drawable drawable = getDrawable(in);
        tv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    // without returned data the picture was written to mImageUri
                    boolean isImageFromGoogleCamera = true;
                    // Only when the result carries a data URI is its action checked. A
                    // gallery-style result without the IMAGE_CAPTURE action uses that URI instead
                    // of mImageUri.
                    if (data != null && data.getData() != null) {
                        String action = data.getAction();
                        isImageFromGoogleCamera = action != null && action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
                    }
                    // data.getData() is reached only when the flag is false, which requires data
                    // and its URI to be non-null.
                    Uri resultUri = isImageFromGoogleCamera ? mImageUri : data.getData();
                    Glide.with(this).load(resultUri).error(R.drawable.take_photo_placeholder).into(ivTakePhoto);
                    // The picture is copied under the random name, that name is stored on the
                    // record, and then the server is told the image changed.
                    CommonUtils.copyUriToStorage(mRandomPicName, resultUri);

                    bleDevice.getController().getRecord().setParkingPictureNameUUID(mRandomPicName);
                    reqUpdateParkingImage();
                    break;
                case 1002:
                    // An OK result without data is ignored. Otherwise the controller stores the
                    // floor and place, and the label shows them through the location_details
                    // format.
                    if (data != null) {
                        String floor = data.getStringExtra("floor");
                        String location = data.getStringExtra("location_details");
                        bleDevice.getController().setLocationDetails(floor, location);
                        tvLocationDetails.setText(getString(R.string.location_details, floor, location));
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Pi is used by both azimuth and angToRad.
     */
    static Double Pi = 3.1415926535898;

    /**
     * Returns the bearing from point 1 to point 2 in degrees in [0, 360), using a flat
     * approximation that scales the longitude difference by the cosine of the mean latitude.
     * Example: from (0, 0) to (1, 1) the ratio is (-1 × cos 0.5°) / -1 ≈ 1, atan gives about 45,
     * and no correction applies, so the result is about 45.
     */
    public static double azimuth(Double lat1, Double lng1, Double lat2, Double lng2) {
        Double bearingDegrees = (double) 0;
        Double tempLat = ((lat1 + lat2) / 2);
        // Equal latitudes return 90 or 270 without dividing. Without this, two identical points would
        // give 0/0 and a NaN bearing.
        if ((lat1 - lat2) == 0) {
            bearingDegrees = lng2 < lng1 ? 270. : 90.;
        } else {
            bearingDegrees = (Math.atan(((lng1 - lng2)) * Math.cos(angToRad(tempLat)) / (lat1 - lat2))) * 180 / Pi;
        }
        // Moving south (lat1 > lat2) puts the bearing in the other half of the circle. From (1, 0)
        // to (0, 1) atan gives about -45, and adding 180 yields 135.
        if (lat1 > lat2)
            bearingDegrees += 180;
        // Negative results are wrapped into range. From (0, 1) to (1, 0) atan gives about -45,
        // which becomes 315.
        return bearingDegrees < 0 ? bearingDegrees + 360 : bearingDegrees;
    }

    /**
     * Both angles are kept from the last fix that had both locations. The compass call in
     * onLocationChanged reuses them even when the current fix lacked one.
     */
    private float startAngle;
    private float sweepAngle;

    @Override
    public void onLocationChanged(Location loc) {
        Location currLoc = mSFMap.getCurrLocation();
        Location targetLoc = bleDevice.getController().getLocation();
        if (currLoc != null && targetLoc != null) {
            float distance = (float) MapsUtils.distanceBetween(currLoc.getLatitude(), currLoc.getLongitude(), targetLoc.getLatitude(), targetLoc.getLongitude());
            // Half the fix accuracy is treated as a radius around the phone, and the arc's
            // half-angle is asin(radius / distance). Accuracy 40 and distance 100 give sin 0.2,
            // about 11.5°, so the sweep is about 23.1°.
            float accuracy = loc.getAccuracy() / 2;
            startAngle = (float) azimuth(currLoc.getLatitude(), currLoc.getLongitude(), targetLoc.getLatitude(), targetLoc.getLongitude());
            double sin = accuracy / distance;
            // When the distance is smaller than the radius, the float division exceeds 1 and is
            // clamped, so the sweep becomes 180°. A zero distance with non-zero accuracy gives
            // infinity and clamps the same way.
            if (sin < -1.0) {
                sin = -1.0;
            } else if (sin > 1.0) {
                sin = 1.0;
            }
            sweepAngle = (float) (Math.toDegrees((float) Math.asin(sin)) * 2);

            // Drops the fraction by cutting the float's text at the decimal point, so 123.45 shows
            // as "123".
            String sDistance = String.valueOf(distance).substring(0, String.valueOf(distance).indexOf('.'));
            // Within 10 m the host is marked as nearby and the arc is forced to a half circle.
            if (distance <= 10) {
                ((ParkingDetailsActivity) mActivity).showMeters(sDistance, getString(R.string.meters));
                ((ParkingDetailsActivity) mActivity).setNearby(true);
                sweepAngle = 180;
            } else if (distance >= 1000) {
                String sTempDis = String.valueOf(DistanceUtil.divide(distance, 1000));
                ((ParkingDetailsActivity) mActivity).showMeters(sTempDis.substring(0, sTempDis.indexOf(".") + 2), getString(R.string.km));
            } else {
                ((ParkingDetailsActivity) mActivity).showMeters(sDistance, getString(R.string.meters));
            }
        }
        // The compass arc is pushed only after showCompass has created a sensor, and only for
        // devices in state zero.
        if (sensorHelper != null) {
            if (CommonUtils.isStateZero(bleDevice)) {
                // The arc start is the bearing minus half the sweep, minus the phone heading,
                // shifted by 90. Bearing 45, sweep 20 and heading 10 give 45 - 10 - 10 - 90 = -65.
                float compassDegree = (startAngle - sweepAngle / 2 - mDegree) - 90;
                ((ParkingDetailsActivity) mActivity).showCompass(compassDegree, sweepAngle);
            }
        }
        // In state 2 without active auto-tracking, the camera follows the phone's current
        // location.
        if (bleDevice != null && bleDevice.getState() == 2 && !((ParkingController) bleDevice.getController()).getAutoTrackController().isActive()) {
            mSFMap.moveCamera(currLoc);
        }

    }

    private static Double angToRad(Double ang) {
        return ang * Pi / 180;
    }

    /**
     * Restores the saved satellite setting, schedules the marker, starts location updates, draws
     * the drive route, creates the photo sheet and starts the safety lookup, all once the map is
     * ready.
     */
    @Override
    public void onMapOK() {
        mSatelliteMap = mPreference.isSatelliteOn();
        mSFMap.setMapType(mSatelliteMap ? 2 : 1);
        if (imageSatelliteStatus != null) {
            imageSatelliteStatus.setImageResource(mSatelliteMap ? R.drawable.ic_satellite_on : R.drawable.ic_satellite_off);
        }
        // The marker and camera move run 1,100 ms later on the main thread, posted through the
        // photo view.
        ivTakePhoto.postDelayed(() -> displayTargetObjectMarker(true), 1100);
        mSFMap.startLocationUpdates();
        showDriveTrack();


        // The bottom sheet receives the current location, which may still be null this early.
        // reqPostalCode below returns at once in that case.
        shootingView = new ShootingBottomSheet(getContext(), mSFMap, ll_sheet_root_shooting, mSFMap.getCurrLocation(), null, true, null);

        reqPostalCode(mSFMap.getCurrLocation());
    }


    @Override
    public void onMapClick(double lon, double lat) {
        if (shootingView != null) {
            shootingView.handleMapClick(lat, lon);
        }
    }


    /**
     * In states 1 and 2 the marker sits on the phone's location with no circle. Otherwise it sits
     * on the device's stored location with an accuracy circle. The camera moves only when
     * requested and a location was found.
     */
    private void displayTargetObjectMarker(boolean moveLocation) {
        Location loc = null;
        if (bleDevice != null) {
            if (bleDevice.getState() == 2 || bleDevice.getState() == 1) {
                loc = mSFMap.getCurrLocation();
                mSFMap.displayTargetMarker(loc);
                mSFMap.removeTargetCircle();
            } else if (bleDevice.getController().getLocation() != null) {
                loc = bleDevice.getController().getLocation();
                mSFMap.displayTargetMarker(loc);
                mSFMap.displayTargetCircle(loc);
            }
        }
        if (moveLocation && loc != null) {
            mSFMap.moveCamera(loc);
        }
    }


    /**
     * After confirmation the expiry is set to 0, the countdown is stopped and the label returns to
     * its unset look, mirroring the no-expiry branch of updateExpiryTime.
     */
    private void resetDate() {
        new AlertDialog.Builder(getContext()).setCancelable(false).setTitle(R.string.warning).setMessage(R.string.clear_expiry_time).setPositiveButton(R.string.yes_continue, (dialog, which) -> {
            bleDevice.getController().setExpiryTime(0);
            if (mExpiryTimer != null) {
                mExpiryTimer.cancel();
                mExpiryTimer = null;
            }

            tvSetTimer.setText(getContext().getString(R.string.set_timer));
            tvSetTimer.setBackground(getDrawable(R.drawable.bg_set_timer));
            setTextViewRightDrawable(tvSetTimer, R.drawable.ic_vector);
        }).setNegativeButton(getString(android.R.string.cancel), null).show();
    }

    /**
     * The raw reading and 10 are passed to DistanceUtil.divide for display, and the colour is set
     * first from the controller's limits.
     */
    public void showVoltage(int voltage) {
        setVoltageTextColor(voltage);
        tvVoltage.setText(getString(R.string.voltage, String.valueOf(DistanceUtil.divide(voltage, 10))));
    }

    /**
     * The too-low and too-high thresholds live in ParkingController. Readings between them use the
     * normal text colour.
     */
    private void setVoltageTextColor(int voltage) {
        if (((ParkingController) bleDevice.getController()).isVoltageTooLow(voltage)) {
            tvVoltage.setTextColor(ContextCompat.getColor(mActivity, R.color.voltage_low));
        } else if (((ParkingController) bleDevice.getController()).isVoltageTooHigh(voltage)) {
            tvVoltage.setTextColor(ContextCompat.getColor(mActivity, R.color.voltage_high));
        } else {
            tvVoltage.setTextColor(ContextCompat.getColor(mActivity, R.color.text_color4));
        }
    }

    /**
     * Resolves drawables against mActivity, so this needs the fragment to be attached.
     */
    private Drawable getDrawable(int id) {
        return ContextCompat.getDrawable(mActivity, id);
    }

    /**
     * The shooting sheet is released before the views are unbound, while its root layout is still
     * bound.
     */
    @Override
    public void onDestroyView() {
        if (shootingView != null) {
            shootingView.release();
        }
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Stops the map, the countdown and the sensor. Each is checked for null because the device
     * lookup may have returned early.
     */
    @Override
    public void onDestroy() {
        if (mSFMap != null) {
            mSFMap.disconnect();
        }
        if (mExpiryTimer != null) {
            mExpiryTimer.cancel();
            mExpiryTimer = null;
        }
        if (sensorHelper != null) {
            sensorHelper.stopListening();
        }
        super.onDestroy();
    }

    /**
     * The sensor is stopped but the reference is kept, and showCompass stops and replaces it the
     * next time state 0 arrives.
     */
    private void hideCompass() {
        ((ParkingDetailsActivity) mActivity).hideCompass();
        if (sensorHelper != null) {
            sensorHelper.stopListening();
        }
    }


    /**
     * Marks the image as updating, then sends the object id to the server. The flag is cleared
     * only on a successful response. A failed response or an error leaves it true.
     */
    private void reqUpdateParkingImage() {
        bleDevice.getController().setImageUpdating(true);
        addSubscription(Observable
                .create((Observable.OnSubscribe<String>) emitter -> {
                    emitter.onNext(bleDevice.getObjectId());

                })
                .flatMap(objectId -> HttpHelper.getApiService().updateParkingImage(ReqParamUtil.getUpdateParkingImageParam(objectId)))
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(response -> {
                    if (!response.success()) {
                        bleDevice.getController().setImageUpdating(true);
                        Logger.warn(TAG, "update parking image failed in CarLocatorFragment error msg " + response.getErrorMsg());
                    } else {
                        bleDevice.getController().setImageUpdating(false);
                    }
                }, throwable -> {
                    bleDevice.getController().setImageUpdating(true);
                    Logger.warn(TAG, "update parking image throwable in CarLocatorFragment error msg " + throwable.toString());
                }));
    }

    /**
     * While auto-tracking is active, the live profile is drawn from its start to the phone.
     * Otherwise the last locally stored drive is used when it matches the current parking, and the
     * server is asked for the last drive when none exists or it does not match.
     */
    private void showDriveTrack() {
        if (((ParkingController) bleDevice.getController()).getAutoTrackController().isActive()) {
            DriveProfile profile = ((ParkingController) bleDevice.getController()).getAutoTrackController().getProfile();
            if (profile == null) {
                return;
            }
            driveRouteSearch(profile, true);
        } else {
            DriveProfile lastDrive = DataModel.getInstance().getDriveHelper().getLastDriveByCar(mDeviceId);
            if (lastDrive == null) {
                getLastDrive();
            } else {
                long lastParkTime;
                if (lastDrive.getDestination() == null) {
                    List<DriveLocationModel> locationModels = MapUtil.getStartAndEndLocation(lastDrive);
                    // With no start and end models there is nothing to match, so no route is
                    // drawn. Index 1 is taken as the end point of the drive.
                    if (locationModels.size() == 0)
                        return;
                    lastParkTime = locationModels.get(1).getTime();
                } else {
                    lastParkTime = lastDrive.getDestination().getTime();
                }
                Location deviceLocation = bleDevice.getController().getLocation();
                // The local drive is reused only if its park time lies within 15 s of the device
                // location's timestamp. Park time 1,000,000 and location time 1,010,000 differ by
                // 10,000 ms and qualify, while a 20,000 ms gap sends the request to the server.
                if (deviceLocation != null && Math.abs(lastParkTime - deviceLocation.getTime()) <= GAP_TIME) {
                    driveRouteSearch(lastDrive, false);
                } else {
                    getLastDrive();
                }
            }
        }
    }

    private LocalLatLng toLatLonPoint(double lat, double lng) {
        return new LocalLatLng(lat, lng);
    }

    /**
     * Returns true when the two points are under 500 m apart by Location.distanceTo, meaning the
     * route is too short to draw.
     */
    private boolean checkDistance(Location startLoc, Location endLoc) {
        if (startLoc.distanceTo(endLoc) < MIN_DISTANCE) {
            return true;
        }
        return false;
    }


    private void driveRouteSearch(DriveProfile profile, boolean isRealTime) {
        mapRoute(profile, isRealTime);
    }

    /**
     * The start is the first model's coordinates, parsed from strings. In real-time mode the end
     * is the phone's location, falling back to the device's stored location. Otherwise the end is
     * the second model.
     */
    private void mapRoute(DriveProfile profile, boolean isRealTime) {
        List<DriveLocationModel> locationModels = MapUtil.getStartAndEndLocation(profile);
        if (locationModels.size() == 0) {
            return;
        }
        LocalLatLng startPoint = toLatLonPoint(Double.parseDouble(locationModels.get(0).getLocation().getLatitude()),
                Double.parseDouble(locationModels.get(0).getLocation().getLongitude()));

        LocalLatLng endPoint;
        if (isRealTime) {
            Location targetLocation = mSFMap.getCurrLocation();
            if (targetLocation == null) {
                // If both the phone location and the device location are null, the next line
                // throws a NullPointerException.
                targetLocation = bleDevice.getController().getLocation();
            }
            endPoint = toLatLonPoint(targetLocation.getLatitude(), targetLocation.getLongitude());
        } else {
            endPoint = toLatLonPoint(Double.parseDouble(locationModels.get(1).getLocation().getLatitude()),
                    Double.parseDouble(locationModels.get(1).getLocation().getLongitude()));
        }

        Location startLoc = new Location("start");
        startLoc.setLatitude(startPoint.getLatitude());
        startLoc.setLongitude(startPoint.getLongitude());

        Location endLoc = new Location("end");
        endLoc.setLatitude(endPoint.getLatitude());
        endLoc.setLongitude(endPoint.getLongitude());

        // Routes shorter than MIN_DISTANCE are skipped, so a short hop leaves the map without a
        // route.
        if (checkDistance(startLoc, endLoc)) {
            return;
        }
        mSFMap.mapRoute(startPoint, endPoint, isRealTime);
    }

    private void getLastDrive() {
        // Devices whose controller hides history never query the server for their last drive.
        if (bleDevice.getController().isHistoryHidden())
            return;
        addSubscription(HttpHelper.getApiService().getLastDrive(ReqParamUtil.getLastDriveParam(bleDevice.getObjectId()))
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(response -> {
                    if (response.success()) {
                        // The server record is converted and drawn as a finished drive, not in
                        // real-time mode.
                        driveRouteSearch(toDriveProfiles(response.getLastDrive()), false);
                    } else {
                        Logger.warn(TAG, "get last drive failed " + response.getErrorMsg());
                    }
                }, e -> {
                    e.printStackTrace();
                    Logger.warn(TAG, "get last drive exception " + e.toString());
                }));

    }

    /**
     * Builds a DriveProfile from a server record. A null record yields an empty profile, and every
     * converted profile gets type 1.
     */
    private DriveProfile toDriveProfiles(DriveRecordBean record) {
        if (record == null) {
            return new DriveProfile();
        }
        DriveProfile profile = new DriveProfile();
        profile.setId(record.getId());
        profile.setObjectId(record.getObjectId());
        profile.setSubCategory(record.getSubCategory());
        profile.setDetails(record.getDetails());
        profile.setTolls(String.valueOf(record.getTolls()));
        profile.setParking(String.valueOf(record.getParking()));
        profile.setCategory(record.getCategory());
        profile.setMileage(record.getMileage());
        profile.setAutoCreate(record.getAutoCreate());
        profile.setCreateTime(record.getCreateTime());
        profile.setUpdateTime(record.getLastUpdate());
        profile.setType(1);

        // Start, destination, extended attributes and steps arrive as JSON strings and are parsed
        // into their models.
        DriveLocationModel startModel = JsonUtil.fromJson(record.getStart(), DriveLocationModel.class);
        DriveLocationModel destination = JsonUtil.fromJson(record.getDestination(), DriveLocationModel.class);
        DriveExtendedAttributesModel extendedAttributesModel = JsonUtil.fromJson(record.getExtendedAttributes(), DriveExtendedAttributesModel.class);
        List<DriveLocationModel> steps = JsonUtil.fromJsonList(record.getSteps(), DriveLocationModel.class);

        profile.setExtendedAttributes(extendedAttributesModel);
        profile.setStart(startModel);
        profile.setDestination(destination);
        profile.setSteps(steps);
        return profile;
    }

    /**
     * Looks up the postal code of the given location and then the neighbourhood safety level. A
     * null location skips the badge lookup entirely.
     */
    private void reqPostalCode(final Location startLocation) {

        if(startLocation == null){
            return;
        }
        addSubscription(Observable
                .create((Observable.OnSubscribe<String>) emitter -> {
                    try {
                        emitter.onNext(MapsUtils.getPostcodeWithContext(getContext(), startLocation.getLatitude(), startLocation.getLongitude()));
                    } catch (Exception e) {
                        emitter.onError(e);
                    }
                })
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(o -> reqNhInfo(o, startLocation), e -> {
                    reqNhInfo("", startLocation);
                    e.printStackTrace();
                }));
    }

    private void reqNhInfo(String postalCode, Location startLocation) {
        // The response decides the safety badge: levels of 2 or more show it tinted by
        // CommonUtils.getLevelColorStateList. Lower levels, failed responses and errors hide both
        // badge views.
        addSubscription(HttpHelper.getApiService().getNeighbourhoodByCode(PlaceReqParamUtil.getNhParam(postalCode, startLocation))
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(neighbourhoodResponse -> {
                    if (neighbourhoodResponse.success() && neighbourhoodResponse.getNeighbourhood() != null) {
                        int level = neighbourhoodResponse.getNeighbourhood().getSafetyLevel();
                        if (level >= 2) {
                            iv_safety.setVisibility(View.VISIBLE);
                            iv_safety.setBackgroundTintList(CommonUtils.getLevelColorStateList(getContext(), level));
                            iv_safety_fg.setVisibility(View.VISIBLE);
                        } else {
                            iv_safety.setVisibility(View.GONE);
                            iv_safety_fg.setVisibility(View.GONE);
                        }
                    } else {
                        Logger.warn(TAG, "get neighbourhood failed " + neighbourhoodResponse.getErrorMsg());
                        iv_safety.setVisibility(View.GONE);
                        iv_safety_fg.setVisibility(View.GONE);
                    }
                }, throwable -> {
                    iv_safety.setVisibility(View.GONE);
                    iv_safety_fg.setVisibility(View.GONE);
                    Logger.error(TAG, throwable);
                }));
    }
}
