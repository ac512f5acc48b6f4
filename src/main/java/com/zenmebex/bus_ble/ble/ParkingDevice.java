package com.zenmebex.bus_ble.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.zenmebex.base_ble.command.BLEWriteCommand;
import com.zenmebex.base_ble.command.BleCommand;
import com.zenmebex.base_ble.command.ReadCommand;
import com.zenmebex.base_model.config.TrackingDeviceType;

import java.util.UUID;

/**
 * A parking device with an FM transmitter. The channel is kept in tenths of MHz (UINT16), e.g.
 * 1015 for 101.5 MHz.
 */
public abstract class ParkingDevice extends ParkingBleDevice {

    private static final UUID FM_CHANNEL_UUID = toUuid("FFD2");

    private BluetoothGattCharacteristic fmChannelChar;

    public ParkingDevice(String address, String objectId, TrackingDeviceType type) {
        super(address, objectId, type);
    }

    public ParkingDevice(String address, String objectId, byte[] payload, TrackingDeviceType type) {
        super(address, objectId, payload, type);
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt) {
        if (gatt.getService(CAR_SERVICE_UUID) != null) {
            fmChannelChar = gatt.getService(CAR_SERVICE_UUID).getCharacteristic(FM_CHANNEL_UUID);
        }
        super.onServicesDiscovered(gatt);
    }

    @Override
    protected void addSettings(BleCommand chain) {
        super.addSettings(chain);
        chain.addNext(new ReadCommand(device, fmChannelChar), fmChannelChar != null);
    }

    @Override
    public void onCharacteristicRead(BluetoothGattCharacteristic characteristic) {
        if (characteristic == fmChannelChar && characteristic.getValue() != null) {
            getParkingController().onFmChannelRead(characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 0));
        }
        super.onCharacteristicRead(characteristic);
    }

    /**
     * Asks the device for its channel; the answer reaches the controller.
     */
    public void readFmChannel() {
        commandManager.send(new ReadCommand(device, fmChannelChar));
    }

    public void writeFmChannel(int channel) {
        commandManager.send(new BLEWriteCommand(device, fmChannelChar, BLEWriteCommand.DataType.UINT16, channel));
    }
}
