package com.zenmebex.base_model.response;

import java.util.List;

/**
 * Ids of the objects the server deleted; a request can succeed while the delete itself is refused.
 */
public class DeleteResponse extends BaseResponse {
    private List<String> sf_obj_success_id_list;

    public boolean deleteSuccess() {
        return sf_obj_success_id_list != null && sf_obj_success_id_list.size() > 0;
    }
}
