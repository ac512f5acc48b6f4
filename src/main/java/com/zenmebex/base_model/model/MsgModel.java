package com.zenmebex.base_model.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * One message of the message hub. messageContent is the JSON of a MsgContentModel; messageType
 * tells which kind of message it is. Two messages are equal when their ids are.
 */
public class MsgModel implements Parcelable {
    private String messageId;
    private int messageType;
    private long createTime;
    private String messageContent;

    public MsgModel() {
    }

    public String getMessageId() {
        return messageId;
    }

    public int getMessageType() {
        return messageType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getMessageContent() {
        return messageContent;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return Objects.equals(messageId, ((MsgModel) o).messageId);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(messageId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.messageId);
        dest.writeInt(this.messageType);
        dest.writeLong(this.createTime);
        dest.writeString(this.messageContent);
    }

    protected MsgModel(Parcel in) {
        this.messageId = in.readString();
        this.messageType = in.readInt();
        this.createTime = in.readLong();
        this.messageContent = in.readString();
    }

    public static final Creator<MsgModel> CREATOR = new Creator<MsgModel>() {
        @Override
        public MsgModel createFromParcel(Parcel source) {
            return new MsgModel(source);
        }

        @Override
        public MsgModel[] newArray(int size) {
            return new MsgModel[size];
        }
    };
}
