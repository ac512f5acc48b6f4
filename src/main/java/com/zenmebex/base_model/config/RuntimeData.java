package com.zenmebex.base_model.config;

/**
 * Live state of a car object, stored as JSON in SFObjectProfile.runtimeData: today's battery
 * statistics.
 */
public class RuntimeData {
    private VoltageBean voltage;

    public VoltageBean getVoltage() {
        return voltage;
    }

    public void setVoltage(VoltageBean voltage) {
        this.voltage = voltage;
    }
}
