package com.zenmebex.base_model.bean;

import android.net.Uri;

import java.util.ArrayList;

/**
 * Draft of an issue report written on the contact screen. It starts with no screenshots.
 */
public class HelpCenterModel {
    private String detail;
    private String device;
    private String issue;
    private String replyMail;
    private ArrayList<Uri> screenShots = new ArrayList<>();

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getIssue() {
        return issue;
    }

    public void setIssue(String issue) {
        this.issue = issue;
    }

    public String getReplyMail() {
        return replyMail;
    }

    public void setReplyMail(String replyMail) {
        this.replyMail = replyMail;
    }

    public ArrayList<Uri> getScreenShots() {
        return screenShots;
    }

    public void setScreenShots(ArrayList<Uri> screenShots) {
        this.screenShots = screenShots;
    }
}
