package com.zenmebex.base_model.response;

/**
 * Unread messages left after marking; same key as AccountListBean.
 */
public class UnReadMsgResponse extends BaseResponse {
    private int unread_message_num;

    public int getUnReadMsgNum() {
        return unread_message_num;
    }
}
