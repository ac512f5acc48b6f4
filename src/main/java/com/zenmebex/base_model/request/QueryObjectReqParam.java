package com.zenmebex.base_model.request;

import java.util.List;

/**
 * Ids of the objects to query.
 */
public class QueryObjectReqParam {
    private List<String> sf_obj_id_list;

    public void setSfObjIdList(List<String> sf_obj_id_list) {
        this.sf_obj_id_list = sf_obj_id_list;
    }
}
