package com.zenmebex.base_model.response;

import com.zenmebex.base_core.util.JsonUtil;
import com.zenmebex.base_model.bean.DriveExtendedAttributesModel;
import com.zenmebex.base_model.bean.DriveLocationModel;
import com.zenmebex.base_model.bean.DriveRecordBean;
import com.zenmebex.base_model.database.DriveProfile;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of server drives of one car.
 */
public class QueryDriveRecordResponse extends BaseResponse {
    private List<DriveRecordBean> sf_drive_list;

    /**
     * Turns the server drives into profiles of type 1 (built from a server record), in list order.
     * Start, destination, steps and extended attributes arrive as JSON text and are parsed here.
     * A missing list gives an empty one.
     */
    public List<DriveProfile> toDriveProfiles() {
        List<DriveProfile> drives = new ArrayList<>();
        if (sf_drive_list != null) {
            for (DriveRecordBean record : sf_drive_list) {
                DriveProfile drive = new DriveProfile();
                drive.setId(record.getId());
                drive.setObjectId(record.getObjectId());
                drive.setSubCategory(record.getSubCategory());
                drive.setDetails(record.getDetails());
                drive.setTolls(String.valueOf(record.getTolls()));
                drive.setParking(String.valueOf(record.getParking()));
                drive.setCategory(record.getCategory());
                drive.setMileage(record.getMileage());
                drive.setAutoCreate(record.getAutoCreate());
                drive.setCreateTime(record.getCreateTime());
                drive.setUpdateTime(record.getLastUpdate());
                drive.setType(1);
                drive.setStart(JsonUtil.fromJson(record.getStart(), DriveLocationModel.class));
                drive.setDestination(JsonUtil.fromJson(record.getDestination(), DriveLocationModel.class));
                drive.setExtendedAttributes(JsonUtil.fromJson(record.getExtendedAttributes(),
                        DriveExtendedAttributesModel.class));
                drive.setSteps(JsonUtil.fromJsonList(record.getSteps(), DriveLocationModel.class));
                drives.add(drive);
            }
        }
        return drives;
    }
}
