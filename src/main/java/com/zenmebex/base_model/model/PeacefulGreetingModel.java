package com.zenmebex.base_model.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A "say hi / are you safe" greeting between a guardian and the person cared for. Times are epoch
 * milliseconds. replyStatus is 0 before any greeting and then 1, 2 or 3 as the greeting is sent and
 * answered; securityIncident, when set, names the incident that prompted it.
 */
public class PeacefulGreetingModel implements Parcelable {
    private String guardianId;
    private String careForId;
    private int replyStatus;
    private long replyTimeTs;
    private long startTs;
    private long autoRemindTs;
    private long autoRemindSayHiTs;
    private long confirmTs;
    private long noDisturbTimeStartTs;
    private long noDisturbEndTs;
    private String securityIncident;

    public PeacefulGreetingModel() {
    }

    public int getReplyStatus() {
        return replyStatus;
    }

    public long getReplyTimeTs() {
        return replyTimeTs;
    }

    public long getStartTs() {
        return startTs;
    }

    public void setStartTs(long startTs) {
        this.startTs = startTs;
    }

    public long getAutoRemindSayHiTs() {
        return autoRemindSayHiTs;
    }

    public void setAutoRemindSayHiTs(long autoRemindSayHiTs) {
        this.autoRemindSayHiTs = autoRemindSayHiTs;
    }

    public void setAutoRemindTs(long autoRemindTs) {
        this.autoRemindTs = autoRemindTs;
    }

    public void setConfirmTs(long confirmTs) {
        this.confirmTs = confirmTs;
    }

    public void setNoDisturbTimeStartTs(long noDisturbTimeStartTs) {
        this.noDisturbTimeStartTs = noDisturbTimeStartTs;
    }

    public void setNoDisturbEndTs(long noDisturbEndTs) {
        this.noDisturbEndTs = noDisturbEndTs;
    }

    public void setCareForId(String careForId) {
        this.careForId = careForId;
    }

    public void setGuardianId(String guardianId) {
        this.guardianId = guardianId;
    }

    public String getSecurityIncident() {
        return securityIncident;
    }

    public void setSecurityIncident(String securityIncident) {
        this.securityIncident = securityIncident;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Read back in this exact order.
        dest.writeString(this.guardianId);
        dest.writeString(this.careForId);
        dest.writeInt(this.replyStatus);
        dest.writeLong(this.replyTimeTs);
        dest.writeLong(this.startTs);
        dest.writeLong(this.autoRemindTs);
        dest.writeLong(this.autoRemindSayHiTs);
        dest.writeLong(this.confirmTs);
        dest.writeLong(this.noDisturbTimeStartTs);
        dest.writeLong(this.noDisturbEndTs);
        dest.writeString(this.securityIncident);
    }

    protected PeacefulGreetingModel(Parcel in) {
        this.guardianId = in.readString();
        this.careForId = in.readString();
        this.replyStatus = in.readInt();
        this.replyTimeTs = in.readLong();
        this.startTs = in.readLong();
        this.autoRemindTs = in.readLong();
        this.autoRemindSayHiTs = in.readLong();
        this.confirmTs = in.readLong();
        this.noDisturbTimeStartTs = in.readLong();
        this.noDisturbEndTs = in.readLong();
        this.securityIncident = in.readString();
    }

    public static final Creator<PeacefulGreetingModel> CREATOR = new Creator<PeacefulGreetingModel>() {
        @Override
        public PeacefulGreetingModel createFromParcel(Parcel source) {
            return new PeacefulGreetingModel(source);
        }

        @Override
        public PeacefulGreetingModel[] newArray(int size) {
            return new PeacefulGreetingModel[size];
        }
    };
}
