package com.zenmebex.base_ble.command;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import java.util.UUID;

/**
 * Turns notifications of a characteristic on or off: locally, and on the device by writing its
 * client configuration descriptor. The descriptor write is what completes the command.
 */
public class NotifyCommand extends BleCommand {

    private final UUID descriptorUuid;
    private final boolean enable;

    public NotifyCommand(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, UUID descriptorUuid, boolean enable) {
        super(gatt, characteristic);
        this.descriptorUuid = descriptorUuid;
        this.enable = enable;
    }

    @Override
    public boolean execute() {
        if (gatt == null || characteristic == null) {
            return false;
        }
        if (!gatt.setCharacteristicNotification(characteristic, enable)) {
            return false;
        }
        BluetoothGattDescriptor descriptor = descriptorUuid == null ? null : characteristic.getDescriptor(descriptorUuid);
        if (descriptor == null) {
            return false;
        }
        descriptor.setValue(enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        return gatt.writeDescriptor(descriptor);
    }
}
