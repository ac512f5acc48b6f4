package com.zenmebex.bus_ble.scan;

import android.bluetooth.le.ScanResult;
import android.os.ParcelUuid;
import android.support.annotation.NonNull;

import com.zenmebex.base_model.config.TrackingDeviceType;
import com.zenmebex.bus_ble.ble.BleDevice;
import com.zenmebex.bus_ble.ble.CarDevice;
import com.zenmebex.bus_ble.discovery.NearbyBluetoothModel;

import java.util.List;

/**
 * Matches advertisements of car chargers and builds their devices as CarDevice.
 */
class ParkingDeviceHandler extends DeviceFactory {

    public ParkingDeviceHandler(@NonNull TrackingDeviceType deviceType) {
        super(deviceType);
    }

    /**
     * Like the tag: an advertised name of this type and the devices' service, at -80 dBm or
     * better.
     */
    @Override
    public boolean matchesScan(@NonNull ScanResult scanResult) {
        if (scanResult.getScanRecord() == null || scanResult.getScanRecord().getDeviceName() == null
                || scanResult.getRssi() < -80 || !deviceNames.contains(scanResult.getScanRecord().getDeviceName())) {
            return false;
        }
        List<ParcelUuid> serviceUuids = scanResult.getScanRecord().getServiceUuids();
        if (serviceUuids != null) {
            for (ParcelUuid serviceUuid : serviceUuids) {
                if (serviceUuid.getUuid().equals(BleDevice.SERVICE_UUID)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public BleDevice createDevice(@NonNull String address, @NonNull String objectId) {
        return new CarDevice(address, objectId, getType());
    }

    @Override
    public BleDevice createDevice(@NonNull NearbyBluetoothModel nearbyBluetoothModel) {
        if (nearbyBluetoothModel.getPayload() != null && nearbyBluetoothModel.getPayload().length > 2 && getType() != null) {
            return new CarDevice(nearbyBluetoothModel.getAddress(), nearbyBluetoothModel.getObjectId(), nearbyBluetoothModel.getPayload(), getType());
        }
        return null;
    }

    @Override
    public String getTypeCode() {
        return "bp";
    }
}
