package com.zenmebex.base_model.bean;

import com.zenmebex.base_model.DataModel;

import java.util.List;

/**
 * An object as it is uploaded (add, sync, update). Pictures go as Base64 text; extended_attr and
 * history_data are JSON texts. client_id names this phone, so the backend can tell which phone
 * reported the connection in last_location.
 */
public class UploadSfObjectBean {
    private String id;
    private Integer battery_level;
    private String extended_attr;
    private String history_data;
    private String image;
    private String image2;
    private Integer leashed_stage;
    private String name;
    private Boolean is_lost;
    private int type;
    private Long park_expiry_time;
    private SFLocationBean last_location;
    private List<DeviceListBean> deviceinfolist;
    private String client_id = DataModel.getInstance().getClientId();

    public void setId(String id) {
        this.id = id;
    }

    public void setBattery_level(Integer battery_level) {
        this.battery_level = battery_level;
    }

    public void setExtended_attr(String extended_attr) {
        this.extended_attr = extended_attr;
    }

    public void setHistory_data(String history_data) {
        this.history_data = history_data;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImage2(String image2) {
        this.image2 = image2;
    }

    public void setLeashed_stage(Integer leashed_stage) {
        this.leashed_stage = leashed_stage;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIs_lost(Boolean is_lost) {
        this.is_lost = is_lost;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPark_expiry_time(Long park_expiry_time) {
        this.park_expiry_time = park_expiry_time;
    }

    public void setLast_location(SFLocationBean last_location) {
        this.last_location = last_location;
    }

    public void setDeviceinfolist(List<DeviceListBean> deviceinfolist) {
        this.deviceinfolist = deviceinfolist;
    }
}
