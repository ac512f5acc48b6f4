/*
 * Keeps a process-wide registry of Bluetooth LE devices built from the stored objects, and sends
 * each scan result either to its bound device or to the discovery listeners. Two maps link them:
 * address to object id, and object id to device. The load, refresh, bind and remove methods keep
 * both maps in step, and the scan callback reads them to decide where an advertisement goes. init
 * must run before any other call, since it creates the scanner and handlers and registers the
 * adapter-state receiver that stops scanning on off and starts it on on.
 */
package com.zenmebex.bus_ble;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanCallback;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;

import com.forkingcode.bluetoothcompat.ScanResultCompat;
import com.zenmebex.base_ble.BleScanner;
import com.zenmebex.base_core.config.Config;
import com.zenmebex.base_core.log.Logger;
import com.zenmebex.base_model.DataModel;
import com.zenmebex.base_model.database.SFObjectProfile;
import com.zenmebex.bus_ble.ble.BleDevice;
import com.zenmebex.bus_ble.callback.AdapterListener;
import com.zenmebex.bus_ble.callback.DeviceCallback;
import com.zenmebex.bus_ble.callback.PermissionListener;
import com.zenmebex.bus_ble.discovery.BLEDeviceSimpleDiscoverer;
import com.zenmebex.bus_ble.discovery.DiscoveryListener;
import com.zenmebex.bus_ble.discovery.NearbyBluetoothModel;
import com.zenmebex.bus_ble.scan.DeviceFactory;
import com.zenmebex.bus_ble.controller.ParkingController;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class BlueToothHelper {
    private static final String TAG = "BlueToothHelper";

    /**
     * Keyed by object id; together with addressToObjectId it forms the two-step lookup from a
     * scanned address to its device, so writes here are paired with writes there.
     */
    private HashMap<String, BleDevice> objectIdToDevice = new HashMap<>();
    private HashMap<String, String> addressToObjectId = new HashMap<>();
    /**
     * Caches the nearby model for an address with no bound device; the first sighting's RSSI and
     * protocol are kept, and later sightings re-send the same model.
     */
    private HashMap<String, NearbyBluetoothModel> addressToNearbyModel = new HashMap<>();

    /**
     * Constructed with a window argument of 30 * 1000 = 30000; filled through addRecentAddress and
     * onDeviceDiscovered.
     */
    private TimedSet<String> recentAddresses = new TimedSet<>(30 * 1000);

    private List<DiscoveryListener> discoveryListeners = new ArrayList<>();

    /**
     * Created eagerly with the class, so getInstance never returns null, but its fields stay null
     * until init runs.
     */
    private static BlueToothHelper instance = new BlueToothHelper();
    private BleScanner scanner;

    private DeviceNotifier notifier;
    private DeviceCallback stateListener;
    private AdapterListener adapterListener;
    private PermissionListener permissionListener;

    private Context context;

    private Looper workerLooper;
    private Handler workerHandler;
    private Handler mainHandler;

    private boolean enabled;

    private Config config;

    /**
     * Overwritten in init with the result of isScanSupported.
     */
    private boolean ready = true;

    /**
     * Read by scanner.start on each start; init sets 2 and setFastScan switches between 0 and 2.
     */
    private int scanMode;

    private BlueToothHelper() {
    }

    public static BlueToothHelper getInstance() {
        return instance;
    }


    /**
     * The first and third listeners have init() called here, so they must be non-null; the second
     * is only stored.
     */
    public void init(Context context, final DeviceCallback stateListener, final AdapterListener stateListener2, final PermissionListener stateListener3, Config config, boolean enabled) {
        this.enabled = enabled;
        this.context = context;
        scanner = new BleScanner(context);

        final IntentFilter stateFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        context.registerReceiver(stateReceiver, stateFilter);

        this.notifier = new DeviceNotifier(context);

        // Only the looper and a handler are kept; other classes reach the worker through
        // getWorkerLooper and getWorkerHandler.
        HandlerThread thread = new HandlerThread("SwiftFinder.ManagerHub");
        thread.start();
        this.workerLooper = thread.getLooper();
        this.workerHandler = new Handler(workerLooper);
        this.mainHandler = new Handler(Looper.getMainLooper());

        this.stateListener = stateListener;
        this.stateListener.init();
        this.adapterListener = stateListener2;
        this.permissionListener = stateListener3;
        this.permissionListener.init();

        this.config = config;

        // When disabled, the scanner is still constructed but BleScanner.initialize is skipped,
        // and startScan, stopScan and restartScan return at once.
        if (BlueToothHelper.this.enabled) {
            BleScanner.initialize(context);
        }

        ready = isScanSupported();
        scanMode = 2;
    }

    // Reports support in every case; the feature checks are still evaluated.
    private boolean isScanSupported() {
        if (!BleFeatureUtil.isLeSupported() && !BleFeatureUtil.isBluetoothAvailable()) {
            return true;
        }
        return true;
    }

    /**
     * Builds a device for each stored object that has none yet and whose type maps to a factory;
     * existing devices are left untouched, unlike in refreshDevices.
     */
    public void loadDevices() {
        Collection<SFObjectProfile> objects = DataModel.getInstance().getSfObjectHelper().getSfObjects();
        if (objects != null) {
            for (SFObjectProfile object : objects) {
                DeviceFactory factory = DeviceFactory.forType(getDeviceType(object));
                BleDevice device = objectIdToDevice.get(object.getObjectId());
                if (device != null || factory == null) {
                    continue;
                }
                device = factory.createDevice(object.getAddress(), object.getObjectId());
                addressToObjectId.put(object.getAddress(), object.getObjectId());
                objectIdToDevice.put(object.getObjectId(), device);
            }
        }
    }

    /**
     * Lookup order: the first entry of the device info list, then the first entry of the extended
     * attributes' device list, then, when extended attributes exist but have no device list, a
     * name cut out of the object id; any other object yields "".
     */
    private String getDeviceType(SFObjectProfile object) {
        String deviceType = "";
        if (object.getDeviceInfoList() != null && object.getDeviceInfoList().size() > 0) {
            deviceType = object.getDeviceInfoList().get(0).getType();
        } else if (object.getExtendedAttributes() != null && object.getExtendedAttributes().getDevices()!=null && object.getExtendedAttributes().getDevices().size() > 0) {
            deviceType = object.getExtendedAttributes().getDevices().get(0).getType();
        } else if (object.getExtendedAttributes() != null && object.getExtendedAttributes().getDevices()==null) {
            // Example: object id "acme_key_tag-42" gives typeStr "acme_key_tag"; the first "_"
            // segment "acme" and its underscore are dropped, leaving "key_tag", which is then
            // lower-cased.
            String objectId = object.getObjectId();
            String typeStr = objectId.substring(0, objectId.lastIndexOf("-"));
            String extractedDeviceName = typeStr.substring(typeStr.split("_")[0].length() + 1);
            deviceType = extractedDeviceName.toLowerCase();
        }
        return deviceType;
    }

    /**
     * Same walk as loadDevices, but a device that already exists has its controller refreshed so
     * it reloads the stored object.
     */
    public void refreshDevices() {
        Collection<SFObjectProfile> objects = DataModel.getInstance().getSfObjectHelper().getSfObjects();
        if (objects != null) {
            for (SFObjectProfile object : objects) {
                DeviceFactory factory = DeviceFactory.forType(getDeviceType(object));
                BleDevice device = objectIdToDevice.get(object.getObjectId());
                if (device == null && factory != null) {
                    device = factory.createDevice(object.getAddress(), object.getObjectId());
                    objectIdToDevice.put(object.getObjectId(), device);
                    addressToObjectId.put(object.getAddress(), object.getObjectId());
                } else if (device != null) {
                    device.getController().refresh();
                }
            }
        }
    }


    /**
     * Returns early only when both fine and coarse location are denied; either grant is enough to
     * scan.
     */
    public void startScan() {
        if (!enabled) {
            return;
        }
        if (ActivityCompat.checkSelfPermission(DataModel.getInstance().getContext(),
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                &&
                ActivityCompat.checkSelfPermission(DataModel.getInstance().getContext(),
                        Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED
                ) {
            return;
        }
        scanner.start(scanCallback,scanMode);
    }

    public void restartScan() {
        if (!enabled) {
            return;
        }
        if (ActivityCompat.checkSelfPermission(DataModel.getInstance().getContext(),
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                &&
                ActivityCompat.checkSelfPermission(DataModel.getInstance().getContext(),
                        Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED
                ) {
            return;
        }
        // startScan runs 300 ms later on the main thread and repeats the enabled and permission
        // checks, so a change in between still prevents the start.
        stopScan();
        mainHandler.postDelayed(new Runnable(){
            @Override
            public void run(){
                startScan();
            }
        }, 300L);
    }

    /**
     * Only the next start reads the mode; a scan already running keeps the mode it began with
     * until restartScan or stop and start.
     */
    public void setFastScan(boolean fastScan) {
        if (fastScan) {
            scanMode = 0;
        } else {
            scanMode = 2;
        }
        Logger.info(TAG,"scanMode = " + scanMode);
    }

    public void stopScan() {
        if (!enabled) {
            return;
        }
        scanner.stop(scanCallback);
    }

    /**
     * The advertised device name doubles as the type key for DeviceFactory; advertisements without
     * a scan record or name, or with a name no factory knows, are dropped.
     */
    private com.forkingcode.bluetoothcompat.ScanCallbackCompat scanCallback = new com.forkingcode.bluetoothcompat.ScanCallbackCompat() {


        @Override
        public void onScanResult(int callbackType, ScanResultCompat result) {
            super.onScanResult(callbackType, result);
            if (result.getScanRecord() == null || TextUtils.isEmpty(result.getScanRecord().getDeviceName())) {
                return;
            }
            String type = result.getScanRecord().getDeviceName();
            String address = result.getDevice().getAddress();

            DeviceFactory factory = DeviceFactory.forType(type);
            if (factory == null) {
                return;
            }


            // An unknown address gives a null object id, so the device lookup misses and the
            // advertisement goes to the discovery branch.
            String objectId = addressToObjectId.get(address);
            BleDevice device = objectIdToDevice.get(objectId);
            SFObjectProfile object = DataModel.getInstance().getSfObjectHelper().getSFObjectById(objectId);
            // A device whose stored object is gone is treated as nearby too, so it is offered to
            // discovery again.
            if (object == null || device == null) {
                NearbyBluetoothModel bleBean = addressToNearbyModel.get(address);
                if (bleBean == null) {
                    bleBean = new NearbyBluetoothModel();
                    bleBean.setAddress(address);
                    bleBean.setType(type);
                    bleBean.setProtocolType(factory.getType());
                    bleBean.setRecord(result.getRssi());
                    bleBean.setProtocol(BleProtocol.fromScanResult(result));
                    addressToNearbyModel.put(address, bleBean);
                }
                // Listeners hear every advertisement of the address, not only the first, but
                // always with the cached model.
                notifyDeviceDetected(bleBean);
            } else {
                // A bound device gets the advertisement parsed from this result and then refreshes
                // itself.
                device.update(BleProtocol.fromScanResult(result));
                device.refresh();
            }
        }

        // Batch results go to the base class only; no device or listener sees them.
        @Override
        public void onBatchScanResults(List<ScanResultCompat> batchResults) {
            super.onBatchScanResults(batchResults);
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            Logger.debug(TAG, "onScanFailed, errorCode = " + errorCode);
            // An already running scan is not reported as a failure
            if (errorCode != ScanCallback.SCAN_FAILED_ALREADY_STARTED){
                DataModel.getInstance().getExternalUtils().logCustomEvent("bluetooth_event", "ble_scan_failed-"+errorCode);
            }
        }

    };

    /**
     * Walking from the end lets a listener remove itself during its callback without another being
     * skipped, since only entries already visited shift down.
     */
    private synchronized void notifyDeviceDetected(NearbyBluetoothModel bleBean) {
        for (int i = discoveryListeners.size() - 1; i >= 0; i--) {
            Logger.debug(TAG, "onAddingDeviceDetected - " + bleBean.getAddress());
            discoveryListeners.get(i).onDeviceDetected(bleBean);
        }
    }


    public void addDiscoveryListener(DiscoveryListener listener) {
        discoveryListeners.add(listener);
    }

    public void removeDiscoveryListener(DiscoveryListener listener) {
        discoveryListeners.remove(listener);
    }

    /**
     * Order follows the stored objects; objects without a device are left out.
     */
    public List<BleDevice> getBleObjects() {
        Collection<SFObjectProfile> objects = DataModel.getInstance().getSfObjectHelper().getSfObjects();
        List<BleDevice> devices = new ArrayList<>();
        for (SFObjectProfile object : objects) {
            BleDevice device = objectIdToDevice.get(object.getObjectId());
            if (device != null) {
                devices.add(device);
            }
        }
        return devices;
    }

    /**
     * The stored object is deleted first, then its device is unbound and dropped from both maps.
     */
    public void removeObject(String objectId) {
        DataModel.getInstance().getSfObjectHelper().deleteObject(objectId);
        removeDevice(objectId);
    }


    public Context getContext2() {
        return context;
    }

    public DeviceNotifier getNotifier() {
        return notifier;
    }

    public DeviceCallback getStateListener() {
        return stateListener;
    }

    public AdapterListener getAdapterListener() {

        return adapterListener;
    }

    public PermissionListener getPermissionListener(){
        return permissionListener;
    }

    public Config getConfig() {
        return config;
    }

    public BleScanner getScanner() {
        return scanner;
    }

    public Looper getWorkerLooper() {
        return workerLooper;
    }

    public Handler getWorkerHandler() {
        return workerHandler;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * Returns the live map itself, so changes a caller makes alter the helper's lookups.
     */
    public HashMap<String, BleDevice> getObjectIdToDevice() {
        return objectIdToDevice;
    }

    public BleDevice getDevice(String objectId) {
        return objectIdToDevice.get(objectId);
    }

    /**
     * Returns the live map itself; writes here must be mirrored in the object-id map to keep the
     * scan lookups consistent.
     */
    public HashMap<String, String> getAddressToObjectId() {
        return addressToObjectId;
    }

    public boolean isReady() {
        return ready;
    }

    public TimedSet<String> getRecentAddresses() {
        return recentAddresses;
    }

    public void addRecentAddress(String address) {
        recentAddresses.add(address);
    }

    /**
     * On off it stops scanning, posts a notification only when enabled, and closes the permission
     * prompt if it is showing; on on it sets mode 1 and starts scanning, which rechecks enabled
     * and permissions. Transitional states are only logged.
     */
    private final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action == null || !action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                return;
            }

            // A missing extra reads as ERROR and falls through to the default branch.
            final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            switch (state) {
                case BluetoothAdapter.STATE_OFF:
                    Log.i(TAG, "Bluetooth off");
                    stopScan();
                    if (BlueToothHelper.this.enabled) {
                        getStateListener().sendNotification(1, context.getString(R.string.bluetooth_off_notif_title), context.getString(R.string.bluetooth_off_notif_message));
                    }

                    if(getPermissionListener().isShowing()){
                        getPermissionListener().dismiss();
                    }

                    break;

                case BluetoothAdapter.STATE_ON:
                    Log.i(TAG, "Bluetooth on");
                    getStateListener().setMode(1);
                    startScan();
                    break;

                case BluetoothAdapter.STATE_TURNING_ON:
                    Log.i(TAG, "Turning Bluetooth on...");
                    break;

                case BluetoothAdapter.STATE_TURNING_OFF:
                    Log.i(TAG, "Turning Bluetooth off...");
                    break;

                default:
                    break;
            }
        }


    };

    /**
     * The old device for the address is dropped from the id map before the factory check, so even
     * a null return leaves the address without a device; the old device is not unbound here.
     */
    public BleDevice bindDevice(NearbyBluetoothModel bean) {
        String oldId=addressToObjectId.get(bean.getAddress());
        if (!TextUtils.isEmpty(oldId)) {
            objectIdToDevice.remove(oldId);
        }
        DeviceFactory factory = DeviceFactory.forType(bean.getType());
        if (factory == null) {
            return null;
        }
        BleDevice device = factory.createFromModel(bean);
        if (device != null) {
            // The object id comes from the new device, so both maps are keyed by what the factory
            // assigned.
            addressToObjectId.put(bean.getAddress(), device.getObjectId());
            objectIdToDevice.put(device.getObjectId(), device);
        }
        return device;
    }

    /**
     * The address entry is cleared and the device unbound only when a device exists; the id entry
     * is removed in every case.
     */
    public void removeDevice(String objectId) {
        BleDevice device = objectIdToDevice.get(objectId);
        if (device != null) {
            device.unbind("blehelper -- syncObject");
            String address = device.getAddress();
            addressToObjectId.remove(address);
        }
        objectIdToDevice.remove(objectId);
    }


    /**
     * Only devices of type "bp" have their controller cast to ParkingController; the auto-track id
     * of each one whose auto-track is enabled is collected, in the map's iteration order.
     */
    public List<String> getBpObjectIds() {
        List<String> ids = new ArrayList<>();
        for (BleDevice bleDevice : objectIdToDevice.values()) {
            if (bleDevice.getType().equals("bp") && ((ParkingController) bleDevice.getController()).getAutoTrackController().isEnabled()) {
                ids.add(((ParkingController) bleDevice.getController()).getAutoTrackController().getId());
            }
        }
        return ids;
    }

    public BleDevice getBleDevice(String objectId) {
        return getDevice(objectId);
    }

    /**
     * The device already made for the model's address, or a new one bound to it, which takes the
     * model's advertisement.
     */
    public BleDevice findDevice(NearbyBluetoothModel model) {
        BleDevice device = objectIdToDevice.get(addressToObjectId.get(model.getAddress()));
        if (device == null) {
            device = bindDevice(model);
            // Only a newly bound device takes the model's protocol; an existing device is returned
            // as is, and the scan callback keeps it updated.
            if (device != null && model.getProtocol() != null) {
                device.update(model.getProtocol());
            }
        }
        return device;
    }

    /**
     * The add-device screen stops the running scan before it registers its discoverer; the scan
     * starts again here so the discoverer hears the devices around.
     */
    public void addDiscoverer(BLEDeviceSimpleDiscoverer discoverer) {
        addDiscoveryListener(discoverer);
        startScan();
    }

    public void removeDiscoverer(BLEDeviceSimpleDiscoverer discoverer) {
        removeDiscoveryListener(discoverer);
    }

    /**
     * Brings the device of one stored object in line with the object: a device bound to another
     * address is dropped and made again, then its controller reloads the object.
     */
    public void refreshDevice(String objectId) {
        SFObjectProfile object = DataModel.getInstance().getSfObjectHelper().getSFObjectById(objectId);
        if (object == null) {
            return;
        }
        BleDevice device = objectIdToDevice.get(objectId);
        // TextUtils.equals counts two nulls as equal, so a null address on both sides keeps the
        // device.
        if (device != null && !TextUtils.equals(device.getAddress(), object.getAddress())) {
            removeDevice(objectId);
            device = null;
        }
        if (device == null) {
            // With no factory for the object's type, the object stays without a device and no
            // refresh happens.
            DeviceFactory factory = DeviceFactory.forType(getDeviceType(object));
            if (factory == null) {
                return;
            }
            device = factory.createDevice(object.getAddress(), objectId);
            objectIdToDevice.put(objectId, device);
            addressToObjectId.put(object.getAddress(), objectId);
        }
        device.getController().refresh();
    }

    /**
     * Drops the connection of the object's device and opens it again.
     */
    public void reconnect(String objectId) {
        BleDevice device = objectIdToDevice.get(objectId);
        if (device != null) {
            // Nothing happens when no device is registered for the id.
            device.unbind("reconnect");
            device.connect();
        }
    }

    /**
     * A recognised device that is not bound was seen by the background scan; crowd finding
     * reports its address.
     */
    public void onDeviceDiscovered(String address) {
        // Only records the address in the recent set; no device or listener is touched.
        addRecentAddress(address);
    }

    /**
     * Pauses when scanning and resumes otherwise; unlike startScan, it checks neither the enabled
     * flag nor permissions.
     */
    public void toggleScan() {
        if (scanner.isScanning()) {
            scanner.pause();
        } else {
            scanner.resume();
        }
    }

}
