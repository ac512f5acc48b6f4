package com.zenmebex.base_model.response;

import java.util.List;

/**
 * Ids of the uploaded drives the server accepted.
 */
public class AddDriveRecordResponse extends BaseResponse {
    private List<String> drive_success_id_list;

    public List<String> getDriveSuccessIdList() {
        return drive_success_id_list;
    }
}
