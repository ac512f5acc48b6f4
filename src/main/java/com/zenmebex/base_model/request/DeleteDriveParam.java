package com.zenmebex.base_model.request;

import java.util.List;

/**
 * Drives to delete; permanent removes them instead of marking them deleted.
 */
public class DeleteDriveParam {
    private List<String> drive_list;
    private boolean permanent;

    public void setDriveList(List<String> drive_list) {
        this.drive_list = drive_list;
    }

    public void setPermanent(boolean permanent) {
        this.permanent = permanent;
    }
}
