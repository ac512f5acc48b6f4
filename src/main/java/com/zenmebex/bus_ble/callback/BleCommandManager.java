package com.zenmebex.bus_ble.callback;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.zenmebex.base_model.DataModel;
import com.zenmebex.base_model.bean.WifiZoneBean;
import com.zenmebex.base_model.config.SilentTimePeriod;
import com.zenmebex.base_model.database.UserHelper;
import com.zenmebex.bus_ble.BlueToothHelper;
import com.zenmebex.bus_ble.ble.BleDevice;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Runs the separation and reconnect alerts of objects and keeps the silent-mode state of all
 * devices.
 * <p>
 * An alert runs once both halves are there: a listener registered for the object and a dispatch
 * for its id, in either order. A dispatch that finds no listener stays pending until one is
 * registered, so a listener registered after a delay still runs.
 */
public class BleCommandManager {

    private static final BleCommandManager instance = new BleCommandManager();

    /**
     * True while the global mute, a silent time or a silent Wi-Fi zone is in force.
     */
    public boolean silentMode;

    private final List<BleAlertListener> listeners = new ArrayList<>();
    private final Set<String> pendingIds = new HashSet<>();

    private BleCommandManager() {
    }

    public static BleCommandManager getInstance() {
        return instance;
    }

    /**
     * Drops the registered listeners. Pending dispatches are kept.
     */
    public synchronized void clear() {
        listeners.clear();
    }

    public void register(BleAlertListener listener) {
        synchronized (this) {
            if (!pendingIds.remove(listener.getObjectId2())) {
                listeners.add(listener);
                return;
            }
        }
        run(listener);
    }

    public void dispatch(String objectId) {
        List<BleAlertListener> matched = new ArrayList<>();
        synchronized (this) {
            for (BleAlertListener listener : listeners) {
                if (TextUtils.equals(listener.getObjectId2(), objectId)) {
                    matched.add(listener);
                }
            }
            if (matched.isEmpty()) {
                pendingIds.add(objectId);
                return;
            }
            listeners.removeAll(matched);
        }
        for (BleAlertListener listener : matched) {
            run(listener);
        }
    }

    /**
     * The reminder is always shown; vibration and sound only when neither the object nor the user
     * is muted and no silent rule is in force.
     */
    private void run(BleAlertListener listener) {
        boolean muted = !listener.isMuteExpiredForListener() || isMuteEnabled() || isSilent();
        listener.triggerMuteReminder();
        if (!muted) {
            listener.startVibrate();
            listener.playSeparationAlert();
        }
    }

    /**
     * The global mute: a stored time still ahead, or a negative value (-999, until cancelled).
     */
    public boolean isMuteEnabled() {
        long muteUntil = DataModel.getInstance().getUserHelper().getMuteUnitDate();
        return muteUntil < 0 || System.currentTimeMillis() <= muteUntil;
    }

    /**
     * True when the current local time lies inside one of the user's silent periods. A period
     * whose end is before its begin runs over midnight.
     */
    public boolean isInSilentTime() {
        List<SilentTimePeriod> periods = DataModel.getInstance().getUserHelper().getMuteList();
        if (periods == null) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        for (SilentTimePeriod period : periods) {
            int begin = toMinuteOfDay(period.getBegin());
            int end = toMinuteOfDay(period.getEnd());
            if (begin < 0 || end < 0) {
                continue;
            }
            boolean inside = begin <= end ? minute >= begin && minute < end : minute >= begin || minute < end;
            if (inside) {
                return true;
            }
        }
        return false;
    }

    private int toMinuteOfDay(String time) {
        if (TextUtils.isEmpty(time) || !time.contains(":")) {
            return -1;
        }
        String[] parts = time.trim().split(":");
        try {
            return Integer.parseInt(parts[0].trim()) * 60 + Integer.parseInt(parts[1].trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * True when the phone is on Wi-Fi and the user mutes in any Wi-Fi, or the current network is
     * one of the silent Wi-Fi zones.
     */
    public boolean isInSilentWifiZone(boolean wifiConnected) {
        if (!wifiConnected) {
            return false;
        }
        UserHelper userHelper = DataModel.getInstance().getUserHelper();
        if (userHelper.isMuteInAnyWifi()) {
            return true;
        }
        String ssid = getCurrentSsid();
        if (TextUtils.isEmpty(ssid)) {
            return false;
        }
        for (WifiZoneBean zone : userHelper.getWifiZoneList()) {
            if (TextUtils.equals(ssid, zone.getSsid())) {
                return true;
            }
        }
        return false;
    }

    public boolean isInTimezone() {
        return isInSilentTime();
    }

    public boolean isInWifiZone(boolean wifiConnected) {
        return isInSilentWifiZone(wifiConnected);
    }

    private String getCurrentSsid() {
        Context context = DataModel.getInstance().getContext();
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return null;
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        return wifiInfo == null || wifiInfo.getSSID() == null ? null : wifiInfo.getSSID().replace("\"", "");
    }

    private boolean isWifiConnected() {
        Context context = DataModel.getInstance().getContext();
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null || !wifiManager.isWifiEnabled()) {
            return false;
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        return wifiInfo != null && wifiInfo.getNetworkId() != -1;
    }

    private boolean isSilent() {
        return isInSilentTime() || isInSilentWifiZone(isWifiConnected());
    }

    /**
     * Works out the silent mode again and lets every device write its alert settings.
     */
    public void refreshSilentState() {
        silentMode = isMuteEnabled() || isSilent();
        for (BleDevice device : new ArrayList<>(BlueToothHelper.getInstance().getObjectIdToDevice().values())) {
            device.syncState();
        }
    }

    public void sync() {
        refreshSilentState();
    }

    public void notifySettingsChanged() {
        refreshSilentState();
    }

    public void notifyMuteTimeDeleted() {
        refreshSilentState();
    }

    public void syncSilentSettings() {
        refreshSilentState();
    }

    public void syncSilentTimeSettings() {
        refreshSilentState();
    }
}
