package com.zenmebex.base_model.event;

/**
 * Carries the number of unread hub messages.
 */
public class UnReadMsgCountEvent {

    private int unReadMsgCount;

    public UnReadMsgCountEvent(int unReadMsgCount) {
        this.unReadMsgCount = unReadMsgCount;
    }

    public int getUnReadMsgCount() {
        return unReadMsgCount;
    }
}
