package com.zenmebex.base_model.request;

/**
 * Id whose history is deleted: an object for tag and drive history, the account for people
 * history. The action of the envelope tells which history.
 */
public class DeleteHistoryParam {
    private String obj_id;

    public DeleteHistoryParam(String objId) {
        this.obj_id = objId;
    }
}
