/*
 * Shows a single Bluetooth tag's location and status on a map inside the device detail screen, and
 * drives its ring, mark-as-lost, share, history, satellite and zoom actions. The fragment must be
 * built through newInstance so onCreateView can read the device id, look up the BleDevice and set
 * up the ThingsMap before any other method runs. The map calls back into onMapOK once ready, which
 * places the marker, creates the bottom sheet and starts the postal-code then neighbourhood-safety
 * lookup chain. EventBus events and lifecycle calls both funnel into updateDynamicUIElements and
 * updateBasicInfo, which redraw the find button, last-seen text, battery and leash views from the
 * device's current state.
 */
package com.zenmebex.swiftfinder.component.devicedetail;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zenmebex.base_core.log.Logger;
import com.zenmebex.base_core.preference.PreferenceHelper;
import com.zenmebex.base_model.DataModel;
import com.zenmebex.base_model.HttpHelper;
import com.zenmebex.base_model.event.QueryObjectEvent;
import com.zenmebex.base_model.map.map.ThingsMap;
import com.zenmebex.base_model.util.PlaceReqParamUtil;
import com.zenmebex.base_model.util.ReqParamUtil;
import com.zenmebex.bus_ble.BlueToothHelper;
import com.zenmebex.bus_ble.ble.BleDevice;
import com.zenmebex.bus_ble.event.BleAlertEvent;
import com.zenmebex.bus_ble.event.BleObjectEvent;
import com.zenmebex.map.MapsUtils;
import com.zenmebex.map.controller.MapboxThingsMap;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.base.BaseFragment;
import com.zenmebex.swiftfinder.base.BaseView;
import com.zenmebex.swiftfinder.component.locationhistory.LocationHistoryActivity;
import com.zenmebex.swiftfinder.component.slientmode.SepAlertSettingActivity;
import com.zenmebex.swiftfinder.event.UpdateLostStatusEvent;
import com.zenmebex.swiftfinder.setting.UserPreferences;
import com.zenmebex.swiftfinder.util.AlertDialogHelper;
import com.zenmebex.swiftfinder.util.AppRater;
import com.zenmebex.swiftfinder.util.CommonUtils;
import com.zenmebex.swiftfinder.util.EventTracker;
import com.zenmebex.swiftfinder.util.RxSchedulers;
import com.zenmebex.swiftfinder.util.ShareUtil;
import com.zenmebex.swiftfinder.view.ShootingBottomSheet;

import java.util.Calendar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TagLocatorFragment extends BaseFragment implements ThingsMap.ThingsMapCallback, BaseView {
    private static final String TAG = "TagLocatorFragment";

    /**
     * Bundle key shared by newInstance, which writes the device id, and onCreateView, which reads
     * it back.
     */
    private static final String DEVICE_ID = "device_id";
    @BindView(R.id.ll_sheet_root_shooting)
    LinearLayout ll_sheet_root_shooting;


    Unbinder unbinder;

    @BindView(R.id.tv_time)
    TextView tvTime;

    @BindView(R.id.textLastSeen)
    TextView mTextLastSeen;
    @BindView(R.id.textBatteryPercent)
    TextView mTextBatteryPercent;
    @BindView(R.id.imageBattery)
    ImageView mImageBattery;
    @BindView(R.id.tv_mute_status)
    TextView tvMuteStatus;

    /**
     * Created in initMap and used by every map-related method, so it is non-null from onCreateView
     * onward.
     */
    private ThingsMap mSFMap;
    private BleDevice bleDevice;
    /**
     * Chooses the location history window in reqLocationHistory; read from a preference whose
     * default is true, so the 30-day window applies unless that preference was set to false.
     */
    private boolean isVip;
    @BindView(R.id.iv_safety)
    ImageView iv_safety;
    @BindView(R.id.iv_safety_fg)
    ImageView iv_safety_fg;
    @BindView(R.id.iv_leash)
    ImageView ivLeash;

    @BindView(R.id.iv_share_location)
    ImageView ivShareLocation;
    @BindView(R.id.iv_history_location)
    ImageView ivHistoryLocation;

    @BindView(R.id.imageSatelliteStatus)
    ImageView mImageSatelliteStatus;
    @BindView(R.id.imageMapviewHolder)
    ImageView mImageMapviewHolder;
    @BindView(R.id.imageMapViewZoom)
    ImageView mImageMapViewZoom;
    /**
     * In-memory copy of the stored satellite preference, loaded in onMapOK and flipped in
     * onSwitch, which also writes it back.
     */
    private boolean mSatelliteMap = false;
    @BindView(R.id.find)
    TextView mFindTextView;
    /**
     * Only created in onMapOK, so it stays null until the map is ready; onMapClick and
     * onDestroyView check for that.
     */
    private ShootingBottomSheet shootingView;
    private UserPreferences mPref;
    private String mDeviceId;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_locator_tag, container, false);


        unbinder = ButterKnife.bind(this, root);
        // getArguments() is only populated when the fragment comes from newInstance; the looked-up
        // device is then dereferenced right away, so the id must match a device BlueToothHelper
        // knows.
        mDeviceId = getArguments().getString(DEVICE_ID);
        bleDevice = BlueToothHelper.getInstance().getDevice(mDeviceId);

        if (bleDevice.getThing().isLocationHistoryHidden()) {
            ivHistoryLocation.setVisibility(View.GONE);
        }

        initMap();
        // Must be set before reqLocationHistory below, because that method picks its time window
        // from this flag.
        isVip = PreferenceHelper.getInstance(getContext()).getBoolean("debug_show_more_history", true);

        // show tutorial
        boolean showTutorial =
                PreferenceHelper.getInstance(getContext()).getBoolean("show_location_history", true);
        // The history request only serves the tutorial: showTutorials clears this preference once
        // it has been shown, so later views skip the request.
        if (showTutorial) {
            reqLocationHistory();
        }
        return root;
    }

    /**
     * Asks the server for this device's location history and shows the history tutorial only if at
     * least one point comes back. The window ends at 23:59:59 today; with isVip it starts 30 days
     * earlier (30*24*60*60*1000 = 2,592,000,000 ms), otherwise at 00:00:00 today.
     */
    private void reqLocationHistory() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        long endTime = calendar.getTimeInMillis();
        // The same Calendar is reused: the end time is captured first, then the fields are rewound
        // to midnight for the non-VIP start time.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        long startTime;
        if (isVip) {
            startTime = endTime - 30 * 24 * 60L * 60L * 1000L;
        } else {
            startTime = calendar.getTimeInMillis();
        }
        // addSubscription ties the request to the fragment's subscription list; the transformer
        // runs the call on an IO thread and delivers the result on the main thread where the
        // tutorial view is touched.
        addSubscription(HttpHelper.getApiService()
                .getHistoryLocation(ReqParamUtil.getHistoryLocationParam(bleDevice.getObjectId(), startTime, endTime))
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe((response) -> {
                    if(response.success() && response.getLocationList().size()!=0) {
                        showTutorials();
                    }

                }, (error) -> {
                    error.printStackTrace();
                    Logger.error(TAG, "reqLocationHistory: " + error.toString());
                }));
    }

    /**
     * Anchors the tutorial on the history icon and turns the preference off so onCreateView will
     * not request history again.
     */
    private void showTutorials() {
        CommonUtils.showTutorial(getActivity(), ivHistoryLocation, R.string.tap_view_lh);
        PreferenceHelper.getInstance(getActivity()).putBoolean("show_location_history", false);
    }

    /**
     * Builds the Mapbox-backed map with the device's last known position as the start point,
     * falling back to 0,0 when there is none. Mute is forced on when CommonUtils.isStateTwo is
     * true, otherwise taken from the thing's own mute setting.
     */
    private void initMap() {
        boolean isMute;
        if (CommonUtils.isStateTwo(bleDevice)) {
            isMute =true;
        } else {
            isMute = bleDevice.getThing().isMuteMode();
        }
        Location loc = bleDevice.getThing().getLastLocation();
        mPref = UserPreferences.getInstance(getContext());
        mSFMap = new MapboxThingsMap();
        mSFMap.init(R.id.fragmentSFMap,
                this,
                isMute,
                (loc == null) ? 0.0d : loc.getLatitude(),
                (loc == null) ? 0.0d : loc.getLongitude());
        // The map is only loaded once location permission is granted; if the system has to ask,
        // onRequestPermissionsResult retries getMapAsync with the same callback.
        CommonUtils.checkLocationPermission(getActivity(), () -> mSFMap.getMapAsync());
    }

    /**
     * Refreshes the static info and marker each time the fragment is shown, and restarts location
     * updates that onPause stopped.
     */
    @Override
    public void onResume() {
        super.onResume();

        updateBasicInfo();

        mSFMap.startLocationUpdates();
        displayTargetObjectMarker(false);
        // The dynamic find button and last-seen views are only refreshed here for devices that
        // CommonUtils.isSfDevice rejects.
        if (bleDevice != null && !CommonUtils.isSfDevice(bleDevice)) {
            updateDynamicUIElements();
        }
        // With location services off, sharing is disabled and greyed out and the user is offered
        // the system location settings; the negative button just closes the dialog.
        if (!CommonUtils.isLocationEnabled(getContext())) {
            ivShareLocation.setClickable(false);
            ivShareLocation.setImageDrawable(getBackgroundDrawable(R.drawable.location_share_disable));
            AlertDialogHelper.showDialog(getActivity(), R.string.location_permission_title,
                    R.string.location_permission_body,
                    new AlertDialogHelper.DialogClickListener() {
                        @Override
                        public void onPositiveButtonClick() {
                            Intent locationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(locationIntent);
                        }

                        @Override
                        public void onNegativeButtonClick() {

                        }
                    });
        } else {
            ivShareLocation.setClickable(true);
            ivShareLocation.setImageDrawable(getBackgroundDrawable(R.drawable.location_share_enable));
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The map lives until the fragment itself is destroyed, not just its view, so
        // disconnecting happens here rather than in onDestroyView.
        if (mSFMap != null) {
            mSFMap.disconnect();
        }

    }

    @Override
    public void onDestroyView() {
        // The bottom sheet holds bound views, so it is released before the view tree is torn down
        // and unbound.
        if (shootingView != null) {
            shootingView.release();
        }
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        CommonUtils.onLocationPermissionResult(getContext(), requestCode, permissions,
                grantResults, () -> mSFMap.getMapAsync());
    }

    /**
     * Every location update from the map redraws the marker without moving the camera, so a
     * state-2 device follows the phone's position.
     */
    @Override
    public void onLocationChanged(Location location) {
        displayTargetObjectMarker(false);
    }

    /*************
     * Map callback
     *************/
    @Override
    public void onMapOK() {
        // Restores the saved map type (2 for satellite, 1 otherwise) and matching icon; the null
        // check guards against the callback arriving after the views were unbound.
        mSatelliteMap = mPref.isSatelliteMap();
        mSFMap.setMapType(mSatelliteMap ? 2 : 1);
        if (mImageSatelliteStatus != null) {
            mImageSatelliteStatus.setImageResource(mSatelliteMap ? R.drawable.ic_satellite_on : R.drawable.ic_satellite_off);
        }
        // Only this first placement moves the camera; later redraws from onResume and
        // onLocationChanged leave the camera where the user put it.
        displayTargetObjectMarker(true);
        mSFMap.startLocationUpdates();
        shootingView = new ShootingBottomSheet(getContext(),
                mSFMap,
                ll_sheet_root_shooting,
                mSFMap.getCurrLocation(),
                null,
                true,
                null);
        // Starts the safety lookup from the phone's current position; reqPostalCode quietly skips
        // it when no location is known yet.
        reqPostalCode(mSFMap.getCurrLocation());


    }


    @Override
    public void onMapClick(double lng, double lat) {

        if (shootingView != null) {
            shootingView.handleMapClick(lat, lng);
        }

    }

    /**
     * Picks where to draw the device: in state 2 the phone's own current location is used with no
     * accuracy circle, otherwise the thing's last known location with a circle. If neither is
     * available nothing is drawn, and the camera only moves when asked and a location was found.
     */
    private void displayTargetObjectMarker(boolean shouldMoveCamera) {
        if (bleDevice == null) {
            return;
        }
        Location location = null;

        if (bleDevice.getState() == 2) {
            location = mSFMap.getCurrLocation();

            mSFMap.displayTargetMarker(location);
            mSFMap.removeTargetCircle();
        } else if (bleDevice.getThing().getLastLocation() != null) {
            location = bleDevice.getThing().getLastLocation();
            mSFMap.displayTargetMarker(location);
            mSFMap.displayTargetCircle(location);
        }
        if (shouldMoveCamera && location != null) {
            mSFMap.moveCamera(location);
        }
    }

    /**
     * Handles ring alerts for this device only, and only when the user owns it. A null isRing
     * means the button is rebuilt from the device's ringing flag; false means ringing ended, so
     * the button resets and the activity animation runs; true changes nothing here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlertEvent(BleAlertEvent event) {
        if (event.getObjectId().equals(bleDevice.getObjectId()) && bleDevice.getThing().isOwner()) {
            if (event.isRing() == null) {
                if (bleDevice.isRinging()) {
                    mFindTextView.setText(R.string.done);
                    // While ringing, the button becomes Done, but it is greyed and not clickable
                    // when the device reports it cannot stop ringing.
                    if(!bleDevice.canStopRing()){
                        mFindTextView.setBackgroundResource(R.color.colorLightGray);
                        mFindTextView.setClickable(false);
                    } else {
                        mFindTextView.setBackground(getBackgroundDrawable(R.drawable.bg_set_timer_green));
                        mFindTextView.setClickable(true);
                    }
                } else {
                    mFindTextView.setText(R.string.ring_test);
                    mFindTextView.setBackground(getBackgroundDrawable(R.drawable.bg_set_timer));
                    mFindTextView.setClickable(true);
                }

            } else if (!event.isRing()) {
                mFindTextView.setText(R.string.ring_test);
                mFindTextView.setBackground(getBackgroundDrawable(R.drawable.bg_set_timer));
                mFindTextView.setClickable(true);

                ((ThingDetailActivity) mActivity).startAnimation();

            }

        }
    }

    /**
     * Device updates for other objects are ignored; for this one both the dynamic and basic views
     * are rebuilt on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateEvent(BleObjectEvent event) {
        if (event.getObjectId().equals(bleDevice.getObjectId())) {
            updateDynamicUIElements();
            updateBasicInfo();
        }
    }

    /**
     * No threadMode is given, so EventBus uses its default POSTING mode and this runs on whichever
     * thread posted the event; it refreshes regardless of which object was queried.
     */
    @Subscribe
    public void onQueryResult(QueryObjectEvent event) {
        updateDynamicUIElements();

    }

    /**
     * Also in POSTING mode; any lost-status change triggers the server update and then a button
     * refresh.
     */
    @Subscribe
    public void onEvent(UpdateLostStatusEvent event) {
        reqUpdate();
        updateDynamicUIElements();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the startLocationUpdates in onResume so the map does not track location while
        // the fragment is hidden.
        mSFMap.stopLocationUpdates();
    }

    @OnClick(R.id.iv_share_location)
    public void onShareLocationClick() {
        EventTracker.track("click_status",
                "TagLocatorFragment",
                "shareLocation");
        // Shares the last-seen coordinates stored on the object, not the marker position shown on
        // the map.
        ShareUtil.shareLocation(getActivity(), bleDevice.getThing().getObject().getObjectName(),
                bleDevice.getThing().getObject().getLastSeenLat(),
                bleDevice.getThing().getObject().getLastSeenLon());

    }

    @OnClick(R.id.imageMapviewHolder)
    public void expandMap() {
        ((ThingDetailActivity) mActivity).expandMap(mImageMapviewHolder);
    }

    @OnClick(R.id.iv_history_location)
    public void onLocationHistoryClick() {

        LocationHistoryActivity.open(getContext(), bleDevice.getObjectId());


    }

    @OnClick(R.id.imageSatelliteStatus)
    public void onSwitch() {
        mSatelliteMap = !mSatelliteMap;
        EventTracker.track("click_status",
                "TagLocatorFragment",
                "satellite", mSatelliteMap);
        if (mSFMap != null) {
            mSFMap.setMapType(mSatelliteMap ? 2 : 1);
        }
        mImageSatelliteStatus.setImageResource(mSatelliteMap ? R.drawable.ic_satellite_on : R.drawable.ic_satellite_off);
        mPref.setSatelliteMap(mSatelliteMap);
    }

    @OnClick(R.id.imageMapViewZoom)
    public void onZoom() {
        EventTracker.track("click_status",
                "TagLocatorFragment",
                "mapViewZoom");
        mSFMap.zoomMap();
    }

    /**
     * Acts by device state: state 1 ignores the tap, state 2 stops ringing if ringing (and records
     * an app-rating event) or starts it, and state 0 asks whether to mark the device as lost.
     */
    @OnClick(R.id.promote_find)
    public void onFindBtnClicked() {
        int deviceState = bleDevice.getState();
        // The state is read before the null check in the state-2 branch, so bleDevice is assumed
        // non-null here.
        if (deviceState == 1) {
            //do nothing
        } else if (deviceState == 2) {
            if (bleDevice != null && bleDevice.isRinging()) {
                EventTracker.track("click_status",
                        "TagLocatorFragment",
                        "stopFind");
                bleDevice.stopRing();
                AppRater appRater = new AppRater(getContext());
                appRater.recordEvent();
            } else {
                EventTracker.track("click_status",
                        "TagLocatorFragment",
                        "find");
                bleDevice.startRing();
            }

            ((ThingDetailActivity) mActivity).startAnimation();

        } else if (deviceState == 0) {
            new AlertDialog.Builder(getContext())
                    .setTitle(getString(R.string.mark_lost, bleDevice.getThing().getObject().getObjectName()))
                    .setMessage(
                            getString(
                                    R.string.notification_when_in_range,
                                    bleDevice.getThing().getObject().getObjectName()))
                    .setPositiveButton(
                            R.string.yes,
                            (dialog, which) -> {
                                EventTracker.track("click_status",
                                        "TagLocatorFragment",
                                        "markAsLost");
                                // On Yes, marking as lost goes ahead only with notifications
                                // enabled and a non-anonymous user. With notifications off the
                                // user is sent to the notification settings or, on declining, the
                                // update still runs if an auth token exists; with notifications on
                                // but an anonymous user nothing happens.
                                boolean isNotificationEnabled =
                                        NotificationManagerCompat.from(getContext()).areNotificationsEnabled();
                                String token =
                                        DataModel.getInstance()
                                                .getUserHelper()
                                                .getUserInfo()
                                                .getUserAuthToken();

                                if (isNotificationEnabled && !CommonUtils.isAnonymousUser()) {
                                    reqUpdate();
                                    updateDynamicUIElements();
                                } else if (!isNotificationEnabled) {

                                    AlertDialogHelper.showDialog(getActivity(),
                                            R.string.tutorials_enable_notifications,
                                            R.string.tutorials_enable_notifications_body,
                                            new AlertDialogHelper
                                                    .DialogClickListener() {
                                                @Override
                                                public void onPositiveButtonClick() {
                                                    CommonUtils.openNotificationSettings(
                                                            TagLocatorFragment.this);
                                                }

                                                @Override
                                                public void onNegativeButtonClick() {
                                                    if (!TextUtils.isEmpty(
                                                            DataModel.getInstance()
                                                                    .getUserHelper()
                                                                    .getUserInfo()
                                                                    .getUserAuthToken())) {
                                                        reqUpdate();
                                                        updateDynamicUIElements();
                                                    }
                                                }
                                            });

                                }
                            })
                    .setNegativeButton(
                            R.string.no,
                            null)
                    .show();
        }
    }

    /**
     * Battery is only shown for devices CommonUtils.isBeDevice accepts that also report a battery;
     * for a level of 80 the text reads "80%" and the grey icon is chosen from that same value.
     */
    private void showBattery() {
        if (bleDevice == null || !CommonUtils.isBeDevice(bleDevice) || !bleDevice.getThing().hasBattery()) {
            return;
        }
        mTextBatteryPercent.setText(bleDevice.getThing().getObject().getBatteryLevel() + "%");
        mImageBattery.setImageResource(
                CommonUtils.getBatteryIconGrey((bleDevice.getThing().getObject().getBatteryLevel())));
    }

    /**
     * Refreshes views that do not depend on the connection state: the leash icon from the
     * separation-alert status, its click listener, battery and the muted label.
     */
    private void updateBasicInfo() {
        if (bleDevice != null) {
            initLeashIcon(bleDevice.getThing().getSepAlertStatus());
            // The listener is set again on every refresh, replacing the previous one rather than
            // adding a second.
            ivLeash.setOnClickListener(v -> {
                EventTracker.track("separation_alert", "TagLocatorFragment",
                        "separationAlert");
                SepAlertSettingActivity.open(getActivity(), bleDevice.getObjectId());

            });
            showBattery();
            boolean isMuted = bleDevice.getThing().isMuted();
            tvMuteStatus.setVisibility(isMuted ? View.VISIBLE : View.GONE);
        }


    }

    /**
     * Sets the find button and last-seen area from the device state, treating a missing device as
     * state 0. Button changes only apply when the user owns the device; the last-seen text is
     * updated either way.
     */
    public void updateDynamicUIElements() {
        int deviceState = bleDevice != null ? bleDevice.getState() : 0;
        switch (deviceState) {
            case 0:

                // In state 0 the button shows Lost (disabled) if already lost, Mark as lost (red,
                // clickable) if allowed, or Disconnected (disabled) otherwise.
                if (bleDevice.getThing().isOwner()) {
                    if (bleDevice.getThing().getObject().getIsLost()) {
                        mFindTextView.setText(R.string.lost);
                        mFindTextView.setClickable(false);
                        mFindTextView.setBackground(getBackgroundDrawable(R.drawable.bg_set_timer_grey));
                    } else if (bleDevice.getThing().canMarkAsLost()) {
                        mFindTextView.setText(R.string.mark_as_lost);
                        mFindTextView.setClickable(true);
                        mFindTextView.setBackground(getBackgroundDrawable(R.drawable.bg_set_timer_red));
                    } else {
                        mFindTextView.setText(R.string.disconnected);
                        mFindTextView.setClickable(false);
                        mFindTextView.setBackground(getBackgroundDrawable(R.drawable.bg_set_timer_grey));
                    }
                }

                updateUILastSeenTime();
                break;
            case 1:
                tvTime.setVisibility(View.GONE);
                // In state 1 the Connecting button is only shown when Bluetooth is on and the user
                // is the owner; otherwise the previous button is left as it was.
                if (!CommonUtils.isBluetoothOff() && bleDevice.getThing().isOwner() ) {
                    mFindTextView.setText(R.string.connecting_dot);
                    mFindTextView.setBackground(getBackgroundDrawable(R.drawable.bg_set_timer_grey));
                    mFindTextView.setClickable(false);
                }
                mTextLastSeen.setText(R.string.nearby);

                break;
            case 2:
                // In state 2 the last-seen time is hidden and the button mirrors the ringing logic
                // of onAlertEvent.
                tvTime.setVisibility(View.GONE);
                if (bleDevice.getThing().isOwner()) {
                    if (bleDevice.isRinging()) {
                        mFindTextView.setText(R.string.done);
                        if(!bleDevice.canStopRing()){
                            mFindTextView.setBackgroundResource(R.color.colorLightGray);
                            mFindTextView.setClickable(false);
                        } else {
                            mFindTextView.setBackground(getBackgroundDrawable(R.drawable.bg_set_timer_green));
                            mFindTextView.setClickable(true);
                        }

                    } else {
                        mFindTextView.setText(R.string.ring_test);
                        mFindTextView.setBackground(getBackgroundDrawable(R.drawable.bg_set_timer));
                        mFindTextView.setClickable(true);
                    }
                }

                showBattery();
                mTextLastSeen.setText(R.string.nearby);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 101 triggers the same lost-status update and refresh as the mark-as-lost
        // flow, whatever the result code.
        if (requestCode == 101) {
            reqUpdate();
            updateDynamicUIElements();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A last-seen time of 0 returns early, leaving the time view as it was. Otherwise the label
     * prefers, in order, the name of another user connected to the device, a note that another of
     * the user's devices holds it, then the generic last-seen text, and the formatted time is
     * shown below.
     */
    private void updateUILastSeenTime() {
        long time = bleDevice.getThing().getObject().getLastSeenTime();
        if (time == 0) {
            return;
        }
        if (bleDevice != null) {
            if (bleDevice.getThing().isConnectedByOthers()) {
                mTextLastSeen.setText(getString(R.string.connected_by, bleDevice.getThing().getConnectedByName()));
            } else if (bleDevice.getThing().isConnectedByOtherDevice()) {
                mTextLastSeen.setText(R.string.connected_by_your_other_device);
            } else {
                mTextLastSeen.setText(CommonUtils.getLastSeenText(bleDevice, true));
            }
        }
        tvTime.setVisibility(View.VISIBLE);
        tvTime.setText(CommonUtils.formatTime(time));

    }

    /**
     * Separation-alert statuses 1 and 2 both show the long-leash icon; every other value shows the
     * off icon.
     */
    private void initLeashIcon(int sepAlertStatus) {
        switch (sepAlertStatus) {
            case 1:
            case 2:
                ivLeash.setImageResource(R.drawable.detail_leash_long);
                break;
            default:
                ivLeash.setImageResource(R.drawable.detail_leash_off);
        }

    }

    /**
     * Marks the thing lost locally first, then sends the update to the server. Success clears the
     * need-sync flag and runs the response's follow-up, while a failed response or error sets
     * need-sync to true and logs the cause.
     */
    final void reqUpdate() {
        bleDevice.getThing().setLost(true);
        HttpHelper.getApiService()
                .updateObject(ReqParamUtil.getUpdateObjectBesidesImageParam(bleDevice.getObjectId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(((response) -> {
                    if (response.success()) {
                        bleDevice.getThing().setNeedSync(false);
                        response.doNext();
                    } else {
                        bleDevice.getThing().setNeedSync(true);

                        Logger.error(TAG, "update lost status failed " + response.getErrorMsg());
                    }
                }), (throwable -> {
                    bleDevice.getThing().setNeedSync(true);
                    Logger.error(TAG, "update lost status throwable " + throwable.toString());
                }));

    }

    /**
     * Looks up the postcode for the location on an IO thread, since the lookup inside the
     * Observable may block. Either way it moves on to reqNhInfo; on failure it passes an empty
     * zipcode together with the location.
     */
    private void reqPostalCode(Location location) {
        if (location == null)
            return;
        addSubscription(Observable.create((Observable.OnSubscribe<String>) subscriber -> {
            try {
                String postCode = MapsUtils.getPostcodeWithContext(getContext(),
                        location.getLatitude(), location.getLongitude());
                subscriber.onNext(postCode);
            } catch (Exception e) {
                subscriber.onError(e);
            }
        }).compose(RxSchedulers.ioToMainTransformer())
                .subscribe(postCode -> {
                    reqNhInfo(postCode, location);
                }, e -> {
                    reqNhInfo("", location);
                    e.printStackTrace();
                }));
    }

    /**
     * Fetches the neighbourhood for the postcode and location and shows the safety badge only when
     * its level is 2 or higher, tinted by CommonUtils.getLevelColorStateList. For example, level 3
     * shows both badge images, while level 1, a failed response or an error hides them.
     */
    private void reqNhInfo(String zipcode, Location loc) {
        addSubscription(HttpHelper.getApiService()
                .getNeighbourhoodByCode(PlaceReqParamUtil.getNhParam(zipcode, loc))
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe((response -> {
                    if (response.success() && response.getNeighbourhood() != null) {
                        int level = response.getNeighbourhood().getSafetyLevel();
                        if (level >= 2) {
                            iv_safety.setVisibility(View.VISIBLE);
                            iv_safety.setBackgroundTintList(CommonUtils.getLevelColorStateList(getContext(),
                                    level));
                            iv_safety_fg.setVisibility(View.VISIBLE);
                        } else {
                            iv_safety.setVisibility(View.GONE);
                            iv_safety_fg.setVisibility(View.GONE);
                        }
                    } else {
                        Logger.error(TAG, "get neighbourhood failed "
                                + response.getErrorMsg());
                        iv_safety.setVisibility(View.GONE);
                        iv_safety_fg.setVisibility(View.GONE);
                    }
                }), (throwable -> {
                    iv_safety.setVisibility(View.GONE);
                    iv_safety_fg.setVisibility(View.GONE);
                    Logger.exception(TAG, throwable);
                })));


    }

    /**
     * Resolves drawables through getContext(), so it is only valid while the fragment is attached.
     */
    private Drawable getBackgroundDrawable(int drawableId) {
        return ContextCompat.getDrawable(getContext(), drawableId);
    }

    /**
     * The supported way to create this fragment: it stores the device id in the arguments Bundle
     * that onCreateView reads.
     */
    public static TagLocatorFragment newInstance(String deviceId) {
        Bundle bundle = new Bundle();
        bundle.putString(DEVICE_ID, deviceId);
        TagLocatorFragment fragment = new TagLocatorFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
