package com.zenmebex.base_model.response;

import com.zenmebex.base_model.model.PeopleModel;

import java.util.List;

/**
 * The people of the account: whom it cares for and who guards it.
 */
public class ListPeoplesResponse extends BaseResponse {
    private List<PeopleModel> carefor_list;
    private List<PeopleModel> guardian_list;

    public List<PeopleModel> getCareforList() {
        return carefor_list;
    }

    public List<PeopleModel> getGuardianList() {
        return guardian_list;
    }
}
