package com.zenmebex.base_model.request;

import java.util.List;

/**
 * A support request; screenshots travel as Base64 text.
 */
public class ReportIssueParam {
    private String issue;
    private String reply_mail;
    private String device;
    private String detail;
    private List<String> screen_shots;

    public void setIssue(String issue) {
        this.issue = issue;
    }

    public void setReplyMail(String reply_mail) {
        this.reply_mail = reply_mail;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setScreenShots(List<String> screen_shots) {
        this.screen_shots = screen_shots;
    }
}
