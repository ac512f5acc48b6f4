package com.zenmebex.base_model.request;

/**
 * Location recording switch of one object, plus whether its stored drive or location history is to
 * be deleted (1) or kept (0). Callers set the public fields directly.
 */
public class UpdateDeviceHistoryParam {
    public String obj_id;
    public int obj_location_record_status;
    public int del_drive_history;
    public int del_location_history;
}
