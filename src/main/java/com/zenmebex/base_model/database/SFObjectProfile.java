/*
 * Holds the stored profile of one tracked object: its identity, pictures, battery, leash and lost
 * flags, last-seen position with placemark fields, timestamps, sharing account lists and
 * connection state. Most accessors are plain field reads and writes, but many numeric and boolean
 * getters turn null into 0 or false, and getShared_account_list turns null into an empty list.
 * getAddress derives an address by trying the device list, then the extended attributes' devices,
 * then the stored address, and finally the tail of objectId, which it formats through
 * formatMacAddress. shareStatus drives setIsDirty and the owner, sharee and un-share checks, while
 * connectedInfo drives isSelf and the other-phone checks.
 */
package com.zenmebex.base_model.database;

import android.text.TextUtils;

import com.zenmebex.base_model.bean.AccountListBean;
import com.zenmebex.base_model.bean.DeviceModel;
import com.zenmebex.base_model.bean.ExtendedAttributesModel;
import com.zenmebex.base_model.bean.LastConnectInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Mutable and unsynchronized. The no-argument constructor leaves every boxed field null; only
 * shareStatus, connectedInfo and isUpdateLocation have initial values: OWNER, CONNECTED_BY_SELF
 * and false.
 */
public class SFObjectProfile {

    /**
     * Also the last source for getAddress, which reads the text after the last '-' as a
     * 12-character MAC. getAddress dereferences it without a null check, so it must be set before
     * that fallback is reached.
     */
    private String objectId;
    private String objectName;
    private String localName;
    /**
     * getAddress returns this only when neither deviceInfoList nor the extended attributes hold a
     * device. Setting it therefore does not mean getAddress will return it.
     */
    private String address;
    private String pictureNameUUID;
    private String pictureNameUrl;
    /**
     * Null is kept here, but getPictureNameTimestamp reports it as 0.
     */
    private Long pictureNameTimestamp;
    private Boolean isPictureChanged;
    private String parkingPictureNameUUID;
    private String parkingPictureNameUrl;
    private Long parkingPictureTimestamp;
    private Boolean isParkingPictureChanged;
    private String pictureName3;
    private String pictureName4;
    private Integer isLeashed; //Specify if device is leashed
    private Integer batteryLevel;
    private Boolean isBatteryLow;
    private Boolean isLost;

    /*DeviceInfo begin*/
    private List<DeviceModel> deviceInfoList;
    /*DeviceInfo end**/

    /*LastSeenInfo begin**/
    @Deprecated
    private String lastSeenName;
    private Long lastSeenTime;
    private Double lastSeenLat;
    private Double lastSeenLon;
    private Double lastSeenAlt;
    private Float lastSeenHAccur;
    private Float lastSeenVAccur;
    private Float lastSeenCourse;
    private Float lastSeenSpeed;
    private Integer lastSeenConnectStatus;
    private String lastSeenProvider;
    /*LastSeenInfo end**/

    /*PlacemarkInfo begin**/
    private Boolean plKnown;
    private String plThrghf;
    private String plSubThrghf;
    private String plLocality;
    private String plSubLocality;
    private String plAdminArea;
    private String plSubAdminArea;
    private String plPostalCode;
    private String plCountry;
    private String plISOCountryCode;
    private String plName;
    /*PlacemarkInfo end**/

    private String lastSeenFloor;
    private String lastSeenPlace;
    private Long createdTime;
    private Long updatedTime;
    private Long expiryTime;
    private String historyData;
    private String runtimeData;
    private ExtendedAttributesModel extendedAttributes;
    /**
     * Stored as given by the constructor, but setIsDirty forces it to false while shareStatus is
     * SHAREE. The getter reads null as false.
     */
    private Boolean isDirty;
    /**
     * Unlike shared_account_list, its getter returns this reference unchanged, so callers can
     * receive null.
     */
    private List<AccountListBean> owner_account_list;
    /**
     * Null is kept here, but getShared_account_list and isSharedObject treat it as an empty list.
     */
    private List<AccountListBean> shared_account_list;
    private String image_url;
    private String image2_url;
    private Integer leashRSSIThreshold;

    /**
     * Not a constructor parameter, so it stays null until setLastConnectInfo is called.
     * connectedPeopleName reads the account name through it.
     */
    private LastConnectInfo lastConnectInfo;
    /**
     * Starts as OWNER, so isOwner is true and setIsDirty stores the passed value until another
     * status is set.
     */
    private ShareStatus shareStatus=ShareStatus.OWNER;
    /**
     * Starts as CONNECTED_BY_SELF, so isSelf is true for a freshly built profile.
     */
    private ConnectedInfo connectedInfo=ConnectedInfo.CONNECTED_BY_SELF;
    private boolean isUpdateLocation=false;

    public SFObjectProfile() {
    }

    /**
     * Assigns each argument to the field of the same name, keeping nulls as they are. It stores
     * the passed list and model references rather than copies, so later changes to them show
     * through this profile. isDirty is assigned directly, bypassing setIsDirty, but shareStatus is
     * still OWNER at this point anyway. lastConnectInfo, shareStatus, connectedInfo and
     * isUpdateLocation are not parameters and keep their initial values.
     */
    public SFObjectProfile(String objectId, String objectName, String localName, String address, String pictureNameUUID, String pictureNameUrl, Long pictureNameTimestamp, Boolean isPictureChanged, String parkingPictureNameUUID, String parkingPictureNameUrl, Long parkingPictureTimestamp, Boolean isParkingPictureChanged, String pictureName3, String pictureName4, Integer isLeashed, Integer batteryLevel, Boolean isBatteryLow, Boolean isLost, List<DeviceModel> deviceInfoList, String lastSeenName, Long lastSeenTime, Double lastSeenLat, Double lastSeenLon, Double lastSeenAlt, Float lastSeenHAccur, Float lastSeenVAccur, Float lastSeenCourse, Float lastSeenSpeed, Integer lastSeenConnectStatus, String lastSeenProvider, Boolean plKnown, String plThrghf, String plSubThrghf, String plLocality, String plSubLocality, String plAdminArea, String plSubAdminArea, String plPostalCode, String plCountry, String plISOCountryCode, String plName, String lastSeenFloor, String lastSeenPlace, Long createdTime, Long updatedTime, Long expiryTime, String historyData, String runtimeData, ExtendedAttributesModel extendedAttributes, Boolean isDirty, List<AccountListBean> owner_account_list, List<AccountListBean> shared_account_list, String image_url, String image2_url, Integer leashRSSIThreshold) {
        this.objectId = objectId;
        this.objectName = objectName;
        this.localName = localName;
        this.address = address;
        this.pictureNameUUID = pictureNameUUID;
        this.pictureNameUrl = pictureNameUrl;
        this.pictureNameTimestamp = pictureNameTimestamp;
        this.isPictureChanged = isPictureChanged;
        this.parkingPictureNameUUID = parkingPictureNameUUID;
        this.parkingPictureNameUrl = parkingPictureNameUrl;
        this.parkingPictureTimestamp = parkingPictureTimestamp;
        this.isParkingPictureChanged = isParkingPictureChanged;
        this.pictureName3 = pictureName3;
        this.pictureName4 = pictureName4;
        this.isLeashed = isLeashed;
        this.batteryLevel = batteryLevel;
        this.isBatteryLow = isBatteryLow;
        this.isLost = isLost;
        this.deviceInfoList = deviceInfoList;
        this.lastSeenName = lastSeenName;
        this.lastSeenTime = lastSeenTime;
        this.lastSeenLat = lastSeenLat;
        this.lastSeenLon = lastSeenLon;
        this.lastSeenAlt = lastSeenAlt;
        this.lastSeenHAccur = lastSeenHAccur;
        this.lastSeenVAccur = lastSeenVAccur;
        this.lastSeenCourse = lastSeenCourse;
        this.lastSeenSpeed = lastSeenSpeed;
        this.lastSeenConnectStatus = lastSeenConnectStatus;
        this.lastSeenProvider = lastSeenProvider;
        this.plKnown = plKnown;
        this.plThrghf = plThrghf;
        this.plSubThrghf = plSubThrghf;
        this.plLocality = plLocality;
        this.plSubLocality = plSubLocality;
        this.plAdminArea = plAdminArea;
        this.plSubAdminArea = plSubAdminArea;
        this.plPostalCode = plPostalCode;
        this.plCountry = plCountry;
        this.plISOCountryCode = plISOCountryCode;
        this.plName = plName;
        this.lastSeenFloor = lastSeenFloor;
        this.lastSeenPlace = lastSeenPlace;
        this.createdTime = createdTime;
        this.updatedTime = updatedTime;
        this.expiryTime = expiryTime;
        this.historyData = historyData;
        this.runtimeData = runtimeData;
        this.extendedAttributes = extendedAttributes;
        this.isDirty = isDirty;
        this.owner_account_list = owner_account_list;
        this.shared_account_list = shared_account_list;
        this.image_url = image_url;
        this.image2_url = image2_url;
        this.leashRSSIThreshold = leashRSSIThreshold;
    }

    public String getObjectId() {
        return this.objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getObjectName() {
        return this.objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public String getLocalName() {
        return this.localName;
    }

    public void setLocalName(String localName) {
        this.localName = localName;
    }

    /**
     * Returns the first non-empty source in a fixed order: the MAC of the first entry in
     * deviceInfoList, then the MAC of the first device in the extended attributes, then the stored
     * address, and finally a MAC rebuilt from objectId. A later source is consulted only when
     * every earlier one is null or empty, so a device list always overrides an explicitly set
     * address.
     */
    public String getAddress() {
        // A list that is non-null but empty falls through to the extended attributes rather than
        // returning null.
        if (getDeviceInfoList() != null && getDeviceInfoList().size() > 0) {
            return getDeviceInfoList().get(0).getMac_addr();
        } else if (extendedAttributes != null && extendedAttributes.getDevices() != null && extendedAttributes.getDevices().size() > 0) {
            return extendedAttributes.getDevices().get(0).getMac_addr();
        } else {
            if (!TextUtils.isEmpty(address)) {
                return address;
            } else {
                // Fall back to the MAC address encoded after the last '-' of the object id
                String macText = objectId.substring(objectId.lastIndexOf("-") + 1);
                // Only an exact 12-character tail is formatted. For example, an id ending in
                // "-0A1B2C3D4E5F" yields "0A:1B:2C:3D:4E:5F". If the id has no '-', lastIndexOf
                // returns -1, so the whole id is tested against the length of 12.
                if (!TextUtils.isEmpty(macText) && macText.length() == 12) {
                    return formatMacAddress(macText);
                }
                // Reached when no source gives a usable value, so callers must handle null.
                return null;
            }
        }
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPictureNameUUID() {
        return pictureNameUUID;
    }

    public void setPictureNameUUID(String pictureNameUUID) {
        this.pictureNameUUID = pictureNameUUID;
    }

    public String getPictureNameUrl() {
        return pictureNameUrl;
    }

    public void setPictureNameUrl(String pictureNameUrl) {
        this.pictureNameUrl = pictureNameUrl;
    }

    /**
     * Null reads as 0, so an unset timestamp cannot be told apart from a zero one. The same
     * null-to-zero pattern is used by the other Long, Integer, Double and Float getters below.
     */
    public Long getPictureNameTimestamp() {
        return pictureNameTimestamp == null ? 0 : pictureNameTimestamp;
    }

    public void setPictureNameTimestamp(Long pictureNameTimestamp) {
        this.pictureNameTimestamp = pictureNameTimestamp;
    }

    public Boolean getIsPictureChanged() {
        // Null reads as false; setters still accept and store null.
        return isPictureChanged == null ? false : isPictureChanged;
    }

    public void setIsPictureChanged(Boolean pictureChanged) {
        isPictureChanged = pictureChanged;
    }

    public String getParkingPictureNameUUID() {
        return parkingPictureNameUUID;
    }

    public void setParkingPictureNameUUID(String parkingPictureNameUUID) {
        this.parkingPictureNameUUID = parkingPictureNameUUID;
    }

    public String getParkingPictureNameUrl() {
        return parkingPictureNameUrl;
    }

    public void setParkingPictureNameUrl(String parkingPictureNameUrl) {
        this.parkingPictureNameUrl = parkingPictureNameUrl;
    }

    public Long getParkingPictureTimestamp() {
        return parkingPictureTimestamp == null ? 0 : parkingPictureTimestamp;
    }

    public void setParkingPictureTimestamp(Long parkingPictureTimestamp) {
        this.parkingPictureTimestamp = parkingPictureTimestamp;
    }

    public Boolean getIsParkingPictureChanged() {
        return isParkingPictureChanged == null ? false : isParkingPictureChanged;
    }

    public void setIsParkingPictureChanged(Boolean parkingPictureChanged) {
        isParkingPictureChanged = parkingPictureChanged;
    }

    public String getPictureName3() {
        return pictureName3;
    }

    public void setPictureName3(String pictureName3) {
        this.pictureName3 = pictureName3;
    }

    public String getPictureName4() {
        return pictureName4;
    }

    public void setPictureName4(String pictureName4) {
        this.pictureName4 = pictureName4;
    }

    /**
     * An unknown level reads as 0, which looks the same as an empty battery to callers.
     */
    public Integer getBatteryLevel() {
        return batteryLevel == null ? 0 : batteryLevel;
    }

    public void setBatteryLevel(Integer batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public Boolean getIsBatteryLow() {
        return isBatteryLow == null ? false : isBatteryLow;
    }

    public void setIsBatteryLow(Boolean batteryLow) {
        isBatteryLow = batteryLow;
    }

    public Boolean getIsLost() {
        return isLost == null ? false : isLost;
    }

    public void setIsLost(Boolean lost) {
        isLost = lost;
    }

    public String getLastSeenName() {
        return lastSeenName;
    }

    public void setLastSeenName(String lastSeenName) {
        this.lastSeenName = lastSeenName;
    }

    /**
     * An unset time reads as 0, the epoch value, rather than null.
     */
    public Long getLastSeenTime() {
        return lastSeenTime == null ? 0 : lastSeenTime;
    }

    public void setLastSeenTime(Long lastSeenTime) {
        this.lastSeenTime = lastSeenTime;
    }

    /**
     * Null reads as 0, so an unset position reports as latitude 0 and, with getLastSeenLon,
     * longitude 0 rather than as missing.
     */
    public Double getLastSeenLat() {
        return lastSeenLat == null ? 0 : lastSeenLat;
    }

    public void setLastSeenLat(Double lastSeenLat) {
        this.lastSeenLat = lastSeenLat;
    }

    public Double getLastSeenLon() {
        return lastSeenLon == null ? 0 : lastSeenLon;
    }

    public void setLastSeenLon(Double lastSeenLon) {
        this.lastSeenLon = lastSeenLon;
    }

    public Double getLastSeenAlt() {
        return lastSeenAlt == null ? 0 : lastSeenAlt;
    }

    public void setLastSeenAlt(Double lastSeenAlt) {
        this.lastSeenAlt = lastSeenAlt;
    }

    public Float getLastSeenHAccur() {
        return lastSeenHAccur == null ? 0 : lastSeenHAccur;
    }

    public void setLastSeenHAccur(Float lastSeenHAccur) {
        this.lastSeenHAccur = lastSeenHAccur;
    }

    public Float getLastSeenVAccur() {
        return lastSeenVAccur == null ? 0 : lastSeenVAccur;
    }

    public void setLastSeenVAccur(Float lastSeenVAccur) {
        this.lastSeenVAccur = lastSeenVAccur;
    }

    public Float getLastSeenCourse() {
        return lastSeenCourse == null ? 0 : lastSeenCourse;
    }

    public void setLastSeenCourse(Float lastSeenCourse) {
        this.lastSeenCourse = lastSeenCourse;
    }

    public Float getLastSeenSpeed() {
        return lastSeenSpeed == null ? 0 : lastSeenSpeed;
    }

    public void setLastSeenSpeed(Float lastSeenSpeed) {
        this.lastSeenSpeed = lastSeenSpeed;
    }

    /**
     * Null reads as 0, so a status code of 0 cannot be distinguished from an unset status.
     */
    public Integer getLastSeenConnectStatus() {
        return lastSeenConnectStatus == null ? 0 : lastSeenConnectStatus;
    }

    public void setLastSeenConnectStatus(Integer lastSeenConnectStatus) {
        this.lastSeenConnectStatus = lastSeenConnectStatus;
    }

    public String getLastSeenProvider() {
        return lastSeenProvider;
    }

    public void setLastSeenProvider(String lastSeenProvider) {
        this.lastSeenProvider = lastSeenProvider;
    }

    /**
     * Null reads as false, so an unset placemark counts as unknown.
     */
    public Boolean getPlKnown() {
        return plKnown == null ? false : plKnown;
    }

    public void setPlKnown(Boolean plKnown) {
        this.plKnown = plKnown;
    }

    public String getPlThrghf() {
        return plThrghf;
    }

    public void setPlThrghf(String plThrghf) {
        this.plThrghf = plThrghf;
    }

    public String getPlSubThrghf() {
        return plSubThrghf;
    }

    public void setPlSubThrghf(String plSubThrghf) {
        this.plSubThrghf = plSubThrghf;
    }

    public String getPlLocality() {
        return plLocality;
    }

    public void setPlLocality(String plLocality) {
        this.plLocality = plLocality;
    }

    public String getPlSubLocality() {
        return plSubLocality;
    }

    public void setPlSubLocality(String plSubLocality) {
        this.plSubLocality = plSubLocality;
    }

    public String getPlAdminArea() {
        return plAdminArea;
    }

    public void setPlAdminArea(String plAdminArea) {
        this.plAdminArea = plAdminArea;
    }

    public String getPlSubAdminArea() {
        return plSubAdminArea;
    }

    public void setPlSubAdminArea(String plSubAdminArea) {
        this.plSubAdminArea = plSubAdminArea;
    }

    public String getPlPostalCode() {
        return plPostalCode;
    }

    public void setPlPostalCode(String plPostalCode) {
        this.plPostalCode = plPostalCode;
    }

    public String getPlCountry() {
        return plCountry;
    }

    public void setPlCountry(String plCountry) {
        this.plCountry = plCountry;
    }

    public String getPlISOCountryCode() {
        return plISOCountryCode;
    }

    public void setPlISOCountryCode(String plISOCountryCode) {
        this.plISOCountryCode = plISOCountryCode;
    }

    public String getPlName() {
        return plName;
    }

    public void setPlName(String plName) {
        this.plName = plName;
    }

    public String getLastSeenFloor() {
        return lastSeenFloor;
    }

    public void setLastSeenFloor(String lastSeenFloor) {
        this.lastSeenFloor = lastSeenFloor;
    }

    public String getLastSeenPlace() {
        return lastSeenPlace;
    }

    public void setLastSeenPlace(String lastSeenPlace) {
        this.lastSeenPlace = lastSeenPlace;
    }

    /**
     * Like updatedTime and expiryTime below, null reads as 0.
     */
    public Long getCreatedTime() {
        return createdTime == null ? 0 : createdTime;
    }

    public void setCreatedTime(Long createdTime) {
        this.createdTime = createdTime;
    }

    public Long getUpdatedTime() {
        return updatedTime == null ? 0 : updatedTime;
    }

    public void setUpdatedTime(Long updatedTime) {
        this.updatedTime = updatedTime;
    }

    public Long getExpiryTime() {
        return expiryTime == null ? 0 : expiryTime;
    }

    public void setExpiryTime(Long expiryTime) {
        this.expiryTime = expiryTime;
    }

    public String getHistoryData() {
        return historyData;
    }

    public void setHistoryData(String historyData) {
        this.historyData = historyData;
    }

    public String getRuntimeData() {
        return runtimeData;
    }

    public void setRuntimeData(String runtimeData) {
        this.runtimeData = runtimeData;
    }

    public ExtendedAttributesModel getExtendedAttributes() {
        return this.extendedAttributes;
    }

    public void setExtendedAttributes(ExtendedAttributesModel extendedAttributes) {
        this.extendedAttributes = extendedAttributes;
    }

    public Boolean getIsDirty() {
        return isDirty == null ? false : isDirty;
    }

    /**
     * Uses the share status at the time of the call, so call order matters. If this runs before
     * setShareStatus(SHAREE), the passed true value stays stored even after the status changes.
     */
    public void setIsDirty(Boolean dirty) {
        // A sharee profile can never become dirty through this setter; any value passed is
        // replaced by false.
        if (getShareStatus() == ShareStatus.SHAREE) {
            isDirty = false;
        } else {
            isDirty = dirty;
        }
    }

    public List<AccountListBean> getOwner_account_list() {
        return owner_account_list;
    }

    public void setOwner_account_list(List<AccountListBean> owner_account_list) {
        this.owner_account_list = owner_account_list;
    }

    public List<AccountListBean> getShared_account_list() {
        // Returns a new empty list on each call while the field is null. Elements added to that
        // list are not stored, so setShared_account_list must be used to attach a list.
        return shared_account_list == null ? new ArrayList<>() : shared_account_list;
    }

    public void setShared_account_list(List<AccountListBean> shared_account_list) {
        this.shared_account_list = shared_account_list;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getImage2_url() {
        return image2_url;
    }

    public void setImage2_url(String image2_url) {
        this.image2_url = image2_url;
    }


    /**
     * Null reads as 0.
     */
    public Integer getLeashRSSIThreshold() {
        return leashRSSIThreshold == null ? 0 : leashRSSIThreshold;
    }

    public void setLeashRSSIThreshold(Integer leashRSSIThreshold) {
        this.leashRSSIThreshold = leashRSSIThreshold;
    }

    /**
     * Held as an Integer rather than a Boolean, with null read as 0.
     */
    public Integer getIsLeashed() {
        return isLeashed == null ? 0 : isLeashed;
    }

    public void setIsLeashed(Integer leashed) {
        isLeashed = leashed;
    }

    public LastConnectInfo getLastConnectInfo() {
        return lastConnectInfo;
    }

    public void setLastConnectInfo(LastConnectInfo lastConnectInfo) {
        this.lastConnectInfo = lastConnectInfo;
    }

    public ShareStatus getShareStatus() {
        return shareStatus;
    }

    public void setShareStatus(ShareStatus shareStatus) {
        this.shareStatus = shareStatus;
    }

    public ConnectedInfo getConnectedInfo() {
        return connectedInfo;
    }

    public void setConnectedInfo(ConnectedInfo connectedInfo) {
        this.connectedInfo = connectedInfo;
    }

    public boolean isUpdateLocation() {
        return isUpdateLocation;
    }

    public void setUpdateLocation(boolean updateLocation) {
        isUpdateLocation = updateLocation;
    }

    /**
     * Compares against the current shareStatus. If it was set to null, this check and the two
     * below are all false.
     */
    public boolean isSharee() {
        return getShareStatus() == ShareStatus.SHAREE;
    }

    public boolean isOwner() {
        return getShareStatus() == ShareStatus.OWNER;
    }

    public boolean isUnShare() {
        return getShareStatus() == ShareStatus.UN_SHARE;
    }

    /**
     * True for both the connected and the disconnected self states. It therefore tells who the
     * link belongs to, not whether the device is currently connected.
     */
    public boolean isSelf() {
        return getConnectedInfo() == ConnectedInfo.CONNECTED_BY_SELF || getConnectedInfo() == ConnectedInfo.DISCONNECTED_BY_SELF;
    }

    /**
     * Relies on getShared_account_list, which never returns null. The result is true only when a
     * non-empty list has been set.
     */
    public boolean isSharedObject() {
        List<AccountListBean> shareAccountList = getShared_account_list();
        return shareAccountList != null && !shareAccountList.isEmpty();
    }

    /**
     * Matches one state only; isSelf does not cover this state or the disconnected one below.
     */
    public boolean isConnectBySelfAnotherPhone() {
        return getConnectedInfo() == ConnectedInfo.CONNECTED_BY_SELF_ANOTHER_PHONE;
    }

    public boolean isDisconnectBySelfAnotherPhone() {
        return getConnectedInfo() == ConnectedInfo.DISCONNECTED_BY_SELF_ANOTHER_PHONE;
    }

    /**
     * Returns an empty string when no lastConnectInfo is set. Otherwise the name comes through
     * getAccountInfo(), which must return non-null for this to succeed.
     */
    public String connectedPeopleName() {
        return getLastConnectInfo() != null ? getLastConnectInfo().getAccountInfo().getName() : "";
    }

    // Inserts ':' after every pair of characters and drops the trailing one
    public static String formatMacAddress(String macAddress) {
        // Works on raw characters with no validation, so separators or non-hex characters already
        // in the input are kept as they are.
        char[] chars = macAddress.toCharArray();
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < chars.length; i++) {
            stringBuilder.append(chars[i]);
            // True at odd indices 1, 3, 5 and so on, placing a colon after every second character.
            // For "0A1B2C3D4E5F" the builder becomes "0A:1B:2C:3D:4E:5F:", with a colon after
            // index 11 as well.
            if (i > 0 && ((i - 1) % 2 == 0)) {
                stringBuilder.append(":");
            }
        }
        // Cuts the builder at its last colon, removing the trailing one. The input needs at least
        // two characters: otherwise no colon exists, lastIndexOf returns -1 and substring throws
        // StringIndexOutOfBoundsException.
        return stringBuilder.toString().substring(0, stringBuilder.toString().lastIndexOf(":"));
    }

    /**
     * May return null or an empty list; getAddress checks for both before reading the first
     * element.
     */
    public List<DeviceModel> getDeviceInfoList() {
        return deviceInfoList;
    }

    public void setDeviceInfoList(List<DeviceModel> deviceInfoList) {
        this.deviceInfoList = deviceInfoList;
    }

}
