package com.zenmebex.bus_ble.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.zenmebex.base_ble.command.BleCommandQueue;
import com.zenmebex.base_core.log.Logger;
import com.zenmebex.base_model.AppConfigManager;
import com.zenmebex.base_model.DataModel;
import com.zenmebex.base_model.config.Place;
import com.zenmebex.base_model.config.TrackingDeviceType;
import com.zenmebex.base_model.database.SFObjectProfile;
import com.zenmebex.bus_ble.BleProtocol;
import com.zenmebex.bus_ble.controller.SFController;
import com.zenmebex.bus_ble.event.BleObjectEvent;
import com.zenmebex.bus_ble.event.ConnectDevlceSuccessEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A tracked Bluetooth device: its GATT connection, signal and alert state, and the controller that
 * keeps the stored object of the device.
 * <p>
 * Connection states are those of BluetoothProfile: 0 disconnected, 1 connecting, 2 connected.
 * GATT operations go through commandManager, which runs them one at a time; subclasses call
 * commandManager.onCommandComplete from their read and write callbacks.
 */
public abstract class BleDevice {

    private static final String TAG = "BleDevice";

    /**
     * The service the devices advertise; it also holds the finder characteristics.
     */
    public static final UUID SERVICE_UUID = toUuid("FFF0");
    private static final UUID VOLUME_UUID = toUuid("FFE6");

    /**
     * Margins of the signal above the separation threshold that are kept for the short
     * separation check.
     */
    private static final int RSSI_HISTORY_SIZE = 5;
    private static final long RSSI_INTERVAL_MS = 2000L;

    protected UUID batteryServiceUuid = toUuid("180F");
    protected UUID batteryLevelUuid = toUuid("2A19");
    protected UUID batteryDescriptorUuid = toUuid("2902");
    protected UUID immediateAlertServiceUuid = toUuid("1802");
    protected UUID immediateAlertLevelUuid = toUuid("2A06");
    protected UUID linkLossServiceUuid = toUuid("1803");
    protected UUID linkLossUuid = toUuid("2A06");
    protected UUID volumeDescriptorUuid = toUuid("2902");

    protected BluetoothGatt device;
    protected BleCommandQueue commandManager = new BleCommandQueue();
    protected SFController controller;

    protected BluetoothGattService finderService;
    protected BluetoothGattCharacteristic finderCharacteristic;
    protected BluetoothGattCharacteristic volumeChar;

    protected int connectionState = BluetoothProfile.STATE_DISCONNECTED;
    /**
     * Alert volume sent to devices with a volume characteristic, 0 (off) to 2 (high); the device
     * reports changes back through notifications.
     */
    protected int soundVolume = 2;
    protected String name;

    private final String address;
    private final String objectId;
    private BleProtocol protocol;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private boolean connecting;
    private boolean bound = true;
    private boolean ringing;
    private boolean cameraActive;

    private int rssi;
    private int rssiThreshold = -100;
    private int defaultRssi = -100;
    private final List<Integer> rssiHistory = new ArrayList<>();

    /**
     * A device seen in a scan: its address, signal and raw advertisement, for the type its factory
     * makes. The object id is made from the type code, the advertised name and the address, e.g.
     * "be_Tag-AABBCCDDEEFF".
     */
    public BleDevice(String address, int rssi, byte[] scanRecord, TrackingDeviceType type) {
        this(address, null, BleProtocol.parse(scanRecord, rssi), type);
    }

    /**
     * A device of a stored object; its advertisement is known once a scan sees it.
     */
    public BleDevice(String address, String objectId, TrackingDeviceType type) {
        this(address, objectId, (BleProtocol) null, type);
    }

    /**
     * A device of a new object, with the manufacturer data of its advertisement. Until a scan
     * gives its advertised name, the type code stands in for it.
     */
    public BleDevice(String address, String objectId, byte[] payload, TrackingDeviceType type) {
        this(address, objectId, new BleProtocol(null, payload, 0), type);
    }

    private BleDevice(String address, String objectId, BleProtocol protocol, TrackingDeviceType type) {
        this.address = address;
        if (protocol != null && protocol.getLocalNames() == null) {
            protocol = new BleProtocol(getTypeCode(), protocol.getPayload(), protocol.getRssi());
        }
        this.protocol = protocol;
        this.name = protocol == null ? null : protocol.getLocalNames();
        this.rssi = protocol == null ? 0 : protocol.getRssi();
        this.objectId = objectId != null ? objectId
                : getTypeCode() + "_" + name + "-" + (address == null ? "" : address.replace(":", ""));
        this.controller = createController();
    }

    /**
     * Expands a 16-bit Bluetooth SIG id, "FFF0" gives 0000FFF0-0000-1000-8000-00805F9B34FB.
     */
    protected static UUID toUuid(String shortId) {
        return UUID.fromString("0000" + shortId + "-0000-1000-8000-00805F9B34FB");
    }

    public abstract SFController createController();

    /**
     * "be" tag, "bp" car charger, "pw" watch.
     */
    public abstract String getTypeCode();

    public abstract void startAlert();

    public abstract void stopAlert();

    // ---- GATT

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, int status, final int newState) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onGattStateChanged(gatt, newState);
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                BleDevice.this.onServicesDiscovered(gatt);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            BleDevice.this.onCharacteristicRead(characteristic);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            BleDevice.this.onCharacteristicWrite(gatt, characteristic, status);
        }

        /**
         * A notification is handled like a read, but it completes no command of the queue.
         */
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            commandManager.ignoreNextComplete();
            BleDevice.this.onCharacteristicRead(characteristic);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            commandManager.onCommandComplete();
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, final int rssi, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onRssi(rssi);
                    }
                });
            }
        }
    };

    private void onGattStateChanged(BluetoothGatt gatt, int newState) {
        if (newState == BluetoothProfile.STATE_CONNECTED && gatt == device) {
            device = gatt;
            setConnectionState(BluetoothProfile.STATE_CONNECTED);
            gatt.discoverServices();
            handler.removeCallbacks(rssiPoller);
            handler.postDelayed(rssiPoller, RSSI_INTERVAL_MS);
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            handler.removeCallbacks(rssiPoller);
            commandManager.clear();
            gatt.close();
            if (device == gatt) {
                device = null;
            }
            setConnectionState(BluetoothProfile.STATE_DISCONNECTED);
        }
    }

    private final Runnable rssiPoller = new Runnable() {
        @Override
        public void run() {
            if (device != null && connectionState == BluetoothProfile.STATE_CONNECTED) {
                device.readRemoteRssi();
                handler.postDelayed(this, RSSI_INTERVAL_MS);
            }
        }
    };

    /**
     * Subclasses look up their services here and call super first.
     */
    public void onServicesDiscovered(BluetoothGatt gatt) {
        device = gatt;
        BluetoothGattService service = gatt.getService(SERVICE_UUID);
        if (service != null) {
            volumeChar = service.getCharacteristic(VOLUME_UUID);
        }
    }

    public void onCharacteristicRead(BluetoothGattCharacteristic characteristic) {
        if (characteristic == volumeChar && characteristic.getValue() != null) {
            soundVolume = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
        }
    }

    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        if (status != BluetoothGatt.GATT_SUCCESS) {
            Logger.debug(TAG, "write failed, status = " + status + ", uuid = " + characteristic.getUuid());
        }
    }

    /**
     * Writes one byte straight to the device, outside the command queue.
     */
    protected void writeCharacteristic(BluetoothGattCharacteristic characteristic, byte value) {
        if (device == null || characteristic == null) {
            return;
        }
        characteristic.setValue(new byte[]{value});
        device.writeCharacteristic(characteristic);
    }

    protected boolean isSoundVolumeSupported() {
        return connectionState == BluetoothProfile.STATE_CONNECTED && volumeChar != null;
    }

    protected boolean isConnectedBySelf() {
        return controller.isConnectedBySelf();
    }

    /**
     * The controller sees the change while the device still reports the old state.
     */
    protected void setConnectionState(int state) {
        connecting = false;
        controller.onBleStatusChanged(state);
        connectionState = state;
        if (state == BluetoothProfile.STATE_CONNECTED) {
            EventBus.getDefault().post(new ConnectDevlceSuccessEvent(objectId));
        } else {
            controller.setRange(SFController.Range.OUT_OF_RANGE);
            rssiHistory.clear();
        }
    }

    // ---- connection

    /**
     * Opens a GATT connection. A device whose connection is open or opening is left alone.
     */
    public void connect() {
        if (connecting || connectionState == BluetoothProfile.STATE_CONNECTED
                || !BluetoothAdapter.checkBluetoothAddress(address)) {
            return;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            return;
        }
        bound = true;
        connecting = true;
        Context context = DataModel.getInstance().getContext();
        if (device != null) {
            device.close();
        }
        device = adapter.getRemoteDevice(address).connectGatt(context, false, gattCallback);
        postObjectChanged();
    }

    public void disconnect() {
        disconnect(null);
    }

    public void disconnect(String why) {
        Logger.debug(TAG, "disconnect " + objectId + (why == null ? "" : ", " + why));
        connecting = false;
        handler.removeCallbacks(rssiPoller);
        if (device != null) {
            device.disconnect();
        }
    }

    /**
     * Gives up a connection that is being opened.
     */
    public void cancelConnect(String why) {
        Logger.debug(TAG, "cancelConnect " + objectId + ", " + why);
        bound = false;
        closeConnection();
    }

    /**
     * Closes the connection; the device is not connected again until connect is called.
     */
    public void unbind() {
        unbind(null);
    }

    public void unbind(String why) {
        Logger.debug(TAG, "unbind " + objectId + (why == null ? "" : ", " + why));
        bound = false;
        closeConnection();
    }

    /**
     * Unbinds the device and drops pending work; used when its object goes away.
     */
    public void release(String why) {
        unbind(why);
        handler.removeCallbacksAndMessages(null);
    }

    private void closeConnection() {
        connecting = false;
        handler.removeCallbacks(rssiPoller);
        commandManager.clear();
        BluetoothGatt gatt = device;
        device = null;
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
        }
        if (connectionState != BluetoothProfile.STATE_DISCONNECTED) {
            setConnectionState(BluetoothProfile.STATE_DISCONNECTED);
        }
    }

    /**
     * A fresh advertisement from a scan.
     */
    public void update(BleProtocol protocol) {
        setProtocol(protocol);
    }

    public void setProtocol(BleProtocol protocol) {
        if (protocol.getLocalNames() == null) {
            protocol = new BleProtocol(getTypeCode(), protocol.getPayload(), protocol.getRssi());
        }
        this.protocol = protocol;
        if (connectionState != BluetoothProfile.STATE_CONNECTED) {
            rssi = protocol.getRssi();
        }
    }

    /**
     * The device was seen in a scan: a bound device that is not connected, and that no other
     * phone holds, is connected.
     */
    public void refresh() {
        if (bound && !connecting && connectionState == BluetoothProfile.STATE_DISCONNECTED
                && !controller.isConnectedByOther() && !controller.isConnectedBySelfAnotherPhone()) {
            connect();
        }
    }

    public void onScanned() {
        refresh();
    }

    private void onRssi(int value) {
        rssi = value;
        rssiHistory.add(value - rssiThreshold);
        while (rssiHistory.size() > RSSI_HISTORY_SIZE) {
            rssiHistory.remove(0);
        }
        int shortValue = AppConfigManager.getInstance().getShortRssiValue();
        if (value >= shortValue) {
            controller.setRange(SFController.Range.CLOSE);
        } else if (value >= defaultRssi) {
            controller.setRange(SFController.Range.MEDIUM);
        } else {
            controller.setRange(SFController.Range.LONG);
        }
        controller.checkShouldAlert();
    }

    // ---- hooks with a default for devices without the feature

    /**
     * Writes the object's alert settings to the device.
     */
    public void syncState() {
        controller.syncConnectStatus();
    }

    public void updateSoundState() {
    }

    public boolean isSoundSupported() {
        return false;
    }

    public boolean isResetSupported() {
        return false;
    }

    public boolean isResetAlertSupported() {
        return false;
    }

    public boolean isSoundActive() {
        return false;
    }

    public void resetDevice() {
        Logger.debug(TAG, "reset not supported by " + getTypeCode());
    }

    public void resetAlertDevice() {
        Logger.debug(TAG, "reset alert not supported by " + getTypeCode());
    }

    public void setSound(boolean enabled) {
        Logger.debug(TAG, "active sound not supported by " + getTypeCode());
    }

    public void cancelDelay() {
    }

    public void startDelay() {
    }

    public void setRingtone(List<Integer> ringtoneTones) {
        Logger.debug(TAG, "ringtone not supported by " + getTypeCode());
    }

    public int getRssiThreshold() {
        return rssiThreshold;
    }

    // ---- identity and state

    public String getObjectId() {
        return objectId;
    }

    public String getDeviceId() {
        return objectId;
    }

    public String getSfObjectId() {
        return objectId;
    }

    public String getAddress() {
        return address;
    }

    public String getMacAddress() {
        return address;
    }

    public String getType() {
        return getTypeCode();
    }

    public String getDeviceType() {
        return getTypeCode();
    }

    public String getObjectType() {
        return getTypeCode();
    }

    public String getName() {
        return name;
    }

    /**
     * The advertised name, e.g. "ABC-1234"; the type code until a scan has seen the device.
     */
    public String getDeviceName() {
        return protocol != null ? protocol.getLocalNames() : name != null ? name : getTypeCode();
    }

    /**
     * The last advertisement, or null when no scan has seen the device yet.
     */
    public BleProtocol getAdvertisement() {
        return protocol;
    }

    public BleProtocol getDeviceConfig() {
        return protocol;
    }

    public SFController getController() {
        return controller;
    }

    public Handler getHandler() {
        return handler;
    }

    public int getState() {
        return connecting && connectionState == BluetoothProfile.STATE_DISCONNECTED
                ? BluetoothProfile.STATE_CONNECTING : connectionState;
    }

    public int getConnectionState() {
        return getState();
    }

    public int getConnectState() {
        return getState();
    }

    public boolean isConnected() {
        return connectionState == BluetoothProfile.STATE_CONNECTED;
    }

    /**
     * 0 parked (not connected), 2 near and connected.
     */
    public int getMode() {
        return getState();
    }

    /**
     * 2 when the device is with this phone, so the phone's location is its location.
     */
    public int getOrigin() {
        return getState();
    }

    // ---- signal

    public int getRssi() {
        return rssi;
    }

    public int getSignalStrength() {
        return rssi;
    }

    public int getCurrentRssi() {
        return rssi;
    }

    /**
     * The last readings as margins above the separation threshold: below 0 is weaker than the
     * threshold.
     */
    public List<Integer> getRssiHistory() {
        return rssiHistory;
    }

    public void setRssiThreshold(int rssiThreshold) {
        this.rssiThreshold = rssiThreshold;
    }

    public void setDefaultRssi(int defaultRssi) {
        this.defaultRssi = defaultRssi;
    }

    // ---- ringing

    protected void setRinging(boolean ringing) {
        this.ringing = ringing;
        controller.postAlertEvent(ringing);
    }

    public boolean isRinging() {
        return ringing;
    }

    public boolean isBeeping() {
        return ringing;
    }

    public void ring() {
        startAlert();
    }

    public void startRing() {
        startAlert();
    }

    public void startRinging() {
        startAlert();
    }

    public void stopRing() {
        stopAlert();
    }

    public void stopRinging() {
        stopAlert();
    }

    public void stopBeep() {
        stopAlert();
    }

    /**
     * A ring can be stopped only over the connection.
     */
    public boolean canStopRing() {
        return connectionState == BluetoothProfile.STATE_CONNECTED;
    }

    /**
     * 2 when the device can be rung.
     */
    public int getRingStatus() {
        return getState();
    }

    // ---- features

    /**
     * While the camera screen is open, the device's button takes a picture.
     */
    public void setCameraActive(boolean cameraActive) {
        this.cameraActive = cameraActive;
    }

    public boolean isCameraActive() {
        return cameraActive;
    }

    public void writeRingtone(List<Integer> ringtoneTones) {
        setRingtone(ringtoneTones);
    }

    public void reset() {
        resetDevice();
    }

    public void setActiveSound(boolean enabled) {
        setSound(enabled);
    }

    public boolean isActiveSoundEnabled() {
        return isSoundActive();
    }

    public boolean isActiveSoundSupported() {
        return isSoundSupported();
    }

    /**
     * The object's leash level was changed: it is stored and written to the device.
     */
    public void applyLeashState() {
        controller.setDirty(true);
        notifyObjectChanged();
    }

    /**
     * The object's settings changed: the device gets them and screens refresh.
     */
    public void notifyObjectChanged() {
        syncState();
        postObjectChanged();
    }

    private void postObjectChanged() {
        EventBus.getDefault().post(new BleObjectEvent(objectId));
    }

    public String getDetailInfo() {
        return getDeviceName() + "\n" + address;
    }

    // ---- views of the stored object

    public ObjectInfo getSfObject() {
        return new ObjectInfo();
    }

    public ObjectInfo getThing() {
        return new ObjectInfo();
    }

    public ObjectInfo getObjectInfo() {
        return new ObjectInfo();
    }

    public ObjectInfo getDeviceInfo() {
        return new ObjectInfo();
    }

    public ObjectInfo getBleObject() {
        return new ObjectInfo();
    }

    public ObjectInfo getDevice() {
        return new ObjectInfo();
    }

    public ObjectInfo getNearbyModel() {
        return new ObjectInfo();
    }

    public ObjectInfo getObjectModel() {
        return new ObjectInfo();
    }

    public ObjectInfo getSignal() {
        return new ObjectInfo();
    }

    public LocationInfo getLocationInfo() {
        return new LocationInfo();
    }

    /**
     * The buy link of the product, from the app's links while the shop is open.
     */
    public ProductInfo getProductInfo() {
        return new ProductInfo();
    }

    public static class ProductInfo {

        public String getBuyLink() {
            AppConfigManager config = AppConfigManager.getInstance();
            if (!config.isShopEntryOpen() || config.getSwiftFinderLinks() == null) {
                return "";
            }
            return config.getSwiftFinderLinks().getHomeLink();
        }
    }

    /**
     * The stored object of this device seen from the screens: its profile, settings and the
     * device's own data. Setters without save leave storing to save or to the controller.
     */
    public class ObjectInfo {

        public SFObjectProfile getProfile() {
            return controller.getObjectProfile();
        }

        public SFObjectProfile getSfObject() {
            return getProfile();
        }

        public SFObjectProfile getSFObject() {
            return getProfile();
        }

        public SFObjectProfile getObject() {
            return getProfile();
        }

        public SFObjectProfile getObjectBean() {
            return getProfile();
        }

        public SFObjectProfile toProfile() {
            return getProfile();
        }

        public String getObjectName() {
            return getProfile().getObjectName();
        }

        public void setObjectName(String objectName) {
            getProfile().setObjectName(objectName);
        }

        public void setName(String objectName) {
            getProfile().setObjectName(objectName);
        }

        public void setPictureNameUUID(String pictureNameUUID) {
            getProfile().setPictureNameUUID(pictureNameUUID);
        }

        public void setImageName(String imageName) {
            getProfile().setPictureNameUUID(imageName);
        }

        public void setImageTimestamp(long timestamp) {
            getProfile().setPictureNameTimestamp(timestamp);
        }

        public void setCreatedTime(long createdTime) {
            getProfile().setCreatedTime(createdTime);
        }

        public void setTimestamp(long timestamp) {
            getProfile().setUpdatedTime(timestamp);
        }

        /**
         * Marks the object for upload to the server.
         */
        public void setNeedUpdate(boolean needUpdate) {
            getProfile().setIsDirty(needUpdate);
        }

        public void setNeedSync(boolean needSync) {
            controller.setDirty(needSync);
        }

        public void setModified(boolean modified) {
            controller.setDirty(modified);
        }

        public void setNeedUploadImage(boolean needUploadImage) {
            getProfile().setIsPictureChanged(needUploadImage);
        }

        /**
         * Stores the object.
         */
        public void save() {
            controller.saveObject();
        }

        public Place getPlace() {
            return controller.getPlace();
        }

        public String getIconName() {
            return controller.getPlaceholderImage();
        }

        public boolean isTag() {
            return "be".equals(getTypeCode());
        }

        /**
         * This user's own object, shared with others or not.
         */
        public boolean isOwner() {
            return !controller.isSharee();
        }

        /**
         * Shared with this user by its owner.
         */
        public boolean isShared() {
            return controller.isSharee();
        }

        /**
         * Owned by this user and shared with others.
         */
        public boolean isSharedByMe() {
            return controller.isOwner() && controller.hasSharedAccounts();
        }

        public boolean isEditable() {
            return !controller.isSharee();
        }

        public boolean canMarkAsLost() {
            return !controller.isSharee() && !Boolean.TRUE.equals(getProfile().getIsLost());
        }

        public void setLost(boolean lost) {
            controller.setLost(lost);
        }

        public boolean isConnectedByOthers() {
            return controller.isConnectedByOther();
        }

        public String getConnectedByName() {
            return controller.getLastConnectName();
        }

        public boolean isConnectedByOtherDevice() {
            return controller.isConnectedBySelfAnotherPhone();
        }

        public boolean isLocationHistoryHidden() {
            return controller.isHistoryHidden();
        }

        public boolean isMuted() {
            return controller.isMuted();
        }

        public boolean isMuteMode() {
            return controller.isMuted();
        }

        public Location getLastLocation() {
            return controller.getLastSeenLocation();
        }

        public boolean hasBattery() {
            return controller.isBatteryValid();
        }

        public int getSepAlertStatus() {
            return controller.getLeashState();
        }

        public int getLeashState() {
            return controller.getLeashState();
        }

        public void setLeashed(int level) {
            controller.setLeashLevel(level);
        }

        /**
         * The stored leash level: 0 off, 1 and 2 on.
         */
        public int getSepMode() {
            Integer leashed = getProfile().getIsLeashed();
            return leashed == null ? 0 : leashed;
        }

        public void setSepMode(int level) {
            controller.setLeashLevel(level);
        }

        public int getRssiThreshold() {
            return controller.getRssiThreshold();
        }

        public void setRssiThreshold(int rssi) {
            controller.setRssi(rssi);
        }

        public int getSepAlertRssi() {
            return controller.getRssiThreshold();
        }

        public void setSepAlertRssi(int rssi) {
            controller.setRssi(rssi);
        }

        public SFController.Range getProximity() {
            return controller.getRange();
        }

        public String getName() {
            return getDeviceName();
        }

        public String getLocalNames() {
            return getDeviceName();
        }

        /**
         * The bundled picture the object starts with.
         */
        public String getPictureName() {
            return protocol != null ? protocol.getPictureName() : controller.getPlaceholderImage() + ".png";
        }
    }

    /**
     * Where and when the device was last seen.
     */
    public class LocationInfo {

        public void setLocation(Location location) {
            controller.updateLastSeenLocation(location);
        }

        public void setTimestamp(long timestamp) {
            controller.setLastSeenTime(timestamp);
        }
    }
}
