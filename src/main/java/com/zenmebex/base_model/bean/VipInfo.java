/*
 * Stores a VIP level with start and expiry times and makes them Parcelable; AccountListBean uses
 * this when it writes its vip field. PeopleHelper treats a VIP as active when the level is
 * non-zero and vipExpireTime is later than System.currentTimeMillis(), so the expiry is compared
 * as epoch milliseconds.
 */
package com.zenmebex.base_model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VipInfo implements Parcelable {
    private long vipExpireTime;
    private int vipLevel;
    private long vipStartTime;

    public long getVipExpireTime() {
        return vipExpireTime;
    }

    public void setVipExpireTime(long vipExpire) {
        this.vipExpireTime = vipExpire;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public long getVipStartTime() {
        return vipStartTime;
    }

    public void setVipStartTime(long vipStartTime) {
        this.vipStartTime = vipStartTime;
    }

    public VipInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes expiry, level and start in that order. The Parcel constructor must read long, int,
     * long in the same order, or the two times swap.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.vipExpireTime);
        dest.writeInt(this.vipLevel);
        dest.writeLong(this.vipStartTime);
    }

    protected VipInfo(Parcel in) {
        this.vipExpireTime = in.readLong();
        this.vipLevel = in.readInt();
        this.vipStartTime = in.readLong();
    }

    public static final Creator<VipInfo> CREATOR = new Creator<VipInfo>() {
        @Override
        public VipInfo createFromParcel(Parcel source) {
            return new VipInfo(source);
        }

        @Override
        public VipInfo[] newArray(int size) {
            return new VipInfo[size];
        }
    };
}
