package com.zenmebex.bus_ble.discovery;

import com.zenmebex.bus_ble.scan.DeviceFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the list of nearby devices of the wanted types for the add-device screen. The types are
 * type codes ("be", "bp") or advertised names. A device not seen for DISAPPEAR_MS leaves the list.
 * Sightings are shared by all discoverers, so a new one starts with the devices seen lately.
 */
public class BLEDeviceSimpleDiscoverer implements DiscoveryListener {

    private static final long DISAPPEAR_MS = 10 * 1000L;

    public interface Callback {
        void onBLEDeviceUpdated(List<NearbyBluetoothModel> bleDevices);

        void onBLEDeviceDisappear(String address);
    }

    private static final Map<String, NearbyBluetoothModel> models = new LinkedHashMap<>();
    private static final Map<String, Long> lastSeen = new LinkedHashMap<>();

    private final Callback callback;
    private final List<String> types;

    public BLEDeviceSimpleDiscoverer(Callback callback, ArrayList<String> partnerTypes) {
        this.callback = callback;
        this.types = new ArrayList<>(partnerTypes);
    }

    public BLEDeviceSimpleDiscoverer(Callback callback, String type) {
        this.callback = callback;
        this.types = Collections.singletonList(type);
    }

    @Override
    public void onDeviceDetected(NearbyBluetoothModel model) {
        List<String> gone = new ArrayList<>();
        synchronized (models) {
            complete(model);
            models.put(model.getAddress(), model);
            lastSeen.put(model.getAddress(), System.currentTimeMillis());
            Iterator<Map.Entry<String, Long>> iterator = lastSeen.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Long> entry = iterator.next();
                if (System.currentTimeMillis() - entry.getValue() > DISAPPEAR_MS) {
                    iterator.remove();
                    NearbyBluetoothModel old = models.remove(entry.getKey());
                    if (old != null && matches(old)) {
                        gone.add(entry.getKey());
                    }
                }
            }
        }
        for (String address : gone) {
            callback.onBLEDeviceDisappear(address);
        }
        if (matches(model) || !gone.isEmpty()) {
            callback.onBLEDeviceUpdated(getNearbyDevices());
        }
    }

    /**
     * The wanted devices seen within DISAPPEAR_MS, in the order they were first seen.
     */
    public List<NearbyBluetoothModel> getNearbyDevices() {
        List<NearbyBluetoothModel> nearby = new ArrayList<>();
        synchronized (models) {
            for (NearbyBluetoothModel model : models.values()) {
                Long seen = lastSeen.get(model.getAddress());
                if (seen != null && System.currentTimeMillis() - seen <= DISAPPEAR_MS && matches(model)) {
                    nearby.add(model);
                }
            }
        }
        return nearby;
    }

    private boolean matches(NearbyBluetoothModel model) {
        DeviceFactory factory = DeviceFactory.forType(model.getType());
        for (String type : types) {
            if (type.equalsIgnoreCase(model.getType()) || (factory != null && type.equalsIgnoreCase(factory.getTypeCode()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fills in what the add-device screens read: the address for the server, the names, the
     * payload and configuration from the advertisement, and the id the object will get, e.g.
     * "be_Tag-AABBCCDDEEFF".
     */
    private void complete(NearbyBluetoothModel model) {
        if (model.getObjectId() != null) {
            return;
        }
        DeviceFactory factory = DeviceFactory.forType(model.getType());
        String typeCode = factory != null ? factory.getTypeCode() : model.getType();
        model.setMacAddress(model.getAddress());
        model.setDeviceType(model.getType());
        model.setLocalNames(model.getType());
        if (model.getProtocol() != null) {
            model.setPayload(model.getProtocol().getPayload());
            model.setDeviceConfig(model.getProtocol());
        }
        model.setObjectId(typeCode + "_" + model.getType() + "-" + model.getAddress().replace(":", ""));
    }
}
