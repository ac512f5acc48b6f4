/*
 * Keeps the stored profile of one Bluetooth LE object in step with its live device. It sets the
 * device's signal threshold, reacts to connection changes, chooses the separation or reconnection
 * alert, and records where and when the object was last seen. The constructor and refreshObject
 * load or create the profile and derive the RSSI threshold for the current account.
 * onBleStatusChanged stamps last-seen status and time, cancels or starts the leash countdown, and
 * drives BleCommandManager in clear, register, dispatch order. It then asks for a one-shot
 * location fix that feeds updateLastSeenLocation and reverse geocoding. Most setters change
 * objectProfile and then persist it through updateObject2, and many also post a BleObjectEvent.
 */
package com.zenmebex.bus_ble.controller;

import android.bluetooth.BluetoothProfile;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;

import com.zenmebex.base_core.log.Logger;
import com.zenmebex.base_core.preference.PreferenceHelper;
import com.zenmebex.base_model.AppConfigManager;
import com.zenmebex.base_model.BaseOnceLocationManager;
import com.zenmebex.base_model.DataModel;
import com.zenmebex.base_model.bean.DeviceModel;
import com.zenmebex.base_model.bean.ExtendedAttributesModel;
import com.zenmebex.base_model.bean.ObjectSettings;
import com.zenmebex.base_model.bean.WifiZoneBean;
import com.zenmebex.base_model.config.Place;
import com.zenmebex.base_model.database.ConnectedInfo;
import com.zenmebex.base_model.database.SFObjectProfile;
import com.zenmebex.base_model.database.ShareStatus;
import com.zenmebex.base_model.util.UpdateAndSyncApiUtil;
import com.zenmebex.base_model.util.UpdateLocationExecutor;
import com.zenmebex.bus_ble.BlueToothHelper;
import com.zenmebex.bus_ble.R;
import com.zenmebex.bus_ble.ble.BleDevice;
import com.zenmebex.bus_ble.callback.BleAlertListener;
import com.zenmebex.bus_ble.callback.BleCommandManager;
import com.zenmebex.bus_ble.event.BleAlertEvent;
import com.zenmebex.bus_ble.event.BleObjectEvent;
import com.zenmebex.bus_ble.event.CameraDoingEvent;

import java.io.IOException;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;

public class SFController {

    private static final String TAG = "SFController";

    /**
     * Pending leash countdown, kept so that a reconnection can cancel it before it fires.
     */
    private Subscription leashSubscription;

    /**
     * Set to true when the leash countdown fires; ReconnectAlertListener only sounds, vibrates or
     * shows its notification while this is true. A reconnect clears it only if the countdown was
     * still pending, so a reconnect after expiry keeps it true.
     */
    private boolean leashExpired = false;

    /**
     * Snapshots of the separation sound and vibrate preferences and of the adapter listener's
     * enabled flag. They are refreshed in onBleStatusChanged and checkShouldAlert and read later
     * by the inner alert listeners.
     */
    private boolean soundEnabled = false;

    private boolean hasSeparationAlerts;

    private boolean vibrateEnabled = false;

    protected BleDevice bleDevice;

    protected SFObjectProfile objectProfile;

    /**
     * Stays 1 after a short-separation alert is registered, so checkShouldAlert registers no
     * second one until the signal reset rule puts it back to 0.
     */
    private int shortAlertState = 0; // 0 - clear, 1 - alerting

    /**
     * Reverse-geocoded address of lastSeenLocation; null means not yet resolved, which is what
     * lets resolveAddress run.
     */
    private Place place;

    /**
     * Null until a fix with non-zero latitude and longitude is restored or received.
     */
    private Location lastSeenLocation;

    /**
     * Starts OUT_OF_RANGE and changes only through setRange; nothing in this class derives it from
     * RSSI.
     */
    private Range range = Range.OUT_OF_RANGE;

    /**
     * Only stored and returned by its accessors in this class.
     */
    private boolean suppressLocation;

    public enum Range {
        OUT_OF_RANGE,
        CLOSE,
        MEDIUM,
        LONG
    }

    /**
     * One-shot location request in flight; requestLocation stops any earlier one before starting a
     * new one, and the listener nulls it once a fix arrives.
     */
    private BaseOnceLocationManager onceLocationManager;

    /**
     * Reuses the stored profile when one exists, filling in missing extended attributes and
     * account lists. Otherwise it builds a new one through createObjectProfile, which throws
     * InvalidParameterException for a null or blank object id.
     */
    public SFController(BleDevice device) {
        bleDevice = device;

        SFObjectProfile sfObjectProfile =
                DataModel.getInstance().getSfObjectHelper().getSFObjectById(device.getObjectId());
        if (sfObjectProfile != null) {
            objectProfile = sfObjectProfile;
            place = Place.createPlaceFromCursor(objectProfile);
            restoreLastSeenLocation();
            // Stored profiles may lack these parts; filling them here lets the code below and
            // setRssi dereference them without null checks.
            if (objectProfile.getExtendedAttributes() == null)
                objectProfile.setExtendedAttributes(new ExtendedAttributesModel());

            if (objectProfile.getShared_account_list() == null)
                objectProfile.setShared_account_list(new ArrayList<>());
            if (objectProfile.getOwner_account_list() == null)
                objectProfile.setOwner_account_list(new ArrayList<>());
        } else {
            objectProfile = createObjectProfile(bleDevice.getObjectId(), device.getName());
        }

        // A null or empty settings list is replaced by a new ArrayList, so setRssi can always add
        // to it.
        if(objectProfile.getExtendedAttributes().getSettings() ==null || objectProfile.getExtendedAttributes().getSettings().size() ==0) {
            objectProfile.getExtendedAttributes().setSettings(new ArrayList<ObjectSettings>());
        }
        ObjectSettings currentObjectSetting = null;
        String currentAccountId =
        DataModel.getInstance().getUserHelper().getUserExtendedAttributesModel().getOwnerUserId();


        // Picks the first setting whose account id matches the signed-in owner id;
        // TextUtils.equals also matches two nulls.
        for (ObjectSettings setting : objectProfile.getExtendedAttributes().getSettings()) {
            if (TextUtils.equals(setting.getAccountId(), currentAccountId)) {
                currentObjectSetting = setting;
                break;
            }
        }
        // shortValue is the configured close-range RSSI and acts as a cap: a saved threshold
        // stronger than it is lowered to it.
        int shortValue = AppConfigManager.getInstance().getShortRssiValue();

        int rssi = -1;
        // With no saved setting, leash level 2 gets the midpoint between shortValue and -100. For
        // example, shortValue -60 gives (-60 - 100) / 2 = -80; any other leash state gets -100.
        // getLeashState reports 0 unless the user has a Wi-Fi zone or mutes in any Wi-Fi.
        if (currentObjectSetting == null) {
            if (getLeashState() == 2){
                rssi = (shortValue - 100) / 2;
                bleDevice.setRssiThreshold(rssi);
            }else{
                bleDevice.setRssiThreshold(-100);
            }

        } else {
             // If the saved value is stronger than shortValue, for example -50 against -60,
             // setRssi rewrites the setting to -60, persists it and posts an object event before
             // the threshold is applied.
             rssi = currentObjectSetting.getSelectedRssi();
             if(shortValue < rssi){
                 setRssi(shortValue);
                 rssi = shortValue;
             }
            bleDevice.setRssiThreshold(rssi);
        }
        // Default sits four fifths of the way from shortValue down to -100, in integer arithmetic.
        // For shortValue -60: -60 + (-40 * 4 / 5) = -60 + (-32) = -92.
        bleDevice.setDefaultRssi(shortValue + ((-100 - shortValue) * 4/5));

        // The advertised features overwrite the stored ones whenever an advertisement is present.
        if(device.getAdvertisement() != null){
            objectProfile.getExtendedAttributes().setFeatures(device.getAdvertisement().getFeatures());
        }
    }


    /**
     * saveObject is the only place here that calls saveSfObject; every setter persists through
     * updateObject2 instead.
     */
    public void saveObject() {
        DataModel.getInstance().getSfObjectHelper().saveSfObject(objectProfile);

    }

    public void updateObject2() {
        DataModel.getInstance().getSfObjectHelper().updateSfObject(objectProfile);
    }

    /**
     * Repeats the constructor's threshold logic against a fresh database copy, but only when the
     * object is still stored. It does not touch the default RSSI. It reads the advertisement
     * without a null check, which is why refresh checks it first.
     */
    public void refreshObject(){
        SFObjectProfile sfObjectProfile =
                DataModel.getInstance().getSfObjectHelper().getSFObjectById(bleDevice.getObjectId());
        if (sfObjectProfile != null) {
            objectProfile = sfObjectProfile;
            place = Place.createPlaceFromCursor(objectProfile);
            restoreLastSeenLocation();
            objectProfile.getExtendedAttributes().setFeatures(bleDevice.getAdvertisement().getFeatures());

            if(objectProfile.getExtendedAttributes().getSettings() ==null || objectProfile.getExtendedAttributes().getSettings().size() ==0) {
                objectProfile.getExtendedAttributes().setSettings(new ArrayList<ObjectSettings>());
            }
            ObjectSettings currentObjectSetting = null;
            String currentAccountId =
            DataModel.getInstance().getUserHelper().getUserExtendedAttributesModel().getOwnerUserId();


            for (ObjectSettings setting : objectProfile.getExtendedAttributes().getSettings()) {
                if (TextUtils.equals(setting.getAccountId(), currentAccountId)) {
                    currentObjectSetting = setting;
                    break;
                }
            }

            int shortValue = AppConfigManager.getInstance().getShortRssiValue();

            int rssi = -1;
            if (currentObjectSetting == null) {
                if (getLeashState() == 2){
                    rssi = (shortValue - 100) / 2;
                    bleDevice.setRssiThreshold(rssi);
                }else{
                    bleDevice.setRssiThreshold(-100);
                }
            } else {
                 rssi = currentObjectSetting.getSelectedRssi();
                 if(shortValue < rssi){
                     setRssi(shortValue);
                     rssi = shortValue;
                 }
                bleDevice.setRssiThreshold(rssi);
            }
        }
    }

    public void postAlertEvent(Boolean isConnected) {
        org.greenrobot.eventbus.EventBus.getDefault().post(new BleAlertEvent(objectProfile.getObjectId(), isConnected));
    }

    public void postCameraDoingEvent() {
        org.greenrobot.eventbus.EventBus.getDefault().post(new CameraDoingEvent(objectProfile.getObjectId()));
    }

    public SFObjectProfile getObjectProfile() {
        return objectProfile;
    }

    /**
     * Posts a BleObjectEvent so screens reload this object.
     */
    protected void postObjectEvent() {

        // The event is posted only when the adapter listener reports not enabled; when it is
        // enabled this returns without posting.
        if(BlueToothHelper.getInstance().getAdapterListener().isEnabled()){
            return;
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(new BleObjectEvent(objectProfile.getObjectId()));
    }

    /**
     * Handles a connection change reported before the device's own state is updated. The work runs
     * only when the new status differs from bleDevice.getConnectionState(); the save and object
     * event at the end run on every call.
     */
    public void onBleStatusChanged(int connectedStatus) {

        if (bleDevice.getConnectionState() != connectedStatus) {
            DataModel.getInstance().getExternalUtils().logCustomEvent("bluetooth_event",
                    "ble_status_changed" + "-" + connectedStatus);
            // Preferences are reread on each change so the alert listeners registered below see
            // the user's current sound and vibrate choices.
            boolean  soundEnabled =
                    PreferenceHelper.getInstance(BlueToothHelper.getInstance().getContext2()).getBoolean("separation_sound_setting", false);
            boolean  vibrateEnabled =
                    PreferenceHelper.getInstance(BlueToothHelper.getInstance().getContext2()).getBoolean("separation_vibrate_setting", false);
            this.soundEnabled = soundEnabled;
            this.vibrateEnabled = vibrateEnabled;
            hasSeparationAlerts = BlueToothHelper.getInstance().getAdapterListener().isEnabled();

            if (connectedStatus == BluetoothProfile.STATE_CONNECTED) {
                updateLastSeenStatus(BluetoothProfile.STATE_CONNECTED);
                setLastSeenTime(System.currentTimeMillis());
                // Cancelling a pending countdown also resets leashExpired. If the countdown
                // already fired, leashExpired stays true and the ReconnectAlertListener registered
                // next will alert.
                if (leashSubscription != null && !leashSubscription.isUnsubscribed()) {
                    leashExpired = false;
                    leashSubscription.unsubscribe();
                }
                // The reconnect listener is registered only when leash alerts are active and the
                // object was not deleted meanwhile; clear comes first so only one listener stays
                // registered.
                if (getLeashState() != 0 && !isObjectMissing()) {
                    BleCommandManager.getInstance().clear();
                    BleCommandManager.getInstance().register(new ReconnectAlertListener());
                }
                // dispatch is called even when nothing new was registered above.
                BleCommandManager.getInstance().dispatch(getObjectProfile().getObjectId());
                // A lost object that reconnects is unmarked and announced with notification id 3.
                if (getObjectProfile().getIsLost()) {
                    setLost(false);
                    BlueToothHelper.getInstance().getNotifier().showNotification(3,
                            BlueToothHelper.getInstance().getContext2().getString(R.string.object_in_range_notif_title, getObjectProfile().getObjectName()), BlueToothHelper.getInstance().getContext2()
                                    .getString(R.string.object_in_range_notif_message),
                            getObjectProfile().getObjectId());
                }
            } else if (connectedStatus == BluetoothProfile.STATE_DISCONNECTED) {
                updateLastSeenStatus(BluetoothProfile.STATE_DISCONNECTED);
                setLastSeenTime(System.currentTimeMillis());

                // Any alert sound still playing is stopped when the object drops away.
                if (BlueToothHelper.getInstance().getPermissionListener().isPlaying()) {
                    BlueToothHelper.getInstance().getPermissionListener().stop();
                }
                Logger.debug(TAG, "getObject().getIsLeashed() "+getLeashState());
                if (getLeashState() != 0) {
                    startLeashCountdown();
                }
            }
            // Sends connectedStatus for the fix, but requestLocation itself gates on the device's
            // current state, not on connectedStatus.
            requestLocation(connectedStatus);
        }
        // The save and object event run even when the status was unchanged.
        updateObject2();
        postObjectEvent();
    }

    public void setLeashExpired(boolean expired) {
        leashExpired = expired;
    }

    /**
     * Sorts the given list in place, drops one end and returns the sum of the rest; callers pass a
     * copy because of this. The list must not be empty. With negative RSSI readings the average is
     * negative, so the spread test is true and the strongest value is dropped. Example: [-80, -70,
     * -60] gives average -70 and spread 20 > -140, so -60 is removed and -150 is returned. A
     * single value is removed, leaving 0.
     */
    private int sumWithoutOutlier(List<Integer> list) {
        Collections.sort(list);
        int total = 0;
        for (int rssi : list) {
            total += rssi;
        }
        float average = (float) total / list.size();
        if (list.get(list.size() - 1) - list.get(0) > average * 2) {
            list.remove(list.size() - 1);
        } else {
            list.remove(0);
        }
        total = 0;
        for (int rssi : list) {
            total += rssi;
        }
        return total;
    }

    /**
     * Runs only at leash level 2. It sums the RSSI history without its outlier and registers the
     * short-separation alert when that sum is negative.
     */
    public void checkShouldAlert() {
        if (getLeashState() == 2){
            int sumRssi = sumWithoutOutlier(new ArrayList<>(bleDevice.getRssiHistory()));
            boolean shouldAlert = sumRssi < 0;
            // reset the short alert once the signal is strong again
            if (shortAlertState == 1 && sumRssi + bleDevice.getCurrentRssi() > -65 ) {
                shortAlertState = 0;
            }
            Logger.info(TAG, "shouldAlert() ---->canShortAlert = " + shortAlertState);
            // A deleted object never alerts; the alert flags are refreshed just before a possible
            // registration so ShortSeparationAlertListener reads current settings.
            if (shortAlertState != 1 && !isObjectMissing()) {
                hasSeparationAlerts = BlueToothHelper.getInstance().getAdapterListener().isEnabled();
                 soundEnabled =
                        PreferenceHelper.getInstance(BlueToothHelper.getInstance().getContext2()).getBoolean("separation_sound_setting", false);
                 vibrateEnabled =
                        PreferenceHelper.getInstance(BlueToothHelper.getInstance().getContext2()).getBoolean("separation_vibrate_setting", false);

                // Setting shortAlertState to 1 before registering keeps later calls from
                // re-registering until the reset rule above fires.
                if (shouldAlert) {
                    shortAlertState = 1;
                    BleCommandManager.getInstance().clear();
                    BleCommandManager.getInstance().register(new ShortSeparationAlertListener());
                }
                // dispatch runs on every pass through this block, whether or not a listener was
                // just registered.
                BleCommandManager.getInstance().dispatch(getObjectProfile().getObjectId());
            }
        }

    }

    /**
     * Returns the seconds since the previous separation alert for this object, rounded down to a
     * multiple of 10, or 1000 when none is recorded. It then stores the current time under "sep-"
     * plus the id. Example: 37,500 ms elapsed gives 37,500 / 10,000 = 3, times 10 = 30.
     */
    private int calculateSeparationGap(String objectId) {
        long lastSeparationTime =
                PreferenceHelper.getInstance(DataModel.getInstance().getContext()).getLong("sep-" + objectId, 0);

        int interval;
        if (lastSeparationTime != 0) {
            interval = (int) (((System.currentTimeMillis() - lastSeparationTime) / (10 * 1000)) * 10);
        } else {
            interval = 1000;
        }
        Logger.debug("getSepGapTime", interval + "");
        PreferenceHelper.getInstance(DataModel.getInstance().getContext()).putLong("sep-" + objectId,
                System.currentTimeMillis());
        return interval;
    }

    /**
     * Starts the leash countdown after a disconnect. With separation alerts on, it waits the
     * configured confirm time before marking the leash expired and registering
     * SeparationAlertListener. With them off, it does so at once with NoOpAlertListener, which
     * only handles mute reminders.
     */
    private void startLeashCountdown() {
        if (hasSeparationAlerts) {
            // The wait is the configured seconds times 1000, counted in milliseconds on the io
            // scheduler, and the result is delivered on the main thread.
            leashSubscription = Observable.timer(
                    AppConfigManager.getInstance().getBLEObjectOutOfLeashConfirmTimeInSecs() * 1000, TimeUnit.MILLISECONDS)
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .subscribe(new rx.functions.Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            onElapsed(aLong);
                        }

                        public void onElapsed(Long elapsed) {
                            // leashExpired is set even when the object was deleted; only the
                            // listener registration is skipped then.
                            leashExpired = true;
                            if (!TextUtils.isEmpty(getObjectProfile().getObjectId()) && !isObjectMissing()) {
                                BleCommandManager.getInstance().clear();
                                BleCommandManager.getInstance().register(new SeparationAlertListener());
                            }
                        }
                    }, new rx.functions.Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            onError(throwable);
                        }

                        public void onError(Throwable throwable) {
                            Log.e("show leash dialog error", throwable.toString());

                        }
                    });
            // This dispatch runs right after the timer is scheduled, so a listener registered on
            // expiry is run by a later dispatch.
            BleCommandManager.getInstance().dispatch(getObjectProfile().getObjectId());
        } else {
            // A zero delay still goes through the schedulers, so the expiry callback runs
            // asynchronously after this method returns.
            leashSubscription = Observable.timer(0L, TimeUnit.MILLISECONDS)
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .subscribe(new rx.functions.Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            onElapsed(aLong);
                        }

                        public void onElapsed(Long elapsed) {
                            leashExpired = true;
                            if (!TextUtils.isEmpty(getObjectProfile().getObjectId()) && !isObjectMissing()) {
                                BleCommandManager.getInstance().clear();
                                BleCommandManager.getInstance().register(new NoOpAlertListener());
                            }
                        }
                    }, new rx.functions.Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            onError(throwable);
                        }

                        public void onError(Throwable throwable) {
                            Log.e("show leash dialog error", throwable.toString());

                        }
                    });
            BleCommandManager.getInstance().dispatch(getObjectProfile().getObjectId());
        }
    }

    /**
     * Asks for one location fix when fine location permission is granted and the device is in a
     * connected or disconnected state.
     */
    private void requestLocation(final int connectedStatus){
        if (android.support.v4.app.ActivityCompat.checkSelfPermission(BlueToothHelper.getInstance()
                .getContext2(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ((bleDevice.getConnectionState() == BluetoothProfile.STATE_CONNECTED)
                || (bleDevice.getConnectionState() == BluetoothProfile.STATE_DISCONNECTED))) {

            // Any earlier request is stopped first so two listeners never update the same object
            // at once.
            if (onceLocationManager != null) {
                onceLocationManager.stop();
                onceLocationManager = null;
            }
            onceLocationManager = DataModel.getInstance().getExternalUtils().getOnceLocationController();

            // On a fix, the last-seen location and time are stored. The location update is skipped
            // when the object was deleted while waiting.
            onceLocationManager.setLocationListener(new BaseOnceLocationManager.LocationListener() {
                @Override
                public void onLocation(Location location) {
                    updateLastSeenLocation(location);
                    setLastSeenTime(System.currentTimeMillis());
                    // Clearing the field marks the one-shot request as finished.
                    onceLocationManager = null;
                    if (!isObjectMissing()) {
                        updateLocation2(location, connectedStatus);
                    }
                }
            });
            onceLocationManager.start();
        }
    }

    /**
     * Replaces the reconnected notification (id 9) with a mute reminder (id 11) and applies smart
     * mute. It does so only when the user-level mute date is non-negative and the current time is
     * past both it and the object's own mute-until date.
     */
    private void checkMuteReminder() {
        BlueToothHelper.getInstance().getNotifier().clearNotification(getObjectProfile().getObjectId(), 9);
        long muteUnitDate = DataModel.getInstance().getUserHelper().getMuteUnitDate();
        long muteUntilDate = getObjectProfile().getExtendedAttributes().getMuteUntilDate();
        if (muteUnitDate >= 0 && System.currentTimeMillis() > muteUnitDate && System.currentTimeMillis() > muteUntilDate) {
            BlueToothHelper.getInstance().getNotifier().showNotification(11,
                    BlueToothHelper.getInstance().getContext2().getString(R.string.reminder),
                    BlueToothHelper.getInstance().getContext2().getString(R.string.tag_mute_time_title, getObjectProfile().getObjectName()),
                    getObjectProfile().getObjectId());
            applySmartMute();
        }
    }

    /**
     * True strictly after the mute-until time; at the exact instant neither this nor isMuted is
     * true.
     */
    private boolean isMuteExpired() {
        long muteUntilTime = getObjectProfile().getExtendedAttributes().getMuteUntilDate();
        return System.currentTimeMillis() > muteUntilTime;
    }

    /**
     * Mutes the object for the user's smart-mute duration, then hands the object id to
     * UpdateLocationExecutor. A duration of 0 stores the current time, so isMuted is false at once
     * and no timer starts. For example, 600,000 ms mutes the object for ten minutes.
     */
    private void applySmartMute() {
        long smartMuteDuration = DataModel.getInstance().getUserHelper().getSmartMuteDuration();
        DataModel.getInstance().getSfObjectHelper().setMuteTime(getObjectProfile().getObjectId(),
                smartMuteDuration == 0 ? System.currentTimeMillis() :
                        System.currentTimeMillis() + smartMuteDuration);
        if (smartMuteDuration != 0)
            startMuteTimer(smartMuteDuration);
        UpdateLocationExecutor.getInstance().updateObject(getObjectProfile().getObjectId());
    }

    /**
     * The 30-second ticks do nothing; only onFinish matters, when the device is told the object
     * changed so the unmuted state shows.
     */
    private void startMuteTimer(long duration) {
        new CountDownTimer(duration, 30000L) {

            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                // refresh the object once the mute ends
                bleDevice.notifyObjectChanged();
            }
        }.start();
    }

    public boolean isMuted() {
        long current = System.currentTimeMillis();
        long setting = getObjectProfile().getExtendedAttributes().getMuteUntilDate();
        return current < setting;
    }

    /**
     * Counterpart of checkMuteReminder: clears the mute reminder (id 11) and shows the reconnected
     * notification (id 9) under the same date rule, without applying smart mute.
     */
    private void notifyReconnected() {
        BlueToothHelper.getInstance().getNotifier().clearNotification(getObjectProfile().getObjectId(), 11);

        long muteUnitDate = DataModel.getInstance().getUserHelper().getMuteUnitDate();
        long muteUntilDate = getObjectProfile().getExtendedAttributes().getMuteUntilDate();
        if (muteUnitDate >= 0 && System.currentTimeMillis() > muteUnitDate && System.currentTimeMillis() > muteUntilDate) {
            BlueToothHelper.getInstance().getNotifier().showNotification(9,
                    BlueToothHelper.getInstance().getContext2().getString(R.string.reminder),
                    BlueToothHelper.getInstance().getContext2().getString(R.string.object_reconnected_alert_view_body, getObjectProfile().getObjectName()),
                    getObjectProfile().getObjectId());
        }
    }

    /**
     * The share-status checks return false when no profile is loaded.
     */
    public boolean isSharee() {
        if (objectProfile == null) return false;
        return objectProfile.getShareStatus() == ShareStatus.SHAREE ? true : false;
    }

    public boolean isOwner() {
        if (objectProfile == null) return false;
        return objectProfile.getShareStatus() == ShareStatus.OWNER ? true : false;
    }

    public boolean isUnshared() {
        if (objectProfile == null) return false;
        return objectProfile.getShareStatus() == ShareStatus.UN_SHARE ? true : false;
    }

    /**
     * DISCONNECTED_BY_SELF also counts, so this is true whether or not the self connection is
     * currently up.
     */
    public boolean isConnectedBySelf() {
        if (objectProfile == null) return false;
        return (objectProfile.getConnectedInfo() == ConnectedInfo.CONNECTED_BY_SELF || objectProfile.getConnectedInfo() == ConnectedInfo.DISCONNECTED_BY_SELF) ? true : false;
    }

    /**
     * Reads the stored copy rather than the in-memory profile, and returns false once the object
     * has been deleted.
     */
    public boolean hasSharedAccounts(){
        SFObjectProfile objectProfile =
        DataModel.getInstance().getSfObjectHelper().getSFObjectById(getObjectProfile().getObjectId());
        if(objectProfile == null){
            return false;
        }
        return !objectProfile.getShared_account_list().isEmpty();
    }

    public boolean isConnectedBySelfAnotherPhone() {
        if (objectProfile == null) return false;
        return objectProfile.getConnectedInfo() == ConnectedInfo.CONNECTED_BY_SELF_ANOTHER_PHONE ? true : false;
    }

    public boolean isDisconnectedBySelfAnotherPhone() {
        if (objectProfile == null) return false;
        return objectProfile.getConnectedInfo() == ConnectedInfo.DISCONNECTED_BY_SELF_ANOTHER_PHONE ? true : false;
    }

    /**
     * True only while this phone is disconnected and the stored connection info says another user
     * holds the object.
     */
    public boolean isConnectedByOther() {
        if (objectProfile == null)
            return false;
        return (bleDevice.getConnectionState() == BluetoothProfile.STATE_DISCONNECTED && objectProfile.getConnectedInfo() == ConnectedInfo.CONNECTED_BY_OTHER) ? true : false;
    }

    public String getLastConnectName() {
        SFObjectProfile sfObjectProfile =
        DataModel.getInstance().getSfObjectHelper().getSFObjectById(getObjectProfile().getObjectId());
        // Returns an empty string when the object is no longer stored or no last connection is
        // recorded.
        return sfObjectProfile != null && sfObjectProfile.getLastConnectInfo()!=null?sfObjectProfile.getLastConnectInfo().getAccountInfo().getName():"";
    }

    /**
     * An unshared object always needs a reconnect. An owner or sharee needs one only when the
     * connection info is one of the three DISCONNECTED values.
     */
    public boolean needsReconnect() {
        if (objectProfile == null)
            return false;
        return (objectProfile.getShareStatus() == ShareStatus.UN_SHARE) || (objectProfile.getShareStatus() == ShareStatus.OWNER
                    && (objectProfile.getConnectedInfo() == ConnectedInfo.DISCONNECTED_BY_OTHER || objectProfile.getConnectedInfo() == ConnectedInfo.DISCONNECTED_BY_SELF || objectProfile.getConnectedInfo() == ConnectedInfo.DISCONNECTED_BY_SELF_ANOTHER_PHONE))
                    || (objectProfile.getShareStatus() == ShareStatus.SHAREE
                    && (objectProfile.getConnectedInfo() == ConnectedInfo.DISCONNECTED_BY_OTHER || objectProfile.getConnectedInfo() == ConnectedInfo.DISCONNECTED_BY_SELF || objectProfile.getConnectedInfo() == ConnectedInfo.DISCONNECTED_BY_SELF_ANOTHER_PHONE)) ?
                true : false;
    }

     private void updateLastSeenStatus(Integer connectStatus) {
        if (objectProfile != null) {
            objectProfile.setLastSeenConnectStatus(connectStatus);
        }
    }

    /**
     * Copies the live device state into the profile without persisting it; a later updateObject2
     * stores it.
     */
    public void syncConnectStatus() {
        if (objectProfile != null)
            objectProfile.setLastSeenConnectStatus(bleDevice.getConnectionState());

    }

    /**
     * Looks the object up in the database on every call; alert code uses it to stay silent after
     * the object is deleted.
     */
    protected boolean isObjectMissing() {
        return DataModel.getInstance().getSfObjectHelper().getSFObjectById(getObjectProfile().getObjectId()) == null;
    }

    /**
     * Here the status is not used; only the object id is passed on for a location update.
     */
    protected void updateLocation2(Location location, int status) {
        UpdateAndSyncApiUtil.getInstance().updateLocation(getObjectProfile().getObjectId());
    }

    /**
     * Trims the name and rejects a blank result with InvalidParameterException; a null name fails
     * on trim with a NullPointerException.
     */
    public void setObjectName(String newName) {
        newName = newName.trim();
        if (newName.length() == 0) throw new InvalidParameterException("SFObject.name cannot be empty string");
        objectProfile.setObjectName(newName);
        updateObject2();
    }

    public void setPictureUuid(String pictureUuid) {
        objectProfile.setPictureNameUUID(pictureUuid);
        updateObject2();
    }

    public void setPictureTimestamp(long timestamp) {
        objectProfile.setPictureNameTimestamp(timestamp);
        updateObject2();
    }

    public void setDirty(boolean isDirty) {
        objectProfile.setIsDirty(isDirty);
        updateObject2();
    }

    public void setParkingPictureUuid(String uuid) {
        objectProfile.setParkingPictureNameUUID(uuid);
        updateObject2();
    }

    public boolean isPictureChanged() {
        return getObjectProfile().getIsPictureChanged();
    }

    public void setPictureChanged(boolean pictureModified) {
        getObjectProfile().setIsPictureChanged(pictureModified);
        updateObject2();
    }

    public boolean isParkingPictureChanged() {
        return getObjectProfile().getIsParkingPictureChanged();
    }

    public void setParkingPictureChanged(boolean isChanged) {
        getObjectProfile().setIsParkingPictureChanged(isChanged);
        updateObject2();
    }

    public void setCreatedTime(long createdTime) {
        objectProfile.setCreatedTime(createdTime);
        updateObject2();
    }

    public void setUpdatedTime(long updatedTime) {
        objectProfile.setUpdatedTime(updatedTime);
        updateObject2();
    }

    /**
     * An expiry time of 0 means no expiry and cancels both scheduled alerts; any other value
     * schedules them from the new time.
     */
    public void setExpiryTime(long expiryTime) {
        objectProfile.setExpiryTime(expiryTime);
        updateObject2();
        postObjectEvent();
        if (expiryTime == 0) {
            clearExpiryNotifications();
        } else {
            notifyAboutToExpire();
            notifyExpired();
        }
    }

    /**
     * Scheduling with null texts and -1 is how both alerts are cancelled.
     */
    private void clearExpiryNotifications() {
        BlueToothHelper.getInstance().getNotifier().scheduleExpiredAlert(null, null, null, -1L);
        BlueToothHelper.getInstance().getNotifier().scheduleAboutToExpireAlert(null, null, null, -1L);
    }

    /**
     * Returns at once while isDoubleClickEnabled is false, as it is in this class. Otherwise it
     * schedules the expired alert for the expiry time, unless that time has already passed.
     */
    private void notifyExpired() {
        if (!isDoubleClickEnabled()) return;
        if (hasExpiry() && !isExpired()) {
            BlueToothHelper.getInstance().getNotifier().scheduleExpiredAlert(
                    BlueToothHelper.getInstance().getContext2().getString(R.string.object_expired_title, getObjectProfile().getObjectName()),
                    BlueToothHelper.getInstance().getContext2().getString(R.string.object_expired_message),
                    getObjectProfile().getObjectId(), getObjectProfile().getExpiryTime().longValue());
        }
    }

    /**
     * Skipped when the object is already inside the warning window. Otherwise the alert fires the
     * configured number of warning minutes before expiry. For example, a 15-minute warning fires
     * at expiry minus 900,000 ms.
     */
    private void notifyAboutToExpire() {
        if (isAboutToExpire()) return;
        // The window is taken from the config's warning minutes, while isAboutToExpire uses the
        // stored preference interval (10 minutes by default).
        BlueToothHelper.getInstance().getNotifier().scheduleAboutToExpireAlert(
                BlueToothHelper.getInstance().getContext2().getString(R.string.object_about_to_expire_title,
                        getObjectProfile().getObjectName()),
                BlueToothHelper.getInstance().getContext2()
                        .getString(R.string.object_about_to_expire_message),
                getObjectProfile().getObjectId(),
                getObjectProfile().getExpiryTime().longValue()
                        - BlueToothHelper.getInstance().getConfig().getExpiryWarningMinutes() * 60 * 1000);
    }

    public boolean hasExpiry() {
        return objectProfile.getExpiryTime() > 0;
    }

    /**
     * True only while the expiry is still ahead and no further than the interval. Example: 5
     * minutes left with the default 10 gives 300,000 <= 600,000, so true; once expired it is
     * false.
     */
    public boolean isAboutToExpire() {
        if (objectProfile.getExpiryTime() == 0) return false;
        long currentTime = System.currentTimeMillis();
        long expiryTime = objectProfile.getExpiryTime() - currentTime;
        int aboutToExpireIntervalMins = PreferenceHelper
                .getInstance(DataModel.getInstance().getContext())
                .getInt("about_to_expire_interval_in_mins", 10);
        return expiryTime > 0 && expiryTime <= TimeUnit.MILLISECONDS.convert(aboutToExpireIntervalMins, TimeUnit.MINUTES);
    }

    public boolean isExpired() {
        if (objectProfile.getExpiryTime() == 0) return false;
        return System.currentTimeMillis() >= objectProfile.getExpiryTime();
    }

    public Range getRange() {
        return range;
    }

    /**
     * Nothing changes when the requested on or off state already matches the stored level, where
     * any non-zero level counts as on. The device is always notified.
     */
    public void setLeashed(boolean isLeashed) {
        if (isLeashed != (objectProfile.getIsLeashed() != 0)) {
            // Switching on needs isLeashSupported. Since it returns false here, this class can
            // only switch the leash off, storing 0 and marking the profile dirty for sync.
            if ((isLeashSupported() && isLeashed) != (objectProfile.getIsLeashed() != 0)) {
                objectProfile.setIsLeashed(isLeashed ? 1 : 0);
                objectProfile.setIsDirty(true);
                updateObject2();
                postObjectEvent();
            }
        }
        bleDevice.notifyObjectChanged();
    }

    /**
     * Stores the level as given, for example 2, which checkShouldAlert treats as short-range
     * leash. It only does so when leash is supported and the level differs from the stored one.
     */
    public void setLeashLevel(int level) {
        if (isLeashSupported() && level != objectProfile.getIsLeashed()) {
            objectProfile.setIsLeashed(level);
            objectProfile.setIsDirty(true);
            updateObject2();
            postObjectEvent();
        }
        bleDevice.notifyObjectChanged();
    }

    /**
     * Reports the stored leash level only when the user mutes in any Wi-Fi or has at least one
     * Wi-Fi zone; otherwise 0, which disables every leash path in this class.
     */
    public int getLeashState(){
        List<WifiZoneBean> wifiZoneBeanList =  DataModel.getInstance().getUserHelper().getWifiZoneList();
        if(DataModel.getInstance().getUserHelper().isMuteInAnyWifi() || wifiZoneBeanList.size() >0)
            return objectProfile.getIsLeashed();
        else{
            return 0;
        }
    }

    public void setBatteryLevel(int batteryLevel) {
        objectProfile.setBatteryLevel(batteryLevel);
        updateObject2();
        postObjectEvent();
    }

    /**
     * An unchanged flag skips the database write.
     */
    public void setLost(boolean isLost) {
        if (objectProfile.getIsLost() == isLost) {
            return;
        }
        objectProfile.setIsLost(isLost);
        updateObject2();
    }

    public void setSuppressLocation(boolean suppressLocation) {
        this.suppressLocation = suppressLocation;
    }

    public boolean isSuppressLocation() {
        return suppressLocation;
    }

    public void setLastSeenTime(long sysTime) {
        // An unchanged time skips the write.
        if (objectProfile.getLastSeenTime() == sysTime)
            return;
        objectProfile.setLastSeenTime(sysTime);
        updateObject2();
    }

    /**
     * Rebuilds lastSeenLocation from the stored fields as a GPS-provider location. A zero latitude
     * or longitude counts as no stored fix and leaves the current value as it is.
     */
    public void restoreLastSeenLocation() {
        if (objectProfile.getLastSeenLat() == 0 || objectProfile.getLastSeenLon() == 0) return;
        lastSeenLocation = new Location(LocationManager.GPS_PROVIDER);
        lastSeenLocation.setLatitude(objectProfile.getLastSeenLat());
        lastSeenLocation.setLongitude(objectProfile.getLastSeenLon());
        lastSeenLocation.setAltitude(objectProfile.getLastSeenAlt());
        lastSeenLocation.setAccuracy(objectProfile.getLastSeenHAccur());
        lastSeenLocation.setBearing(objectProfile.getLastSeenCourse());
        lastSeenLocation.setSpeed(objectProfile.getLastSeenSpeed());
        lastSeenLocation.setTime(objectProfile.getLastSeenTime());
    }

    /**
     * Ignores null fixes and fixes with zero latitude or longitude, matching the rule used by
     * restoreLastSeenLocation.
     */
    public void updateLastSeenLocation(final Location location) {
        if (location == null || location.getLatitude() == 0 || location.getLongitude() == 0) {
            Logger.info(TAG, "setLastSeenLocation - location = null");
            return;
        }
        // Compares references, so only a different Location object replaces the stored
        // coordinates. The profile is written later, by setPlace or by the caller's
        // setLastSeenTime.
        if (lastSeenLocation != location) {
            lastSeenLocation = location;
            objectProfile.setLastSeenLat(lastSeenLocation == null ? 0d : location.getLatitude());
            objectProfile.setLastSeenLon(lastSeenLocation == null ? 0d : location.getLongitude());
            objectProfile.setLastSeenAlt(lastSeenLocation == null ? 0d : location.getAltitude());
            objectProfile.setLastSeenHAccur(lastSeenLocation == null ? 0f : location.getAccuracy());
            objectProfile.setLastSeenCourse(lastSeenLocation == null ? 0f : location.getBearing());
            objectProfile.setLastSeenSpeed(lastSeenLocation == null ? 0f : location.getSpeed());
            // Clearing the place first is what lets resolveAddress look up an address for the new
            // coordinates.
            setPlace(null);
            resolveAddress();
        }
        Logger.info(TAG, "setLastSeenLocation - " + lastSeenLocation.toString());

    }

    /**
     * Reloads the stored fix and forces a new address lookup for it.
     */
    public void refreshLocation() {
        restoreLastSeenLocation();
        setPlace(null);
        resolveAddress();
    }

    public Location getLastSeenLocation() {
        return lastSeenLocation;
    }

    /**
     * Looks up an address on a new thread, and only when a fix exists and no place is set. The
     * result is stored through setPlace on that worker thread.
     */
    public void resolveAddress() {
        if (lastSeenLocation != null && place == null) {
            // Works on a copy so a later change to lastSeenLocation does not alter the coordinates
            // being looked up.
            final Location location = new Location(lastSeenLocation);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Without a Geocoder the place stays null, so the next call tries again.
                    if (Geocoder.isPresent()) {
                        Geocoder geocoder = new Geocoder(DataModel.getInstance().getContext());
                        try {
                            List<Address> addresses =
                                    geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                            if (addresses != null && addresses.size() > 0) {
                                Address address = addresses.get(0);
                                setPlace(Place.createFromAddress(address));
                            } else {// Unable to determine
                                Logger.info(TAG, "2geocoder.getFromLocation didn't get results for location lat:"
                                        + location.getLatitude() + ", long: " + location.getLongitude());
                                // An empty result or an IOException stores a Place marked unknown.
                                // The place is then non-null and no lookup repeats until the
                                // location changes.
                                Place unknown = new Place();
                                unknown.setKnown(false);
                                setPlace(unknown);
                            }
                        } catch (IOException e) {
                            Logger.info(TAG, "3geocoder.getFromLocation didn't get results for location lat:"
                                    + location.getLatitude() + ", long: " + location.getLongitude());
                            Place unknown = new Place();
                            unknown.setKnown(false);
                            setPlace(unknown);
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * Replaces the place by reference, copies each address field into the profile, persists it and
     * posts an object event. Null clears every field and marks the place unknown.
     */
    public void setPlace(Place place) {
        if (this.place != place) {
            this.place = place;
            objectProfile.setPlKnown(place != null && place.isKnown());
            objectProfile.setPlThrghf(place == null ? null : place.getThoroughfare());
            objectProfile.setPlSubThrghf(place == null ? null : place.getSubThoroughfare());
            objectProfile.setPlLocality(place == null ? null : place.getLocality());
            objectProfile.setPlSubLocality(place == null ? null : place.getSubLocality());
            objectProfile.setPlAdminArea(place == null ? null : place.getAdministrativeArea());
            objectProfile.setPlSubAdminArea(place == null ? null : place.getSubAdministrativeArea());
            objectProfile.setPlPostalCode(place == null ? null : place.getPostalCode());
            objectProfile.setPlCountry(place == null ? null : place.getCountry());
            objectProfile.setPlISOCountryCode(place == null ? null : place.getISOCountryCode());
            objectProfile.setPlName(place == null ? null : place.getName());
            updateObject2();
            postObjectEvent();
        }
    }

    public Place getPlace() {
        return place;
    }

    /**
     * TextUtils.equals treats two nulls as equal, so clearing an already empty name writes
     * nothing.
     */
    public void setLastSeenName(String name) {
        if (!TextUtils.equals(objectProfile.getLastSeenName(), name)) {
            objectProfile.setLastSeenName(name);
            updateObject2();
        }
    }

    /**
     * Null floor or place values are kept as null, and others are trimmed. setDirty then marks the
     * profile for sync and persists it.
     */
    public void setLastSeenPlace(String floor, String place) {
        objectProfile.setLastSeenFloor(floor == null ? null : floor.trim());
        objectProfile.setLastSeenPlace(place == null ? null : place.trim());
        setDirty(true);
    }

    /**
     * Levels 0 to 20 inclusive count as low and 0 to 100 as valid; a negative level is neither.
     */
    public boolean isBatteryLow() {
        return (objectProfile.getBatteryLevel() >= 0 && objectProfile.getBatteryLevel() <= 20);
    }

    public boolean isBatteryValid() {
        return (objectProfile.getBatteryLevel() >= 0 && objectProfile.getBatteryLevel() <= 100);
    }

    /**
     * Builds an unsaved profile for a newly seen device. Callers persist it later, for example
     * through updateObject2 or saveObject.
     */
    private SFObjectProfile createObjectProfile(String objectId, String objectName) {

        // The id must be non-null and non-blank after trimming; the trimmed id is the one stored.
        if (objectId == null) throw new InvalidParameterException("objectId cannot be null");
        objectId = objectId.trim();
        if (objectId.length() == 0) throw new InvalidParameterException("objectId cannot be empty");
        SFObjectProfile sfObjectProfile = new SFObjectProfile();
        sfObjectProfile.setObjectId(objectId);
        sfObjectProfile.setCreatedTime(System.currentTimeMillis());
        sfObjectProfile.setUpdatedTime(System.currentTimeMillis());
        sfObjectProfile.setAddress(bleDevice.getAddress());
        // Expiry 0 means no expiry, as hasExpiry checks; the battery starts at 99 until the device
        // reports a level.
        sfObjectProfile.setExpiryTime(0L);
        sfObjectProfile.setBatteryLevel(99);
        sfObjectProfile.setObjectName(objectName);
        sfObjectProfile.setExtendedAttributes(new ExtendedAttributesModel());

        sfObjectProfile.setShared_account_list(new ArrayList<>());

        sfObjectProfile.setOwner_account_list(new ArrayList<>());

        List<DeviceModel> deviceModels = new ArrayList<>();

        // The single device entry pairs the advertised local names with the device address, so an
        // advertisement must be present when a new profile is built.
        deviceModels.add(new DeviceModel(bleDevice.getAdvertisement().getLocalNames(), bleDevice.getAddress()));

        sfObjectProfile.setDeviceInfoList(deviceModels);

        return sfObjectProfile;
    }

    /**
     * Applies the threshold to the device first, then saves it in the current account's setting,
     * creating that setting if missing. Finally it persists the profile and posts an object event.
     */
    public void setRssi(int rssi) {
        bleDevice.setRssiThreshold(rssi);
        String currentAccountId = DataModel.getInstance().getUserHelper().getUserExtendedAttributesModel().getOwnerUserId();
        List<ObjectSettings> list = objectProfile.getExtendedAttributes().getSettings();
        ObjectSettings objectSettings = findSettings(currentAccountId);
        if (objectSettings != null) {
            objectSettings.setSelectedRssi(rssi);
        } else {
            objectSettings = new ObjectSettings();
            objectSettings.setAccountId(currentAccountId);
            objectSettings.setSelectedRssi(rssi);
            // The list is changed in place and set back, so the settings the profile holds are the
            // ones updated.
            list.add(objectSettings);
        }
        objectProfile.getExtendedAttributes().setSettings(list);
        updateObject2();
        postObjectEvent();
    }

    /**
     * Returns the first setting for the account, or null; same match rule as the constructor loop.
     */
    private ObjectSettings findSettings(String targetId) {
        for (ObjectSettings settings : objectProfile.getExtendedAttributes().getSettings()) {
            if (TextUtils.equals(settings.getAccountId(), targetId)) return settings;
        }
        return null;
    }

    /**
     * Mirrors the constructor's threshold choice without touching the device. The saved value
     * comes first; otherwise any leash level other than 0 or 1 gets the midpoint (shortValue -60
     * gives -80), and 0 or 1 gets -100. Unlike the constructor, the saved value is not capped at
     * shortValue here.
     */
    public int getRssiThreshold() {
        String currentAccountId = DataModel.getInstance().getUserHelper().getUserExtendedAttributesModel().getOwnerUserId();
        int shortValue = AppConfigManager.getInstance().getShortRssiValue();
        for (ObjectSettings settings : objectProfile.getExtendedAttributes().getSettings()) {
            if (TextUtils.equals(settings.getAccountId(), currentAccountId)) {
                return settings.getSelectedRssi();
            }
        }
        if(getLeashState() != 0 && getLeashState() != 1){
            return (shortValue - 100) / 2;
        }else{
            return -100;
        }
    }


    public int getDoubleClickAction2() {
        return getObjectProfile().getExtendedAttributes().getDoubleClickAction();
    }

    public void setDoubleClickAction2(int doubleClickAction) {
        getObjectProfile().getExtendedAttributes().setDoubleClickAction(doubleClickAction);
        updateObject2();
    }

    public String getPlaceholderImage() {
        return "placeholder_image";
    }

    public boolean isSeparationSupported() {
        return false;
    }

    /**
     * These capability flags are constants here; setLeashed, setLeashLevel and notifyExpired
     * branch on them.
     */
    public boolean isLeashSupported() {
        return false;
    }

    public boolean isAlertEnabled(){return true;}

    public boolean isDoubleClickEnabled(){
        return false;
    }

    /**
     * getTrackedObject, getRecord and getInfo return the same in-memory profile as
     * getObjectProfile, not a fresh database read.
     */
    public SFObjectProfile getTrackedObject() {
        return objectProfile;
    }

    public SFObjectProfile getRecord() {
        return objectProfile;
    }

    public SFObjectProfile getInfo() {
        return objectProfile;
    }

    public Location getLocation() {
        return lastSeenLocation;
    }

    public void setRange(Range range) {
        this.range = range;
    }

    /**
     * True when the last-seen fix is within the parking accuracy threshold.
     */
    public boolean isAccurate() {
        return lastSeenLocation != null && lastSeenLocation.getAccuracy() <= AppConfigManager.getInstance().getParkingLocationAccuracyThreshold();
    }

    public boolean hasExpiryTime() {
        return hasExpiry();
    }

    /**
     * Location and drive history are the owner's; a sharee does not see them.
     */
    public boolean isHistoryHidden() {
        return isSharee();
    }

    public void setImageUpdating(boolean updating) {
        setParkingPictureChanged(updating);
    }

    public void setLocationDetails(String floor, String place) {
        setLastSeenPlace(floor, place);
    }

    public int getDoubleClickMode() {
        return getDoubleClickAction2();
    }

    public void setDoubleClickMode(int mode) {
        setDoubleClickAction2(mode);
    }

    /**
     * What two presses of the device's button do: 0 ring the phone, 1 send SOS, 2 show the fake
     * call, 3 nothing. Taken from the double-click setting (0 ring, 1 selfie, 2 SOS, 3 nothing);
     * the selfie is taken by a single press while the camera screen is open.
     */
    public int getButtonMode() {
        switch (getDoubleClickMode()) {
            case 0:
                return 0;
            case 2:
                return 1;
            default:
                return 3;
        }
    }

    /**
     * 1 while the object or the user is muted, otherwise 0.
     */
    public int getMuteState() {
        return isMuted() || BleCommandManager.getInstance().isMuteEnabled() ? 1 : 0;
    }

    /**
     * A press of the button of a device this phone holds: takes the picture while the camera
     * screen is open, otherwise rings or stops the phone when the button is set to ring it.
     */
    public void onFindPressed() {
        // The camera check comes first, so a press while the camera screen is open takes a picture
        // instead of ringing.
        if (bleDevice.isCameraActive()) {
            postCameraDoingEvent();
            return;
        }
        if (getButtonMode() == 0 && BlueToothHelper.getInstance().getPermissionListener() != null) {
            if (BlueToothHelper.getInstance().getPermissionListener().isRinging()) {
                BlueToothHelper.getInstance().getPermissionListener().stopRing();
            } else {
                BlueToothHelper.getInstance().getPermissionListener().startRing(bleDevice);
            }
        }
    }

    public void setAlertState(boolean ringing) {
        postAlertEvent(ringing);
    }

    /**
     * Null asks the screens to read the device's ringing state again.
     */
    public void setAlertState(Boolean ringing) {
        postAlertEvent(ringing);
    }

    /**
     * Waiting to find the device: it is not connected while the scanner runs.
     */
    public boolean isScanning() {
        return bleDevice.getState() == BluetoothProfile.STATE_DISCONNECTED && BlueToothHelper.getInstance().getScanner() != null
                && BlueToothHelper.getInstance().getScanner().isScanning();
    }

    public boolean supportsParking() {
        return false;
    }

    /**
     * Reloads the stored object once the device's advertisement is known, and refreshes the
     * screens.
     */
    public void refresh() {
        // refreshObject reads the advertisement's features without a null check, hence this guard;
        // the object event is posted either way.
        if (bleDevice.getAdvertisement() != null) {
            refreshObject();
        }
        postObjectEvent();
    }


    // Schedule Alert callbacks

    private class ShortSeparationAlertListener implements BleAlertListener {

        /**
         * Every inner listener reads the outer alert flags when it is run. The flags were
         * refreshed just before checkShouldAlert registered it, so a short separation uses current
         * settings. Sound and vibration also need hasSeparationAlerts.
         */
        @Override
        public String getObjectId2() {
            return getObjectProfile().getObjectId();
        }

        @Override
        public boolean isMuteExpiredForListener() {
            return isMuteExpired();
        }

        @Override
        public void triggerMuteReminder() {
            checkMuteReminder();
        }

        @Override
        public void startVibrate() {
            if (hasSeparationAlerts && vibrateEnabled
                    && BlueToothHelper.getInstance().getPermissionListener().canVibrate()) {
                BlueToothHelper.getInstance().getPermissionListener().vibrate(5000L);
            }
        }

        @Override
        public void playSeparationAlert() {
            if (hasSeparationAlerts && soundEnabled && !BlueToothHelper.getInstance().getPermissionListener().isPlaying()) {
                // The gap is computed and stored only when a sound actually starts, so it measures
                // time between audible alerts.
                int interval = calculateSeparationGap(bleDevice.getObjectId());
                DataModel.getInstance().getExternalUtils().logCustomEvent("separation_alert_short_show", String.valueOf(interval),
                        interval);
                BlueToothHelper.getInstance().getPermissionListener().playAlert();

                // Stops the alert after 5 seconds on the main thread, and also stops it if the
                // timer reports an error.
                Observable.timer(5000L, TimeUnit.MILLISECONDS)
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new rx.functions.Action1<Long>() {
                            @Override
                            public void call(Long aLong) {
                                onElapsed(aLong);
                            }

                            public void onElapsed(Long elapsed) {
                                BlueToothHelper.getInstance().getPermissionListener().stopSound();
                            }
                        }, new rx.functions.Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                onError(throwable);
                            }

                            public void onError(Throwable throwable) {
                                BlueToothHelper.getInstance().getPermissionListener().stopSound();
                            }
                        });
            }
        }
    }

    /**
     * Registered when the leash countdown expires with separation alerts on. Unlike the short
     * listener it does not check hasSeparationAlerts again.
     */
    private class SeparationAlertListener implements BleAlertListener {

        @Override
        public String getObjectId2() {
            return getObjectProfile().getObjectId();
        }

        @Override
        public boolean isMuteExpiredForListener() {
            return isMuteExpired();
        }

        @Override
        public void triggerMuteReminder() {
            checkMuteReminder();
        }

        @Override
        public void startVibrate() {
            if (vibrateEnabled && BlueToothHelper.getInstance().getPermissionListener().canVibrate()) {
                BlueToothHelper.getInstance().getPermissionListener().vibrate(5000L);
            }
        }

        @Override
        public void playSeparationAlert() {
            if (soundEnabled && !BlueToothHelper.getInstance().getPermissionListener().isPlaying()) {
                int interval = calculateSeparationGap(bleDevice.getObjectId());
                DataModel.getInstance().getExternalUtils().logCustomEvent("separation_alert_show", String.valueOf(interval),
                        interval);
                BlueToothHelper.getInstance().getPermissionListener().playAlert();
                // No schedulers are set here, so stopSound runs on RxJava's default timer
                // scheduler rather than the main thread.
                Observable.timer(5000L, TimeUnit.MILLISECONDS)
                        .subscribe(new rx.functions.Action1<Long>() {
                            @Override
                            public void call(Long aLong) {
                                onElapsed(aLong);
                            }

                            public void onElapsed(Long elapsed) {
                                BlueToothHelper.getInstance().getPermissionListener().stopSound();
                            }
                        }, new rx.functions.Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                onError(throwable);
                            }

                            public void onError(Throwable throwable) {
                            }
                        });
            }
        }
    }

    /**
     * Registered on reconnection; each action is gated on leashExpired, so it only alerts when the
     * countdown fired during the disconnection.
     */
    private class ReconnectAlertListener implements BleAlertListener {

        @Override
        public String getObjectId2() {
            return getObjectProfile().getObjectId();
        }

        @Override
        public boolean isMuteExpiredForListener() {
            return isMuteExpired();
        }

        @Override
        public void triggerMuteReminder() {
            // Instead of the mute reminder, it shows the reconnected notification, which also
            // clears a pending mute reminder.
            if (leashExpired) {
                notifyReconnected();
            }
        }

        @Override
        public void startVibrate() {
            // Reconnection feedback is a 1-second vibrate or sound, shorter than the 5 seconds
            // used for separation.
            if (hasSeparationAlerts && leashExpired && vibrateEnabled
                    && BlueToothHelper.getInstance().getPermissionListener().canVibrate()) {
                BlueToothHelper.getInstance().getPermissionListener().vibrate(1000L);
            }
        }

        @Override
        public void playSeparationAlert() {
            if (hasSeparationAlerts && leashExpired && soundEnabled
                    && !BlueToothHelper.getInstance().getPermissionListener().isPlaying()) {
                BlueToothHelper.getInstance().getPermissionListener().playAlert();
                Observable.timer(1000L, TimeUnit.MILLISECONDS)
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new rx.functions.Action1<Long>() {
                            @Override
                            public void call(Long aLong) {
                                onElapsed(aLong);
                            }

                            public void onElapsed(Long elapsed) {
                                BlueToothHelper.getInstance().getPermissionListener().stopSound();
                            }
                        }, new rx.functions.Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                onError(throwable);
                            }

                            public void onError(Throwable throwable) {
                                BlueToothHelper.getInstance().getPermissionListener().stopSound();
                            }
                        });
            }
        }
    }

    /**
     * Registered when separation alerts are off; it keeps the mute checks and reminder but makes
     * no sound or vibration.
     */
    private class NoOpAlertListener implements BleAlertListener {

        @Override
        public String getObjectId2() {
            return getObjectProfile().getObjectId();
        }

        @Override
        public boolean isMuteExpiredForListener() {
            return isMuteExpired();
        }

        @Override
        public void triggerMuteReminder() {
            checkMuteReminder();
        }

        @Override
        public void startVibrate() {
            // Do nothing
        }

        @Override
        public void playSeparationAlert() {
            // Do nothing
        }
    }

}
