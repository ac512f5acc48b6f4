package com.zenmebex.base_model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The last Bluetooth connection the server knows for an object: the account and the phone (client
 * id) that held it, and whether it is still connected (status 1).
 */
public class LastConnectInfo implements Parcelable {
    private AccountListBean account_info;
    private int status;
    private String client_id;

    public LastConnectInfo() {
    }

    public AccountListBean getAccountInfo() {
        return account_info;
    }

    public int getStatus() {
        return status;
    }

    public String getClientId() {
        return client_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.account_info, flags);
        dest.writeInt(this.status);
        dest.writeString(this.client_id);
    }

    protected LastConnectInfo(Parcel in) {
        this.account_info = in.readParcelable(AccountListBean.class.getClassLoader());
        this.status = in.readInt();
        this.client_id = in.readString();
    }

    public static final Creator<LastConnectInfo> CREATOR = new Creator<LastConnectInfo>() {
        @Override
        public LastConnectInfo createFromParcel(Parcel source) {
            return new LastConnectInfo(source);
        }

        @Override
        public LastConnectInfo[] newArray(int size) {
            return new LastConnectInfo[size];
        }
    };
}
