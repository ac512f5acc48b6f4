package com.zenmebex.base_model.response;

import java.util.List;

/**
 * Ids of the drives the server deleted; a request can succeed while the delete itself is refused.
 */
public class DeleteDriveResponse extends BaseResponse {
    private List<String> drive_success_id_list;

    public boolean deleteDriveSuccess() {
        return drive_success_id_list != null && drive_success_id_list.size() > 0;
    }

    public List<String> getDrive_success_id_list() {
        return drive_success_id_list;
    }
}
