package com.zenmebex.swiftfinder.component.helpcenter;

/**
 * Carries the choice made on the choice screen. Type 0 is the device, 1 the issue.
 */
public class ChoiceEvent {

    private int choiceType;
    private String issue;

    public ChoiceEvent(int choiceType, String issue) {
        this.choiceType = choiceType;
        this.issue = issue;
    }

    public int getChoiceType() {
        return choiceType;
    }

    public String getIssue() {
        return issue;
    }
}
