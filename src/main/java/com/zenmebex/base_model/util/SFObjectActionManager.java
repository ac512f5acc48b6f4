/*
 * Applies object records from the server (SfObjectListBean) to locally stored SFObjectProfile
 * entries, reached through DataModel's object helper. Each action either builds a new profile or
 * loads the stored one by id, copies the server fields across, clears the dirty flag, saves, and
 * usually posts an EventBus event so listeners can refresh. The private helpers setShareStatus and
 * setConnectedInfo look the profile up again by id and work out whether the current user owns it,
 * is shared it, or neither, and who last connected to it. Those helpers do not save, so callers
 * run them before their own saveSfObject. Several update paths copy owner-only fields (leash
 * stage, parking picture, floor and place) only when isOwner allows it.
 */
package com.zenmebex.base_model.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.zenmebex.base_model.DataModel;
import com.zenmebex.base_model.bean.AccountListBean;
import com.zenmebex.base_model.bean.DeviceListBean;
import com.zenmebex.base_model.bean.DeviceModel;
import com.zenmebex.base_model.bean.ExtendedAttributesModel;
import com.zenmebex.base_model.bean.SfObjectListBean;
import com.zenmebex.base_model.database.ConnectedInfo;
import com.zenmebex.base_model.database.SFObjectProfile;
import com.zenmebex.base_model.database.ShareStatus;
import com.zenmebex.base_model.event.AddActionSuccessAction;
import com.zenmebex.base_model.event.DelActionSuccessAction;
import com.zenmebex.base_model.event.QueryObjectEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds no state besides the singleton instance; every read and write goes through DataModel.
 */
public class SFObjectActionManager {


    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static SFObjectActionManager instance;

    private SFObjectActionManager(){

    }

    /**
     * Synchronized so that two threads making the first call at once still end up with a single
     * instance.
     */
    public static synchronized SFObjectActionManager getInstance() {
        if (instance == null) {
            instance = new SFObjectActionManager();
        }
        return instance;
    }

    /**
     * Refreshes only the last-connect info and the derived connection state, leaving every other
     * stored field as it is.
     */
    public void actionNoChange(SfObjectListBean object) {

        // The profile for this id must already be stored, because the result is used directly.
        SFObjectProfile sfObj = DataModel.getInstance().getSfObjectHelper().getSFObjectById(object.getId());
        sfObj.setLastConnectInfo(object.getLastConnectAccountInfo());
        // Runs after the last-connect info is set, since setConnectedInfo derives its state from
        // that value on the profile it looks up by id.
        setConnectedInfo(sfObj.getObjectId());

        sfObj.setIsDirty(false);
        DataModel.getInstance().getSfObjectHelper().saveSfObject(sfObj);

    }

    /**
     * Clears the lost flag, saves, and asks UpdateAndSyncApiUtil to upload the object; an id with
     * no stored profile does nothing at all.
     */
    public void updateIsLost(String id){
        SFObjectProfile sfObj = DataModel.getInstance().getSfObjectHelper().getSFObjectById(id);
        if(sfObj != null){
            sfObj.setIsLost(false);
            DataModel.getInstance().getSfObjectHelper().saveSfObject(sfObj);
            UpdateAndSyncApiUtil.getInstance().actionUpload(id);
        }
    }

    /**
     * Builds a brand-new profile from the server record, stores it, derives its share and
     * connection state, and posts AddActionSuccessAction.
     */
    public void actionAdd(SfObjectListBean object) {
        //if it is a object that a user belongs to
        String id = DataModel.getInstance().getUserHelper().getUserExtendedAttributesModel().getOwnerUserId();

        SFObjectProfile sfObj = new SFObjectProfile();
        sfObj.setOwner_account_list(object.getOwner_user_list());
        sfObj.setShared_account_list(object.getShared_user_list());
        sfObj.setLastConnectInfo(object.getLastConnectAccountInfo());
        // stays true when the owner list is missing or empty, or when it contains me
        boolean primary = true;
        // Example: with owners [A, me], the first pass sets primary to false, and the second pass
        // matches, sets it back to true and breaks. With owners [A, B], primary ends false.
        if(object.getOwner_user_list() != null) {
            for (AccountListBean owner_account : object.getOwner_user_list()) {
                if (owner_account != null && TextUtils.equals(owner_account.getId(), id)) {
                    primary = true;
                    break;
                }
                // Reached only on a mismatch, including a null entry; any later match resets the
                // flag to true before breaking.
                primary = false;
            }
        }
        sfObj.setObjectId(object.getId());
        sfObj.setObjectName(object.getName());
        // A new profile has no share status yet, so ownership is decided by the loop above instead
        // of isOwner. A non-primary user never gets the leash stage copied.
        if (primary) {//the owner is myself
            sfObj.setIsLeashed(object.getLeashed_stage());
        }
        sfObj.setBatteryLevel(object.getBattery_level());
        sfObj.setCreatedTime(object.getCreated_time());
        sfObj.setExpiryTime(object.getPark_expiry_time());
        // Parsed with Gson only when the JSON string is non-empty; otherwise no extended
        // attributes are set.
        if(!TextUtils.isEmpty(object.getExtended_attr())) {
            sfObj.setExtendedAttributes(new Gson().fromJson(object.getExtended_attr(), ExtendedAttributesModel.class));
        }
        sfObj.setHistoryData(object.getHistory_data());
        sfObj.setPictureNameTimestamp(object.getImage_timestamp());
        sfObj.setParkingPictureTimestamp(object.getImage2_timestamp());
        sfObj.setUpdatedTime(object.getTimestamp());
        List<DeviceModel> deviceModelList = new ArrayList<>();
        // The incoming device list must not be null. Each entry becomes a DeviceModel built from
        // its type and MAC address.
        for (DeviceListBean deviceInfoRsp : object.getDeviceinfolist()) {
            DeviceModel deviceModel = new DeviceModel(deviceInfoRsp.getType(), deviceInfoRsp.getMacAddr());
            deviceModelList.add(deviceModel);
        }
        sfObj.setDeviceInfoList(deviceModelList);
        if (object.getLast_location() != null) {
            sfObj.setLastSeenLon(object.getLast_location().getLo());
            sfObj.setLastSeenLat(object.getLast_location().getLa());
            sfObj.setLastSeenAlt(object.getLast_location().getAlt());
            sfObj.setLastSeenCourse(object.getLast_location().getCourse());
            sfObj.setLastSeenSpeed(object.getLast_location().getSpeed());
            sfObj.setLastSeenHAccur(object.getLast_location().getH_accuracy());
            sfObj.setLastSeenFloor(object.getLast_location().getFloor());
            sfObj.setLastSeenPlace(object.getLast_location().getPlace());
            // A location timestamp of 0 is replaced by the current time in milliseconds. Example:
            // timestamp 0 stores now, while 1700 stays 1700.
            sfObj.setLastSeenTime(object.getLast_location().getTimestamp() == 0 ? System.currentTimeMillis() : object.getLast_location().getTimestamp());
            // Source 1 maps to "gps", 2 to "network", and any other value to "manual".
            sfObj.setLastSeenProvider(getProvider(object.getLast_location().getSource()));
        }
        sfObj.setIsLost(object.isLost());
        // An empty or null URL leaves the picture URL unset, rather than storing an empty value.
        if (!TextUtils.isEmpty(object.getImage_url())) {
            sfObj.setPictureNameUrl(object.getImage_url());
        }
        if (!TextUtils.isEmpty(object.getImage2_url())) {
            sfObj.setParkingPictureNameUrl(object.getImage2_url());
        }
        sfObj.setIsDirty(false);
        // Saved first so that the helpers below, which fetch the profile by id, can find this new
        // record.
        DataModel.getInstance().getSfObjectHelper().saveSfObject(sfObj);

        setConnectedInfo(sfObj.getObjectId());
        setShareStatus(sfObj.getObjectId());
        // Saved again to store the share status and connection info that the helpers set.
        DataModel.getInstance().getSfObjectHelper().saveSfObject(sfObj);
        EventBus.getDefault().post(new AddActionSuccessAction());
    }

    /**
     * Removes the stored profile and the external data kept under the same id, then posts
     * DelActionSuccessAction. No check is made that the id exists.
     */
    public void actionDelete(SfObjectListBean object) {
        DataModel.getInstance().getSfObjectHelper().deleteObject(object.getId());
        DataModel.getInstance().getExternalUtils().cleanUpById(object.getId());
        EventBus.getDefault().post(new DelActionSuccessAction());

    }

    /**
     * Overwrites a stored profile with the server record, keeping the owner-only fields for
     * sharees. The profile must already exist.
     */
    public void actionUpdate(SfObjectListBean object) {
        //if it is a object that a user belongs to
        SFObjectProfile sfObj = DataModel.getInstance().getSfObjectHelper().getSFObjectById(object.getId());

        sfObj.setOwner_account_list(object.getOwner_user_list());
        sfObj.setShared_account_list(object.getShared_user_list());
        sfObj.setLastConnectInfo(object.getLastConnectAccountInfo());
        // Share status has to be recomputed before the isOwner checks below, because isOwner reads
        // it.
        setShareStatus(sfObj.getObjectId());
        setConnectedInfo(sfObj.getObjectId());

        // isOwner is true for OWNER and also for UN_SHARE; only SHAREE skips the leash and
        // parking-picture fields.
        if (isOwner(sfObj)) {//the owner is myself
            sfObj.setIsLeashed(object.getLeashed_stage());
            if (!TextUtils.isEmpty(object.getImage2_url())) {
                sfObj.setParkingPictureNameUrl(object.getImage2_url());
            }
            sfObj.setParkingPictureTimestamp(object.getImage2_timestamp());

        }
        sfObj.setBatteryLevel(object.getBattery_level());
        sfObj.setCreatedTime(object.getCreated_time());
        sfObj.setExpiryTime(object.getPark_expiry_time());
        if(!TextUtils.isEmpty(object.getExtended_attr())) {
            sfObj.setExtendedAttributes(new Gson().fromJson(object.getExtended_attr(), ExtendedAttributesModel.class));
        }
        sfObj.setHistoryData(object.getHistory_data());
        sfObj.setPictureNameTimestamp(object.getImage_timestamp());
        sfObj.setUpdatedTime(object.getTimestamp());
        sfObj.setObjectName(object.getName());
        if (!TextUtils.isEmpty(object.getImage_url())) {
            sfObj.setPictureNameUrl(object.getImage_url());
        }
        // The stored device list is replaced as a whole, so devices missing from the server record
        // are dropped.
        List<DeviceModel> deviceModelList = new ArrayList<>();
        for (DeviceListBean deviceInfoRsp : object.getDeviceinfolist()) {
            DeviceModel deviceModel = new DeviceModel(deviceInfoRsp.getType(), deviceInfoRsp.getMacAddr());
            deviceModelList.add(deviceModel);
        }
        sfObj.setDeviceInfoList(deviceModelList);
        sfObj.setUpdateLocation(object.getObjLocationRecordStatus());
        if (object.getLast_location() != null) {
            sfObj.setLastSeenLon(object.getLast_location().getLo());
            sfObj.setLastSeenLat(object.getLast_location().getLa());
            sfObj.setLastSeenAlt(object.getLast_location().getAlt());
            sfObj.setLastSeenCourse(object.getLast_location().getCourse());
            sfObj.setLastSeenSpeed(object.getLast_location().getSpeed());
            sfObj.setLastSeenHAccur(object.getLast_location().getH_accuracy());
            // Floor and place are kept as stored for sharees, while coordinates, speed and
            // accuracy are always overwritten.
            if (isOwner(sfObj)) {//the owner is myself
                sfObj.setLastSeenFloor(object.getLast_location().getFloor());
                sfObj.setLastSeenPlace(object.getLast_location().getPlace());
            }
            sfObj.setLastSeenTime(object.getLast_location().getTimestamp() == 0 ? System.currentTimeMillis() : object.getLast_location().getTimestamp());
            sfObj.setLastSeenProvider(getProvider(object.getLast_location().getSource()));
        }
        sfObj.setIsLost(object.isLost());

        // Posts the same AddActionSuccessAction as actionAdd, so listeners do not tell adds and
        // updates apart.
        sfObj.setIsDirty(false);
        DataModel.getInstance().getSfObjectHelper().saveSfObject(sfObj);

        EventBus.getDefault().post(new AddActionSuccessAction());

    }

    /**
     * Handles a changed main picture: updates its timestamp, deletes the local file named by the
     * stored picture UUID, and stores the new URL when one is given.
     */
    public void actionUpdateImage(SfObjectListBean object) {
        SFObjectProfile sfObj = DataModel.getInstance().getSfObjectHelper().getSFObjectById(object.getId());
        sfObj.setPictureNameTimestamp(object.getImage_timestamp());
        // Uses the UUID already on the profile, so the file tied to the old picture is removed
        // before the new URL is stored.
        ImageFileHandler.delImageFile(DataModel.getInstance().getContext(), sfObj.getPictureNameUUID());
        if (!TextUtils.isEmpty(object.getImage_url())) {
            sfObj.setPictureNameUrl(object.getImage_url());
        }
        sfObj.setIsDirty(false);

        DataModel.getInstance().getSfObjectHelper().saveSfObject(sfObj);
        EventBus.getDefault().post(new AddActionSuccessAction());
    }

    /**
     * Parking-picture counterpart of actionUpdateImage, limited to non-sharees.
     */
    public void actionUpdateParkingImage(SfObjectListBean object) {
        SFObjectProfile sfObj = DataModel.getInstance().getSfObjectHelper().getSFObjectById(object.getId());
        // Sharees return here with nothing saved and no event posted.
        if (!isOwner(sfObj))
            return;
        sfObj.setParkingPictureTimestamp(object.getImage2_timestamp());
        ImageFileHandler.delImageFile(DataModel.getInstance().getContext(), sfObj.getParkingPictureNameUUID());
        sfObj.setIsDirty(false);

        if (!TextUtils.isEmpty(object.getImage2_url())) {
            sfObj.setParkingPictureNameUrl(object.getImage2_url());
        }

        DataModel.getInstance().getSfObjectHelper().saveSfObject(sfObj);
        EventBus.getDefault().post(new AddActionSuccessAction());
    }


    /**
     * Same as actionUpdate, except that both picture URLs are applied at the end.
     */
    public void actionUpdateAll(SfObjectListBean object) {
        //if it is a object that a user belongs to
        SFObjectProfile sfObj = DataModel.getInstance().getSfObjectHelper().getSFObjectById(object.getId());

        sfObj.setOwner_account_list(object.getOwner_user_list());
        sfObj.setShared_account_list(object.getShared_user_list());
        sfObj.setLastConnectInfo(object.getLastConnectAccountInfo());
        setShareStatus(sfObj.getObjectId());
        setConnectedInfo(sfObj.getObjectId());

        // Only the parking timestamp is owner-gated here. The parking URL below is applied
        // whatever the share status.
        if (isOwner(sfObj)) {
            sfObj.setIsLeashed(object.getLeashed_stage());
            sfObj.setParkingPictureTimestamp(object.getImage2_timestamp());
        }
        sfObj.setBatteryLevel(object.getBattery_level());
        sfObj.setCreatedTime(object.getCreated_time());
        sfObj.setExpiryTime(object.getPark_expiry_time());
        if(!TextUtils.isEmpty(object.getExtended_attr())) {
            sfObj.setExtendedAttributes(new Gson().fromJson(object.getExtended_attr(), ExtendedAttributesModel.class));
        }
        sfObj.setHistoryData(object.getHistory_data());
        sfObj.setPictureNameTimestamp(object.getImage_timestamp());
        sfObj.setUpdatedTime(object.getTimestamp());
        sfObj.setObjectName(object.getName());
        List<DeviceModel> deviceModelList = new ArrayList<>();
        for (DeviceListBean deviceInfoRsp : object.getDeviceinfolist()) {
            DeviceModel deviceModel = new DeviceModel(deviceInfoRsp.getType(), deviceInfoRsp.getMacAddr());
            deviceModelList.add(deviceModel);
        }
        sfObj.setDeviceInfoList(deviceModelList);
        sfObj.setUpdateLocation(object.getObjLocationRecordStatus());
        if (object.getLast_location() != null) {
            sfObj.setLastSeenLon(object.getLast_location().getLo());
            sfObj.setLastSeenLat(object.getLast_location().getLa());
            sfObj.setLastSeenAlt(object.getLast_location().getAlt());
            sfObj.setLastSeenCourse(object.getLast_location().getCourse());
            sfObj.setLastSeenSpeed(object.getLast_location().getSpeed());
            sfObj.setLastSeenHAccur(object.getLast_location().getH_accuracy());
            if (isOwner(sfObj)) {
                sfObj.setLastSeenFloor(object.getLast_location().getFloor());
                sfObj.setLastSeenPlace(object.getLast_location().getPlace());
            }
            sfObj.setLastSeenTime(object.getLast_location().getTimestamp() == 0 ? System.currentTimeMillis() : object.getLast_location().getTimestamp());
            sfObj.setLastSeenProvider(getProvider(object.getLast_location().getSource()));
        }
        sfObj.setIsLost(object.isLost());

        if (!TextUtils.isEmpty(object.getImage_url())) {
            sfObj.setPictureNameUrl(object.getImage_url());
        }
        // Unlike actionUpdate, this branch does not check isOwner.
        if (!TextUtils.isEmpty(object.getImage2_url())) {
            sfObj.setParkingPictureNameUrl(object.getImage2_url());
        }
        sfObj.setIsDirty(false);
        DataModel.getInstance().getSfObjectHelper().saveSfObject(sfObj);
        EventBus.getDefault().post(new AddActionSuccessAction());
    }

    /**
     * Delegates the upload to UpdateAndSyncApiUtil using only the object's id.
     */
    public void actionUpload(SfObjectListBean object) {
        UpdateAndSyncApiUtil.getInstance().actionUpload(object.getId());
    }

    /**
     * Delegates to UpdateAndSyncApiUtil's combined upload, again by id only.
     */
    public void actionUploadAllAndImage(SfObjectListBean object) {
        UpdateAndSyncApiUtil.getInstance().actionUploadAllAndImage(object.getId());
    }

    /**
     * Copies the server's last location onto the stored profile, saves it, and tells the external
     * utilities about the new location. Without a last location it neither saves nor notifies.
     */
    public void saveLocation(SfObjectListBean object) {
        SFObjectProfile sfObj = DataModel.getInstance().getSfObjectHelper().getSFObjectById(object.getId());
        if (object.getLast_location() != null) {
            sfObj.setLastSeenLon(object.getLast_location().getLo());
            sfObj.setLastSeenLat(object.getLast_location().getLa());
            sfObj.setLastSeenAlt(object.getLast_location().getAlt());
            sfObj.setLastSeenCourse(object.getLast_location().getCourse());
            sfObj.setLastSeenSpeed(object.getLast_location().getSpeed());
            sfObj.setLastSeenHAccur(object.getLast_location().getH_accuracy());
            if (isOwner(sfObj)) {//the owner is myself
                sfObj.setLastSeenFloor(object.getLast_location().getFloor());
                sfObj.setLastSeenPlace(object.getLast_location().getPlace());
            }
            sfObj.setLastSeenTime(object.getLast_location().getTimestamp() == 0 ? System.currentTimeMillis() : object.getLast_location().getTimestamp());
            sfObj.setLastSeenProvider(getProvider(object.getLast_location().getSource()));
            sfObj.setIsDirty(false);

            DataModel.getInstance().getSfObjectHelper().saveSfObject(sfObj);
            // Called only after the profile has been saved with the new location.
            DataModel.getInstance().getExternalUtils().setBleLocation(object.getId());
        }
    }

    /**
     * Refreshes the sharing lists, last-connect info, record-status flag and location, then posts
     * QueryObjectEvent instead of AddActionSuccessAction.
     */
    public void actionQuery(SfObjectListBean object) {
        SFObjectProfile sfObj = DataModel.getInstance().getSfObjectHelper().getSFObjectById(object.getId());

        sfObj.setOwner_account_list(object.getOwner_user_list());
        sfObj.setShared_account_list(object.getShared_user_list());
        sfObj.setLastConnectInfo(object.getLastConnectAccountInfo());
        sfObj.setUpdateLocation(object.getObjLocationRecordStatus());
        setShareStatus(sfObj.getObjectId());
        setConnectedInfo(sfObj.getObjectId());
        // saveLocation fetches and saves the profile itself; the profile held here is saved
        // afterwards with the list and status changes.
        saveLocation(object);


        // The dirty flag is not touched on this path.
        DataModel.getInstance().getSfObjectHelper().saveSfObject(sfObj);
        EventBus.getDefault().post(new QueryObjectEvent());
    }


    /**
     * Adds an object pushed by the server only if no profile with that id is stored yet; otherwise
     * it returns without saving or posting anything.
     */
    public void actionServerAddObject(SfObjectListBean object) {
        //if hasn't add this object
        String id = object.getId();
        SFObjectProfile dbObj = DataModel.getInstance().getSfObjectHelper().getSFObjectById(id);
        if(dbObj != null){
            return;
        }
        SFObjectProfile sfObj = new SFObjectProfile();
        sfObj.setOwner_account_list(object.getOwner_user_list());
        sfObj.setShared_account_list(object.getShared_user_list());
        sfObj.setObjectId(object.getId());
        sfObj.setObjectName(object.getName());
        // The leash stage, floor and place are copied without any ownership check. Last-connect
        // info, share status and connection info are not set on this path.
        sfObj.setIsLeashed(object.getLeashed_stage());
        sfObj.setBatteryLevel(object.getBattery_level());
        sfObj.setCreatedTime(object.getCreated_time());
        sfObj.setExpiryTime(object.getPark_expiry_time());
        if(!TextUtils.isEmpty(object.getExtended_attr())) {
            sfObj.setExtendedAttributes(new Gson().fromJson(object.getExtended_attr(), ExtendedAttributesModel.class));
        }
        sfObj.setHistoryData(object.getHistory_data());
        sfObj.setPictureNameTimestamp(object.getImage_timestamp());
        sfObj.setParkingPictureTimestamp(object.getImage2_timestamp());
        sfObj.setUpdatedTime(object.getTimestamp());
        List<DeviceModel> deviceModelList = new ArrayList<>();
        for (DeviceListBean deviceInfoRsp : object.getDeviceinfolist()) {
            DeviceModel deviceModel = new DeviceModel(deviceInfoRsp.getType(), deviceInfoRsp.getMacAddr());
            deviceModelList.add(deviceModel);
        }
        sfObj.setDeviceInfoList(deviceModelList);
        sfObj.setUpdateLocation(object.getObjLocationRecordStatus());
        if (object.getLast_location() != null) {
            sfObj.setLastSeenLon(object.getLast_location().getLo());
            sfObj.setLastSeenLat(object.getLast_location().getLa());
            sfObj.setLastSeenAlt(object.getLast_location().getAlt());
            sfObj.setLastSeenCourse(object.getLast_location().getCourse());
            sfObj.setLastSeenSpeed(object.getLast_location().getSpeed());
            sfObj.setLastSeenHAccur(object.getLast_location().getH_accuracy());
            sfObj.setLastSeenFloor(object.getLast_location().getFloor());
            sfObj.setLastSeenPlace(object.getLast_location().getPlace());
            // Same zero-timestamp rule as the other paths: 0 becomes the current time.
            sfObj.setLastSeenTime(object.getLast_location().getTimestamp() == 0 ? System.currentTimeMillis() : object.getLast_location().getTimestamp());
            sfObj.setLastSeenProvider(getProvider(object.getLast_location().getSource()));
        }
        sfObj.setIsLost(object.isLost());

        if (!TextUtils.isEmpty(object.getImage_url())) {
            sfObj.setPictureNameUrl(object.getImage_url());
        }

        if (!TextUtils.isEmpty(object.getImage2_url())) {
            sfObj.setParkingPictureNameUrl(object.getImage2_url());
        }
        sfObj.setIsDirty(false);
        DataModel.getInstance().getSfObjectHelper().saveSfObject(sfObj);
        EventBus.getDefault().post(new AddActionSuccessAction());
    }

    /**
     * A server "device added" notice is handled as a full actionUpdate, so the profile must
     * already exist.
     */
    public void actionServerAddDevice(SfObjectListBean object) {
        actionUpdate(object);
    }

    /**
     * Sets OWNER, SHAREE or UN_SHARE on the profile found by id, without saving it.
     */
    private void setShareStatus(String objectId) {

        SFObjectProfile sfObj = DataModel.getInstance().getSfObjectHelper().getSFObjectById(objectId);
        List<AccountListBean> shared_account_list = sfObj.getShared_account_list();
        List<AccountListBean> owner_account_list = sfObj.getOwner_account_list();
        String myId = DataModel.getInstance().getUserHelper().getUserExtendedAttributesModel().getOwnerUserId();

        // Example: an owner whose shared list is empty gets UN_SHARE, not OWNER, because this
        // check comes before the owner lookup.
        if (shared_account_list == null || owner_account_list == null || shared_account_list.isEmpty()) {
            sfObj.setShareStatus(ShareStatus.UN_SHARE);
            return;
        }
        // Owner membership is checked first, so a user listed as both owner and sharee becomes
        // OWNER.
        for (AccountListBean accountListBean : owner_account_list) {
            if (TextUtils.equals(accountListBean.getId(), myId)) {
                sfObj.setShareStatus(ShareStatus.OWNER);
                return;
            }
        }

        // Reached only when the shared list is non-empty and the user is not an owner.
        for (AccountListBean accountListBean : shared_account_list) {
            if (TextUtils.equals(accountListBean.getId(), myId)) {
                sfObj.setShareStatus(ShareStatus.SHAREE);
                return;
            }
        }
        sfObj.setShareStatus(ShareStatus.UN_SHARE);

    }

    /**
     * Derives one of six ConnectedInfo states from the last-connect account, the client id and the
     * status, writing it to the profile found by id without saving.
     */
    private void setConnectedInfo(String objectId) {

        SFObjectProfile sfObj = DataModel.getInstance().getSfObjectHelper().getSFObjectById(objectId);


        String myId = DataModel.getInstance().getUserHelper().getUserExtendedAttributesModel().getOwnerUserId();

        // These defaults apply when the profile has no last-connect info: an empty account and
        // status 0 lead to DISCONNECTED_BY_OTHER.
        String accountId = "";
        int status = 0;
        String clientId = "";
        String myClientId = DataModel.getInstance().getClientId();

        if (sfObj.getLastConnectInfo() != null) {
            accountId = sfObj.getLastConnectInfo().getAccountInfo().getId();
            status = sfObj.getLastConnectInfo().getStatus();
            clientId = sfObj.getLastConnectInfo().getClientId();
        }
        // An empty account id never counts as the current user, even if the user's own id is
        // empty.
        if (!TextUtils.isEmpty(accountId) && TextUtils.equals(myId, accountId)) {//Connect by myself

            // The client id separates this phone from another phone signed in to the same account.
            if (!TextUtils.equals(clientId, myClientId)) {//by other phone
                // Only status 1 counts as connected; any other value, including the default 0, is
                // treated as disconnected.
                if (status == 1) {
                    sfObj.setConnectedInfo(ConnectedInfo.CONNECTED_BY_SELF_ANOTHER_PHONE);
                } else {
                    sfObj.setConnectedInfo(ConnectedInfo.DISCONNECTED_BY_SELF_ANOTHER_PHONE);
                }
            } else {
                if (status == 1) {
                    sfObj.setConnectedInfo(ConnectedInfo.CONNECTED_BY_SELF);
                } else {
                    sfObj.setConnectedInfo(ConnectedInfo.DISCONNECTED_BY_SELF);
                }

            }
        } else {//Connected by other person
            // Also reached when there is no last-connect info or the account id is empty. Example:
            // accountId "" with status 0 gives DISCONNECTED_BY_OTHER.
            if (status == 1) {
                sfObj.setConnectedInfo(ConnectedInfo.CONNECTED_BY_OTHER);

            } else {
                sfObj.setConnectedInfo(ConnectedInfo.DISCONNECTED_BY_OTHER);
            }
        }


    }

    /**
     * True unless the stored share status is SHAREE, so UN_SHARE counts as owner; the result
     * depends on setShareStatus having run first.
     */
    private boolean isOwner(SFObjectProfile sfObj) {
        return sfObj.getShareStatus() != ShareStatus.SHAREE;
    }

    /**
     * Drops the first three characters: "abc123" becomes "123". An id shorter than three
     * characters throws StringIndexOutOfBoundsException.
     */
    private static String getShortId(String id) {
        return id.substring(3);
    }

    /**
     * Maps a numeric location source to a provider name, defaulting to "manual" for every value
     * other than 1 or 2.
     */
    private static String getProvider(int source) {
        String provider = "manual";
        switch (source) {
            case 1:
                provider = "gps";
                break;
            case 2:
                provider = "network";
                break;
            default:
                break;
        }
        return provider;
    }
}
