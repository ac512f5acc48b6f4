package com.zenmebex.bus_ble.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.zenmebex.base_ble.command.BLEWriteCommand;
import com.zenmebex.base_ble.command.BleCommand;
import com.zenmebex.base_ble.command.NotifyCommand;
import com.zenmebex.base_ble.command.ReadCommand;
import com.zenmebex.base_model.config.TrackingDeviceType;
import com.zenmebex.bus_ble.controller.ParkingController;
import com.zenmebex.bus_ble.controller.SFController;

import java.util.UUID;

/**
 * A device that stays in a car and tells where it was parked. It reports the car battery voltage
 * (UINT16, millivolts) on its car service and can sound through the immediate alert service.
 * While connected the controller samples the voltage into the object's history.
 */
public abstract class ParkingBleDevice extends BleDevice {

    protected static final UUID CAR_SERVICE_UUID = toUuid("FFD0");
    private static final UUID VOLTAGE_UUID = toUuid("FFD1");
    private static final UUID CLIENT_CONFIG_UUID = toUuid("2902");

    protected BluetoothGattService carService;
    private BluetoothGattCharacteristic voltageChar;
    private BluetoothGattCharacteristic immediateAlertLevelChar;

    public ParkingBleDevice(String address, String objectId, TrackingDeviceType type) {
        super(address, objectId, type);
        getParkingController().getAutoTrackController().setObjectId(getObjectId());
    }

    public ParkingBleDevice(String address, String objectId, byte[] payload, TrackingDeviceType type) {
        super(address, objectId, payload, type);
        getParkingController().getAutoTrackController().setObjectId(getObjectId());
    }

    @Override
    public SFController createController() {
        return new ParkingController(this);
    }

    protected ParkingController getParkingController() {
        return (ParkingController) controller;
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt) {
        super.onServicesDiscovered(gatt);
        BluetoothGattService alertService = gatt.getService(immediateAlertServiceUuid);
        if (alertService != null) {
            immediateAlertLevelChar = alertService.getCharacteristic(immediateAlertLevelUuid);
        }
        carService = gatt.getService(CAR_SERVICE_UUID);
        if (carService != null) {
            voltageChar = carService.getCharacteristic(VOLTAGE_UUID);
        }
        BleCommand start = new ReadCommand(device, voltageChar)
                .addNext(new NotifyCommand(device, voltageChar, CLIENT_CONFIG_UUID, true), true);
        addSettings(start);
        commandManager.enqueue(start);
        commandManager.run();
        getParkingController().startSampling();
    }

    /**
     * Subclasses append the commands they send after the voltage set-up.
     */
    protected void addSettings(BleCommand chain) {
    }

    @Override
    public void onCharacteristicRead(BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicRead(characteristic);
        if (characteristic == voltageChar && characteristic.getValue() != null) {
            getParkingController().onVoltageUpdate(characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 0));
        }
        commandManager.onCommandComplete();
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicWrite(gatt, characteristic, status);
        if (characteristic == immediateAlertLevelChar) {
            getController().setAlertState((Boolean) null);
        }
        commandManager.onCommandComplete();
    }

    @Override
    protected void setConnectionState(int state) {
        super.setConnectionState(state);
        if (state != 2) {
            getParkingController().stopSampling();
        }
    }

    @Override
    public void startAlert() {
        setRinging(true);
        commandManager.send(new BLEWriteCommand(device, immediateAlertLevelChar, BLEWriteCommand.DataType.UINT8, 2));
    }

    @Override
    public void stopAlert() {
        setRinging(false);
        commandManager.send(new BLEWriteCommand(device, immediateAlertLevelChar, BLEWriteCommand.DataType.UINT8, 0));
    }

    @Override
    public String getTypeCode() {
        return "bp";
    }
}
