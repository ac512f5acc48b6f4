package com.zenmebex.base_model.request;

import com.zenmebex.base_model.model.PeacefulGreetingModel;

/**
 * One peaceful greeting sent to the guardians.
 */
public class PeacefulGreetingParam {
    private int type;
    private PeacefulGreetingModel sf_peaceful_greeting;

    public void setType(int type) {
        this.type = type;
    }

    public void setPeacefulGreeting(PeacefulGreetingModel sf_peaceful_greeting) {
        this.sf_peaceful_greeting = sf_peaceful_greeting;
    }
}
