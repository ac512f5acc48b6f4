package com.zenmebex.base_model.request;

import com.zenmebex.base_model.model.PeacefulGreetingModel;

import java.util.List;

/**
 * Peaceful greetings sent in one request.
 */
public class SayHiAllParam {
    private List<PeacefulGreetingModel> sf_peaceful_greeting_list;

    public void setSf_peaceful_greeting_list(List<PeacefulGreetingModel> sf_peaceful_greeting_list) {
        this.sf_peaceful_greeting_list = sf_peaceful_greeting_list;
    }
}
