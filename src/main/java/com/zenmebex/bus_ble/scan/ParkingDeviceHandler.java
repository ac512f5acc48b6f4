package com.zenmebex.bus_ble.scan;

import android.support.annotation.NonNull;

import com.zenmebex.base_model.config.TrackingDeviceType;
import com.zenmebex.bus_ble.ble.BleDevice;
import com.zenmebex.bus_ble.ble.CarDevice;
import com.zenmebex.bus_ble.discovery.NearbyBluetoothModel;

/**
 * Matches advertisements of car chargers as the tag's handler does (an advertised name of this
 * type and the devices' service, at -80 dBm or better) and builds their devices as CarDevice.
 */
class ParkingDeviceHandler extends BeaconDeviceHandler {

    public ParkingDeviceHandler(@NonNull TrackingDeviceType deviceType) {
        super(deviceType);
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
