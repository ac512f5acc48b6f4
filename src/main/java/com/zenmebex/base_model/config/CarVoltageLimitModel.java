package com.zenmebex.base_model.config;

/**
 * Healthy range of a car battery, in tenths of a volt, for 12 V and 24 V systems. A reading below
 * 20 V (200) counts as a 12 V system. The defaults apply until the server config says otherwise.
 */
public class CarVoltageLimitModel {
    private static final int SYSTEM_24V_FROM = 200;

    private int v12Low = 118;
    private int v12High = 148;
    private int v24Low = 236;
    private int v24High = 296;

    public int getV12Low() {
        return v12Low;
    }

    public int getV12High() {
        return v12High;
    }

    public int getV24Low() {
        return v24Low;
    }

    public int getV24High() {
        return v24High;
    }

    public boolean isVoltageLow(int voltage) {
        return voltage < SYSTEM_24V_FROM ? voltage < v12Low : voltage < v24Low;
    }

    public boolean isVoltageHigh(int voltage) {
        return voltage < SYSTEM_24V_FROM ? voltage > v12High : voltage > v24High;
    }

    public boolean isVoltageHealthy(int voltage) {
        return !isVoltageLow(voltage) && !isVoltageHigh(voltage);
    }
}
