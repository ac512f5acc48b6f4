/*
 * Serializable holder of a startTime and a guardianId and caredforId; startTime is 0 and both ids
 * are null until set, and no unit for startTime is fixed here.
 */
package com.zenmebex.base_model.model;

import java.io.Serializable;

public class GiveMeLocationContentModel implements Serializable {

    private long startTime;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    private String guardianId;

    private String caredforId;

    public String getGuardianId() {
        return guardianId;
    }

    public void setGuardianId(String guardianId) {
        this.guardianId = guardianId;
    }

    public String getCaredforId() {
        return caredforId;
    }

    public void setCaredforId(String caredforId) {
        this.caredforId = caredforId;
    }
}
