package com.zenmebex.base_model.response;

import com.zenmebex.base_model.bean.HistoryLocationModel;

import java.util.ArrayList;
import java.util.List;

/**
 * One day of a location history: the day label and its locations. A list model only; it is never
 * sent or received.
 */
public class LocationListDayModel {
    private String day;
    private ArrayList<HistoryLocationModel> historyLocationModels;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public List<HistoryLocationModel> getHistoryLocationModels() {
        return historyLocationModels;
    }

    public void setHistoryLocationModels(ArrayList<HistoryLocationModel> historyLocationModels) {
        this.historyLocationModels = historyLocationModels;
    }
}
