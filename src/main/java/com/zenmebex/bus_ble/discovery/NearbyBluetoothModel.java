package com.zenmebex.bus_ble.discovery;

import com.zenmebex.base_model.bean.AccountListBean;
import com.zenmebex.base_model.config.TrackingDeviceType;
import com.zenmebex.bus_ble.BleProtocol;

import java.io.Serializable;

/**
 * A device found nearby that is not bound yet. type and deviceType hold its advertised name;
 * attachable and account come from the server (0 means another account holds the device).
 * The protocol type and the account are not kept when the model is passed in an Intent.
 */
public class NearbyBluetoothModel implements Serializable {

    private String address;
    private String macAddress;
    private String type;
    private String deviceType;
    private transient TrackingDeviceType protocolType;
    private int record;
    private BleProtocol protocol;
    private byte[] payload;
    private String objectId;
    private String localNames;
    private BleProtocol deviceConfig;
    private int attachable = -1;
    private transient AccountListBean account;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public TrackingDeviceType getProtocolType() {
        return protocolType;
    }

    public void setProtocolType(TrackingDeviceType protocolType) {
        this.protocolType = protocolType;
    }

    /**
     * The signal strength when the device was first seen.
     */
    public int getRecord() {
        return record;
    }

    public void setRecord(int record) {
        this.record = record;
    }

    public BleProtocol getProtocol() {
        return protocol;
    }

    public void setProtocol(BleProtocol protocol) {
        this.protocol = protocol;
    }

    public byte[] getPayload() {
        return payload;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getLocalNames() {
        return localNames;
    }

    public void setLocalNames(String localNames) {
        this.localNames = localNames;
    }

    public BleProtocol getDeviceConfig() {
        return deviceConfig;
    }

    public void setDeviceConfig(BleProtocol deviceConfig) {
        this.deviceConfig = deviceConfig;
    }

    /**
     * Features, picture and names of the device: the configuration when set, otherwise the
     * advertisement.
     */
    public BleProtocol getDeviceInfo() {
        return deviceConfig != null ? deviceConfig : protocol;
    }

    public int getAttachable() {
        return attachable;
    }

    public void setAttachable(int attachable) {
        this.attachable = attachable;
    }

    public AccountListBean getAccount() {
        return account;
    }

    public void setAccount(AccountListBean account) {
        this.account = account;
    }

    @Override
    public String toString() {
        return "NearbyBluetoothModel{address=" + address + ", type=" + type + ", objectId=" + objectId
                + ", attachable=" + attachable + "}";
    }
}
