/*
 * Runs a parked-vehicle device: it raises alarms when a parked car's location is missing or too
 * inaccurate, feeds auto-track points, and collects voltage readings. Each reading from
 * onVoltageUpdate is checked against the configured limits, folded into the per-day statistics in
 * voltageStats, and appended to a 100-slot rolling buffer that is posted on the EventBus.
 * startSampling restores the statistics from the object's runtime data and then saves them to the
 * runtime and history JSON on a timer; stopSampling ends that timer. saveVoltageHistory is also
 * called directly when a reading arrives on a new day, so the statistics can be written from both
 * paths.
 */
package com.zenmebex.bus_ble.controller;

import android.location.Location;
import android.text.TextUtils;
import android.util.Log;

import com.zenmebex.base_core.util.JsonUtil;
import com.zenmebex.base_core.preference.PreferenceHelper;
import com.zenmebex.base_model.AppConfigManager;
import com.zenmebex.base_model.DataModel;
import com.zenmebex.base_model.config.CarVoltageLimitModel;
import com.zenmebex.base_model.config.HistoryData;
import com.zenmebex.base_model.config.RuntimeData;
import com.zenmebex.base_model.config.VoltageBean;
import com.zenmebex.bus_ble.BlueToothHelper;
import com.zenmebex.bus_ble.R;
import com.zenmebex.bus_ble.ble.BleDevice;
import com.zenmebex.bus_ble.ble.CarDevice;
import com.zenmebex.bus_ble.callback.DeviceCallback;
import com.zenmebex.bus_ble.event.ParkingShowVoltageWarningEvent;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class ParkingController extends BaseController {

    /**
     * Sentinel that validate's result is compared against; because validate returns its input
     * unchanged, only a reading of exactly -1 is dropped.
     */
    private static final int NO_VALUE = -1;

    static final int historySize = 10;

    /**
     * Local mode value that only setMode and getMode use; it is separate from bleDevice.getMode(),
     * which isParking checks.
     */
    private int mode;
    /**
     * Holds the latest 100 voltage readings, oldest first, for getValueHistory and the voltage
     * warning event.
     */
    private RollingBuffer<Integer> voltageBuffer = new RollingBuffer<>(100);

    /**
     * Running statistics for the current day: sum, count, max, min and the time of the last
     * reading. Min starts at 10000 so that the first reading always becomes the minimum.
     */
    private VoltageBean voltageStats = new VoltageBean(new HashMap<String, Object>() {{
        put("voltagesum", 0);
        put("count", 0);
        put("max", 0);
        put("min", 10000);
        put("date", 0L);
    }});

    /**
     * Timer from startSampling; kept so that a restart or stopSampling can unsubscribe it first.
     */
    private Subscription voltageSubscription;

    private final CarVoltageLimitModel voltageLimit = AppConfigManager.getInstance().getCarVoltageLimitPromt();

    private AutoTrackController autoTrackController;

    public ParkingController(BleDevice bleDevice) {
        super(bleDevice);
        this.autoTrackController = new AutoTrackController(DataModel.getInstance().getContext(), bleDevice.getHandler());
    }

    /**
     * When the mode changes away from the device's current mode and the device is not in parking
     * mode 0, the stored expiry time and last-seen place are cleared. Codes four and five are the
     * codes that onLocationChanged uses for its parking location alarms.
     */
    @Override
    public void onModeChanged(int mode) {
        super.onModeChanged(mode);
        if (bleDevice.getMode() != mode && !isParking()) {//this is not parking mode so we should not save expiry time
            setExpiryTime(0L);
            setLastSeenPlace(null, null);
            BlueToothHelper.getInstance().getStateListener().setMode(DeviceCallback.MessageCodes.codeFour);
            BlueToothHelper.getInstance().getStateListener().setMode(DeviceCallback.MessageCodes.codeFive);
        }
    }

    /**
     * Parking is mode 0 of the underlying BLE device, not the local mode field.
     */
    private boolean isParking() {
        return bleDevice.getMode() == 0;
    }

    @Override
    public boolean isScanning() {
        return false;
    }

    @Override
    public boolean isConnecting() {
        return false;
    }

    @Override
    public boolean supportsParking() {
        return true;
    }

    public AutoTrackController getAutoTrackController() {
        return autoTrackController;
    }

    @Override
    protected void onLocationChanged(Location location, int locationType) {
        super.onLocationChanged(location, locationType);
        //while parked, warn when the location is missing or not accurate enough
        if (isParking()) {
            if (location != null) {
                if (location.getAccuracy() > AppConfigManager.getInstance().getParkingLocationAccuracyThreshold()) {
                    //send alert
                    BlueToothHelper.getInstance().getStateListener().showAlarm(DeviceCallback.MessageCodes.codeFour,
                            BlueToothHelper.getInstance().getContext2().getString(R.string.parking_without_accurate_location_notif_title, this.getObjectProfile().getObjectName()),
                            BlueToothHelper.getInstance().getContext2().getString(R.string.parking_without_accurate_location_notif_message),
                            this.getObjectProfile().getObjectId());
                }
            } else {
                if (!TextUtils.isEmpty(this.getObjectProfile().getObjectId()) && !isObjectMissing()) {
                    //send alert
                    BlueToothHelper.getInstance().getStateListener().showAlarm(DeviceCallback.MessageCodes.codeFive,
                            BlueToothHelper.getInstance().getContext2().getString(R.string.parking_without_location_notif_title, this.getObjectProfile().getObjectName()),
                            BlueToothHelper.getInstance().getContext2().getString(R.string.parking_without_location_notif_message),
                            this.getObjectProfile().getObjectId());
                }
            }
        }
        // Auto-tracking applies only to an owner's object, never a sharee's, and only when the
        // user setting is 1. Location type 2 records the profile's last-seen point at once; any
        // other type hands it to recordTrackPointLater.
        if (!objectProfile.isSharee() && DataModel.getInstance().getUserHelper().getAutoTrack() == 1) {
            if (locationType == 2) {
                autoTrackController.recordTrackPoint(getObjectProfile().getLastSeenLat(), getObjectProfile().getLastSeenLon(), System.currentTimeMillis());
            } else {
                autoTrackController.recordTrackPointLater(getObjectProfile().getLastSeenLat(), getObjectProfile().getLastSeenLon(), System.currentTimeMillis());
            }
        }
    }

    /**
     * The preference key holds a mute-until time per object rather than the time of the last
     * warning. The first unhealthy reading, with the stored value 0, warns and mutes for 600000
     * ms, which is 10 minutes. After that, a warning is sent only once the current time has passed
     * the stored time, and each warning pushes the mute another 10 minutes ahead. Healthy readings
     * leave the key unchanged.
     */
    private void checkVoltageHealth(int voltage) {
        if (!voltageLimit.isVoltageHealthy(voltage)) {
            long lastUnhealthyNotificationDate
                    = PreferenceHelper.getInstance(DataModel.getInstance().getContext()).getLong("mute_voltage_unhealthy_notification_until_date_" + objectProfile.getObjectId(), 0L);
            if (lastUnhealthyNotificationDate == 0) { //init
                PreferenceHelper.getInstance(DataModel.getInstance().getContext())
                        .putLong("mute_voltage_unhealthy_notification_until_date_" + objectProfile.getObjectId(),
                                System.currentTimeMillis() + 600000L);
                sendVoltageWarning(voltage);
            } else {
                if ((lastUnhealthyNotificationDate > 0) && System.currentTimeMillis() - lastUnhealthyNotificationDate > 0) {
                    PreferenceHelper.getInstance(DataModel.getInstance().getContext())
                            .putLong("mute_voltage_unhealthy_notification_until_date_" + objectProfile.getObjectId(),
                                    System.currentTimeMillis() + 600000L);
                    sendVoltageWarning(voltage);
                }
            }
        }
    }

    /**
     * The text defaults to the object name. It is replaced by the too-high message, then by the
     * too-low message, so the low text wins if both limit checks are true. The warning goes out
     * through the listener's cancelAlert under code eight.
     */
    private void sendVoltageWarning(int voltage) {

        String text = getObjectProfile().getObjectName();
        if (isVoltageTooHigh(voltage)) {
            text = BlueToothHelper.getInstance().getContext2().getString(R.string.voltage_too_high_warning_message, getObjectProfile().getObjectName());
        }
        if (isVoltageTooLow(voltage)) {
            text = BlueToothHelper.getInstance().getContext2().getString(R.string.voltage_too_low_warning_message, getObjectProfile().getObjectName());
        }
        BlueToothHelper.getInstance().getStateListener().cancelAlert(DeviceCallback.MessageCodes.codeEight,
                BlueToothHelper.getInstance().getContext2().getString(R.string.battery_warning)
                , text, getObjectProfile().getObjectId());
    }

    public boolean isVoltageTooHigh(int voltage) {
        return voltageLimit.isVoltageHigh(voltage);
    }

    public boolean isVoltageTooLow(int voltage) {
        return voltageLimit.isVoltageLow(voltage);
    }

    /**
     * The steps run in a fixed order: the health check, then the daily statistics, then the
     * buffer. The buffer must be updated before the object event and the warning event are posted,
     * because the event carries the buffer's live list, not a copy.
     */
    public void onVoltageUpdate(int value) {
        if (validate(value) != NO_VALUE) {
            checkVoltageHealth(value);
            recordVoltage(value);
            voltageBuffer.add(value);
            postObjectEvent();
            EventBus.getDefault().post(new ParkingShowVoltageWarningEvent(voltageBuffer.items));
        }
    }

    /**
     * True only when the extended attributes list the feature "car_fm"; a missing attribute object
     * or feature list gives false.
     */
    public boolean hasFm() {
        return getObjectProfile().getExtendedAttributes() != null && getObjectProfile().getExtendedAttributes().getFeatures() != null
                && getObjectProfile().getExtendedAttributes().getFeatures().contains("car_fm");
    }

    public boolean hasVoltageFeature() {
        return getObjectProfile().getExtendedAttributes() != null && getObjectProfile().getExtendedAttributes().getFeatures() != null
                && getObjectProfile().getExtendedAttributes().getFeatures().contains("car_voltage");
    }

    /**
     * The car commands act only when the device is a CarDevice; for any other device, wakeCar,
     * setCarLevel and sleepCar do nothing.
     */
    public void wakeCar() {
        if (bleDevice instanceof CarDevice) {
            ((CarDevice) bleDevice).wake();
        }
    }

    public void setCarLevel(int level) {
        if (bleDevice instanceof CarDevice) {
            ((CarDevice) bleDevice).setLevel(level);
        }
    }

    public void sleepCar() {
        if (bleDevice instanceof CarDevice) {
            ((CarDevice) bleDevice).sleep();
        }
    }

    /**
     * Returns the buffer's own list, so callers see later additions and evictions.
     */
    public List<Integer> getValueHistory() {
        return voltageBuffer.items;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
        postObjectEvent();
    }

    public void refresh() {
        postObjectEvent();
    }

    /**
     * Replaces the in-memory statistics with the voltage stored in the object's runtime JSON, so
     * that a restart continues the stored totals. With no runtime data, the current statistics are
     * kept.
     */
    private void loadVoltage() {
        if (objectProfile.getRuntimeData() != null) {
            voltageStats = JsonUtil.fromJson(objectProfile.getRuntimeData(), RuntimeData.class).getVoltage();
        }
    }

    /**
     * The first tick comes after 5 seconds and the next ticks every 10 minutes. A tick saves only
     * when at least one reading has been counted since the last reset. Any earlier timer is
     * cancelled first, so repeated calls keep a single timer.
     */
    public void startSampling() {
        loadVoltage();
        if (voltageSubscription != null && !voltageSubscription.isUnsubscribed()) {
            voltageSubscription.unsubscribe();
        }
        voltageSubscription = Observable.interval(5000, 10 * 60 * 1000, TimeUnit.MILLISECONDS)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long tick) {
                        if (voltageStats.getCount() > 0) {
                            saveVoltageHistory();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e("-------->", throwable.toString());
                    }
                });
    }

    /**
     * Writes the current statistics into the runtime JSON and appends them to the voltage history
     * list. If the last history entry falls in the same minute as the current statistics, it is
     * replaced instead of repeated, so two saves within one minute leave one entry. Both JSON
     * strings are set on the profile before updateObject2 is called.
     */
    private void saveVoltageHistory() {
        RuntimeData runtimeData;
        if (objectProfile.getRuntimeData() != null) {
            runtimeData = JsonUtil.fromJson(objectProfile.getRuntimeData(), RuntimeData.class);
        } else {
            runtimeData = new RuntimeData();
        }
        runtimeData.setVoltage(voltageStats);

        HistoryData historyData;
        if (objectProfile.getHistoryData() != null) {
            historyData = JsonUtil.fromJson(objectProfile.getHistoryData(), HistoryData.class);
        } else {
            historyData = new HistoryData();
        }
        List<VoltageBean> list = historyData.getVoltageHistory();
        if (list != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            if (list.size() > 0 && TextUtils.equals(sdf.format(runtimeData.getVoltage().getDate()), sdf.format(list.get(list.size() - 1).getDate()))) {
                list.remove(list.size() - 1);
            }
        } else {
            list = new ArrayList<>();
        }
        list.add(runtimeData.getVoltage());
        historyData.setVoltageHistory(list);

        String runtime = JsonUtil.toJson(runtimeData);
        String history = JsonUtil.toJson(historyData);
        objectProfile.setHistoryData(history);
        objectProfile.setRuntimeData(runtime);
        updateObject2();
    }

    private void resetVoltageStats() {
        voltageStats = new VoltageBean(new HashMap<String, Object>() {{
            put("voltagesum", 0);
            put("count", 0);
            put("max", 0);
            put("min", 10000);
            put("date", 0L);
        }});
    }

    public void stopSampling() {
        if (voltageSubscription != null && !voltageSubscription.isUnsubscribed()) {
            voltageSubscription.unsubscribe();
        }
    }

    /**
     * A reading on a different calendar day from the last one first saves and resets the
     * statistics, but only if they hold readings. The starting date of 0 therefore never triggers
     * a save. Example: count 2, sum 24, max 13, min 11, then a reading of 12 on the same day gives
     * count 3, sum 36, max 13, min 11, with the date set to now.
     */
    private void recordVoltage(int value) {
        long time = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        if (!TextUtils.equals(sdf.format(new Date(voltageStats.getDate())), sdf.format(new Date(time)))) {
            if (voltageStats.getCount() > 0) {
                saveVoltageHistory();
                resetVoltageStats();
            }
        }
        voltageStats.setCount(voltageStats.getCount() + 1);
        voltageStats.setVoltagesum(voltageStats.getVoltagesum() + value);
        voltageStats.setMax(Math.max(voltageStats.getMax(), value));
        voltageStats.setMin(Math.min(voltageStats.getMin(), value));
        voltageStats.setDate(time);
    }

    private int validate(int value) {
        return value;
    }

    /**
     * Fixed-capacity list that evicts from the front: with 100 items stored, an add removes index
     * 0 and then appends, so the size stays 100.
     */
    private class RollingBuffer<T> {
        int capacity = 0;
        ArrayList<T> items = new ArrayList<>();

        public RollingBuffer(int capacity) {
            this.capacity = capacity;
        }

        private boolean isEmpty() {
            return items.isEmpty();
        }

        private int size() {
            return items.size();
        }

        public void add(T item) {
            if (size() == capacity) {
                items.remove(0);
            }
            items.add(item);
        }


        /**
         * Returns the newest item, or null when the buffer is empty.
         */
        public T latest() {
            if (size() > 0) {
                return items.get(items.size() - 1);
            }
            return null;
        }
    }

}
