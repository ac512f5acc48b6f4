package com.zenmebex.base_model.response;

import java.util.List;

/**
 * Ids of the accounts the object is no longer shared with; a request can succeed while the unshare
 * itself is refused.
 */
public class CrossDeleteResponse extends BaseResponse {
    private List<String> account_success_id_list;

    public boolean unShareSuccess() {
        return account_success_id_list != null && account_success_id_list.size() > 0;
    }
}
