package com.zenmebex.bus_ble.controller;

import android.location.Location;

import com.zenmebex.base_core.log.Logger;
import com.zenmebex.bus_ble.ble.BleDevice;
import com.zenmebex.bus_ble.ble.CarDevice;
import com.zenmebex.bus_ble.ble.ParkingDevice;

/**
 * Controller of the GATT devices: tags support separation alerts, the leash and the button
 * actions. It also tracks the mode (0 parked, 2 near) and the FM channel of parking devices.
 */
public class BaseController extends SFController {

    private static final String TAG = "BaseController";

    private int fmChannel;

    public BaseController(BleDevice device) {
        super(device);
    }

    /**
     * The mode follows the connection: the controller hears of it before the device changes.
     */
    @Override
    public void onBleStatusChanged(int connectedStatus) {
        if (bleDevice.getMode() != connectedStatus) {
            onModeChanged(connectedStatus);
        }
        super.onBleStatusChanged(connectedStatus);
    }

    public void onModeChanged(int mode) {
        Logger.debug(TAG, getObjectProfile().getObjectId() + " mode " + bleDevice.getMode() + " -> " + mode);
    }

    /**
     * A fix taken after a connection change; locationType is the new connection state.
     */
    @Override
    protected void updateLocation2(Location location, int status) {
        super.updateLocation2(location, status);
        onLocationChanged(location, status);
    }

    protected void onLocationChanged(Location location, int locationType) {
        postObjectEvent();
    }

    public boolean isConnecting() {
        return bleDevice.getState() == 1;
    }

    @Override
    public boolean isSeparationSupported() {
        return true;
    }

    @Override
    public boolean isLeashSupported() {
        return true;
    }

    @Override
    public boolean isDoubleClickEnabled() {
        return true;
    }

    /**
     * Asks a parking device with FM for its channel.
     */
    public void requestFmChannel() {
        if (bleDevice instanceof ParkingDevice) {
            ((ParkingDevice) bleDevice).readFmChannel();
        }
    }

    /**
     * Tunes the car device to the channel, in tenths of MHz.
     */
    public void setFmChannel(int channel) {
        fmChannel = channel;
        if (bleDevice instanceof CarDevice) {
            ((CarDevice) bleDevice).setLevel(channel);
        }
        postObjectEvent();
    }

    public int getFmChannel() {
        return fmChannel;
    }

    /**
     * The channel the device reported.
     */
    public void onFmChannelRead(int channel) {
        fmChannel = channel;
        postObjectEvent();
    }
}
