package com.zenmebex.base_ble.command;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

/**
 * One GATT operation on a characteristic. Commands can be chained with addNext; a chain is run in
 * order by a BleCommandQueue, one command at a time.
 */
public abstract class BleCommand {

    protected final BluetoothGatt gatt;
    protected final BluetoothGattCharacteristic characteristic;

    private BleCommand next;

    protected BleCommand(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        this.gatt = gatt;
        this.characteristic = characteristic;
    }

    /**
     * Starts the operation. Returns false when it could not be started, in which case no GATT
     * callback follows and the queue moves on at once.
     */
    public abstract boolean execute();

    /**
     * Appends next at the end of this chain when condition is true, and returns this command so
     * calls can be chained.
     */
    public BleCommand addNext(BleCommand next, boolean condition) {
        if (condition) {
            BleCommand last = this;
            while (last.next != null) {
                last = last.next;
            }
            last.next = next;
        }
        return this;
    }

    public BleCommand getNext() {
        return next;
    }
}
