package com.zenmebex.bus_ble.event;

import java.util.ArrayList;

/**
 * Posted with the car's recent voltage readings, newest last.
 */
public class ParkingShowVoltageWarningEvent {

    private ArrayList<Integer> voltage;

    public ParkingShowVoltageWarningEvent(ArrayList<Integer> voltage) {
        this.voltage = voltage;
    }

    public ArrayList<Integer> getVoltage() {
        return voltage;
    }
}
