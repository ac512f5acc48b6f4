package com.zenmebex.bus_ble.scan;

import android.bluetooth.le.ScanResult;

import com.zenmebex.base_model.AppConfigManager;
import com.zenmebex.base_model.config.PartnerTypeModel;
import com.zenmebex.base_model.config.TrackingDeviceType;
import com.zenmebex.bus_ble.ble.BleDevice;
import com.zenmebex.bus_ble.discovery.NearbyBluetoothModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Makes the devices of one type. The registry knows the tag ("be") and the car charger ("bp");
 * each accepts its type code and the advertised names of its type: the partner devices listed in
 * the app configuration. A name matches exactly, or as the part before a "-" (e.g. "be-01").
 */
public abstract class DeviceFactory {

    private static List<PartnerTypeModel> knownPartners;
    private static List<DeviceFactory> factories;

    private final TrackingDeviceType type;
    protected Collection<String> deviceNames;

    public DeviceFactory(TrackingDeviceType type) {
        this.type = type;
        this.deviceNames = type.getNames();
    }

    public TrackingDeviceType getType() {
        return type;
    }

    public abstract boolean matchesScan(ScanResult scanResult);

    public abstract BleDevice createDevice(String address, String objectId);

    /**
     * A device for a nearby model, or null when the model lacks what the device needs.
     */
    public abstract BleDevice createDevice(NearbyBluetoothModel nearbyBluetoothModel);

    public abstract String getTypeCode();

    public BleDevice createFromModel(NearbyBluetoothModel nearbyBluetoothModel) {
        return createDevice(nearbyBluetoothModel);
    }

    private boolean accepts(String typeOrName) {
        if (getTypeCode().equalsIgnoreCase(typeOrName)) {
            return true;
        }
        for (String name : deviceNames) {
            if (name.equalsIgnoreCase(typeOrName) || typeOrName.toLowerCase().startsWith(name.toLowerCase() + "-")) {
                return true;
            }
        }
        return false;
    }

    /**
     * The factory for a type code or an advertised name, or null.
     */
    public static DeviceFactory forType(String type) {
        if (type == null) {
            return null;
        }
        for (DeviceFactory factory : getFactories()) {
            if (factory.accepts(type)) {
                return factory;
            }
        }
        return null;
    }

    public static DeviceFactory getFactory(String type) {
        return forType(type);
    }

    public static DeviceFactory fromName(String advertisedName) {
        return forType(advertisedName);
    }

    /**
     * Built again when the configuration brings another partner list.
     */
    private static synchronized List<DeviceFactory> getFactories() {
        List<PartnerTypeModel> partners = AppConfigManager.getInstance().getPartnerList();
        if (factories == null || partners != knownPartners) {
            List<String> tagNames = new ArrayList<>();
            List<String> carNames = new ArrayList<>();
            tagNames.add("be");
            carNames.add("bp");
            if (partners != null) {
                for (PartnerTypeModel partner : partners) {
                    if (partner.getSmartTagSupport() != null) {
                        tagNames.addAll(partner.getSmartTagSupport());
                    }
                    if (partner.getCarChargerSupport() != null) {
                        carNames.addAll(partner.getCarChargerSupport());
                    }
                }
            }
            List<DeviceFactory> list = new ArrayList<>();
            list.add(new BeaconDeviceHandler(new TrackingDeviceType("be", tagNames)));
            list.add(new ParkingDeviceHandler(new TrackingDeviceType("bp", carNames)));
            factories = list;
            knownPartners = partners;
        }
        return factories;
    }
}
