package com.zenmebex.base_model.database;

import com.zenmebex.base_model.bean.UserExtendedAttributesModel;
import com.zenmebex.base_model.config.RingtoneModel;

import java.util.List;

/**
 * Stored profile of the signed-in user. UserHelper hands out the one stored instance; callers
 * change it and pass it to UserHelper.save. An empty or null token means nobody is signed in.
 */
public class UserProfile {
    private String userAuthToken;
    private String userName;
    private String userIconUrl;
    private String alias;
    private String avatar;
    private List<RingtoneModel> customRingtone;
    private UserExtendedAttributesModel userExtendedAttributesModel = new UserExtendedAttributesModel();

    public String getUserAuthToken() {
        return userAuthToken;
    }

    public void setUserAuthToken(String userAuthToken) {
        this.userAuthToken = userAuthToken;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserIconUrl() {
        return userIconUrl;
    }

    public void setUserIconUrl(String userIconUrl) {
        this.userIconUrl = userIconUrl;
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

    public List<RingtoneModel> getCustomRingtone() {
        return customRingtone;
    }

    public void setCustomRingtone(List<RingtoneModel> customRingtone) {
        this.customRingtone = customRingtone;
    }

    public UserExtendedAttributesModel getUserExtendedAttributesModel() {
        return userExtendedAttributesModel;
    }
}
