package com.zenmebex.base_model.response;

import com.zenmebex.base_model.model.PeacefulGreetingModel;

/**
 * The greeting as stored, under the key PeopleModel uses for it.
 */
public class PeacefulGreetingResponse extends BaseResponse {
    private PeacefulGreetingModel sf_peaceful_greeting;

    public PeacefulGreetingModel getPeacefulGreeting() {
        return sf_peaceful_greeting;
    }
}
