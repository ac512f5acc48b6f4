/*
 * Recognises beacon advertisements in BLE scan results and creates BleDevice2 instances for them,
 * either from a stored address and object id or from a nearby-device record carrying a payload.
 */
package com.zenmebex.bus_ble.scan;

import android.bluetooth.le.ScanResult;
import android.os.ParcelUuid;
import android.support.annotation.NonNull;

import com.zenmebex.base_model.config.TrackingDeviceType;
import com.zenmebex.bus_ble.ble.BleDevice;
import com.zenmebex.bus_ble.ble.BleDevice2;
import com.zenmebex.bus_ble.discovery.NearbyBluetoothModel;

import java.util.List;

class BeaconDeviceHandler extends DeviceFactory {
    public BeaconDeviceHandler(@NonNull TrackingDeviceType deviceType) {
        super(deviceType);
    }

    /**
     * A scan matches only when all these hold: it has a device name that appears in deviceNames,
     * its signal is at least -80 dBm, and one of its advertised service UUIDs equals
     * BleDevice.SERVICE_UUID. A record with no name or no service list never matches.
     */
    @Override
    public boolean matchesScan(@NonNull ScanResult scanResult) {
        if (scanResult.getScanRecord() != null && scanResult.getScanRecord().getDeviceName() != null) {
            String deviceName = scanResult.getScanRecord().getDeviceName();
            if (scanResult.getRssi() >= -80 && deviceNames.contains(deviceName)) {
                List<ParcelUuid> serviceUuids = scanResult.getScanRecord().getServiceUuids();

                if (serviceUuids != null) {
                    for (ParcelUuid serviceUuid : serviceUuids) {
                        if (serviceUuid.getUuid().equals(BleDevice.SERVICE_UUID)) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    @Override
    public BleDevice createDevice(@NonNull String address, @NonNull String objectId) {
        return new BleDevice2(address, objectId, getType());
    }

    @Override
    public BleDevice createDevice(@NonNull NearbyBluetoothModel nearbyBluetoothModel) {
        // A payload of 2 bytes or fewer, or a missing device type, yields null instead of a
        // device; for example, a 3-byte payload with a set type creates a BleDevice2.
        if (nearbyBluetoothModel.getPayload() != null && nearbyBluetoothModel.getPayload().length > 2 && getType() != null) {
            return new BleDevice2(nearbyBluetoothModel.getAddress(), nearbyBluetoothModel.getObjectId(), nearbyBluetoothModel.getPayload(), getType());
        }
        return null;
    }

    @Override
    public String getTypeCode() {
        return "be";
    }
}
