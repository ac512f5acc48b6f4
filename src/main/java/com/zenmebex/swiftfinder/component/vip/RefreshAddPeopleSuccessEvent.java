/*
 * Mutable EventBus payload carrying a message and a PeopleModel. WaitInviteActivity shows the
 * message in a dialog and then opens HaveCareForActivity with the model.
 */
package com.zenmebex.swiftfinder.component.vip;

import com.zenmebex.base_model.model.PeopleModel;

public class RefreshAddPeopleSuccessEvent {
    private PeopleModel peopleModel;
    private String msg;

    /**
     * The constructor takes the message first and the model second, the reverse of the field
     * order.
     */
    public RefreshAddPeopleSuccessEvent(String msg, PeopleModel peopleModel) {
        this.peopleModel = peopleModel;
        this.msg = msg;
    }

    public PeopleModel getPeopleModel() {
        return peopleModel;
    }

    public void setPeopleModel(PeopleModel peopleModel) {
        this.peopleModel = peopleModel;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
