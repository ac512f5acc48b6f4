package com.zenmebex.swiftfinder.component.abroad.event;

import com.zenmebex.base_model.model.PeacefulGreetingModel;

/**
 * Carries the peaceful greeting a guardian just sent.
 */
public class GuradianSayHiEvent {

    private PeacefulGreetingModel model;

    public GuradianSayHiEvent(PeacefulGreetingModel model) {
        this.model = model;
    }

    public PeacefulGreetingModel getModel() {
        return model;
    }
}
