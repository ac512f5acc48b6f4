/*
 * Turns local app state into request objects for a server API, with one static builder per action
 * string such as account/login, sf_object/sync or sf_drive/add. Most builders first record a
 * custom event through DataModel's external utils. They then attach the account's auth token
 * unless it is empty or the anonymous marker, and fill an action-specific body. Object builders
 * read SFObjectProfile records from DataModel's object helper and copy them into upload beans,
 * using the private mappers at the bottom for provider source, connection status, upload type and
 * ownership. Many bodies also carry the list timestamp stored in preferences under
 * sf_obj_list_timestamp, and the class itself holds no state beyond constants.
 */
package com.zenmebex.base_model.util;

import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zenmebex.base_core.util.JsonUtil;
import com.zenmebex.base_core.preference.PreferenceHelper;
import com.zenmebex.base_model.DataModel;
import com.zenmebex.base_model.bean.ClientInfoBean;
import com.zenmebex.base_model.bean.DeviceListBean;
import com.zenmebex.base_model.bean.DeviceModel;
import com.zenmebex.base_model.bean.DriveRecordBean;
import com.zenmebex.base_model.bean.DriveSettingsBean;
import com.zenmebex.base_model.bean.LocalSfObjectBean;
import com.zenmebex.base_model.bean.SFLocationBean;
import com.zenmebex.base_model.bean.SettingsBean;
import com.zenmebex.base_model.bean.UploadSfObjectBean;
import com.zenmebex.base_model.bean.UploadSfObjectLocationBean;
import com.zenmebex.base_model.database.DriveProfile;
import com.zenmebex.base_model.database.SFObjectProfile;
import com.zenmebex.base_model.database.ShareStatus;
import com.zenmebex.base_model.model.AccountTurnoverPlaceListBean;
import com.zenmebex.base_model.model.GeoModel;
import com.zenmebex.base_model.model.MapboxGeoModel;
import com.zenmebex.base_model.model.PeacefulGreetingModel;
import com.zenmebex.base_model.model.PhoneModel;
import com.zenmebex.base_model.request.AccountSetLocationParam;
import com.zenmebex.base_model.request.AddDriveRecordParam;
import com.zenmebex.base_model.request.AddDriveRecordReqParam;
import com.zenmebex.base_model.request.AddParam;
import com.zenmebex.base_model.request.AddReqParam;
import com.zenmebex.base_model.request.ApplyAddParam;
import com.zenmebex.base_model.request.BaseRequestParam;
import com.zenmebex.base_model.request.BatchUpdateLocationParam;
import com.zenmebex.base_model.request.BatchUpdateLocationReqParam;
import com.zenmebex.base_model.request.BleAffiliationParam;
import com.zenmebex.base_model.request.BleAffiliationReqParam;
import com.zenmebex.base_model.request.CrossBaseParam;
import com.zenmebex.base_model.request.CrossBaseReqParam;
import com.zenmebex.base_model.request.CrossCreateParam;
import com.zenmebex.base_model.request.CrossCreateReqParam;
import com.zenmebex.base_model.request.CrossDeleteParam;
import com.zenmebex.base_model.request.CrossDeleteReqParam;
import com.zenmebex.base_model.request.DeleteDriveParam;
import com.zenmebex.base_model.request.DeleteHistoryParam;
import com.zenmebex.base_model.request.DeleteParam;
import com.zenmebex.base_model.request.DeleteReqParam;
import com.zenmebex.base_model.request.DriveHistoryParam;
import com.zenmebex.base_model.request.DriveSettingsReqParam;
import com.zenmebex.base_model.request.HistoryLocationParam;
import com.zenmebex.base_model.request.LoginParam;
import com.zenmebex.base_model.request.LoginReqParam;
import com.zenmebex.base_model.request.MapboxNcovParam;
import com.zenmebex.base_model.request.NcovParam;
import com.zenmebex.base_model.request.NewUpgradeParam;
import com.zenmebex.base_model.request.NewVersionParam;
import com.zenmebex.base_model.request.ObjectTransferParam;
import com.zenmebex.base_model.request.PeacefulGreetingParam;
import com.zenmebex.base_model.request.QueryDriveRecordParam;
import com.zenmebex.base_model.request.QueryDriveRecordReqParam;
import com.zenmebex.base_model.request.QueryObjectParam;
import com.zenmebex.base_model.request.QueryObjectReqParam;
import com.zenmebex.base_model.request.RegisterAlexaParam;
import com.zenmebex.base_model.request.RegisterAlexaReqParam;
import com.zenmebex.base_model.request.ReqParam;
import com.zenmebex.base_model.request.RingtoneSetParam;
import com.zenmebex.base_model.request.RingtoneSetReqParam;
import com.zenmebex.base_model.request.SayHiAllParam;
import com.zenmebex.base_model.request.SendDriveReportParam;
import com.zenmebex.base_model.request.SetLocationParam;
import com.zenmebex.base_model.request.SetLocationReqParam;
import com.zenmebex.base_model.request.SettingsParam;
import com.zenmebex.base_model.request.SettingsReqParam;
import com.zenmebex.base_model.request.ShootEventParam;
import com.zenmebex.base_model.request.SyncParam;
import com.zenmebex.base_model.request.SyncReqParam;
import com.zenmebex.base_model.request.UpdateAccountParam;
import com.zenmebex.base_model.request.UpdateCarParam;
import com.zenmebex.base_model.request.UpdateDeviceHistoryParam;
import com.zenmebex.base_model.request.UpdateParam;
import com.zenmebex.base_model.request.UpdatePeopleHistoryParam;
import com.zenmebex.base_model.request.UpdateReqParam;
import com.zenmebex.base_model.request.VipReqParam;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;

public class ReqParamUtil {
    /**
     * Numeric upload type codes written into each upload bean's type field. getUploadType picks
     * one by matching the text before the first underscore of an object id against the TYPE_
     * prefixes declared just below.
     */
    public static final int SF_OBJECT = 0;
    public static final int BLE_OBJECT = 1;
    public static final int BLE_PARKING_OBJECT = 2;
    public static final int PARKING_OBJECT = 3;
    public static final int PEBBLE_WATCH_OBJECT = 4;

    /**
     * Object id prefixes compared by getUploadType. For example, the id be_42 splits to the prefix
     * be, which maps to BLE_OBJECT (1), while sf_7 maps to SF_OBJECT (0).
     */
    public static final String TYPE_SFOBJECT = "sf";
    public static final String TYPE_BLEOBJECT = "be";
    public static final String TYPE_BLEPARKINGOBJECT = "bp";
    public static final String TYPE_PARKINGOBJECT = "pk";
    public static final String TYPE_PEBBLEWATCHOBJECT = "pw";
    /**
     * Client type written into the login request's client info; getLoginParam always reports
     * TYPE_PHONE, in both the empty and the non-empty branch.
     */
    private static final int TYPE_PHONE = 1;
    private static final int TYPE_MOVING_OBSERVER = 2;
    private static final int TYPE_STATIONARY_OBSERVER = 3;
    /**
     * Distance unit codes. getSendReportParam treats a stored unit of 0 as unset and sends MILE
     * (2) in its place, while a stored 1 or 2 passes through unchanged.
     */
    private static final int DEFAULT = 0;
    private static final int KM = 1;
    private static final int MILE = 2;
    /**
     * Token text that marks a signed-out session. Builders that stamp credentials skip both token
     * fields when the stored token is empty or equals this text; otherwise they send the real
     * token and put this text in the previous-token field.
     */
    private static final String ANONYMOUS = "anonymous";

    /**
     * Builds the account/login request. Every locally stored object is reported as a short
     * summary, and each object flagged dirty is also sent as a full upload bean with its last seen
     * location, pictures and devices. Unlike getSyncParam, the list timestamp here is always 0 and
     * is never read from preferences, and client info is attached.
     */
    public static LoginParam getLoginParam() {
        DataModel.getInstance().getExternalUtils().logCustomEvent("event_request", "event_login");
        // syncBleStatus runs before any profile is read. The sync and most update builders call it
        // at the same point, while the add, delete, set-location and mark-as-lost builders do not
        // call it at all.
        DataModel.getInstance().getExternalUtils().syncBleStatus();
        LoginParam param = new LoginParam();
        ClientInfoBean bean = new ClientInfoBean();
        bean.setType(TYPE_PHONE);
        param.setAction("account/login");
        String token = DataModel.getInstance().getUserHelper().getUserInfo().getUserAuthToken();
       // Credentials are attached only for a real session: a null or empty token, or the literal
       // anonymous, leaves both token fields unset. Example: a stored token abc123 gives authToken
       // abc123 and prevAuthToken anonymous. The same check opens nearly every builder below,
       // including those that return ReqParam.
       if(!TextUtils.isEmpty(token)&&!TextUtils.equals(token, ANONYMOUS)) {
           param.setAuthToken(token);
           param.setPrevAuthToken(ANONYMOUS);
       }

        List<UploadSfObjectBean> uploadSfObjects = new ArrayList<>();
        List<LocalSfObjectBean> localSfObjects = new ArrayList<>();
        LoginReqParam reqParam1 = null;
        UploadSfObjectBean sfObjectBean = null;
        LocalSfObjectBean local = null;
        Collection<SFObjectProfile> list = DataModel.getInstance().getSfObjectHelper().getSfObjects();
     
	 // With no stored objects, the body carries only timestamp 0 and the client info. The local
	 // and dirty lists are never set, so they keep whatever the LoginReqParam constructor gives
	 // them.
	 if (list.size() == 0) {
            LoginReqParam reqParam = new LoginReqParam();
            reqParam.setSf_obj_list_timestamp(0L);
            reqParam.setClient_info(bean);
            param.setReqParam(reqParam);
            return param;
        }
		
        reqParam1 = new LoginReqParam();
        // Each profile adds one summary to localSfObjects. The timestamp, client info and local
        // list are reassigned on every pass, but always with the same values and the same list
        // instance, so after the loop the body holds every summary in the collection's iteration
        // order.
        for (SFObjectProfile profile : list) {

            local = new LocalSfObjectBean();
            local.setBattery_level(profile.getBatteryLevel());
            local.setId(profile.getObjectId());
            local.setTimestamp(profile.getUpdatedTime());
            local.setImage_timestamp(profile.getPictureNameTimestamp());
            // Login always sends the parking picture timestamp in each summary. getSyncParam sends
            // it only for objects that are both dirty and owned.
            local.setImage2_timestamp(profile.getParkingPictureTimestamp());
            localSfObjects.add(local);
            reqParam1.setSf_obj_list_timestamp(0L);
            reqParam1.setClient_info(bean);
            reqParam1.setLocal_sf_obj_list(localSfObjects);

            // Only profiles flagged dirty get a full upload bean. If none is dirty,
            // setDirty_sf_obj_list is never called and the login body carries summaries alone.
            if (profile.getIsDirty()) {
                sfObjectBean = new UploadSfObjectBean();
                SFLocationBean locationBean = new SFLocationBean();
                locationBean.setAlt(profile.getLastSeenAlt());
                // The stored connect status passes through getConnectedStatus, so only a stored 2
                // reaches the server as 1 and every other value is sent as 0.
                locationBean.setStatus(getConnectedStatus(profile.getLastSeenConnectStatus()));
                locationBean.setLo(profile.getLastSeenLon());
                locationBean.setLa(profile.getLastSeenLat());
                // Floor and place are sent here with no ownership check. getSyncParam and the
                // update builders send them only when isOwner holds.
                locationBean.setFloor(profile.getLastSeenFloor());
                locationBean.setPlace(profile.getLastSeenPlace());
                locationBean.setCourse(profile.getLastSeenCourse());
                locationBean.setSpeed(profile.getLastSeenSpeed());
                locationBean.setH_accuracy(profile.getLastSeenHAccur());
                locationBean.setV_accuracy(profile.getLastSeenVAccur());
                // The stored provider name is reduced to a numeric source by getSource: gps gives
                // 1, network gives 2, and anything else, including null, gives 4.
                locationBean.setSource(getSource(profile.getLastSeenProvider()));
                // A last seen time of 0 is replaced by the current clock time, so a dirty object
                // that was never located still reports a non-zero timestamp. getSyncParam sends 0
                // as is.
                locationBean.setTimestamp(profile.getLastSeenTime() == 0 ? System.currentTimeMillis() : profile.getLastSeenTime());
                sfObjectBean.setId(profile.getObjectId());
                sfObjectBean.setBattery_level(profile.getBatteryLevel());
                // Gson writes a null attribute object as the four-letter text null. The comparison
                // below turns that text back into a real null, so the field is left empty instead
                // of carrying the string.
                String attr = new Gson().toJson(profile.getExtendedAttributes());
                sfObjectBean.setExtended_attr(attr.equals("null") ? null : attr);
                sfObjectBean.setHistory_data(profile.getHistoryData());
                // Pictures travel inline as Base64 text that Base64Util builds from the stored
                // picture name. A null or empty name sends an empty string and skips the encoder.
                // Login sends both pictures for every dirty object, whether or not they changed.
                sfObjectBean.setImage(TextUtils.isEmpty(profile.getPictureNameUUID()) ? "" : Base64Util.bitmapToBase64(profile.getPictureNameUUID()));
                sfObjectBean.setImage2(TextUtils.isEmpty(profile.getParkingPictureNameUUID()) ? "" : Base64Util.bitmapToBase64(profile.getParkingPictureNameUUID()));
                sfObjectBean.setLeashed_stage(profile.getIsLeashed());
                sfObjectBean.setName(profile.getObjectName());
                sfObjectBean.setIs_lost(profile.getIsLost());
                // The upload type comes from the object id's prefix through getUploadType, not
                // from any stored type field. An id with an unknown prefix is sent as SF_OBJECT.
                sfObjectBean.setType(getUploadType(profile.getObjectId()));
                sfObjectBean.setPark_expiry_time(profile.getExpiryTime());
                sfObjectBean.setLast_location(locationBean);

                // device info
                if (profile.getDeviceInfoList() != null && profile.getDeviceInfoList().size() > 0) {
                    List<DeviceListBean> deviceInfoList = new ArrayList<>();
                    for (DeviceModel model : profile.getDeviceInfoList()) {
                        DeviceListBean deviceBean = new DeviceListBean();
                        deviceBean.setId(model.getMac_addr());
                        deviceBean.setMacAddr(model.getMac_addr());
                        deviceBean.setType(model.getType());
                        deviceInfoList.add(deviceBean);
                    }
                    sfObjectBean.setDeviceinfolist(deviceInfoList);
                }

                uploadSfObjects.add(sfObjectBean);
                // Reassigned after each dirty object is added, always with the same list instance,
                // so the final body lists every dirty object in iteration order.
                reqParam1.setDirty_sf_obj_list(uploadSfObjects);

            }
        }

        param.setReqParam(reqParam1);
        return param;
    }

    /**
     * Builds sf_object/add for one new object passed in directly, not looked up by id. It uploads
     * identity, battery, attributes, history, main picture, name, lost flag, type, expiry and
     * devices. It sets no last location and no parking picture, and it does not call
     * syncBleStatus.
     */
    public static AddParam getAddObjectParam(SFObjectProfile profile) {
        DataModel.getInstance().getExternalUtils().logCustomEvent("event_request", "event_add");
        AddParam param = new AddParam();
        param.setAction("sf_object/add");

        String token = DataModel.getInstance().getUserHelper().getUserInfo().getUserAuthToken();
        if(!TextUtils.isEmpty(token)&&!TextUtils.equals(token, ANONYMOUS)) {
            param.setAuthToken(token);
            param.setPrevAuthToken(ANONYMOUS);
        }
        UploadSfObjectBean sfObjectBean = null;
        AddReqParam reqParam = new AddReqParam();
        // Stored list timestamp, or 0 when the preference was never written. The delete, sync,
        // update, set-location and get-location builders read the same key the same way.
        long lastTimestamp = PreferenceHelper.getInstance(DataModel.getInstance().getContext()).getLong("sf_obj_list_timestamp", 0L);
        reqParam.setSf_obj_list_timestamp(lastTimestamp);
            List<UploadSfObjectBean> uploadSfObjects = new ArrayList<>();
            sfObjectBean = new UploadSfObjectBean();
            sfObjectBean.setId(profile.getObjectId());
            sfObjectBean.setBattery_level(profile.getBatteryLevel());
            String attr = new Gson().toJson(profile.getExtendedAttributes());
            sfObjectBean.setExtended_attr(attr.equals("null") ? null : attr);
            sfObjectBean.setHistory_data(profile.getHistoryData());
            // Unlike the sync and update builders, add sends the main picture whenever a picture
            // name is stored, without checking a changed flag.
            sfObjectBean.setImage(TextUtils.isEmpty(profile.getPictureNameUUID()) ? "" : Base64Util.bitmapToBase64(profile.getPictureNameUUID()));
            // Leashed stage is sent for every added object, with no isOwner check.
            sfObjectBean.setLeashed_stage(profile.getIsLeashed());
            sfObjectBean.setName(profile.getObjectName());
            sfObjectBean.setIs_lost(profile.getIsLost());
            sfObjectBean.setType(getUploadType(profile.getObjectId()));
            sfObjectBean.setPark_expiry_time(profile.getExpiryTime());


            // device info
            if (profile.getDeviceInfoList() != null && profile.getDeviceInfoList().size() > 0) {
                List<DeviceListBean> deviceInfoList = new ArrayList<>();
                for (DeviceModel model : profile.getDeviceInfoList()) {
                    DeviceListBean deviceBean = new DeviceListBean();
                    deviceBean.setId(model.getMac_addr());
                    deviceBean.setMacAddr(model.getMac_addr());
                    deviceBean.setType(model.getType());
                    deviceInfoList.add(deviceBean);
                }
                sfObjectBean.setDeviceinfolist(deviceInfoList);
            }


            uploadSfObjects.add(sfObjectBean);
            // The add body always holds exactly one object, in a list created by this call.
            reqParam.setSf_obj_list(uploadSfObjects);

        param.setReqParam(reqParam);
        return param;
    }

    /**
     * Builds sf_object/delete for a single object id, wrapped in a one-element list, plus the
     * stored list timestamp. getGetLocationParam fills the same DeleteParam body shape for a
     * different action.
     */
    public static DeleteParam getDeleteParam(String objectId) {
        DataModel.getInstance().getExternalUtils().logCustomEvent("event_request", "event_delete");
        DeleteParam param = new DeleteParam();
        param.setAction("sf_object/delete");
        String token = DataModel.getInstance().getUserHelper().getUserInfo().getUserAuthToken();
        if(!TextUtils.isEmpty(token)&&!TextUtils.equals(token, ANONYMOUS)) {
            param.setAuthToken(token);
            param.setPrevAuthToken(ANONYMOUS);
        }
        DeleteReqParam reqParam = new DeleteReqParam();
        List<String> deleteIds = new ArrayList<>();
        deleteIds.add(objectId);
        reqParam.setSf_obj_id_list(deleteIds);
        long lastTimestamp = PreferenceHelper.getInstance(DataModel.getInstance().getContext()).getLong("sf_obj_list_timestamp", 0L);
        reqParam.setSf_obj_list_timestamp(lastTimestamp);
        param.setReqParam(reqParam);
        return param;
    }

    /**
     * Builds sf_object/sync, the incremental counterpart of getLoginParam: the same summaries plus
     * full beans for dirty objects, but with the stored list timestamp and no client info. For
     * shared objects it holds back floor, place, the parking picture and its timestamp, and
     * leashed stage. It sends pictures only when their changed flags are set.
     */
    public static SyncParam getSyncParam() {
        DataModel.getInstance().getExternalUtils().logCustomEvent("event_request", "event_sync");
        DataModel.getInstance().getExternalUtils().syncBleStatus();
        SyncParam param = new SyncParam();

        param.setAction("sf_object/sync");
        String token = DataModel.getInstance().getUserHelper().getUserInfo().getUserAuthToken();
        if(!TextUtils.isEmpty(token)&&!TextUtils.equals(token, ANONYMOUS)) {
            param.setAuthToken(token);
            param.setPrevAuthToken(ANONYMOUS);
        }
        long lastTimestamp = PreferenceHelper.getInstance(DataModel.getInstance().getContext()).getLong("sf_obj_list_timestamp", 0L);
        UploadSfObjectBean sfObjectBean = null;
        SyncReqParam reqParam = null;
        List<UploadSfObjectBean> uploadSfObjects = new ArrayList<>();
        List<LocalSfObjectBean> localSfObjects = new ArrayList<>();
        Collection<SFObjectProfile> list = DataModel.getInstance().getSfObjectHelper().getSfObjects();
        // With no stored objects, only the stored timestamp is sent. Unlike login, no client info
        // is added in this branch or in the loop.
        if (list.size() == 0) {
            reqParam = new SyncReqParam();
            reqParam.setSf_obj_list_timestamp(lastTimestamp);
            param.setReqParam(reqParam);
            return param;
        }
        LocalSfObjectBean local = null;
        reqParam = new SyncReqParam();
        for (SFObjectProfile profile : list) {

            local = new LocalSfObjectBean();
            local.setBattery_level(profile.getBatteryLevel());
            local.setId(profile.getObjectId());
            local.setTimestamp(profile.getUpdatedTime());
            // The main picture timestamp goes into every summary. The parking picture timestamp is
            // added later inside the dirty branch, and only for owned objects.
            local.setImage_timestamp(profile.getPictureNameTimestamp());
            localSfObjects.add(local);
            reqParam.setSf_obj_list_timestamp(lastTimestamp);
            reqParam.setLocal_sf_obj_list(localSfObjects);


            if (profile.getIsDirty()) {
                sfObjectBean = new UploadSfObjectBean();
                SFLocationBean locationBean = new SFLocationBean();
                locationBean.setAlt(profile.getLastSeenAlt());
                locationBean.setStatus(getConnectedStatus(profile.getLastSeenConnectStatus()));
                locationBean.setLo(profile.getLastSeenLon());
                locationBean.setLa(profile.getLastSeenLat());
                // Floor and place are reported only when isOwner holds. For a shared object's
                // copy, the coordinates go out without them.
                if (isOwner(profile)) {
                    locationBean.setFloor(profile.getLastSeenFloor());
                    locationBean.setPlace(profile.getLastSeenPlace());
                }
                locationBean.setCourse(profile.getLastSeenCourse());
                locationBean.setSpeed(profile.getLastSeenSpeed());
                locationBean.setH_accuracy(profile.getLastSeenHAccur());
                locationBean.setV_accuracy(profile.getLastSeenVAccur());
                locationBean.setSource(getSource(profile.getLastSeenProvider()));
                // Unlike login and the update builders, a last seen time of 0 is sent as 0 here
                // instead of being replaced by the current time.
                locationBean.setTimestamp(profile.getLastSeenTime());
                sfObjectBean.setId(profile.getObjectId());
                sfObjectBean.setBattery_level(profile.getBatteryLevel());
                String attr = new Gson().toJson(profile.getExtendedAttributes());
                sfObjectBean.setExtended_attr(attr.equals("null") ? null : attr);
                sfObjectBean.setHistory_data(profile.getHistoryData());
                // Picture bytes are encoded only when the changed flag is set, so an unchanged
                // picture adds no Base64 payload to a sync. With the flag set but no stored name,
                // an empty string is sent.
                if (profile.getIsPictureChanged()) {
                    sfObjectBean.setImage(TextUtils.isEmpty(profile.getPictureNameUUID()) ? "" : Base64Util.bitmapToBase64(profile.getPictureNameUUID()));
                }
                if(isOwner(profile)){
                    // This writes into the summary that was already added to localSfObjects, since
                    // the list holds the same object. As a result, the parking timestamp appears
                    // only for objects that are both dirty and owned.
                    local.setImage2_timestamp(profile.getParkingPictureTimestamp());

                    if(profile.getIsParkingPictureChanged()){
                        sfObjectBean.setImage2(TextUtils.isEmpty(profile.getParkingPictureNameUUID()) ? "" : Base64Util.bitmapToBase64(profile.getParkingPictureNameUUID()));
                    }
                    // Leashed stage is sent only for owned objects. A shared object's bean leaves
                    // the field at its default.
                    sfObjectBean.setLeashed_stage(profile.getIsLeashed());
                }

                sfObjectBean.setName(profile.getObjectName());
                sfObjectBean.setIs_lost(profile.getIsLost());
                sfObjectBean.setType(getUploadType(profile.getObjectId()));
                sfObjectBean.setPark_expiry_time(profile.getExpiryTime());
                sfObjectBean.setLast_location(locationBean);

                // device info
                if (profile.getDeviceInfoList() != null && profile.getDeviceInfoList().size() > 0) {
                    List<DeviceListBean> deviceInfoList = new ArrayList<>();
                    for (DeviceModel model : profile.getDeviceInfoList()) {
                        DeviceListBean deviceBean = new DeviceListBean();
                        deviceBean.setId(model.getMac_addr());
                        deviceBean.setMacAddr(model.getMac_addr());
                        deviceBean.setType(model.getType());
                        deviceInfoList.add(deviceBean);
                    }
                    sfObjectBean.setDeviceinfolist(deviceInfoList);
                }

                uploadSfObjects.add(sfObjectBean);
                reqParam.setDirty_sf_obj_list(uploadSfObjects);
            }
        }

        param.setReqParam(reqParam);
        return param;
    }


    /**
     * Builds account/logout, which has no body beyond the action and credentials. With no real
     * token stored, it goes out with neither token field set.
     */
    public static BaseRequestParam getLogoutParam() {
        DataModel.getInstance().getExternalUtils().logCustomEvent("event_request", "event_logout");
        BaseRequestParam param = new BaseRequestParam();
        param.setAction("account/logout");

        String token = DataModel.getInstance().getUserHelper().getUserInfo().getUserAuthToken();
        if(!TextUtils.isEmpty(token)&&!TextUtils.equals(token, ANONYMOUS)) {
            param.setAuthToken(token);
            param.setPrevAuthToken(ANONYMOUS);
        }
        return param;
    }

    /**
     * The sf_object/sync request sent before signing out; it logs event_sync. It reports only
     * the local object summaries, never a dirty list or any object data.
     */
    public static SyncParam getLogoutSyncParam() {
        DataModel.getInstance().getExternalUtils().logCustomEvent("event_request", "event_sync");
        DataModel.getInstance().getExternalUtils().syncBleStatus();
        SyncParam param = new SyncParam();

        param.setAction("sf_object/sync");
        String token = DataModel.getInstance().getUserHelper().getUserInfo().getUserAuthToken();
        if(!TextUtils.isEmpty(token)&&!TextUtils.equals(token, ANONYMOUS)) {
            param.setAuthToken(token);
            param.setPrevAuthToken(ANONYMOUS);
        }
        long lastTimestamp = PreferenceHelper.getInstance(DataModel.getInstance().getContext()).getLong("sf_obj_list_timestamp", 0L);

        SyncReqParam reqParam = null;
        List<LocalSfObjectBean> localSfObjects = new ArrayList<>();
        Collection<SFObjectProfile> list = DataModel.getInstance().getSfObjectHelper().getSfObjects();
        if (list.size() == 0) {
            reqParam = new SyncReqParam();
            reqParam.setSf_obj_list_timestamp(lastTimestamp);
            param.setReqParam(reqParam);
            return param;
        }
        LocalSfObjectBean local = null;
        reqParam = new SyncReqParam();
        for (SFObjectProfile profile : list) {

            // Summaries here carry only battery, id, update time and main picture timestamp.
            // Unlike getLoginParam, they carry no parking picture timestamp.
            local = new LocalSfObjectBean();
            local.setBattery_level(profile.getBatteryLevel());
            local.setId(profile.getObjectId());
            local.setTimestamp(profile.getUpdatedTime());
            local.setImage_timestamp(profile.getPictureNameTimestamp());
            localSfObjects.add(local);
            // Reassigned on every pass with the same value and list, so the final body holds every
            // stored object's summary.
            reqParam.setSf_obj_list_timestamp(lastTimestamp);
            reqParam.setLocal_sf_obj_list(localSfObjects);

        }

        param.setReqParam(reqParam);
        return param;
    }

    /**
     * Builds sf_object/update for one stored object looked up by id, with its last location,
     * changed pictures, owner-only fields and devices. objectId must name a stored object, because
     * the returned profile is dereferenced directly. Ownership filtering matches getSyncParam, but
     * a zero last seen time becomes the current time, as in login.
     */
    public static UpdateParam getUpdateObjectParam(String objectId) {
        DataModel.getInstance().getExternalUtils().logCustomEvent("event_request", "event_update");
        DataModel.getInstance().getExternalUtils().syncBleStatus();
        UpdateParam param = new UpdateParam();
        param.setAction("sf_object/update");

        String token = DataModel.getInstance().getUserHelper().getUserInfo().getUserAuthToken();
        if(!TextUtils.isEmpty(token)&&!TextUtils.equals(token, ANONYMOUS)) {
            param.setAuthToken(token);
            param.setPrevAuthToken(ANONYMOUS);
        }
        UpdateReqParam reqParam = null;
        UploadSfObjectBean sfObjectBean = null;
        long lastTimestamp = PreferenceHelper.getInstance(DataModel.getInstance().getContext()).getLong("sf_obj_list_timestamp", 0L);
        reqParam = new UpdateReqParam();
        // The stored list timestamp is set before the profile lookup, so it is read even when the
        // rest of the body is built from a fresh lookup.
        reqParam.setSf_obj_list_timestamp(lastTimestamp);
	
        SFObjectProfile profile = DataModel.getInstance().getSfObjectHelper().getSFObjectById(objectId);
            List<UploadSfObjectBean> uploadSfObjects = new ArrayList<>();
            sfObjectBean = new UploadSfObjectBean();
            SFLocationBean locationBean = new SFLocationBean();
            locationBean.setAlt(profile.getLastSeenAlt());
            locationBean.setStatus(getConnectedStatus(profile.getLastSeenConnectStatus()));
            locationBean.setLo(profile.getLastSeenLon());
            locationBean.setLa(profile.getLastSeenLat());
            // Shared objects send coordinates without floor and place, the same rule as
            // getSyncParam.
            if (isOwner(profile)) {
                locationBean.setFloor(profile.getLastSeenFloor());
                locationBean.setPlace(profile.getLastSeenPlace());
            }
            locationBean.setCourse(profile.getLastSeenCourse());
            locationBean.setSpeed(profile.getLastSeenSpeed());
            locationBean.setH_accuracy(profile.getLastSeenHAccur());
            locationBean.setV_accuracy(profile.getLastSeenVAccur());
            locationBean.setSource(getSource(profile.getLastSeenProvider()));
            // A zero last seen time is replaced by the current time, so this location never
            // carries timestamp 0.
            locationBean.setTimestamp(profile.getLastSeenTime() == 0 ? System.currentTimeMillis() : profile.getLastSeenTime());
            sfObjectBean.setId(profile.getObjectId());
            sfObjectBean.setBattery_level(profile.getBatteryLevel());

            String attr = new Gson().toJson(profile.getExtendedAttributes());
            sfObjectBean.setExtended_attr(attr.equals("null") ? null : attr);
            sfObjectBean.setHistory_data(profile.getHistoryData());

            // The main picture is encoded only when its changed flag is set. This holds for owned
            // and shared objects alike.
            if (profile.getIsPictureChanged()) {
                sfObjectBean.setImage(TextUtils.isEmpty(profile.getPictureNameUUID()) ? "" : Base64Util.bitmapToBase64(profile.getPictureNameUUID()));
            }
            // The parking picture and leashed stage are sent only for owned objects. The parking
            // picture is further limited by its own changed flag.
            if(isOwner(profile)){

                if(profile.getIsParkingPictureChanged()){
                    sfObjectBean.setImage2(TextUtils.isEmpty(profile.getParkingPictureNameUUID()) ? "" : Base64Util.bitmapToBase64(profile.getParkingPictureNameUUID()));
                }
                sfObjectBean.setLeashed_stage(profile.getIsLeashed());
            }
            sfObjectBean.setName(profile.getObjectName());
            sfObjectBean.setIs_lost(profile.getIsLost());
            sfObjectBean.setType(getUploadType(profile.getObjectId()));
            sfObjectBean.setPark_expiry_time(profile.getExpiryTime());
            sfObjectBean.setLast_location(locationBean);


            // device info
            if (profile.getDeviceInfoList() != null && profile.getDeviceInfoList().size() > 0) {
                List<DeviceListBean> deviceInfoList = new ArrayList<>();
                for (DeviceModel model : profile.getDeviceInfoList()) {
                    DeviceListBean deviceBean = new DeviceListBean();
                    deviceBean.setId(model.getMac_addr());
                    deviceBean.setMacAddr(model.getMac_addr());
                    deviceBean.setType(model.getType());
                    deviceInfoList.add(deviceBean);
                }
                sfObjectBean.setDeviceinfolist(deviceInfoList);
            }


            uploadSfObjects.add(sfObjectBean);
            // The update body always holds exactly one object, in a list created by this call.
            reqParam.setSf_obj_list(uploadSfObjects);

        param.setReqParam(reqParam);
        return param;
    }

    /**
     * Builds a request whose action comes from the caller. It pairs one device, given by macaddr
     * and objid, with a single-object bean placed in local_sf_obj rather than in a list. The
     * devices list always holds exactly that one entry, with macaddr as both id and MAC and objid
     * in its type field. The profile's own device list travels separately inside the object bean.
     */
    public static  ReqParam<UpdateCarParam> getUpdateCarParam(SFObjectProfile profile,String action,String macaddr,String objid) {
        DataModel.getInstance().getExternalUtils().logCustomEvent("event_request", "event_update");
        DataModel.getInstance().getExternalUtils().syncBleStatus();

        ReqParam<UpdateCarParam> param = new ReqParam<>();

        String token = DataModel.getInstance().getUserHelper().getUserInfo().getUserAuthToken();
        if(!TextUtils.isEmpty(token)&&!TextUtils.equals(token, ANONYMOUS)) {
            param.setAuthToken(token);
            param.setPrevAuthToken(ANONYMOUS);
        }
        UpdateCarParam reqParam = null;
        UploadSfObjectBean sfObjectBean = null;
        long lastTimestamp = PreferenceHelper.getInstance(DataModel.getInstance().getContext()).getLong("sf_obj_list_timestamp", 0L);
        reqParam = new UpdateCarParam();
        reqParam.setSf_obj_list_timestamp(lastTimestamp);

        // The action comes only from the caller; this builder sets no default action string.
        param.setAction(action);

        List<DeviceListBean> deviceListBeanList = new ArrayList<>();
        DeviceListBean tempDevice = new DeviceListBean();
        tempDevice.setId(macaddr);
        tempDevice.setMacAddr(macaddr);
        tempDevice.setType(objid);
        deviceListBeanList.add(tempDevice);
        reqParam.setDevices(deviceListBeanList);

        sfObjectBean = new UploadSfObjectBean();
        // The last location is attached only when the stored altitude is non-zero; otherwise
        // last_location is left unset on the bean. Inside the block, the same owner and zero-time
        // rules apply as in getUpdateObjectParam.
        if(profile.getLastSeenAlt()!=0){
            SFLocationBean locationBean = new SFLocationBean();
            locationBean.setAlt(profile.getLastSeenAlt());
            locationBean.setStatus(getConnectedStatus(profile.getLastSeenConnectStatus()));
            locationBean.setLo(profile.getLastSeenLon());
            locationBean.setLa(profile.getLastSeenLat());
            if (isOwner(profile)) {
                locationBean.setFloor(profile.getLastSeenFloor());
                locationBean.setPlace(profile.getLastSeenPlace());
            }
            locationBean.setCourse(profile.getLastSeenCourse());
            locationBean.setSpeed(profile.getLastSeenSpeed());
            locationBean.setH_accuracy(profile.getLastSeenHAccur());
            locationBean.setV_accuracy(profile.getLastSeenVAccur());
            locationBean.setSource(getSource(profile.getLastSeenProvider()));
            locationBean.setTimestamp(profile.getLastSeenTime() == 0 ? System.currentTimeMillis() : profile.getLastSeenTime());
            sfObjectBean.setLast_location(locationBean);
        }

        sfObjectBean.setId(profile.getObjectId());
        sfObjectBean.setBattery_level(profile.getBatteryLevel());

        String attr = new Gson().toJson(profile.getExtendedAttributes());
        sfObjectBean.setExtended_attr(attr.equals("null") ? null : attr);
        sfObjectBean.setHistory_data(profile.getHistoryData());

        // The picture rules match getUpdateObjectParam: the main picture is sent on its changed
        // flag, and the parking picture and leashed stage only for owned objects.
        if (profile.getIsPictureChanged()) {
            sfObjectBean.setImage(TextUtils.isEmpty(profile.getPictureNameUUID()) ? "" : Base64Util.bitmapToBase64(profile.getPictureNameUUID()));
        }
        if(isOwner(profile)){

            if(profile.getIsParkingPictureChanged()){
                sfObjectBean.setImage2(TextUtils.isEmpty(profile.getParkingPictureNameUUID()) ? "" : Base64Util.bitmapToBase64(profile.getParkingPictureNameUUID()));
            }
            sfObjectBean.setLeashed_stage(profile.getIsLeashed());
        }
        sfObjectBean.setName(profile.getObjectName());
        sfObjectBean.setIs_lost(profile.getIsLost());
        sfObjectBean.setType(getUploadType(profile.getObjectId()));
        sfObjectBean.setPark_expiry_time(profile.getExpiryTime());



        // device info
        if (profile.getDeviceInfoList() != null && profile.getDeviceInfoList().size() > 0) {
            List<DeviceListBean> deviceInfoList = new ArrayList<>();
            for (DeviceModel model : profile.getDeviceInfoList()) {
                DeviceListBean deviceBean = new DeviceListBean();
                deviceBean.setId(model.getMac_addr());
                deviceBean.setMacAddr(model.getMac_addr());
                deviceBean.setType(model.getType());
                deviceInfoList.add(deviceBean);
            }
            sfObjectBean.setDeviceinfolist(deviceInfoList);
        }


        // Unlike the other update builders, the single bean goes into local_sf_obj directly, not
        // into a one-element sf_obj_list.
        reqParam.setLocal_sf_obj(sfObjectBean);

        param.setReqParam(reqParam);
        return param;
    }

    /**
     * Same shape as getUpdateObjectParam, but neither image nor image2 is ever set, so no picture
     * is encoded even when a changed flag is on. Leashed stage moves into the owner block together
     * with floor and place. It records its own event name, which getMarkAsLostAndUpdateIsLostParam
     * also uses.
     */
    public static UpdateParam getUpdateObjectBesidesImageParam(String objectId) {//don't update image
        DataModel.getInstance().getExternalUtils().logCustomEvent("event_request", "event_update_besides_image");
        DataModel.getInstance().getExternalUtils().syncBleStatus();
        UpdateParam param = new UpdateParam();
        param.setAction("sf_object/update");

        String token = DataModel.getInstance().getUserHelper().getUserInfo().getUserAuthToken();
        if(!TextUtils.isEmpty(token)&&!TextUtils.equals(token, ANONYMOUS)) {
            param.setAuthToken(token);
            param.setPrevAuthToken(ANONYMOUS);
        }
        UpdateReqParam reqParam = null;
        UploadSfObjectBean sfObjectBean = null;
        long lastTimestamp = PreferenceHelper.getInstance(DataModel.getInstance().getContext()).getLong("sf_obj_list_timestamp", 0L);
        reqParam = new UpdateReqParam();
        reqParam.setSf_obj_list_timestamp(lastTimestamp);

        SFObjectProfile profile = DataModel.getInstance().getSfObjectHelper().getSFObjectById(objectId);
        List<UploadSfObjectBean> uploadSfObjects = new ArrayList<>();
        sfObjectBean = new UploadSfObjectBean();
        SFLocationBean locationBean = new SFLocationBean();
        locationBean.setAlt(profile.getLastSeenAlt());
        locationBean.setStatus(getConnectedStatus(profile.getLastSeenConnectStatus()));
        locationBean.setLo(profile.getLastSeenLon());
        locationBean.setLa(profile.getLastSeenLat());

        // The ownership check covers three fields here: floor, place and leashed stage. A shared
        // object sends none of them.
        if (isOwner(profile)) {
            locationBean.setFloor(profile.getLastSeenFloor());
            locationBean.setPlace(profile.getLastSeenPlace());
            sfObjectBean.setLeashed_stage(profile.getIsLeashed());
        }

        locationBean.setCourse(profile.getLastSeenCourse());
        locationBean.setSpeed(profile.getLastSeenSpeed());
        locationBean.setH_accuracy(profile.getLastSeenHAccur());
        locationBean.setV_accuracy(profile.getLastSeenVAccur());
        locationBean.setSource(getSource(profile.getLastSeenProvider()));
        // A zero last seen time becomes the current time, as in the other single-object update
        // builders.
        locationBean.setTimestamp(profile.getLastSeenTime() == 0 ? System.currentTimeMillis() : profile.getLastSeenTime());
        sfObjectBean.setId(profile.getObjectId());
        sfObjectBean.setBattery_level(profile.getBatteryLevel());
        String attr = new Gson().toJson(profile.getExtendedAttributes());
        sfObjectBean.setExtended_attr(attr.equals("null") ? null : attr);
        sfObjectBean.setHistory_data(profile.getHistoryData());

        sfObjectBean.setName(profile.getObjectName());
        sfObjectBean.setIs_lost(profile.getIsLost());
        sfObjectBean.setType(getUploadType(profile.getObjectId()));
        sfObjectBean.setPark_expiry_time(profile.getExpiryTime());
        sfObjectBean.setLast_location(locationBean);


        // device info
        if (profile.getDeviceInfoList() != null && profile.getDeviceInfoList().size() > 0) {
            List<DeviceListBean> deviceInfoList = new ArrayList<>();
            for (DeviceModel model : profile.getDeviceInfoList()) {
                DeviceListBean deviceBean = new DeviceListBean();
                deviceBean.setId(model.getMac_addr());
                deviceBean.setMacAddr(model.getMac_addr());
                deviceBean.setType(model.getType());
                deviceInfoList.add(deviceBean);
            }
            sfObjectBean.setDeviceinfolist(deviceInfoList);
        }


        uploadSfObjects.add(sfObjectBean);
        reqParam.setSf_obj_list(uploadSfObjects);

        param.setReqParam(reqParam);
        return param;
    }

    /**
     * Builds sf_object/update for one object after marking it dirty and saving it. The bean
     * carries name, lost flag, battery, attributes, history, type, expiry and devices, but no
     * location and no pictures. Leashed stage is sent without an owner check. It skips
     * syncBleStatus and records the same event as getUpdateObjectBesidesImageParam.
     */
    public static UpdateParam getMarkAsLostAndUpdateIsLostParam(String objectId) {//don't update image
        DataModel.getInstance().getExternalUtils().logCustomEvent("event_request", "event_update_besides_image");

        UpdateParam param = new UpdateParam();
        param.setAction("sf_object/update");

        String token = DataModel.getInstance().getUserHelper().getUserInfo().getUserAuthToken();
        if(!TextUtils.isEmpty(token)&&!TextUtils.equals(token, ANONYMOUS)) {
            param.setAuthToken(token);
            param.setPrevAuthToken(ANONYMOUS);
        }
        UpdateReqParam reqParam = null;
        UploadSfObjectBean sfObjectBean = null;
        long lastTimestamp = PreferenceHelper.getInstance(DataModel.getInstance().getContext()).getLong("sf_obj_list_timestamp", 0L);
        reqParam = new UpdateReqParam();
        reqParam.setSf_obj_list_timestamp(lastTimestamp);

        SFObjectProfile profile = DataModel.getInstance().getSfObjectHelper().getSFObjectById(objectId);
        // The dirty flag is saved before the bean is built, so it persists whether or not this
        // request is ever sent. The next getSyncParam or getLoginParam then uploads the object in
        // full while it is still flagged dirty.
        profile.setIsDirty(true);
        DataModel.getInstance().getSfObjectHelper().saveSfObject(profile);
        List<UploadSfObjectBean> uploadSfObjects = new ArrayList<>();
        sfObjectBean = new UploadSfObjectBean();

        // Leashed stage is sent for owned and shared objects alike here, unlike the other update
        // builders.
        sfObjectBean.setLeashed_stage(profile.getIsLeashed());

        sfObjectBean.setId(profile.getObjectId());
        sfObjectBean.setBattery_level(profile.getBatteryLevel());

        String attr = new Gson().toJson(profile.getExtendedAttributes());
        sfObjectBean.setExtended_attr(attr.equals("null") ? null : attr);
        sfObjectBean.setHistory_data(profile.getHistoryData());

        sfObjectBean.setName(profile.getObjectName());
        // The lost flag is read from the saved profile and never set by this builder, so the new
        // value must already be stored on the object before the call.
        sfObjectBean.setIs_lost(profile.getIsLost());
        sfObjectBean.setType(getUploadType(profile.getObjectId()));
        sfObjectBean.setPark_expiry_time(profile.getExpiryTime());


        // device info
        if (profile.getDeviceInfoList() != null && profile.getDeviceInfoList().size() > 0) {
            List<DeviceListBean> deviceInfoList = new ArrayList<>();
            for (DeviceModel model : profile.getDeviceInfoList()) {
                DeviceListBean deviceBean = new DeviceListBean();
                deviceBean.setId(model.getMac_addr());
                deviceBean.setMacAddr(model.getMac_addr());
                deviceBean.setType(model.getType());
                deviceInfoList.add(deviceBean);
            }
            sfObjectBean.setDeviceinfolist(deviceInfoList);
        }


        uploadSfObjects.add(sfObjectBean);
        reqParam.setSf_obj_list(uploadSfObjects);

        param.setReqParam(reqParam);
        return param;
    }

    /**
     * Builds sf_object/set_location with the last seen location of each object whose id is in
     * deleteIds. The event argument is passed straight to the event log, so callers choose the
     * event name. The body has only id and location per object, plus the stored list timestamp.
     */
    public static SetLocationParam getSetLocationParam(List<String> deleteIds, String event) {
        DataModel.getInstance().getExternalUtils().logCustomEvent("event_request", event);
        SetLocationParam param = new SetLocationParam();
        param.setAction("sf_object/set_location");
        String token = DataModel.getInstance().getUserHelper().getUserInfo().getUserAuthToken();
        if(!TextUtils.isEmpty(token)&&!TextUtils.equals(token, ANONYMOUS)) {
            param.setAuthToken(token);
            param.setPrevAuthToken(ANONYMOUS);
        }
        SFObjectProfile profile = null;
        UploadSfObjectLocationBean locationBean = null;
        SetLocationReqParam reqParam = new SetLocationReqParam();

        long lastTimestamp = PreferenceHelper.getInstance(DataModel.getInstance().getContext()).getLong("sf_obj_list_timestamp", 0L);
        reqParam.setSf_obj_list_timestamp(lastTimestamp);
        List<UploadSfObjectLocationBean> list = new ArrayList<>();
        for (String objectId : deleteIds) {
            profile = DataModel.getInstance().getSfObjectHelper().getSFObjectById(objectId);
            // Ids with no stored object are skipped, so the list can be shorter than deleteIds or
            // even empty. An empty list is still set and sent.
            if (profile != null) {
                locationBean = new UploadSfObjectLocationBean();
                SFLocationBean location = new SFLocationBean();
                location.setAlt(profile.getLastSeenAlt());
                location.setStatus(getConnectedStatus(profile.getLastSeenConnectStatus()));
                location.setLo(profile.getLastSeenLon());
                location.setLa(profile.getLastSeenLat());
                // Floor and place follow the usual owner rule, so for shared objects they are left
                // unset.
                if (isOwner(profile)) {
                    location.setFloor(profile.getLastSeenFloor());
                    location.setPlace(profile.getLastSeenPlace());
                }
                location.setCourse(profile.getLastSeenCourse());
                location.setSpeed(profile.getLastSeenSpeed());
                location.setH_accuracy(profile.getLastSeenHAccur());
                location.setV_accuracy(profile.getLastSeenVAccur());
                location.setSource(getSource(profile.getLastSeenProvider()));
                // A zero last seen time becomes the current time here too, so each listed location
                // has a non-zero timestamp.
                location.setTimestamp(profile.getLastSeenTime() == 0 ? System.currentTimeMillis() : profile.getLastSeenTime());
                locationBean.setId(profile.getObjectId());
                locationBean.setLast_location(location);
                list.add(locationBean);
            }
        }
        reqParam.setSf_obj_list(list);
        param.setReqParam(reqParam);
        return param;
    }

    /**
     * Builds sf_object/update that sends image2 as an empty string. That is the same value the
     * other builders send when no parking picture name is stored. The main picture is left unset,
     * and floor, place and leashed stage follow the owner rule of
     * getUpdateObjectBesidesImageParam.
     */
    public static UpdateParam getDelParkingImageParam(String objectId) {
        DataModel.getInstance().getExternalUtils().logCustomEvent("event_request", "event_delete_parking_image");
        DataModel.getInstance().getExternalUtils().syncBleStatus();
        UpdateParam param = new UpdateParam();
        param.setAction("sf_object/update");

        String token = DataModel.getInstance().getUserHelper().getUserInfo().getUserAuthToken();
        if(!TextUtils.isEmpty(token)&&!TextUtils.equals(token, ANONYMOUS)) {
            param.setAuthToken(token);
            param.setPrevAuthToken(ANONYMOUS);
        }
        UpdateReqParam reqParam = null;
        UploadSfObjectBean sfObjectBean = null;
        long lastTimestamp = PreferenceHelper.getInstance(DataModel.getInstance().getContext()).getLong("sf_obj_list_timestamp", 0L);
        reqParam = new UpdateReqParam();
        reqParam.setSf_obj_list_timestamp(lastTimestamp);

        SFObjectProfile profile = DataModel.getInstance().getSfObjectHelper().getSFObjectById(objectId);
        List<UploadSfObjectBean> uploadSfObjects = new ArrayList<>();
        sfObjectBean = new UploadSfObjectBean();
        SFLocationBean locationBean = new SFLocationBean();
        locationBean.setAlt(profile.getLastSeenAlt());
        locationBean.setStatus(getConnectedStatus(profile.getLastSeenConnectStatus()));
        locationBean.setLo(profile.getLastSeenLon());
        locationBean.setLa(profile.getLastSeenLat());
        if (isOwner(profile)) {
            locationBean.setFloor(profile.getLastSeenFloor());
            locationBean.setPlace(profile.getLastSeenPlace());
            sfObjectBean.setLeashed_stage(profile.getIsLeashed());
        }

        locationBean.setCourse(profile.getLastSeenCourse());
        locationBean.setSpeed(profile.getLastSeenSpeed());
        locationBean.setH_accuracy(profile.getLastSeenHAccur());
        locationBean.setV_accuracy(profile.getLastSeenVAccur());
        locationBean.setSource(getSource(profile.getLastSeenProvider()));
        locationBean.setTimestamp(profile.getLastSeenTime() == 0 ? System.currentTimeMillis() : profile.getLastSeenTime());
        sfObjectBean.setId(profile.getObjectId());
        sfObjectBean.setBattery_level(profile.getBatteryLevel());
        String attr = new Gson().toJson(profile.getExtendedAttributes());
        sfObjectBean.setExtended_attr(attr.equals("null") ? null : attr);
        sfObjectBean.setHistory_data(profile.getHistoryData());
        // The empty image2 is sent for any object, owned or shared. Only
        // getUpdateParkingImageParam checks ownership before touching the parking picture.
        sfObjectBean.setImage2("");
        sfObjectBean.setName(profile.getObjectName());
        sfObjectBean.setIs_lost(profile.getIsLost());
        sfObjectBean.setType(getUploadType(profile.getObjectId()));
        sfObjectBean.setPark_expiry_time(profile.getExpiryTime());
        sfObjectBean.setLast_location(locationBean);


        // device info
        if (profile.getDeviceInfoList() != null && profile.getDeviceInfoList().size() > 0) {
            List<DeviceListBean> deviceInfoList = new ArrayList<>();
            for (DeviceModel model : profile.getDeviceInfoList()) {
                DeviceListBean deviceBean = new DeviceListBean();
                deviceBean.setId(model.getMac_addr());
                deviceBean.setMacAddr(model.getMac_addr());
                deviceBean.setType(model.getType());
                deviceInfoList.add(deviceBean);
            }
            sfObjectBean.setDeviceinfolist(deviceInfoList);
        }


        uploadSfObjects.add(sfObjectBean);
        reqParam.setSf_obj_list(uploadSfObjects);

        param.setReqParam(reqParam);
        return param;
    }

    /**
     * Builds sf_object/update carrying the stored parking picture, for owned objects only. For a
     * sharee's object it returns null before building any body, so callers must check the result
     * before sending it.
     */
    public static UpdateParam getUpdateParkingImageParam(String objectId) {
        DataModel.getInstance().getExternalUtils().logCustomEvent("event_request", "event_update_parking_image");
        DataModel.getInstance().getExternalUtils().syncBleStatus();
        UpdateParam param = new UpdateParam();
        param.setAction("sf_object/update");

        String token = DataModel.getInstance().getUserHelper().getUserInfo().getUserAuthToken();
        if(!TextUtils.isEmpty(token)&&!TextUtils.equals(token, ANONYMOUS)) {
            param.setAuthToken(token);
            param.setPrevAuthToken(ANONYMOUS);
        }
        UpdateReqParam reqParam = null;
        UploadSfObjectBean sfObjectBean = null;
        long lastTimestamp = PreferenceHelper.getInstance(DataModel.getInstance().getContext()).getLong("sf_obj_list_timestamp", 0L);
        reqParam = new UpdateReqParam();
        reqParam.setSf_obj_list_timestamp(lastTimestamp);

        SFObjectProfile profile = DataModel.getInstance().getSfObjectHelper().getSFObjectById(objectId);
        // Ownership is checked once, up front, instead of per field. A sharee gets null, so floor,
        // place, parking picture and leashed stage below are all sent without further checks.
        if(!isOwner(profile)){
            return null;
        }
        List<UploadSfObjectBean> uploadSfObjects = new ArrayList<>();
        sfObjectBean = new UploadSfObjectBean();
        SFLocationBean locationBean = new SFLocationBean();
        locationBean.setAlt(profile.getLastSeenAlt());
        locationBean.setStatus(getConnectedStatus(profile.getLastSeenConnectStatus()));
        locationBean.setLo(profile.getLastSeenLon());
        locationBean.setLa(profile.getLastSeenLat());

        locationBean.setFloor(profile.getLastSeenFloor());
        locationBean.setPlace(profile.getLastSeenPlace());

        locationBean.setCourse(profile.getLastSeenCourse());
        locationBean.setSpeed(profile.getLastSeenSpeed());
        locationBean.setH_accuracy(profile.getLastSeenHAccur());
        locationBean.setV_accuracy(profile.getLastSeenVAccur());
        locationBean.setSource(getSource(profile.getLastSeenProvider()));
        locationBean.setTimestamp(profile.getLastSeenTime() == 0 ? System.currentTimeMillis() : profile.getLastSeenTime());
        sfObjectBean.setId(profile.getObjectId());
        sfObjectBean.setBattery_level(profile.getBatteryLevel());
        String attr = new Gson().toJson(profile.getExtendedAttributes());
        sfObjectBean.setExtended_attr(attr.equals("null") ? null : attr);
        sfObjectBean.setHistory_data(profile.getHistoryData());
        // The parking picture is sent on every call, without the changed flag that
        // getUpdateObjectParam checks. An empty stored name sends an empty string instead.
        sfObjectBean.setImage2(TextUtils.isEmpty(profile.getParkingPictureNameUUID()) ? "" : Base64Util.bitmapToBase64(profile.getParkingPictureNameUUID()));
        sfObjectBean.setLeashed_stage(profile.getIsLeashed());
        sfObjectBean.setName(profile.getObjectName());
        sfObjectBean.setIs_lost(profile.getIsLost());
        sfObjectBean.setType(getUploadType(profile.getObjectId()));
        sfObjectBean.setPark_expiry_time(profile.getExpiryTime());
        sfObjectBean.setLast_location(locationBean);


        // device info
        if (profile.getDeviceInfoList() != null && profile.getDeviceInfoList().size() > 0) {
            List<DeviceListBean> deviceInfoList = new ArrayList<>();
            for (DeviceModel model : profile.getDeviceInfoList()) {
                DeviceListBean deviceBean = new DeviceListBean();
                deviceBean.setId(model.getMac_addr());
                deviceBean.setMacAddr(model.getMac_addr());
                deviceBean.setType(model.getType());
                deviceInfoList.add(deviceBean);
            }
            sfObjectBean.setDeviceinfolist(deviceInfoList);
        }

        uploadSfObjects.add(sfObjectBean);
        reqParam.setSf_obj_list(uploadSfObjects);

        param.setReqParam(reqParam);
        return param;
    }

    /**
     * Builds sf_object/get_location for one id by reusing the delete body: a one-element id list
     * plus the stored list timestamp.
     */
    public static DeleteParam getGetLocationParam(String deleteId) {
        DataModel.getInstance().getExternalUtils().logCustomEvent("event_request", "event_get_location");
        DeleteParam param = new DeleteParam();

        param.setAction("sf_object/get_location");
        String token = DataModel.getInstance().getUserHelper().getUserInfo().getUserAuthToken();
        if(!TextUtils.isEmpty(token)&&!TextUtils.equals(token, ANONYMOUS)) {
            param.setAuthToken(token);
            param.setPrevAuthToken(ANONYMOUS);
        }
        DeleteReqParam reqParam = new DeleteReqParam();
        List<String> deleteIds = new ArrayList<>();
        deleteIds.add(deleteId);
        reqParam.setSf_obj_id_list(deleteIds);

        long lastTimestamp = PreferenceHelper.getInstance(DataModel.getInstance().getContext()).getLong("sf_obj_list_timestamp", 0L);
        reqParam.setSf_obj_list_timestamp(lastTimestamp);
        param.setReqParam(reqParam);
        return param;
    }

    /**
     * Builds sf_object/batch_update_location, which applies one phone location to several entries
     * at once. The deleteIds list is sent as the MAC address list. A null location sends 0 for
     * every number and an empty provider, which getSource maps to 4. Floor and place are never set
     * here.
     */
    public static BatchUpdateLocationParam getBatchUpdateLocationParam(List<String> deleteIds, Location location) {
        DataModel.getInstance().getExternalUtils().logCustomEvent("event_request", "event_batch_update_location");
        BatchUpdateLocationParam param = new BatchUpdateLocationParam();
        BatchUpdateLocationReqParam reqParam = new BatchUpdateLocationReqParam();
        SFLocationBean locationBean = new SFLocationBean();
        param.setAction("sf_object/batch_update_location");
        String token = DataModel.getInstance().getUserHelper().getUserInfo().getUserAuthToken();
        if(!TextUtils.isEmpty(token)&&!TextUtils.equals(token, ANONYMOUS)) {
            param.setAuthToken(token);
            param.setPrevAuthToken(ANONYMOUS);
        }
        locationBean.setAlt(location == null ? 0 : location.getAltitude());
        // Status is fixed here: getConnectedStatus(0) always returns 0.
        locationBean.setStatus(getConnectedStatus(0));
        locationBean.setLo(location == null ? 0 : location.getLongitude());
        locationBean.setLa(location == null ? 0 : location.getLatitude());
        locationBean.setCourse(location == null ? 0 : location.getBearing());
        locationBean.setSpeed(location == null ? 0 : location.getSpeed());
        locationBean.setH_accuracy(location == null ? 0 : location.getAccuracy());
        // Location.getTime gives the fix time in milliseconds since the epoch. With a null
        // location the timestamp is 0, with no fallback to the current time as in the object
        // builders.
        locationBean.setTimestamp(location == null ? 0 : location.getTime());
        // The vertical accuracy is filled from getAccuracy, the same value as the horizontal one.
        // getAccountSetLocationParam does the same.
        locationBean.setV_accuracy(location == null ? 0 : location.getAccuracy());
        locationBean.setSource(getSource(location == null ? "" : location.getProvider()));

        reqParam.setMacAddress(deleteIds);
        reqParam.setLocation(locationBean);
        param.setReqParam(reqParam);
        return param;
    }

    /**
     * Builds ringtone/query, which has no body beyond the action and credentials.
     */
    public static BaseRequestParam getRingtoneQueryParam() {
        DataModel.getInstance().getExternalUtils().logCustomEvent("event_request", "event_ringtone_query");
        BaseRequestParam param = new BaseRequestParam();
        param.setAction("ringtone/query");
        String token = DataModel.getInstance().getUserHelper().getUserInfo().getUserAuthToken();
        if(!TextUtils.isEmpty(token)&&!TextUtils.equals(token, ANONYMOUS)) {
            param.setAuthToken(token);
            param.setPrevAuthToken(ANONYMOUS);
        }
        return param;
    }

    /**
     * Builds ringtone/set, with the given id sent unchanged as the ringtone field.
     */
    public static RingtoneSetParam getRingtoneSetParam(String id) {
        DataModel.getInstance().getExternalUtils().logCustomEvent("event_request", "event_ringtone_set");
        RingtoneSetParam param = new RingtoneSetParam();
        param.setAction("ringtone/set");
        String token = DataModel.getInstance().getUserHelper().getUserInfo().getUserAuthToken();
        if(!TextUtils.isEmpty(token)&&!TextUtils.equals(token, ANONYMOUS)) {
            param.setAuthToken(token);
            param.setPrevAuthToken(ANONYMOUS);
        }
        RingtoneSetReqParam reqParam = new RingtoneSetReqParam();
        reqParam.setRingtone(id);
        param.setReqParam(reqParam);
        return param;
    }

    /**
     * Builds app_version/query with only the action and language. No credentials are attached,
     * whatever the login state.
     */
    public static NewVersionParam getNewVersionParam(String lang) {
        DataModel.getInstance().getExternalUtils().logCustomEvent("event_request", "event_app_upgrade");
        NewVersionParam param = new NewVersionParam();
        param.setAction("app_version/query");
        param.setLang(lang);
        return param;
    }

    /**
     * Builds app_upgrade/query with the version and language in a nested body. Like
     * getNewVersionParam it attaches no credentials, and both record the same event name.
     */
    public static NewUpgradeParam getNewUpgradeParam(String version, String language) {
        DataModel.getInstance().getExternalUtils().logCustomEvent("event_request", "event_app_upgrade");
        NewUpgradeParam param = new NewUpgradeParam();
        NewUpgradeParam.ReqParamBean reqParamBean = new NewUpgradeParam.ReqParamBean();
        reqParamBean.setVersion(version);
        reqParamBean.setLanguage(language);
        param.setReqParam(reqParamBean);
        param.setAction("app_upgrade/query");
        return param;
    }

    /**
     * Builds scan/query, passing the given address list through unchanged as sf_obj_mac_addr_list.
     */
    public static BleAffiliationParam getBleAffiliationParam(List<String> addressList) {

        DataModel.getInstance().getExternalUtils().logCustomEvent("event_request", "event_scan_query");
        BleAffiliationParam param = new BleAffiliationParam();
        param.setAction("scan/query");
        String token = DataModel.getInstance().getUserHelper().getUserInfo().getUserAuthToken();
        if(!TextUtils.isEmpty(token)&&!TextUtils.equals(token, ANONYMOUS)) {
            param.setAuthToken(token);
            param.setPrevAuthToken(ANONYMOUS);
        }
        BleAffiliationReqParam reqParam = new BleAffiliationReqParam();
        reqParam.setSf_obj_mac_addr_list(addressList);
        param.setReqParam(reqParam);
        return param;
    }

    /**
     * Builds sf_object/cross_action_create. addressList is sent as sf_obj_id_list, and actionType
     * is sent unchanged as cross_action.
     */
    public static CrossCreateParam getCrossCreateParam(List<String> addressList, int actionType) {

        DataModel.getInstance().getExternalUtils().logCustomEvent("event_request", "event_share_get_code");
        CrossCreateParam param = new CrossCreateParam();
        param.setAction("sf_object/cross_action_create");
        String token = DataModel.getInstance().getUserHelper().getUserInfo().getUserAuthToken();
        if(!TextUtils.isEmpty(token)&&!TextUtils.equals(token, ANONYMOUS)) {
            param.setAuthToken(token);
            param.setPrevAuthToken(ANONYMOUS);
        }
        CrossCreateReqParam reqParam = new CrossCreateReqParam();
        reqParam.setCross_action(actionType);
        reqParam.setSf_obj_id_list(addressList);
        param.setReqParam(reqParam);
        return param;
    }

    /**
     * Builds sf_object/cross_action_delete for a verification code. Cancel and query record no
     * event, while getCrossExecuteParam does; all three send the code alone.
     */
    public static CrossBaseParam getCrossCancelParam(String code) {
        CrossBaseParam param = new CrossBaseParam();
        param.setAction("sf_object/cross_action_delete");
        String token = DataModel.getInstance().getUserHelper().getUserInfo().getUserAuthToken();
        if(!TextUtils.isEmpty(token)&&!TextUtils.equals(token, ANONYMOUS)) {
            param.setAuthToken(token);
            param.setPrevAuthToken(ANONYMOUS);
        }
        CrossBaseReqParam reqParam = new CrossBaseReqParam();
        reqParam.setVerification_code(code);
        param.setReqParam(reqParam);
        return param;
    }

    /**
     * Builds sf_object/cross_action_query with the same code-only body as cancel and execute.
     */
    public static CrossBaseParam getCrossQueryParam(String code) {
        CrossBaseParam param = new CrossBaseParam();
        param.setAction("sf_object/cross_action_query");
        String token = DataModel.getInstance().getUserHelper().getUserInfo().getUserAuthToken();
        if(!TextUtils.isEmpty(token)&&!TextUtils.equals(token, ANONYMOUS)) {
            param.setAuthToken(token);
            param.setPrevAuthToken(ANONYMOUS);
        }
        CrossBaseReqParam reqParam = new CrossBaseReqParam();
        reqParam.setVerification_code(code);
        param.setReqParam(reqParam);
        return param;
    }

    /**
     * Builds sf_object/cross_action_execute with the verification code as its only body field, and
     * records an event.
     */
    public static CrossBaseParam getCrossExecuteParam(String code) {
        DataModel.getInstance().getExternalUtils().logCustomEvent("event_request", "event_share_create");
        CrossBaseParam param = new CrossBaseParam();
        param.setAction("sf_object/cross_action_execute");
        String token = DataModel.getInstance().getUserHelper().getUserInfo().getUserAuthToken();
        if(!TextUtils.isEmpty(token)&&!TextUtils.equals(token, ANONYMOUS)) {
            param.setAuthToken(token);
            param.setPrevAuthToken(ANONYMOUS);
        }
        CrossBaseReqParam reqParam = new CrossBaseReqParam();
        reqParam.setVerification_code(code);
        param.setReqParam(reqParam);
        return param;
    }

    /**
     * Builds sf_object/cross_action_del_shared_obj for one object id and the list of account ids,
     * both passed through unchanged.
     */
    public static CrossDeleteParam getCrossDeleteParam(String id, List<String> accountIds) {
        DataModel.getInstance().getExternalUtils().logCustomEvent("event_request", "event_share_delete");
        CrossDeleteParam param = new CrossDeleteParam();
        param.setAction("sf_object/cross_action_del_shared_obj");
        String token = DataModel.getInstance().getUserHelper().getUserInfo().getUserAuthToken();
        if(!TextUtils.isEmpty(token)&&!TextUtils.equals(token, ANONYMOUS)) {
            param.setAuthToken(token);
            param.setPrevAuthToken(ANONYMOUS);
        }
        CrossDeleteReqParam reqParam = new CrossDeleteReqParam();
        reqParam.setObjId(id);
        reqParam.setAccountIdList(accountIds);
        param.setReqParam(reqParam);
        return param;
    }

    /**
     * Builds sf_object/query for a single object id, wrapped in a one-element list.
     */
    public static QueryObjectParam getQueryObjectParam(String objectId) {

        DataModel.getInstance().getExternalUtils().logCustomEvent("event_request", "event_query");
        QueryObjectParam param = new QueryObjectParam();
        param.setAction("sf_object/query");
        String token = DataModel.getInstance().getUserHelper().getUserInfo().getUserAuthToken();
        if(!TextUtils.isEmpty(token)&&!TextUtils.equals(token, ANONYMOUS)) {
            param.setAuthToken(token);
            param.setPrevAuthToken(ANONYMOUS);
        }
        QueryObjectReqParam reqParam = new QueryObjectReqParam();
        List<String> addressList = new ArrayList<>();
        addressList.add(objectId);
        reqParam.setSfObjIdList(addressList);
        param.setReqParam(reqParam);
        return param;
    }

    /**
     * Builds settings/set_account from the values currently held by the user helper. It sends all
     * seven settings fields on every call, not only the ones that changed.
     */
    public static SettingsParam getSettingsParam() {
        DataModel.getInstance().getExternalUtils().logCustomEvent("event_request", "event_account_settings");
        SettingsParam param = new SettingsParam();
        param.setAction("settings/set_account");
        String token = DataModel.getInstance().getUserHelper().getUserInfo().getUserAuthToken();
        if(!TextUtils.isEmpty(token)&&!TextUtils.equals(token, ANONYMOUS)) {
            param.setAuthToken(token);
            param.setPrevAuthToken(ANONYMOUS);
        }
        SettingsReqParam reqParam = new SettingsReqParam();
        SettingsBean settingsBean = new SettingsBean();
        settingsBean.setMutePeriods(DataModel.getInstance().getUserHelper().getMuteList());
        settingsBean.setCrowdFindingEnabled(DataModel.getInstance().getUserHelper().getCrowdFindingStatus());
        settingsBean.setDistanceUnit(DataModel.getInstance().getUserHelper().getDistanceUnit());
        settingsBean.setMuteUntilDate(DataModel.getInstance().getUserHelper().getMuteUnitDate());
        settingsBean.setWifiZone(DataModel.getInstance().getUserHelper().getWifiZoneList());
        settingsBean.setMuteInAnyWifi(DataModel.getInstance().getUserHelper().isMuteInAnyWifi());
        settingsBean.setSmartMuteDuration(DataModel.getInstance().getUserHelper().getSmartMuteDuration());
        reqParam.setAccountSettings(settingsBean);
        param.setReqParam(reqParam);
        return param;
    }

    /**
     * Builds sf_alexa/register. The account's own token goes into the credential fields as usual,
     * and the token argument travels in the body. The local name segToken keeps the two apart.
     */
    public static RegisterAlexaParam getRegisterAlexaParam(String token) {
        DataModel.getInstance().getExternalUtils().logCustomEvent("event_request", "event_alexa_register");

        RegisterAlexaParam param = new RegisterAlexaParam();
        param.setAction("sf_alexa/register");
        String segToken = DataModel.getInstance().getUserHelper().getUserInfo().getUserAuthToken();
        if(!TextUtils.isEmpty(segToken)&&!TextUtils.equals(segToken, ANONYMOUS)) {
            param.setAuthToken(segToken);
            param.setPrevAuthToken(ANONYMOUS);
        }
        RegisterAlexaReqParam reqParam = new RegisterAlexaReqParam();
        reqParam.setAlexaToken(token);
        param.setReqParam(reqParam);
        return param;
    }

    /**
     * Builds sf_drive/add for one DriveProfile. Start, destination, steps and extended attributes
     * are sent as JSON text from JsonUtil, or as an empty string when null. Parking goes through
     * Double.parseDouble, so it must hold a number: null throws NullPointerException, and other
     * text throws NumberFormatException. Tolls are not set here, unlike getUpgradeDrivesParam.
     */
    public static AddDriveRecordParam getAddDriveRecordParam(DriveProfile profile) {
        DataModel.getInstance().getExternalUtils().logCustomEvent("event_request", "event_drive_add");
        List<DriveRecordBean> list = new ArrayList<>();
        DriveRecordBean bean = new DriveRecordBean();
        bean.setId(profile.getId());
        bean.setObjectId(profile.getObjectId());
        bean.setAutoCreate(profile.getAutoCreate());
        // The only category value set here is 3, and only when the stored category is 0 and the
        // start or the destination is missing. For example, category 0 with a null destination
        // gives 3. Category 0 with both ends present, or any other category, leaves setCategory
        // uncalled.
        if(profile.getCategory() == 0 && (profile.getStart() == null ||profile.getDestination() == null)){
            bean.setCategory(3);
        }
        bean.setCreateTime(profile.getCreateTime());
        bean.setLastUpdate(profile.getUpdateTime());
        bean.setDestination(profile.getDestination() == null ? "" : JsonUtil.toJson(profile.getDestination()));
        bean.setDetails(profile.getDetails());
        bean.setExtendedAttributes(profile.getExtendedAttributes() == null ? "" : JsonUtil.toJson(profile.getExtendedAttributes()));
        bean.setMileage(profile.getMileage());
        bean.setParking(Double.parseDouble(profile.getParking()));
        bean.setStart(profile.getStart() == null ? "" : JsonUtil.toJson(profile.getStart()));
        bean.setSteps(profile.getSteps() == null ? "" : JsonUtil.toJson(profile.getSteps()));
        bean.setSubCategory(profile.getSubCategory());
        list.add(bean);
        AddDriveRecordParam param = new AddDriveRecordParam();
        param.setAction("sf_drive/add");
        String token = DataModel.getInstance().getUserHelper().getUserInfo().getUserAuthToken();
        if(!TextUtils.isEmpty(token)&&!TextUtils.equals(token, ANONYMOUS)) {
            param.setAuthToken(token);
            param.setPrevAuthToken(ANONYMOUS);
        }
        AddDriveRecordReqParam reqParam = new AddDriveRecordReqParam();
        reqParam.setLocalDriveList(list);
        param.setReqParam(reqParam);
        return param;
    }

    /**
     * Batch form of getAddDriveRecordParam that packs many profiles into one sf_drive/add request
     * and records no event. A null or empty list sends an empty drive list rather than null. The
     * per-profile mapping matches the single builder, plus tolls.
     */
    public static AddDriveRecordParam getUpgradeDrivesParam(List<DriveProfile> profileList) {

        List<DriveRecordBean> list = new ArrayList<>();
        if(profileList!=null&&profileList.size()>0){
            for(DriveProfile profile:profileList){
                DriveRecordBean bean = new DriveRecordBean();
                bean.setId(profile.getId());
                bean.setObjectId(profile.getObjectId());
                bean.setAutoCreate(profile.getAutoCreate());
                if(profile.getCategory() == 0 && (profile.getStart() == null ||profile.getDestination() == null)){
                    bean.setCategory(3);
                }
                bean.setCreateTime(profile.getCreateTime());
                bean.setLastUpdate(profile.getUpdateTime());
                bean.setDestination(profile.getDestination() == null ? "" : JsonUtil.toJson(profile.getDestination()));
                bean.setDetails(profile.getDetails());
                bean.setExtendedAttributes(profile.getExtendedAttributes() == null ? "" : JsonUtil.toJson(profile.getExtendedAttributes()));
                bean.setMileage(profile.getMileage());
                bean.setParking(Double.parseDouble(profile.getParking()));
                // An empty or null tolls value counts as 0, and any other value must parse as a
                // double. Example: "12.5" sends 12.5.
                bean.setTolls(TextUtils.isEmpty(profile.getTolls()) ? 0 : Double.parseDouble(profile.getTolls()));
                bean.setStart(profile.getStart() == null ? "" : JsonUtil.toJson(profile.getStart()));
                bean.setSteps(profile.getSteps() == null ? "" : JsonUtil.toJson(profile.getSteps()));
                bean.setSubCategory(profile.getSubCategory());
                list.add(bean);
            }
        }
        AddDriveRecordParam param = new AddDriveRecordParam();
        param.setAction("sf_drive/add");
        String token = DataModel.getInstance().getUserHelper().getUserInfo().getUserAuthToken();
        if(!TextUtils.isEmpty(token)&&!TextUtils.equals(token, ANONYMOUS)) {
            param.setAuthToken(token);
            param.setPrevAuthToken(ANONYMOUS);
        }
        AddDriveRecordReqParam reqParam = new AddDriveRecordReqParam();
        reqParam.setLocalDriveList(list);
        param.setReqParam(reqParam);
        return param;
    }

    /**
     * Builds sf_drive/add from beans the caller has already prepared. They are passed through
     * unchanged, with none of the profile conversion done above.
     */
    public static AddDriveRecordParam getAddDriveManuallyRecordParam(List<DriveRecordBean> list) {
        DataModel.getInstance().getExternalUtils().logCustomEvent("event_request", "event_drive_add");
        AddDriveRecordParam param = new AddDriveRecordParam();
        param.setAction("sf_drive/add");
        String token = DataModel.getInstance().getUserHelper().getUserInfo().getUserAuthToken();
        if(!TextUtils.isEmpty(token)&&!TextUtils.equals(token, ANONYMOUS)) {
            param.setAuthToken(token);
            param.setPrevAuthToken(ANONYMOUS);
        }
        AddDriveRecordReqParam reqParam = new AddDriveRecordReqParam();
        reqParam.setLocalDriveList(list);
        param.setReqParam(reqParam);
        return param;
    }

    /**
     * Builds sf_drive/count for a scope and a timestamp. objectId is optional: null or empty
     * leaves it out of the body.
     */
    public static QueryDriveRecordParam getQueryDriveRecordCountParam(String objectId, long timestamp, String queryScope) {
        DataModel.getInstance().getExternalUtils().logCustomEvent("event_request", "event_drive_count");

        QueryDriveRecordParam param = new QueryDriveRecordParam();
        param.setAction("sf_drive/count");
        String token = DataModel.getInstance().getUserHelper().getUserInfo().getUserAuthToken();
        if(!TextUtils.isEmpty(token)&&!TextUtils.equals(token, ANONYMOUS)) {
            param.setAuthToken(token);
            param.setPrevAuthToken(ANONYMOUS);
        }
        QueryDriveRecordReqParam reqParam = new QueryDriveRecordReqParam();
        if (!TextUtils.isEmpty(objectId)) {
            reqParam.setObjectId(objectId);
        }
        reqParam.setDriveQueryScope(queryScope);
        reqParam.setDriveQueryTimestampMs(timestamp);
        param.setReqParam(reqParam);
        return param;
    }

    /**
     * Builds sf_drive/query. Like the count builder it takes an optional object id, scope and
     * timestamp, and it also turns the caller's category selector into a list of category codes.
     */
    public static QueryDriveRecordParam getQueryDriveRecordParam(String objectId, long timestamp, String queryScope, int category) {
        DataModel.getInstance().getExternalUtils().logCustomEvent("event_request", "event_drive_query");

        QueryDriveRecordParam param = new QueryDriveRecordParam();
        param.setAction("sf_drive/query");
        String token = DataModel.getInstance().getUserHelper().getUserInfo().getUserAuthToken();
        if(!TextUtils.isEmpty(token)&&!TextUtils.equals(token, ANONYMOUS)) {
            param.setAuthToken(token);
            param.setPrevAuthToken(ANONYMOUS);
        }
        QueryDriveRecordReqParam reqParam = new QueryDriveRecordReqParam();
        if (!TextUtils.isEmpty(objectId)) {
            reqParam.setObjectId(objectId);
        }
        List<Integer> list = new ArrayList<>();
        // Maps the selector to category codes: 0 gives [1, 2], 1 gives [0, 3], and any other
        // value, such as 2 or -1, gives [3] alone.
        if (category == 0) {
            list.add(1);
            list.add(2);
        } else if (category == 1) {
            list.add(0);
            list.add(3);
        } else {
            list.add(3);
        }

        reqParam.setCategories(list);
        reqParam.setDriveQueryScope(queryScope);
        reqParam.setDriveQueryTimestampMs(timestamp);
        param.setReqParam(reqParam);
        return param;
    }

    /**
     * Builds sf_drive/del for a single drive id, wrapped in a one-element list, with the permanent
     * flag passed through.
     */
    public static ReqParam<DeleteDriveParam> getDeleteDriveParam(String driveId, boolean isPermanently) {
        DataModel.getInstance().getExternalUtils().logCustomEvent("event_request", "event_drive_delete");
        ReqParam<DeleteDriveParam> param = new ReqParam<>();
        param.setAction("sf_drive/del");
        String token = DataModel.getInstance().getUserHelper().getUserInfo().getUserAuthToken();
        if(!TextUtils.isEmpty(token)&&!TextUtils.equals(token, ANONYMOUS)) {
            param.setAuthToken(token);
            param.setPrevAuthToken(ANONYMOUS);
        }
        DeleteDriveParam reqParam = new DeleteDriveParam();
        List<String> list = new ArrayList<>();
        list.add(driveId);
        reqParam.setDriveList(list);
        reqParam.setPermanent(isPermanently);
        param.setReqParam(reqParam);
        return param;
    }

    /**
     * Builds sf_drive/update using the same body type as sf_drive/add, so updated records travel
     * as DriveRecordBean lists.
     */
    public static ReqParam<AddDriveRecordReqParam> getUpdateDriveRecordParam(List<DriveRecordBean> list) {
        DataModel.getInstance().getExternalUtils().logCustomEvent("event_request", "event_drive_update");
        ReqParam<AddDriveRecordReqParam> param = new ReqParam<>();
        param.setAction("sf_drive/update");
        String token = DataModel.getInstance().getUserHelper().getUserInfo().getUserAuthToken();
        if(!TextUtils.isEmpty(token)&&!TextUtils.equals(token, ANONYMOUS)) {
            param.setAuthToken(token);
            param.setPrevAuthToken(ANONYMOUS);
        }
        AddDriveRecordReqParam reqParam = new AddDriveRecordReqParam();
        reqParam.setLocalDriveList(list);
        param.setReqParam(reqParam);
        return param;
    }

    /**
     * Builds settings/set_drive carrying the given drive settings bean unchanged.
     */
    public static ReqParam<DriveSettingsReqParam> uploadDriveSettings(DriveSettingsBean setting) {
        DataModel.getInstance().getExternalUtils().logCustomEvent("event_request", "event_drive_set_settings");
        ReqParam<DriveSettingsReqParam> param = new ReqParam<>();
        param.setAction("settings/set_drive");
        String token = DataModel.getInstance().getUserHelper().getUserInfo().getUserAuthToken();
        if(!TextUtils.isEmpty(token)&&!TextUtils.equals(token, ANONYMOUS)) {
            param.setAuthToken(token);
            param.setPrevAuthToken(ANONYMOUS);
        }
        DriveSettingsReqParam reqParam = new DriveSettingsReqParam();
        reqParam.setDriveSettings(setting);
        param.setReqParam(reqParam);
        return param;
    }

    /**
     * Builds settings/drive with an empty DriveSettingsReqParam body. The same body type is used
     * for set_drive, where it is filled.
     */
    public static ReqParam<DriveSettingsReqParam> queryDriveSettings() {
        DataModel.getInstance().getExternalUtils().logCustomEvent("event_request", "event_drive_get_settings");
        ReqParam<DriveSettingsReqParam> param = new ReqParam<>();
        param.setAction("settings/drive");
        String token = DataModel.getInstance().getUserHelper().getUserInfo().getUserAuthToken();
        if(!TextUtils.isEmpty(token)&&!TextUtils.equals(token, ANONYMOUS)) {
            param.setAuthToken(token);
            param.setPrevAuthToken(ANONYMOUS);
        }
        DriveSettingsReqParam reqParam = new DriveSettingsReqParam();
        param.setReqParam(reqParam);
        return param;
    }

    /**
     * Builds sf_drive/report for one object, a start and an end timestamp, and an email address.
     * Categories are fixed to [0, 1, 2] whatever the caller wants.
     */
    public static ReqParam<SendDriveReportParam> getSendReportParam(long timestamp1, long timestamp2, String objId, String email) {
        DataModel.getInstance().getExternalUtils().logCustomEvent("event_request", "event_drive_report");
        ReqParam<SendDriveReportParam> param = new ReqParam<>();
        param.setAction("sf_drive/report");
        String token = DataModel.getInstance().getUserHelper().getUserInfo().getUserAuthToken();
        if(!TextUtils.isEmpty(token)&&!TextUtils.equals(token, ANONYMOUS)) {
            param.setAuthToken(token);
            param.setPrevAuthToken(ANONYMOUS);
        }

        int distanceUnit = DataModel.getInstance().getUserHelper().getDistanceUnit();

        SendDriveReportParam reqParam = new SendDriveReportParam();
        reqParam.setDrive_start_timestamp(timestamp1);
        reqParam.setDrive_end_timestamp(timestamp2);
        reqParam.setEmail(email);
        reqParam.setObj_id(objId);
        reqParam.setCategories(Arrays.asList(0, 1, 2));
        // A stored unit of 0 is replaced by MILE (2), and other values pass through. So an unset
        // unit sends 2, KM sends 1 and MILE sends 2.
        reqParam.setDrive_distance_unit(distanceUnit == 0 ? MILE : distanceUnit);
        param.setReqParam(reqParam);
        return param;
    }

    /**
     * Builds heartbeat/hello with no body. It records event_heartbeat, the same event name as
     * getDidConnectedParam.
     */
    public static BaseRequestParam getHeartbeatParam() {
        DataModel.getInstance().getExternalUtils().logCustomEvent("event_request", "event_heartbeat");
        BaseRequestParam param = new BaseRequestParam();
        param.setAction("heartbeat/hello");
        String token = DataModel.getInstance().getUserHelper().getUserInfo().getUserAuthToken();
        if(!TextUtils.isEmpty(token)&&!TextUtils.equals(token, ANONYMOUS)) {
            param.setAuthToken(token);
            param.setPrevAuthToken(ANONYMOUS);
        }
        return param;
    }

    /**
     * Builds websocket/didconnect with no body, recorded under the heartbeat event name.
     */
    public static BaseRequestParam getDidConnectedParam() {
        DataModel.getInstance().getExternalUtils().logCustomEvent("event_request", "event_heartbeat");
        BaseRequestParam param = new BaseRequestParam();
        param.setAction("websocket/didconnect");
        String token = DataModel.getInstance().getUserHelper().getUserInfo().getUserAuthToken();
        if(!TextUtils.isEmpty(token)&&!TextUtils.equals(token, ANONYMOUS)) {
            param.setAuthToken(token);
            param.setPrevAuthToken(ANONYMOUS);
        }
        return param;
    }

    /**
     * Builds sf_na/transfer for one MAC address. getNaDeleteApplyRecordParam sends the same body
     * type to sf_na/del.
     */
    public static ReqParam<ObjectTransferParam> getNaObjectTransferParam(String macAddr) {
        DataModel.getInstance().getExternalUtils().logCustomEvent("event_request", "event_na_object_transfer");
        ReqParam<ObjectTransferParam> param = new ReqParam<>();
        param.setAction("sf_na/transfer");
        String token = DataModel.getInstance().getUserHelper().getUserInfo().getUserAuthToken();
        if(!TextUtils.isEmpty(token)&&!TextUtils.equals(token, ANONYMOUS)) {
            param.setAuthToken(token);
            param.setPrevAuthToken(ANONYMOUS);
        }
        ObjectTransferParam reqParam = new ObjectTransferParam();
        reqParam.setMacAddress(macAddr);
        param.setReqParam(reqParam);
        return param;
    }

    /**
     * Builds sf_na/del with the same single-MAC body as the transfer builder.
     */
    public static ReqParam<ObjectTransferParam> getNaDeleteApplyRecordParam(String macAddr) {
        DataModel.getInstance().getExternalUtils().logCustomEvent("event_request", "event_na_delete_apply_record");
        ReqParam<ObjectTransferParam> param = new ReqParam<>();
        param.setAction("sf_na/del");
        String token = DataModel.getInstance().getUserHelper().getUserInfo().getUserAuthToken();
        if(!TextUtils.isEmpty(token)&&!TextUtils.equals(token, ANONYMOUS)) {
            param.setAuthToken(token);
            param.setPrevAuthToken(ANONYMOUS);
        }
        ObjectTransferParam reqParam = new ObjectTransferParam();
        reqParam.setMacAddress(macAddr);
        param.setReqParam(reqParam);
        return param;
    }

    /**
     * Builds sf_na/add for an object identified by profile.getAddress(). Types 1 and 3 upload a
     * full object bean with picture and devices, but no location or parking picture. Any other
     * type sends a bean holding only the object id. The type, MAC type and origin account id are
     * passed through unchanged.
     */
    public static ReqParam<ApplyAddParam> getNaApplyAddParam(int type, String macAddrType, String originAccountId, SFObjectProfile profile) {
        DataModel.getInstance().getExternalUtils().logCustomEvent("event_request", "event_na_add_object");
        ReqParam<ApplyAddParam> param = new ReqParam<>();
        String token = DataModel.getInstance().getUserHelper().getUserInfo().getUserAuthToken();
        if(!TextUtils.isEmpty(token)&&!TextUtils.equals(token, ANONYMOUS)) {
            param.setAuthToken(token);
            param.setPrevAuthToken(ANONYMOUS);
        }
        param.setAction("sf_na/add");
        ApplyAddParam reqParam = new ApplyAddParam();


        UploadSfObjectBean sfObjectBean = new UploadSfObjectBean();
        // Example: type 2 sends only the id, while type 1 or 3 runs the full copy below. The full
        // copy matches getAddObjectParam's field set.
        if(type != 3 && type != 1){
            sfObjectBean.setId(profile.getObjectId());
        }else {
            sfObjectBean.setId(profile.getObjectId());
            sfObjectBean.setBattery_level(profile.getBatteryLevel());
            String attr = new Gson().toJson(profile.getExtendedAttributes());
            sfObjectBean.setExtended_attr(attr.equals("null") ? null : attr);
            sfObjectBean.setHistory_data(profile.getHistoryData());
            sfObjectBean.setImage(TextUtils.isEmpty(profile.getPictureNameUUID()) ? "" : Base64Util.bitmapToBase64(profile.getPictureNameUUID()));
            sfObjectBean.setLeashed_stage(profile.getIsLeashed());
            sfObjectBean.setName(profile.getObjectName());
            sfObjectBean.setIs_lost(profile.getIsLost());
            sfObjectBean.setType(getUploadType(profile.getObjectId()));
            sfObjectBean.setPark_expiry_time(profile.getExpiryTime());
            // device info
            if (profile.getDeviceInfoList() != null && profile.getDeviceInfoList().size() > 0) {
                List<DeviceListBean> deviceInfoList = new ArrayList<>();
                for (DeviceModel model : profile.getDeviceInfoList()) {
                    DeviceListBean deviceBean = new DeviceListBean();
                    deviceBean.setId(model.getMac_addr());
                    deviceBean.setMacAddr(model.getMac_addr());
                    deviceBean.setType(model.getType());
                    deviceInfoList.add(deviceBean);
                }
                sfObjectBean.setDeviceinfolist(deviceInfoList);
            }
        }

        reqParam.setType(type);
        reqParam.setMacAddr(profile.getAddress());
        reqParam.setOriginAccountId(originAccountId);
        reqParam.setMacAddrType(macAddrType);
        reqParam.setLocalSfObject(sfObjectBean);
        param.setReqParam(reqParam);
        return param;
    }

    /**
     * Builds sf_object/get_history_location for one object over the caller's start and end times.
     * It records no event.
     */
    public static ReqParam<HistoryLocationParam> getHistoryLocationParam(String objectId, long start, long end) {
        ReqParam<HistoryLocationParam> param = new ReqParam<>();
        HistoryLocationParam reqParam = new HistoryLocationParam();
        String token = DataModel.getInstance().getUserHelper().getUserInfo().getUserAuthToken();
        if(!TextUtils.isEmpty(token)&&!TextUtils.equals(token, ANONYMOUS)) {
            param.setAuthToken(token);
            param.setPrevAuthToken(ANONYMOUS);
        }
        param.setAction("sf_object/get_history_location");
        reqParam.setId(objectId);
        reqParam.setFrom(start);
        reqParam.setTo(end);
        param.setReqParam(reqParam);
        return param;
    }

    /**
     * Builds sf_object/get_drive_history for one object and a time range. It shares the
     * DriveHistoryParam body with getLastDriveParam, which leaves the range unset.
     */
    public static ReqParam<DriveHistoryParam> getDriveHistoryParam(String objectId, long start, long end) {
        ReqParam<DriveHistoryParam> param = new ReqParam<>();
        DriveHistoryParam reqParam = new DriveHistoryParam();
        String token = DataModel.getInstance().getUserHelper().getUserInfo().getUserAuthToken();
        if(!TextUtils.isEmpty(token)&&!TextUtils.equals(token, ANONYMOUS)) {
            param.setAuthToken(token);
            param.setPrevAuthToken(ANONYMOUS);
        }
        param.setAction("sf_object/get_drive_history");
        reqParam.setFrom(start);
        reqParam.setTo(end);
        reqParam.setObjId(objectId);
        param.setReqParam(reqParam);
        return param;
    }

    /**
     * Builds sf_object/get_latest_drive with only the object id in a DriveHistoryParam body.
     */
    public static ReqParam<DriveHistoryParam> getLastDriveParam(String objectId) {
        ReqParam<DriveHistoryParam> param = new ReqParam<>();
        DriveHistoryParam reqParam = new DriveHistoryParam();
        String token = DataModel.getInstance().getUserHelper().getUserInfo().getUserAuthToken();
        if(!TextUtils.isEmpty(token)&&!TextUtils.equals(token, ANONYMOUS)) {
            param.setAuthToken(token);
            param.setPrevAuthToken(ANONYMOUS);
        }
        param.setAction("sf_object/get_latest_drive");
        reqParam.setObjId(objectId);
        param.setReqParam(reqParam);
        return param;
    }

    /**
     * Builds account/set_info with the avatar and alias passed through unchanged.
     */
    public static ReqParam<UpdateAccountParam> getUpdateAccountParam(String avatar, String alias) {
        ReqParam<UpdateAccountParam> param = new ReqParam<>();
        UpdateAccountParam reqParam = new UpdateAccountParam();
        String token = DataModel.getInstance().getUserHelper().getUserInfo().getUserAuthToken();
        if(!TextUtils.isEmpty(token)&&!TextUtils.equals(token, ANONYMOUS)) {
            param.setAuthToken(token);
            param.setPrevAuthToken(ANONYMOUS);
        }
        param.setAction("account/set_info");
        reqParam.setAvatar(avatar);
        reqParam.setAlias(alias);
        param.setReqParam(reqParam);
        return param;
    }

    /**
     * Builds account/set_location from the phone model, a current location, a place list, object
     * ids and a postal code. currentLocation must not be null, because it is dereferenced
     * directly. Source is fixed to 1 and status to 0 instead of going through getSource and
     * getConnectedStatus, and no location timestamp is set.
     */
    public static ReqParam<AccountSetLocationParam> getAccountSetLocationParam(PhoneModel phone, Location currentLocation,
                                                                               List<AccountTurnoverPlaceListBean> placeList,
                                                                               List<String> idList, String postalCode) {
        ReqParam<AccountSetLocationParam> param = new ReqParam<>();
        AccountSetLocationParam reqParam = new AccountSetLocationParam();
        String token = DataModel.getInstance().getUserHelper().getUserInfo().getUserAuthToken();
        if(!TextUtils.isEmpty(token)&&!TextUtils.equals(token, ANONYMOUS)) {
            param.setAuthToken(token);
            param.setPrevAuthToken(ANONYMOUS);
        }
        param.setAction("account/set_location");
        // The phone model is sent as JSON text from JsonUtil, not as a nested object.
        reqParam.setPhone(JsonUtil.toJson(phone));
        SFLocationBean bean = new SFLocationBean();
        bean.setSource(1);
        bean.setLo(currentLocation.getLongitude());
        bean.setH_accuracy(currentLocation.getAccuracy());
        bean.setStatus(0);
        bean.setCourse(currentLocation.getBearing());
        bean.setLa(currentLocation.getLatitude());
        bean.setSpeed(currentLocation.getSpeed());
        bean.setAlt(currentLocation.getAltitude());
        bean.setV_accuracy(currentLocation.getAccuracy());
        reqParam.setAccountLocation(bean);
        reqParam.setAccountTurnoverPlaceList(placeList);
        reqParam.setSfObjIdList(idList);
        reqParam.setPostalCode(postalCode);
        // The position code rounds each coordinate up on a grid of 0.125 degrees of longitude and
        // 0.1 degrees of latitude. Example: longitude 13.4 gives 107.2, then 108, and latitude
        // 52.52 gives 525.2, then 526, so the code is 108,526. For negatives, ceil rounds toward
        // zero: longitude -0.3 gives -2.4, then -2.
        int lon = (int)Math.ceil(currentLocation.getLongitude()/0.125);
        int lat = (int)Math.ceil(currentLocation.getLatitude()/0.1);
        String s = lon + "," + lat;
        reqParam.setPositionCode(s);
        param.setReqParam(reqParam);
        return param;
    }

    /**
     * Builds safetyabroad/securityincidentslist for a time window chosen by range, with scope
     * fixed to 0 and type passed through.
     */
    public static ReqParam<ShootEventParam> getShootParam(int range, int type) {
        ReqParam<ShootEventParam> param = new ReqParam<>();
        ShootEventParam reqParam = new ShootEventParam();
        String token = DataModel.getInstance().getUserHelper().getUserInfo().getUserAuthToken();
        if(!TextUtils.isEmpty(token)&&!TextUtils.equals(token, ANONYMOUS)) {
            param.setAuthToken(token);
            param.setPrevAuthToken(ANONYMOUS);
        }
        param.setAction("safetyabroad/securityincidentslist");
        Calendar calendar = Calendar.getInstance();
        long currentMillis = calendar.getTimeInMillis();
        long from = 0, to = 0;
        // Windows relative to now, one day being 86,400,000 ms: range 0 spans yesterday to
        // tomorrow, 1 spans two days ago to one day ago, and 2 spans three days ago to two days
        // ago. Any other range spans the last 365 days to tomorrow.
        if (range == 0) {
            from = currentMillis - 24 * 60 * 60 * 1000;
            to = currentMillis + 24 * 60 * 60 * 1000;
        } else if (range == 1) {
            from = currentMillis - 2 * 24 * 60 * 60 * 1000;
            to = currentMillis - 24 * 60 * 60 * 1000;
        } else if (range == 2) {
            from = currentMillis - 3 * 24 * 60 * 60 * 1000;
            to = currentMillis - 2 * 24 * 60 * 60 * 1000;
        } else {
            // The 365L forces long arithmetic, because 365 days is 31,536,000,000 ms, which
            // exceeds the int range. The smaller products, at most 3 days or 259,200,000 ms, still
            // fit in an int.
            from = currentMillis - 365L * 24 * 60 * 60 * 1000;
            to = currentMillis + 24 * 60 * 60 * 1000;
        }
        reqParam.setScope(0);
        reqParam.setFrom(from);
        reqParam.setTo(to);
        reqParam.setType(type);
        param.setReqParam(reqParam);
        return param;
    }

    /**
     * Builds sf_peaceful_greeting/update with one greeting model and a type, both passed through
     * unchanged.
     */
    public static ReqParam<PeacefulGreetingParam> getPeacefulGreetingParam(int type, PeacefulGreetingModel model) {
        ReqParam<PeacefulGreetingParam> param = new ReqParam<>();
        PeacefulGreetingParam reqParam = new PeacefulGreetingParam();
        String token = DataModel.getInstance().getUserHelper().getUserInfo().getUserAuthToken();
        if(!TextUtils.isEmpty(token)&&!TextUtils.equals(token, ANONYMOUS)) {
            param.setAuthToken(token);
            param.setPrevAuthToken(ANONYMOUS);
        }
        param.setAction("sf_peaceful_greeting/update");
        reqParam.setType(type);
        reqParam.setPeacefulGreeting(model);
        param.setReqParam(reqParam);
        return param;
    }

    /**
     * Builds sf_peaceful_greeting_list/update carrying the caller's whole list of greeting models.
     */
    public static ReqParam<SayHiAllParam> getSayHiAll(List<PeacefulGreetingModel> list) {
        ReqParam<SayHiAllParam> param = new ReqParam<>();
        SayHiAllParam reqParam = new SayHiAllParam();
        String token = DataModel.getInstance().getUserHelper().getUserInfo().getUserAuthToken();
        if(!TextUtils.isEmpty(token)&&!TextUtils.equals(token, ANONYMOUS)) {
            param.setAuthToken(token);
            param.setPrevAuthToken(ANONYMOUS);
        }
        param.setAction("sf_peaceful_greeting_list/update");
        reqParam.setSf_peaceful_greeting_list(list);
        param.setReqParam(reqParam);
        return param;
    }

    /**
     * Builds redeem_code/active_member with the redeem code and the account id to activate.
     */
    public static ReqParam<VipReqParam> getVipReqParam(String code, String accountId) {
        ReqParam<VipReqParam> param = new ReqParam<>();
        VipReqParam reqParam = new VipReqParam();
        String token = DataModel.getInstance().getUserHelper().getUserInfo().getUserAuthToken();
        if(!TextUtils.isEmpty(token)&&!TextUtils.equals(token, ANONYMOUS)) {
            param.setAuthToken(token);
            param.setPrevAuthToken(ANONYMOUS);
        }
        reqParam.setRedeemCode(code);
        reqParam.setActiveAccountId(accountId);
        param.setAction("redeem_code/active_member");
        param.setReqParam(reqParam);
        return param;
    }

    /**
     * Wraps a body the caller already filled into sf_object/update_obj_location_record_status,
     * adding only the action and credentials.
     */
    public static ReqParam<UpdateDeviceHistoryParam> getUpdateDeviceHistoryParam(UpdateDeviceHistoryParam reqParam) {
        ReqParam<UpdateDeviceHistoryParam> param = new ReqParam<>();
        String token = DataModel.getInstance().getUserHelper().getUserInfo().getUserAuthToken();
        if(!TextUtils.isEmpty(token)&&!TextUtils.equals(token, ANONYMOUS)) {
            param.setAuthToken(token);
            param.setPrevAuthToken(ANONYMOUS);
        }
        param.setAction("sf_object/update_obj_location_record_status");
        param.setReqParam(reqParam);
        return param;
    }

    /**
     * Wraps a caller-built body into account/update_account_location_record_status, in the same
     * way as the device variant.
     */
    public static ReqParam<UpdatePeopleHistoryParam> getUpdatePeopleHistoryParam(UpdatePeopleHistoryParam reqParam) {
        ReqParam<UpdatePeopleHistoryParam> param = new ReqParam<>();
        String token = DataModel.getInstance().getUserHelper().getUserInfo().getUserAuthToken();
        if(!TextUtils.isEmpty(token)&&!TextUtils.equals(token, ANONYMOUS)) {
            param.setAuthToken(token);
            param.setPrevAuthToken(ANONYMOUS);
        }
        param.setAction("account/update_account_location_record_status");
        param.setReqParam(reqParam);
        return param;
    }

    /**
     * Builds sf_object/delete_history_location. This builder and the two below share
     * DeleteHistoryParam and differ only in action.
     */
    public static ReqParam<DeleteHistoryParam> getDelTagHistoryParam(String objId) {
        ReqParam<DeleteHistoryParam> param = new ReqParam<>();

        String token = DataModel.getInstance().getUserHelper().getUserInfo().getUserAuthToken();
        if(!TextUtils.isEmpty(token)&&!TextUtils.equals(token, ANONYMOUS)) {
            param.setAuthToken(token);
            param.setPrevAuthToken(ANONYMOUS);
        }
        param.setAction("sf_object/delete_history_location");
        param.setReqParam(new DeleteHistoryParam(objId));
        return param;
    }

    /**
     * Builds sf_object/delete_drive_history with the same one-id body.
     */
    public static ReqParam<DeleteHistoryParam> getDelDriveHistoryParam(String objId) {
        ReqParam<DeleteHistoryParam> param = new ReqParam<>();

        String token = DataModel.getInstance().getUserHelper().getUserInfo().getUserAuthToken();
        if(!TextUtils.isEmpty(token)&&!TextUtils.equals(token, ANONYMOUS)) {
            param.setAuthToken(token);
            param.setPrevAuthToken(ANONYMOUS);
        }
        param.setAction("sf_object/delete_drive_history");
        param.setReqParam(new DeleteHistoryParam(objId));
        return param;
    }

    /**
     * Builds account/del_account_history_location with the same one-id body.
     */
    public static ReqParam<DeleteHistoryParam> getDelPeopleHistoryParam(String objId) {
        ReqParam<DeleteHistoryParam> param = new ReqParam<>();

        String token = DataModel.getInstance().getUserHelper().getUserInfo().getUserAuthToken();
        if(!TextUtils.isEmpty(token)&&!TextUtils.equals(token, ANONYMOUS)) {
            param.setAuthToken(token);
            param.setPrevAuthToken(ANONYMOUS);
        }
        param.setAction("account/del_account_history_location");
        param.setReqParam(new DeleteHistoryParam(objId));
        return param;
    }

    /**
     * Builds ncov/total_list, which has no body beyond the action and credentials.
     */
    public static BaseRequestParam getNcovPraem() {
        BaseRequestParam param = new BaseRequestParam();
        param.setAction("ncov/total_list");
        String token = DataModel.getInstance().getUserHelper().getUserInfo().getUserAuthToken();
        if(!TextUtils.isEmpty(token)&&!TextUtils.equals(token, ANONYMOUS)) {
            param.setAuthToken(token);
            param.setPrevAuthToken(ANONYMOUS);
        }
        return param;
    }

    /**
     * Builds ncov/summary with the language and a location, parsed from JSON text into GeoModel by
     * JsonUtil.fromJson.
     */
    public static ReqParam<NcovParam> getNcovDetailParam(String lang, String location) {
        ReqParam<NcovParam> param = new ReqParam<>();
        param.setAction("ncov/summary");
        String token = DataModel.getInstance().getUserHelper().getUserInfo().getUserAuthToken();
        if(!TextUtils.isEmpty(token)&&!TextUtils.equals(token, ANONYMOUS)) {
            param.setAuthToken(token);
            param.setPrevAuthToken(ANONYMOUS);
        }
        NcovParam reqParam = new NcovParam();
        reqParam.setLang(lang);

        reqParam.setAdd_json(JsonUtil.fromJson(location, GeoModel.class));
        param.setReqParam(reqParam);
        return param;
    }

    /**
     * Builds the same ncov/summary action, but parses the location with JsonUtil.parseJson into
     * MapboxGeoModel and uses a different body type.
     */
    public static ReqParam<MapboxNcovParam> getNcovDetailParamMapbox(String lang, String location) {
        ReqParam<MapboxNcovParam> param = new ReqParam<>();
        param.setAction("ncov/summary");
        String token = DataModel.getInstance().getUserHelper().getUserInfo().getUserAuthToken();
        if (!TextUtils.isEmpty(token)&&!TextUtils.equals(token, ANONYMOUS)) {
            param.setAuthToken(token);
            param.setPrevAuthToken(ANONYMOUS);
        }
        MapboxNcovParam reqParam = new MapboxNcovParam();
        reqParam.setLang(lang);

        reqParam.setAdd_json(JsonUtil.parseJson(location, MapboxGeoModel.class));
        param.setReqParam(reqParam);
        return param;
    }

    /**
     * Maps a provider name from LocationManager to a numeric source: gps gives 1 and network gives
     * 2. A null or empty name, and any other provider such as fused or passive, give 4.
     */
    private static int getSource(String source) {
        if (TextUtils.isEmpty(source)) {
            return 4;
        } else {
            switch (source) {
                case LocationManager.GPS_PROVIDER:
                    return 1;
                case LocationManager.NETWORK_PROVIDER:
                    return 2;
                default:
                    return 4;
            }
        }
    }

    /**
     * Treats every share status other than SHAREE as ownership. Floor, place, parking picture,
     * parking timestamp and leashed stage are filtered on this result.
     */
    private static boolean isOwner(SFObjectProfile profile) {
        return profile.getShareStatus() != ShareStatus.SHAREE;
    }


    /**
     * Splits the id on underscores and switches on the first piece. For example be_42 gives
     * BLE_OBJECT, and pw_9 gives PEBBLE_WATCH_OBJECT. An id with no underscore is used whole as
     * the prefix, and any unmatched prefix, including the empty string, falls back to SF_OBJECT. A
     * null id throws before the switch.
     */
    private static int getUploadType(String objectId) {
        String prefix = objectId.split("_")[0];
        switch (prefix) {
            case TYPE_SFOBJECT:
                return SF_OBJECT;
            case TYPE_BLEOBJECT:
                return BLE_OBJECT;
            case TYPE_BLEPARKINGOBJECT:
                return BLE_PARKING_OBJECT;
            case TYPE_PEBBLEWATCHOBJECT:
                return PEBBLE_WATCH_OBJECT;
        }
        return SF_OBJECT;

    }

    /**
     * Turns a stored last seen status into the value sent in each location bean. The batch
     * location builder always passes 0.
     */
    private static int getConnectedStatus(int status) {
        // only a last-seen status of 2 maps to 1, everything else to 0
        switch (status) {
            case 0:
                return 0;
            case 2:
                return 1;
            default:
                return 0;
        }

    }
}
