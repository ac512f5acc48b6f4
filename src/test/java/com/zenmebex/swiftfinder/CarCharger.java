package com.zenmebex.swiftfinder;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

/**
 * A car charger in the user's car, as the phone's Bluetooth sees it (Robolectric's Bluetooth
 * shadows): it advertises, takes the phone's GATT connection and answers with its car service
 * (battery voltage in tenths of a volt, FM channel in tenths of MHz); turning the car off drops
 * the connection.
 */
final class CarCharger {
    final String mac;
    BluetoothGatt gatt;
    BluetoothGattCharacteristic voltage;
    BluetoothGattCharacteristic fm;

    private CarCharger(String mac) {
        this.mac = mac;
    }

    /** The charger's car as an object of the account (features as the device type gives them). */
    static CarCharger inAccount(Peer owner, String objectId, String name, String mac) {
        JsonObject car = new JsonObject();
        car.addProperty("id", objectId);
        car.addProperty("name", name);
        car.addProperty("extended_attr", "{\"features\":[\"car_locator\",\"car_voltage\",\"car_fm\"]}");
        JsonObject device = new JsonObject();
        device.addProperty("mac_addr", mac);
        device.addProperty("type", "bp");
        JsonArray devices = new JsonArray();
        devices.add(device);
        car.add("deviceinfolist", devices);
        JsonArray list = new JsonArray();
        list.add(car);
        JsonObject add = new JsonObject();
        add.add("sf_obj_list", list);
        owner.call("sf_object/add", add);
        return new CarCharger(mac);
    }

    /** Location allowed, Bluetooth and GPS on: what the app needs to scan and to park. */
    static void phoneReady() {
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(adapter()).setEnabled(true);
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    static BluetoothAdapter adapter() {
        return ((BluetoothManager) AppHost.app().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    static LocationManager locationManager() {
        return (LocationManager) AppHost.app().getSystemService(Context.LOCATION_SERVICE);
    }

    static UUID uuid(String shortId) {
        return UUID.fromString("0000" + shortId + "-0000-1000-8000-00805F9B34FB");
    }

    /**
     * The car starts: the charger advertises, the app's scan sees it and connects; the charger
     * reports the battery voltage and the FM channel.
     */
    void start(AppHost host, int voltageTenths, int fmTenths) {
        BluetoothDevice device = adapter().getRemoteDevice(mac);
        ScanResult result = new ScanResult(device, advertisement(), -50, 0);
        for (ScanCallback callback : shadowOf(adapter().getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
        host.waitFor(() -> !shadowOf(device).getBluetoothGatts().isEmpty());
        gatt = shadowOf(device).getBluetoothGatts().get(shadowOf(device).getBluetoothGatts().size() - 1);
        BluetoothGattService car = new BluetoothGattService(uuid("FFD0"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        voltage = new BluetoothGattCharacteristic(uuid("FFD1"), BluetoothGattCharacteristic.PROPERTY_READ
                | BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        voltage.setValue(voltageTenths, BluetoothGattCharacteristic.FORMAT_UINT16, 0);
        car.addCharacteristic(voltage);
        fm = new BluetoothGattCharacteristic(uuid("FFD2"), BluetoothGattCharacteristic.PROPERTY_READ
                | BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_READ
                | BluetoothGattCharacteristic.PERMISSION_WRITE);
        fm.setValue(fmTenths, BluetoothGattCharacteristic.FORMAT_UINT16, 0);
        car.addCharacteristic(fm);
        shadowOf(gatt).addDiscoverableService(car);
        shadowOf(gatt).notifyConnection(mac);
        host.run(Duration.ofSeconds(1));
    }

    /** A new battery reading, notified on the voltage characteristic the app subscribed to. */
    void report(AppHost host, int voltageTenths) {
        voltage.setValue(voltageTenths, BluetoothGattCharacteristic.FORMAT_UINT16, 0);
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, voltage);
        host.run(Duration.ofMillis(500));
    }

    /** The car is turned off where the phone is: the charger drops off, the phone has a fix. */
    void park(AppHost host, double lat, double lon) {
        shadowOf(gatt).notifyDisconnection(mac);
        host.run(Duration.ofMillis(500));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setAccuracy(8);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locationManager()).simulateLocation(fix);
        host.run(Duration.ofSeconds(1));
    }

    /** Flags, the devices' service and the type name "bp", as the charger advertises them. */
    private static ScanRecord advertisement() {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{2, 0x01, 0x06, 3, 0x03, (byte) 0xF0, (byte) 0xFF, 3, 0x09, 'b', 'p'});
            java.lang.reflect.Method parse = ScanRecord.class.getDeclaredMethod("parseFromBytes", byte[].class);
            parse.setAccessible(true);
            return (ScanRecord) parse.invoke(null, (Object) out.toByteArray());
        } catch (ReflectiveOperationException | java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
