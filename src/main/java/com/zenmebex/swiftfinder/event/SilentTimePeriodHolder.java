/*
 * Mutable holder for one SilentTimePeriod, set in the constructor and replaceable through the
 * setter; the getter returns the stored reference, so changes to that object are seen by every
 * holder of it.
 */
package com.zenmebex.swiftfinder.event;

import com.zenmebex.base_model.config.SilentTimePeriod;

public class SilentTimePeriodHolder {

    private SilentTimePeriod silentTimePeriod;

    public SilentTimePeriodHolder(SilentTimePeriod silentTimePeriod) {
        this.silentTimePeriod = silentTimePeriod;
    }

    public SilentTimePeriod getSilentTimePeriod() {
        return silentTimePeriod;
    }

    public void setSilentTimePeriod(SilentTimePeriod silentTimePeriod) {
        this.silentTimePeriod = silentTimePeriod;
    }
}
