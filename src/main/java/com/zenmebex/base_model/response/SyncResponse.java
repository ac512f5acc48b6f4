/*
 * Sync response that stores account, settings, object-list and info-list data and applies it
 * through two entry points. doNext follows the login flow: it copies the current account's id,
 * unread count, SOS, VIP and record status into shared singletons, stores the settings, dispatches
 * each object entry by its action string to SFObjectActionManager, then syncs owner devices and
 * checks the quiet zone. doServerAdd walks the same list separately. It handles only the two
 * server-add actions and returns the MAC address of the first device in each handled entry.
 * Because both methods read the same sf_obj_list, doNext's switch ignores the server-add entries
 * and doServerAdd ignores all other actions.
 */
package com.zenmebex.base_model.response;

import com.zenmebex.base_core.preference.PreferenceHelper;
import com.zenmebex.base_model.DataModel;
import com.zenmebex.base_model.PeopleHelper;
import com.zenmebex.base_model.bean.AccountListBean;
import com.zenmebex.base_model.bean.AlexaSettings;
import com.zenmebex.base_model.bean.DeviceListBean;
import com.zenmebex.base_model.bean.DriveSettingsBean;
import com.zenmebex.base_model.bean.NaInfoListBean;
import com.zenmebex.base_model.bean.SettingsBean;
import com.zenmebex.base_model.bean.SfObjectListBean;
import com.zenmebex.base_model.event.AddActionSuccessAction;
import com.zenmebex.base_model.event.UnReadMsgCountEvent;
import com.zenmebex.base_model.util.SFObjectActionManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SyncResponse extends BaseResponse {

    private static final String TAG = "SyncResponse";

    private DriveSettingsBean drive_settings;
    private AlexaSettings alexa_settings;
    private SettingsBean account_settings;
    private List<AccountListBean> account_list;
    private List<SfObjectListBean> sf_obj_list;
    private AccountListBean curr_account;
    private List<NaInfoListBean> sf_na_info_list;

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

    public List<NaInfoListBean> getNaInfoList() {
        return sf_na_info_list;
    }

    public void setSf_na_info_list(List<NaInfoListBean> sf_na_info_list) {
        this.sf_na_info_list = sf_na_info_list;
    }

    public AccountListBean getCurrentAccount() {
        return curr_account;
    }

    public void setCurrentAccount(AccountListBean curr_account) {
        this.curr_account = curr_account;
    }

    /**
     * Private action strings matched by doNext. The two public server-add strings below are
     * matched only by doServerAdd and can also be referenced from outside the class.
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
    public static final String ACTION_SERVER_ADD_DEVICE = "server_add_device";
    public static final String ACTION_SERVER_ADD_OBJECT = "server_add_obj";

    /**
     * Unlike LoginResponse.doNext, this method does not set the user email, avatar or alias, does
     * not call logLogin and posts no login event; it posts the unread message count instead.
     */
    public void doNext() {
        if (curr_account != null) {
            DataModel.getInstance().getUserHelper().setOwnerUserId(curr_account.getId());

            // The unread count is published as soon as the account is seen, before the settings
            // and object actions are applied.
            EventBus.getDefault().post(new UnReadMsgCountEvent(curr_account.getUnreadMsgNumber()));

            PeopleHelper.getInstance().setSosModel(curr_account.getSos());
            PeopleHelper.getInstance().setVipInfo(curr_account.getVipInfo());
            PeopleHelper.getInstance().setRecordStatus(curr_account.getAccountLocationRecordStatus());

        }
        if (account_settings != null) {
            DataModel.getInstance().getUserHelper().updateSettings(account_settings);
        }
        if (alexa_settings != null) {
            PreferenceHelper.getInstance(DataModel.getInstance().getContext()).putBoolean("alexa_is_bind", alexa_settings.isBound());
        }
        // Drive settings are passed even when null, unlike the account and Alexa settings above.
        DataModel.getInstance().getUserHelper().setDriveSettings(this.getDriveSettings());

        List<SfObjectListBean> objectList = this.getSfObjectList();
        if (objectList != null) {
            for (SfObjectListBean objectListBean : objectList) {
                // getAction() must be non-null, because switching on a null String throws
                // NullPointerException. Unmatched actions, including both server-add strings, fall
                // through without any call.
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
                        // upload_all, upload_image and upload_image2 share
                        // actionUploadAllAndImage.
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
                // This check runs after the switch for every entry, whatever its action, so a
                // found object is passed to updateIsLost by id even when its action matched no
                // case.
                if (objectListBean.isFound()) {
                    SFObjectActionManager.getInstance().updateIsLost(objectListBean.getId());
                }
            }

        }
        // Runs after every entry has been dispatched, and also runs when the object list is null.
        DataModel.getInstance().getExternalUtils().syncOwnerDevices();
        DataModel.getInstance().getExternalUtils().checkQuietZone();
    }


    /**
     * Returns a new list that is never null; it is empty when sf_obj_list is null or holds no
     * server-add entries. For example, the entries [server_add_device with two devices,
     * server_add_obj with an empty device list, update] yield one MAC, taken from the first device
     * of the first entry.
     */
    public List<String> doServerAdd() {
        List<String> macs = new ArrayList<>();
        List<SfObjectListBean> objectList = this.getSfObjectList();
        if (objectList != null) {
            for (SfObjectListBean objectListBean : objectList) {
                switch (objectListBean.getAction()) {
                    // Only the device case calls syncObject with the entry id, and it does so
                    // before actionServerAddDevice.
                    case SyncResponse.ACTION_SERVER_ADD_DEVICE:
                        DataModel.getInstance().getExternalUtils().syncObject(objectListBean.getId());
                        SFObjectActionManager.getInstance().actionServerAddDevice(objectListBean);
                        if (objectListBean.getDeviceinfolist() != null && objectListBean.getDeviceinfolist().size() > 0) {
                            // Only index 0 is read. The element is cast to DeviceListBean, so any
                            // other element type at that position throws ClassCastException.
                            macs.add(((DeviceListBean) objectListBean.getDeviceinfolist().get(0)).getMacAddr());
                        }
                        break;
                    case SyncResponse.ACTION_SERVER_ADD_OBJECT:
                        SFObjectActionManager.getInstance().actionServerAddObject(objectListBean);
                        // An entry with a null or empty device list is still handled by
                        // actionServerAddObject but adds no MAC.
                        if (objectListBean.getDeviceinfolist() != null && objectListBean.getDeviceinfolist().size() > 0) {
                            macs.add(((DeviceListBean) objectListBean.getDeviceinfolist().get(0)).getMacAddr());
                        }
                        break;
                }
            }
        }
        // Owner devices are synced even when nothing was added.
        DataModel.getInstance().getExternalUtils().syncOwnerDevices();
        // The event fires only when at least one MAC was collected, so server-add entries that
        // have no devices do not trigger it on their own.
        if (macs.size() != 0) {
            EventBus.getDefault().post(new AddActionSuccessAction());
        }
        return macs;
    }
}
