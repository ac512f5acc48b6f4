package com.zenmebex.base_model.bean;

/**
 * Whether the account is linked to an Alexa skill.
 */
public class AlexaSettings {
    private boolean bound;

    public boolean isBound() {
        return bound;
    }
}
