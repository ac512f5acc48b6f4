package com.zenmebex.swiftfinder;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

/**
 * A tag as the phone's Bluetooth sees it, on Robolectric's shadows: its advertisement handed to
 * the app's running scan, and a GATT server with the tag's services whose callbacks the test
 * drives (connection, a button press notified).
 */
final class TagRadio {
    final String address;
    BluetoothGatt gatt;
    final BluetoothGattCharacteristic alert = characteristic("2A06", BluetoothGattCharacteristic.PROPERTY_WRITE);
    final BluetoothGattCharacteristic linkLoss = characteristic("2A06", BluetoothGattCharacteristic.PROPERTY_WRITE);
    final BluetoothGattCharacteristic battery = characteristic("2A19", BluetoothGattCharacteristic.PROPERTY_READ
            | BluetoothGattCharacteristic.PROPERTY_NOTIFY);
    final BluetoothGattCharacteristic finder = characteristic("FFF1", BluetoothGattCharacteristic.PROPERTY_WRITE);
    final BluetoothGattCharacteristic button = characteristic("FFF2", BluetoothGattCharacteristic.PROPERTY_NOTIFY);
    final BluetoothGattCharacteristic ringtone = characteristic("FFE5", BluetoothGattCharacteristic.PROPERTY_WRITE);

    TagRadio(String address) {
        this.address = address;
    }

    static UUID uuid(String shortId) {
        return UUID.fromString("0000" + shortId + "-0000-1000-8000-00805F9B34FB");
    }

    private static BluetoothGattCharacteristic characteristic(String id, int properties) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid(id), properties,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        c.addDescriptor(new BluetoothGattDescriptor(uuid("2902"), BluetoothGattDescriptor.PERMISSION_WRITE));
        return c;
    }

    private static BluetoothGattService service(String id, BluetoothGattCharacteristic... characteristics) {
        BluetoothGattService s = new BluetoothGattService(uuid(id), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (BluetoothGattCharacteristic c : characteristics) {
            s.addCharacteristic(c);
        }
        return s;
    }

    /** The tag's advertisement (its name, the finder service, manufacturer data of a tag) seen by the app's scan. */
    void advertise(int rssi) {
        ByteArrayOutputStream record = new ByteArrayOutputStream();
        record.write(new byte[]{2, 0x01, 0x06}, 0, 3);
        record.write(new byte[]{3, 0x03, (byte) 0xF0, (byte) 0xFF}, 0, 4);
        record.write(new byte[]{3, 0x09, 'b', 'e'}, 0, 4);
        record.write(new byte[]{5, (byte) 0xFF, 0x00, 0x00, 0x00, 0x10}, 0, 6);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(address);
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(record.toByteArray()), rssi,
                System.nanoTime());
        for (ScanCallback callback : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
        AppHost.idle();
    }

    /** Accepts the connection the app opened and offers the tag's services. */
    void accept() {
        List<BluetoothGatt> gatts = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)).getBluetoothGatts();
        gatt = gatts.get(gatts.size() - 1);
        shadowOf(gatt).addDiscoverableService(service("1802", alert));
        shadowOf(gatt).addDiscoverableService(service("1803", linkLoss));
        shadowOf(gatt).addDiscoverableService(service("180F", battery));
        shadowOf(gatt).addDiscoverableService(service("FFF0", finder, button, ringtone));
        shadowOf(gatt).allowCharacteristicNotification(battery);
        shadowOf(gatt).allowCharacteristicNotification(button);
        battery.setValue(new byte[]{80});
        shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        AppHost.idle();
    }

    /** The tag's button, as the tag notifies it (1 pressed). */
    void press(int value) {
        button.setValue(new byte[]{(byte) value});
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, button);
        AppHost.idle();
    }

    /** The last value the app wrote to the tag. */
    byte[] written() {
        return shadowOf(gatt).getLatestWrittenBytes();
    }
}
