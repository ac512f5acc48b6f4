package com.zenmebex.base_model.response;

import com.zenmebex.base_model.model.MsgModel;

import java.util.List;

/**
 * A page of messages.
 */
public class MsgResponse extends BaseResponse {
    private List<MsgModel> msg_list;

    public List<MsgModel> getMsgList() {
        return msg_list;
    }
}
