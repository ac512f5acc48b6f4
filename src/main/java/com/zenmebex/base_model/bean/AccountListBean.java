/*
 * Carries one account entry: id, name, alias, avatar, origin, unread message count, SOS model, VIP
 * info and a location-record status. It is Parcelable, so it can travel inside a Parcel, as in
 * SfObjectListBean's owner and shared user lists. writeToParcel and the Parcel constructor must
 * handle the fields in the same order and with the same types.
 */
package com.zenmebex.base_model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AccountListBean implements Parcelable {

    private String id;

    private String name;

    private String alias;

    private String avatar;

    /**
     * The accessors below expose these snake_case fields under other names, such as
     * getUnreadMsgNumber for unread_message_num.
     */
    private int account_origin;
    private int unread_message_num;

    private SosModel sos;
    private VipInfo vip;
    /**
     * This class offers no setter for it; getAccountLocationRecordStatus returns the raw int
     * unchanged.
     */
    private int account_location_record_status;

    public int getUnreadMsgNumber() {
        return unread_message_num;
    }

    public void setUnreadMsgNumber(int unread_message_num) {
        this.unread_message_num = unread_message_num;
    }

    public int getAccountOrigin() {
        return account_origin;
    }

    public void setAccountOrigin(int account_origin) {
        this.account_origin = account_origin;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }


    public SosModel getSos() {
        return sos;
    }

    public void setSos(SosModel sos) {
        this.sos = sos;
    }

    public VipInfo getVipInfo() {
        return vip;
    }

    public void setVipInfo(VipInfo vip) {
        this.vip = vip;
    }

    public int getAccountLocationRecordStatus() {
        return account_location_record_status;
    }

    public AccountListBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Write order differs from declaration order (account_origin comes third, before alias), and
     * the Parcel constructor mirrors it exactly. A new field must be added at the same position in
     * both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.account_origin);
        dest.writeString(this.alias);
        dest.writeString(this.avatar);
        dest.writeInt(this.unread_message_num);

        // sos and vip may be null: writeParcelable records a null, and readParcelable returns null
        // for it.
        dest.writeParcelable(this.sos, flags);
        dest.writeParcelable(this.vip, flags);
        dest.writeInt(this.account_location_record_status);
    }

    protected AccountListBean(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.account_origin = in.readInt();
        this.alias = in.readString();
        this.avatar = in.readString();
        this.unread_message_num = in.readInt();

        // Each nested value is read with its own class's loader so the Parcel can find the
        // SosModel and VipInfo classes.
        this.sos = in.readParcelable(SosModel.class.getClassLoader());
        this.vip = in.readParcelable(VipInfo.class.getClassLoader());
        this.account_location_record_status = in.readInt();
    }

    /**
     * Lets Parcel readers, such as createTypedArrayList in SfObjectListBean, rebuild single
     * instances and arrays of this type.
     */
    public static final Parcelable.Creator<AccountListBean> CREATOR = new Parcelable.Creator<AccountListBean>() {
        @Override
        public AccountListBean createFromParcel(Parcel source) {
            return new AccountListBean(source);
        }

        @Override
        public AccountListBean[] newArray(int size) {
            return new AccountListBean[size];
        }
    };
}
