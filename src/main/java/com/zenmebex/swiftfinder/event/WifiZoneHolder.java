/*
 * Mutable holder for one WifiZoneBean, set in the constructor or replaced through the setter; the
 * getter returns the stored reference itself, not a copy.
 */
package com.zenmebex.swiftfinder.event;

import com.zenmebex.base_model.bean.WifiZoneBean;

public class WifiZoneHolder {
    private WifiZoneBean wifiZone;

    public WifiZoneHolder(WifiZoneBean wifiZone) {
        this.wifiZone = wifiZone;
    }

    public WifiZoneBean getWifiZone() {
        return wifiZone;
    }

    public void setWifiZone(WifiZoneBean wifiZone) {
        this.wifiZone = wifiZone;
    }
}
