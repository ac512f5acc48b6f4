package com.zenmebex.base_model.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The invite behind a care invite code: who sent it, as what, and with which permission.
 */
public class UserGraphResponse extends BaseResponse {
    private UserCareGraphActionInfoBean user_care_graph_action_info;

    public UserCareGraphActionInfoBean getUserCareGraphActionInfo() {
        return user_care_graph_action_info;
    }

    /**
     * Parcel layout: avatar, classify, guardian_account_name, permission, verification_code.
     */
    public static class UserCareGraphActionInfoBean implements Parcelable {
        private String avatar;
        private int classify;
        private String guardian_account_name;
        private int permission;
        private String verification_code;

        public String getAvatar() {
            return avatar;
        }

        public int getClassify() {
            return classify;
        }

        public String getGuardianAccountName() {
            return guardian_account_name;
        }

        public int getPermission() {
            return permission;
        }

        public String getVerificationCode() {
            return verification_code;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.avatar);
            dest.writeInt(this.classify);
            dest.writeString(this.guardian_account_name);
            dest.writeInt(this.permission);
            dest.writeString(this.verification_code);
        }

        public UserCareGraphActionInfoBean() {
        }

        protected UserCareGraphActionInfoBean(Parcel in) {
            this.avatar = in.readString();
            this.classify = in.readInt();
            this.guardian_account_name = in.readString();
            this.permission = in.readInt();
            this.verification_code = in.readString();
        }

        public static final Parcelable.Creator<UserCareGraphActionInfoBean> CREATOR = new Parcelable.Creator<UserCareGraphActionInfoBean>() {
            @Override
            public UserCareGraphActionInfoBean createFromParcel(Parcel source) {
                return new UserCareGraphActionInfoBean(source);
            }

            @Override
            public UserCareGraphActionInfoBean[] newArray(int size) {
                return new UserCareGraphActionInfoBean[size];
            }
        };
    }
}
