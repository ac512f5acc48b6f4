package com.zenmebex.swiftfinder.component.things;

import com.zenmebex.base_model.database.SFObjectProfile;
import com.zenmebex.bus_ble.ble.BleDevice;

/**
 * A row of the things list. The type is the row's view type in ThingListAdapter: 0 a tag, 1 no
 * tag yet, 5 a car with its device, 6 no car yet, 7 a car whose device is not around. Device and
 * profile are null where the row has none.
 */
public class ThingListItem {

    private int type;
    private BleDevice bleDevice;
    private SFObjectProfile sfObjectProfile;

    public ThingListItem(int type, BleDevice bleDevice, SFObjectProfile sfObjectProfile) {
        this.type = type;
        this.bleDevice = bleDevice;
        this.sfObjectProfile = sfObjectProfile;
    }

    public int getType() {
        return type;
    }

    public BleDevice getBleDevice() {
        return bleDevice;
    }

    public SFObjectProfile getSfObjectProfile() {
        return sfObjectProfile;
    }
}
