package com.zenmebex.base_model.request;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The full emergency contact list of an account; it replaces the stored one. ownerAccountId is
 * the key GreenZoneParam and EmergencyQueryParam use as well.
 */
public class EmergencyUpdateParam {
    private String ownerAccountId;
    private List<EmergencyContactListBean> emergency_contact_list;

    public void setOwnerAccountId(String ownerAccountId) {
        this.ownerAccountId = ownerAccountId;
    }

    public void setEmergencyContactList(List<EmergencyContactListBean> emergency_contact_list) {
        this.emergency_contact_list = emergency_contact_list;
    }

    /**
     * One emergency contact; country holds the dialing code without "+". Also the item type of
     * EmergencyQueryResponse. The parcel layout is id, name, country, phone.
     */
    public static class EmergencyContactListBean implements Parcelable {
        private String id;
        private String name;
        private String country;
        private String phone;

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public EmergencyContactListBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.name);
            dest.writeString(this.country);
            dest.writeString(this.phone);
        }

        protected EmergencyContactListBean(Parcel in) {
            this.id = in.readString();
            this.name = in.readString();
            this.country = in.readString();
            this.phone = in.readString();
        }

        public static final Parcelable.Creator<EmergencyContactListBean> CREATOR = new Parcelable.Creator<EmergencyContactListBean>() {
            @Override
            public EmergencyContactListBean createFromParcel(Parcel source) {
                return new EmergencyContactListBean(source);
            }

            @Override
            public EmergencyContactListBean[] newArray(int size) {
                return new EmergencyContactListBean[size];
            }
        };
    }
}
