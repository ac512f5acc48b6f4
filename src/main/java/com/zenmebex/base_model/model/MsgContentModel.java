package com.zenmebex.base_model.model;

import com.zenmebex.base_model.bean.SFLocationBean;
import com.zenmebex.base_model.bean.SosModel;

/**
 * Body of a hub message: the person it is about and, depending on the message type, the SOS, the
 * nearby incident, the place name or the location of the person cared for.
 */
public class MsgContentModel {
    private PeopleModel people;
    private SosModel sos;
    private ShootingModel incident_info;
    private String place_name;
    private SFLocationBean cared_for_location;

    public PeopleModel getPeople() {
        return people;
    }

    public SosModel getSos() {
        return sos;
    }

    public ShootingModel getIncidentInfo() {
        return incident_info;
    }

    public String getPlaceName() {
        return place_name;
    }

    public SFLocationBean getCared_for_location() {
        return cared_for_location;
    }
}
