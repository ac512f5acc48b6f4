package com.zenmebex.base_ble.command;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

/**
 * Writes a value to a characteristic: raw bytes, or an unsigned integer stored little-endian.
 */
public class BLEWriteCommand extends BleCommand {

    public enum DataType {
        UINT8,
        UINT16
    }

    private final byte[] value;
    private final DataType dataType;
    private final int intValue;

    public BLEWriteCommand(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
        super(gatt, characteristic);
        this.value = value;
        this.dataType = null;
        this.intValue = 0;
    }

    public BLEWriteCommand(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, DataType dataType, int value) {
        super(gatt, characteristic);
        this.value = null;
        this.dataType = dataType;
        this.intValue = value;
    }

    @Override
    public boolean execute() {
        if (gatt == null || characteristic == null) {
            return false;
        }
        if (dataType == null) {
            characteristic.setValue(value);
        } else if (dataType == DataType.UINT16) {
            characteristic.setValue(intValue, BluetoothGattCharacteristic.FORMAT_UINT16, 0);
        } else {
            characteristic.setValue(intValue, BluetoothGattCharacteristic.FORMAT_UINT8, 0);
        }
        return gatt.writeCharacteristic(characteristic);
    }
}
