package com.zenmebex.bus_ble;

import android.bluetooth.le.ScanResult;

import com.forkingcode.bluetoothcompat.ScanResultCompat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * What a device advertises: its local name, the manufacturer data and the signal strength of the
 * sighting. It also serves as the device configuration (features, local name, picture) of a
 * device that has not been stored yet.
 * <p>
 * Manufacturer data (AD type 0xFF) starts with a two-byte company id; the rest is the payload.
 * Its first two bytes form a big-endian device word: bits 15-13 the device kind (0 tag, 1 car
 * charger), bits 12-4 the model code, bits 3-0 feature flags (bit 0 car voltage, bit 1 car FM).
 * A device ready to be bound sends more than these two bytes; the rest is device data the app
 * passes on unread.
 */
public class BleProtocol implements Serializable {

    private static final int AD_SHORT_NAME = 0x08;
    private static final int AD_COMPLETE_NAME = 0x09;
    private static final int AD_MANUFACTURER_DATA = 0xFF;

    private static final int KIND_CAR_CHARGER = 1;

    private String localNames;
    private byte[] payload;
    private int rssi;

    public BleProtocol(String localNames, byte[] payload, int rssi) {
        this.localNames = localNames;
        this.payload = payload;
        this.rssi = rssi;
    }

    public static BleProtocol fromScanResult(ScanResultCompat result) {
        String name = null;
        byte[] bytes = null;
        if (result.getScanRecord() != null) {
            name = result.getScanRecord().getDeviceName();
            bytes = result.getScanRecord().getBytes();
        }
        return fromRecord(name, bytes, result.getRssi());
    }

    public static BleProtocol parse(ScanResult result) {
        String name = null;
        byte[] bytes = null;
        if (result.getScanRecord() != null) {
            name = result.getScanRecord().getDeviceName();
            bytes = result.getScanRecord().getBytes();
        }
        return fromRecord(name, bytes, result.getRssi());
    }

    /**
     * Reads a raw advertisement (scan record bytes).
     */
    public static BleProtocol parse(byte[] scanRecord, int rssi) {
        return fromRecord(null, scanRecord, rssi);
    }

    /**
     * Walks the advertisement structures (length, type, data): the local name comes from the
     * record unless the scan already gave one, the payload from the manufacturer data.
     */
    private static BleProtocol fromRecord(String name, byte[] record, int rssi) {
        byte[] payload = null;
        int i = 0;
        while (record != null && i < record.length) {
            int length = record[i] & 0xFF;
            if (length == 0 || i + length >= record.length) {
                break;
            }
            int type = record[i + 1] & 0xFF;
            int dataStart = i + 2;
            int dataLength = length - 1;
            if ((type == AD_COMPLETE_NAME || type == AD_SHORT_NAME) && name == null) {
                name = new String(record, dataStart, dataLength);
            } else if (type == AD_MANUFACTURER_DATA && dataLength > 2) {
                payload = new byte[dataLength - 2];
                System.arraycopy(record, dataStart + 2, payload, 0, payload.length);
            }
            i += length + 1;
        }
        return new BleProtocol(name, payload, rssi);
    }

    /**
     * "AA:BB:CC:DD:EE:FF" gives the six address bytes in that order.
     */
    public static byte[] encodeAddress(String address) {
        String[] parts = address.split(":");
        byte[] bytes = new byte[parts.length];
        for (int i = 0; i < parts.length; i++) {
            bytes[i] = (byte) Integer.parseInt(parts[i], 16);
        }
        return bytes;
    }

    /**
     * A short random base-36 id, e.g. for a new car object ("bp_ble-" + id).
     */
    public static String createRandomId() {
        return Long.toString(UUID.randomUUID().getMostSignificantBits() & Long.MAX_VALUE, 36);
    }

    private int getDeviceWord() {
        if (payload == null || payload.length < 2) {
            return 0;
        }
        return ((payload[0] & 0xFF) << 8) | (payload[1] & 0xFF);
    }

    private int getKind() {
        return getDeviceWord() >> 13;
    }

    /**
     * The pages the device's detail screen shows: "object_locator" for a tag; "car_locator" and,
     * when flagged, "car_voltage" and "car_fm" for a car charger.
     */
    public List<String> getFeatures() {
        List<String> features = new ArrayList<>();
        if (getKind() == KIND_CAR_CHARGER) {
            features.add("car_locator");
            if ((getDeviceWord() & 0x01) != 0) {
                features.add("car_voltage");
            }
            if ((getDeviceWord() & 0x02) != 0) {
                features.add("car_fm");
            }
        } else {
            features.add("object_locator");
        }
        return features;
    }

    /**
     * The name the device advertises.
     */
    public String getLocalNames() {
        return localNames;
    }

    public String getName() {
        return localNames;
    }

    /**
     * The bundled picture a new object of this kind starts with.
     */
    public String getPictureName() {
        return getKind() == KIND_CAR_CHARGER ? "car_placeholder.png" : "placeholder_image.png";
    }

    public byte[] getPayload() {
        return payload;
    }

    public int getRssi() {
        return rssi;
    }
}
