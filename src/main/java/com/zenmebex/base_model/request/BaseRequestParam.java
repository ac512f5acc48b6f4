package com.zenmebex.base_model.request;

/**
 * Body every request shares. The backend takes the operation from action; auth_token is set only
 * for a signed-in account, and prev_auth_token then carries "anonymous".
 */
public class BaseRequestParam {
    private String action;
    private String auth_token;
    private String prev_auth_token;

    public void setAction(String action) {
        this.action = action;
    }

    public String getAuthToken() {
        return auth_token;
    }

    public void setAuthToken(String auth_token) {
        this.auth_token = auth_token;
    }

    public void setPrevAuthToken(String prev_auth_token) {
        this.prev_auth_token = prev_auth_token;
    }
}
