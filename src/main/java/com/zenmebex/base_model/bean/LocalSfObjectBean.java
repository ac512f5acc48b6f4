package com.zenmebex.base_model.bean;

/**
 * Summary of a locally stored object sent with login and sync, so the server can tell which
 * objects and pictures are out of date.
 */
public class LocalSfObjectBean {
    private String id;
    private Integer battery_level;
    private Long timestamp;
    private Long image_timestamp;
    private Long image2_timestamp;

    public void setId(String id) {
        this.id = id;
    }

    public void setBattery_level(Integer battery_level) {
        this.battery_level = battery_level;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public void setImage_timestamp(Long image_timestamp) {
        this.image_timestamp = image_timestamp;
    }

    public void setImage2_timestamp(Long image2_timestamp) {
        this.image2_timestamp = image2_timestamp;
    }
}
