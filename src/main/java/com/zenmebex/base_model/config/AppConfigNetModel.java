package com.zenmebex.base_model.config;

import com.zenmebex.base_model.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Server-side app configuration. The field values below are the defaults: they apply before the
 * first fetch and to every key the server leaves out. Times are in the unit their name gives;
 * wifi_disconnect_confirm_time is in milliseconds, parking_location_accuracy_threshold in metres.
 */
public class AppConfigNetModel extends BaseResponse {
    private SwiftFinderLinksModel swiftfinder_links = new SwiftFinderLinksModel();
    private SharingModel config_sharing_prompt = new SharingModel();
    private CarVoltageLimitModel car_voltage_limit_prompt = new CarVoltageLimitModel();
    private boolean shop_entry_open = false;
    private int short_rssi_value = -60;
    private int ble_object_out_of_leash_confirm_time_in_secs = 30;
    private int heartbeat_interval_in_mins = 30;
    private float parking_location_accuracy_threshold = 50f;
    private int wifi_disconnect_confirm_time = 60 * 1000;
    private List<PartnerTypeModel> partner_list = new ArrayList<>();
    private List<RingtoneModel> default_ringtone_list = new ArrayList<>();

    public SwiftFinderLinksModel getSwiftFinderLinks() {
        return swiftfinder_links;
    }

    public SharingModel getConfigSharingPrompt() {
        return config_sharing_prompt;
    }

    public CarVoltageLimitModel getCarVoltageLimitPrompt() {
        return car_voltage_limit_prompt;
    }

    public boolean isShopEntryOpen() {
        return shop_entry_open;
    }

    public int getShortRssiValue() {
        return short_rssi_value;
    }

    public int getBleObjectOutOfLeashConfirmTimeInSecs() {
        return ble_object_out_of_leash_confirm_time_in_secs;
    }

    public int getHeartbeatIntervalInMins() {
        return heartbeat_interval_in_mins;
    }

    public float getParkingLocationAccuracyThreshold() {
        return parking_location_accuracy_threshold;
    }

    public int getWifiDisconnectConfirmTime() {
        return wifi_disconnect_confirm_time;
    }

    public List<PartnerTypeModel> getPartnerList() {
        return partner_list;
    }

    public List<RingtoneModel> getDefaultRingtoneList() {
        return default_ringtone_list;
    }
}
