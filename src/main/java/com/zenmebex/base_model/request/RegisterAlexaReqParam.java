package com.zenmebex.base_model.request;

/**
 * Token handed over by the Alexa account linking.
 */
public class RegisterAlexaReqParam {
    private String alexa_token;

    public void setAlexaToken(String alexa_token) {
        this.alexa_token = alexa_token;
    }
}
