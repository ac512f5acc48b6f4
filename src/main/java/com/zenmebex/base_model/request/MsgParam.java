package com.zenmebex.base_model.request;

/**
 * Message list query: messages created before this time.
 */
public class MsgParam {
    private long msg_create_time;

    public void setMsgCreateTime(long msg_create_time) {
        this.msg_create_time = msg_create_time;
    }
}
