/*
 * Drives a simple tag over GATT. After service discovery it finds the battery-level and
 * immediate-alert characteristics, reads the battery once and turns on its notifications, and it
 * rings the tag by writing an alert level. The discovering gatt is held in pendingNotifyGatt until
 * the first battery read returns, and onCharacteristicRead then writes the notification
 * descriptor, so onServicesDiscovered must run before that read completes.
 */
package com.zenmebex.bus_ble.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import com.zenmebex.base_model.config.TrackingDeviceType;
import com.zenmebex.bus_ble.controller.BaseController;
import com.zenmebex.bus_ble.controller.SFController;

import java.util.UUID;

public class BleBasicDevice extends BleDevice {

    private final static UUID LEGACY_SERVICE_UUID = UUID.fromString("00001C00-D102-11E1-9B23-000EFB0000A5");
    private final static UUID LEGACY_CHAR_UUID = UUID.fromString("00001C00-D102-11E1-9B23-000EFB000011");
    private BluetoothGatt pendingNotifyGatt;
    private BluetoothGattService batteryService;
    private BluetoothGattService immediateAlertService;
    private BluetoothGattCharacteristic batteryLevelChar;
    private BluetoothGattCharacteristic immediateAlertLevelChar;
    private static final byte[] MAGIC_BYTES = {(byte) 0xAA, 0x55};

    public BleBasicDevice(String name, int rssi, byte[] scanRecord, TrackingDeviceType
            type) {
        super(name, rssi, scanRecord, type);
    }

    public BleBasicDevice(String address, String name, TrackingDeviceType type) {
        super(address, name, type);
    }

    @Override
    public SFController createController() {
        return new BaseController(this);
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt) {
        super.onServicesDiscovered(gatt);
        batteryService = gatt.getService(batteryServiceUuid);
        if (batteryService != null) {
            batteryLevelChar = batteryService.getCharacteristic(batteryLevelUuid);
        }

        immediateAlertService = gatt.getService(immediateAlertServiceUuid);
        if (immediateAlertService != null) {
            immediateAlertLevelChar = immediateAlertService
                    .getCharacteristic(immediateAlertLevelUuid);
        }

        // The read and the notification request are issued back to back.
        // setCharacteristicNotification only enables local delivery; the client config descriptor
        // is written once the read completes.
        if (batteryLevelChar != null) {
            // Kept only until the first battery read arrives. onCharacteristicRead clears it, so
            // the descriptor is written at most once per discovery and later battery reads leave
            // it alone.
            pendingNotifyGatt = gatt;
            gatt.readCharacteristic(batteryLevelChar);
            gatt.setCharacteristicNotification(batteryLevelChar, true);
        }
    }

    @Override
    public void onCharacteristicRead(BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicRead(characteristic);
        //读取电量相关数据
        if (characteristic == batteryLevelChar) {
            // The level is the first byte read as unsigned 8-bit, so a value of 0x64 gives 100.
            int battery = characteristic.getIntValue(BluetoothGattCharacteristic
                    .FORMAT_UINT8, 0);
            controller.setBatteryLevel(battery);
            BluetoothGatt notifyGatt = pendingNotifyGatt;
            pendingNotifyGatt = null;
            // With no pending gatt or no descriptor found, the level is still stored, but nothing
            // is written to enable notifications on the tag.
            BluetoothGattDescriptor config = notifyGatt == null ? null
                    : characteristic.getDescriptor(batteryDescriptorUuid);
            if (config != null) {
                config.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                notifyGatt.writeDescriptor(config);
            }
        }

    }

    @Override
    public void startAlert() {
        setRinging(true);
        // Level 2 is the value BleDevice2 names ALERT_LEVEL_HIGH, and stopAlert writes 0 to
        // silence the tag.
        writeCharacteristic(immediateAlertLevelChar, (byte) 2);
    }


    @Override
    public void stopAlert() {
        setRinging(false);
        writeCharacteristic(immediateAlertLevelChar, (byte) 0);
    }

    @Override
    public String getTypeCode() {
        // Same type code as BleDevice2.
        return "be";
    }
}
