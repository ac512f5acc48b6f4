package com.zenmebex.bus_ble.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.zenmebex.base_ble.command.BLEWriteCommand;
import com.zenmebex.base_model.config.TrackingDeviceType;

import java.util.UUID;

/**
 * The car charger: a parking device with an FM transmitter that can be woken and put to sleep
 * (control characteristic, UINT8 1 and 0).
 */
public class CarDevice extends ParkingDevice {

    private static final UUID CONTROL_UUID = toUuid("FFD3");

    private BluetoothGattCharacteristic controlChar;

    public CarDevice(String address, String objectId, TrackingDeviceType type) {
        super(address, objectId, type);
    }

    public CarDevice(String address, String objectId, byte[] payload, TrackingDeviceType type) {
        super(address, objectId, payload, type);
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt) {
        if (gatt.getService(CAR_SERVICE_UUID) != null) {
            controlChar = gatt.getService(CAR_SERVICE_UUID).getCharacteristic(CONTROL_UUID);
        }
        super.onServicesDiscovered(gatt);
    }

    public void wake() {
        commandManager.send(new BLEWriteCommand(device, controlChar, BLEWriteCommand.DataType.UINT8, 1));
    }

    public void sleep() {
        commandManager.send(new BLEWriteCommand(device, controlChar, BLEWriteCommand.DataType.UINT8, 0));
    }

    /**
     * Tunes the FM transmitter, in tenths of MHz.
     */
    public void setLevel(int level) {
        writeFmChannel(level);
    }
}
