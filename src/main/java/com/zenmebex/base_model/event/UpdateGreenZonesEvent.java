package com.zenmebex.base_model.event;

import com.zenmebex.base_model.model.PlacesModel;

import java.util.ArrayList;

/**
 * Carries the green zone list the server returned after a change.
 */
public class UpdateGreenZonesEvent {

    private ArrayList<PlacesModel> greenZones;

    public UpdateGreenZonesEvent(ArrayList<PlacesModel> greenZones) {
        this.greenZones = greenZones;
    }

    public ArrayList<PlacesModel> getGreenZones() {
        return greenZones;
    }
}
