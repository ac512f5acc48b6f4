/*
 * Pairs an action string with a JSON message built once by JsonUtil.toJson, so later changes to
 * the bean are not reflected.
 */
package com.zenmebex.base_model.model;

import com.zenmebex.base_core.util.JsonUtil;

import java.io.Serializable;

public class MessageModel implements Serializable {

    private String message;

    private String action;

    public MessageModel(String action, Object bean) {
        this.action = action;
        this.message = JsonUtil.toJson(bean);
    }

    public String getMessage() {
        return message;
    }
    public String getAction() {
        return action;
    }
}
