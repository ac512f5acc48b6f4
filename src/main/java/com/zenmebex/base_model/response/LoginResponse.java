/*
 * Login response that stores account, settings and object-list data and then applies it to
 * app-wide state in doNext. doNext first copies the current account's id, name (stored as the user
 * email), avatar, alias, SOS, VIP and record status into the DataModel user helper and the
 * PeopleHelper singletons. It then stores the account, Alexa and drive settings. Next it hands
 * each entry of the object list to an SFObjectActionManager method chosen by the entry's action
 * string. It ends by syncing owner devices, checking the quiet zone and posting
 * LoginSuccessByDevicesEvent, so listeners see the event only after all of the state above has
 * been applied.
 */
package com.zenmebex.base_model.response;

import com.zenmebex.base_core.preference.PreferenceHelper;
import com.zenmebex.base_model.DataModel;
import com.zenmebex.base_model.PeopleHelper;
import com.zenmebex.base_model.bean.AccountListBean;
import com.zenmebex.base_model.bean.AlexaSettings;
import com.zenmebex.base_model.bean.DriveSettingsBean;
import com.zenmebex.base_model.bean.SettingsBean;
import com.zenmebex.base_model.bean.SfObjectListBean;
import com.zenmebex.base_model.event.LoginSuccessByDevicesEvent;
import com.zenmebex.base_model.util.SFObjectActionManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LoginResponse extends BaseResponse {

    private DriveSettingsBean drive_settings;
    private AlexaSettings alexa_settings;
    private SettingsBean account_settings;
    private List<AccountListBean> account_list;
    private List<SfObjectListBean> sf_obj_list;
    private AccountListBean curr_account;

    public DriveSettingsBean getDriveSettings() {
        return drive_settings;
    }

    public void setDriveSettings(DriveSettingsBean drive_settings) {
        this.drive_settings = drive_settings;
    }

    public AlexaSettings getAlexaSettings() {
        return alexa_settings;
    }

    public void setAlexaSettings(AlexaSettings alexa_settings) {
        this.alexa_settings = alexa_settings;
    }

    public SettingsBean getAccountSettings() {
        return account_settings;
    }

    public void setAccountSettings(SettingsBean account_settings) {
        this.account_settings = account_settings;
    }

    public List<AccountListBean> getAccountlist() {
        return account_list;
    }

    public void setAccountlist(List<AccountListBean> account_list) {
        this.account_list = account_list;
    }

    public List<SfObjectListBean> getSfObjectList() {
        return sf_obj_list;
    }

    public void setSfObjectList(List<SfObjectListBean> sf_obj_list) {
        this.sf_obj_list = sf_obj_list;
    }

    public AccountListBean getCurrentAccount() {
        return curr_account;
    }

    public void setCurrentAccount(AccountListBean curr_account) {
        this.curr_account = curr_account;
    }

    /**
     * Action strings that can appear on each object-list entry; doNext matches them exactly and
     * case-sensitively.
     */
    private static final String ACTION_UPDATE_IMAGE = "update_image";
    private static final String ACTION_UPDATE_IMAGE_2 = "update_image2";
    private static final String ACTION_UPDATE = "update";
    private static final String ACTION_ADD = "add";
    private static final String ACTION_DELETE = "delete";
    private static final String ACTION_NO_CHANGE = "no_change";
    private static final String ACTION_UPLOAD_ALL = "upload_all";
    private static final String ACTION_UPLOAD_IMAGE = "upload_image";
    private static final String ACTION_UPLOAD_IMAGE_2 = "upload_image2";
    private static final String ACTION_UPLOAD = "upload";
    private static final String ACTION_UPDATE_ALL = "update_all";


    /**
     * Call this after the response is parsed. It reads only this object's fields and writes into
     * shared singletons, so calling it again re-applies the values and re-dispatches every object
     * action.
     */
    public void doNext() {
        // Account fields are copied only when curr_account is present. Without it, the owner id,
        // email, avatar, alias and PeopleHelper values keep whatever they held before.
        if (curr_account != null) {
            DataModel.getInstance().getUserHelper().setOwnerUserId(curr_account.getId());
            DataModel.getInstance().getUserHelper().setUserEmail(curr_account.getName());
            DataModel.getInstance().getExternalUtils().logLogin(curr_account.getId());

            // getUserInfo() must return a non-null object here, because the avatar and alias are
            // set on it directly.
            DataModel.getInstance().getUserHelper().getUserInfo().setAvatar(curr_account.getAvatar());
            DataModel.getInstance().getUserHelper().getUserInfo().setAlias(curr_account.getAlias());
            PeopleHelper.getInstance().setSosModel(curr_account.getSos());
            PeopleHelper.getInstance().setVipInfo(curr_account.getVipInfo());
            PeopleHelper.getInstance().setRecordStatus(curr_account.getAccountLocationRecordStatus());

        }
        if (account_settings != null) {
            DataModel.getInstance().getUserHelper().updateSettings(account_settings);
        }
        if (alexa_settings != null) {
            // The Alexa bound flag is saved as a boolean preference under the key "alexa_is_bind".
            PreferenceHelper.getInstance(DataModel.getInstance().getContext()).putBoolean("alexa_is_bind", alexa_settings.isBound());
        }
        // Unlike the settings above, drive settings are passed without a null check, so a missing
        // drive_settings reaches setDriveSettings as null.
        DataModel.getInstance().getUserHelper().setDriveSettings(this.getDriveSettings());

        List<SfObjectListBean> objectList = this.getSfObjectList();
        // A null list skips every object action, but the device sync, the quiet-zone check and the
        // event below still run.
        if (objectList != null) {
            for (SfObjectListBean objectListBean : objectList) {
                // getAction() must not be null, because a switch on a null String throws
                // NullPointerException. An action that matches no case, such as
                // "server_add_device", is skipped silently.
                switch (objectListBean.getAction()) {
                    case ACTION_NO_CHANGE:
                        SFObjectActionManager.getInstance().actionNoChange(objectListBean);
                        break;
                    case ACTION_ADD:
                        SFObjectActionManager.getInstance().actionAdd(objectListBean);
                        break;
                    case ACTION_DELETE:
                        SFObjectActionManager.getInstance().actionDelete(objectListBean);
                        break;
                    case ACTION_UPDATE:
                        SFObjectActionManager.getInstance().actionUpdate(objectListBean);
                        break;
                    case ACTION_UPDATE_IMAGE:
                        SFObjectActionManager.getInstance().actionUpdateImage(objectListBean);
                        break;
                    case ACTION_UPDATE_IMAGE_2:
                        SFObjectActionManager.getInstance().actionUpdateParkingImage(objectListBean);
                        break;
                    case ACTION_UPDATE_ALL:
                        SFObjectActionManager.getInstance().actionUpdateAll(objectListBean);
                        break;
                    case ACTION_UPLOAD_ALL:
                        // upload_all, upload_image and upload_image2 all go to
                        // actionUploadAllAndImage, while plain upload uses actionUpload.
                        SFObjectActionManager.getInstance().actionUploadAllAndImage(objectListBean);
                        break;
                    case ACTION_UPLOAD:
                        SFObjectActionManager.getInstance().actionUpload(objectListBean);
                        break;
                    case ACTION_UPLOAD_IMAGE:
                        SFObjectActionManager.getInstance().actionUploadAllAndImage(objectListBean);
                        break;
                    case ACTION_UPLOAD_IMAGE_2:
                        SFObjectActionManager.getInstance().actionUploadAllAndImage(objectListBean);
                        break;
                }
            }
        }
        // These calls run only after every object action has been dispatched, so device sync and
        // the quiet-zone check come after the add, update and delete calls above.
        DataModel.getInstance().getExternalUtils().syncOwnerDevices();
        DataModel.getInstance().getExternalUtils().checkQuietZone();
        EventBus.getDefault().post(new LoginSuccessByDevicesEvent());
    }

}
