package com.zenmebex.base_ble.command;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

/**
 * Reads a characteristic; the value arrives in the GATT read callback.
 */
public class ReadCommand extends BleCommand {

    public ReadCommand(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        super(gatt, characteristic);
    }

    @Override
    public boolean execute() {
        if (gatt == null || characteristic == null) {
            return false;
        }
        return gatt.readCharacteristic(characteristic);
    }
}
