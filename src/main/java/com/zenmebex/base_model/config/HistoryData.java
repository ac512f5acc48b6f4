package com.zenmebex.base_model.config;

import java.util.List;

/**
 * History of a car object, stored as JSON in SFObjectProfile.historyData: battery statistics per
 * day.
 */
public class HistoryData {
    private List<VoltageBean> voltageHistory;

    public List<VoltageBean> getVoltageHistory() {
        return voltageHistory;
    }

    public void setVoltageHistory(List<VoltageBean> voltageHistory) {
        this.voltageHistory = voltageHistory;
    }
}
