package com.zenmebex.base_model.request;

import java.util.Set;

/**
 * Ids of the messages to mark as read.
 */
public class MsgMarkParam {
    private Set<String> msg_id;

    public void setMsgId(Set<String> msg_id) {
        this.msg_id = msg_id;
    }
}
