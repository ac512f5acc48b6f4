/*
 * Reports a watch as close only while its device is in mode 2, always scanning, and never
 * alert-enabled.
 */
package com.zenmebex.bus_ble.controller;

import com.zenmebex.bus_ble.ble.BleDevice;

public class PebbleWatchController extends SFController {

	public PebbleWatchController(BleDevice ble) {
		super(ble);
	}

	@Override
	public Range getRange() {
		// Every mode other than 2 counts as out of range.
		if (bleDevice.getMode() == 2) {
			return Range.CLOSE;
		} else {
			return Range.OUT_OF_RANGE;
		}
	}

	@Override
	public String getPlaceholderImage() {
		return "pebble_watch";
	}

	@Override
	public boolean isScanning() {
		return true;
	}

	@Override
	public boolean isAlertEnabled() {
		return false;
	}
}
