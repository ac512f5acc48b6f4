/*
 * Represents one tracked object as delivered in a list. It holds identity, type, timestamps, two
 * images, lost/found and leash state, battery and sharing. It also holds owner and shared users,
 * history and extended attributes as strings, last location, last connection and attached devices.
 * writeToParcel writes each field in a fixed sequence, and the Parcel constructor reads that same
 * sequence. The two must stay in step, because a Parcel carries no field names and one mismatch
 * shifts every later read. The accessors only store and return values, with a few fields exposed
 * under other names or derived forms.
 */
package com.zenmebex.base_model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SfObjectListBean implements Parcelable {

    private String id;

    private int type;

    private long timestamp;

    private long image_timestamp;

    private long image2_timestamp;

    private String action;

    private long created_time;

    private int leashed_stage;

    private boolean is_lost;

    private boolean is_found;
    private String name;

    private long park_expiry_time;

    private int battery_level;

    /**
     * Kept as an int, not a boolean, and isShared returns it unchanged, so callers compare the
     * number themselves.
     */
    private int is_shared;

    private String image_url;

    private String image2_url;

    /**
     * The two AccountListBean lists hold full account entries, while the two id lists hold only
     * ids. Each list is set separately, and nothing here links the ids to the entries.
     */
    private List<AccountListBean> owner_user_list;
    private List<AccountListBean> shared_user_list;
    private List<String> owner_user_id_list;
    private List<String> shared_user_id_list;
    private String history_data;

    /**
     * Kept as a raw string; nothing in this class parses it.
     */
    private String extended_attr;
    private SFLocationBean last_location;
    private LastConnectInfo last_connect_info;
    private List<DeviceListBean> deviceinfolist;

    /**
     * Read through getObjLocationRecordStatus, which is true only for the value 1; 0, 2 or any
     * other value reads as false.
     */
    private int obj_location_record_status;
    
    /**
     * Exposes last_connect_info under a different name, and the setter below writes the same
     * field.
     */
    public LastConnectInfo getLastConnectAccountInfo() {
        return last_connect_info;
    }

    public void setLastConnectAccountInfo(LastConnectInfo last_connect_info) {
        this.last_connect_info = last_connect_info;
    }


    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getBattery_level() {
        return battery_level;
    }

    public void setBattery_level(int battery_level) {
        this.battery_level = battery_level;
    }

    public long getCreated_time() {
        return created_time;
    }

    public void setCreated_time(long created_time) {
        this.created_time = created_time;
    }

    public String getExtended_attr() {
        return extended_attr;
    }

    public void setExtended_attr(String extended_attr) {
        this.extended_attr = extended_attr;
    }

    public String getHistory_data() {
        return history_data;
    }

    public void setHistory_data(String history_data) {
        this.history_data = history_data;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getImage2_timestamp() {
        return image2_timestamp;
    }

    public void setImage2_timestamp(long image2_timestamp) {
        this.image2_timestamp = image2_timestamp;
    }

    public String getImage2_url() {
        return image2_url;
    }

    public void setImage2_url(String image2_url) {
        this.image2_url = image2_url;
    }

    public long getImage_timestamp() {
        return image_timestamp;
    }

    public void setImage_timestamp(long image_timestamp) {
        this.image_timestamp = image_timestamp;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public int getLeashed_stage() {
        return leashed_stage;
    }

    public void setLeashed_stage(int leashed_stage) {
        this.leashed_stage = leashed_stage;
    }

    public boolean isLost() {
        return is_lost;
    }

    public void setIs_lost(boolean is_lost) {
        this.is_lost = is_lost;
    }

    /**
     * Returns the raw int despite the is- prefix; see is_shared.
     */
    public int isShared() {
        return is_shared;
    }

    public void setIs_shared(int is_shared) {
        this.is_shared = is_shared;
    }

    public SFLocationBean getLast_location() {
        return last_location;
    }

    public void setLast_location(SFLocationBean last_location) {
        this.last_location = last_location;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getPark_expiry_time() {
        return park_expiry_time;
    }

    public void setPark_expiry_time(long park_expiry_time) {
        this.park_expiry_time = park_expiry_time;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<String> getOwner_user_id_list() {
        return owner_user_id_list;
    }

    public void setOwner_user_id_list(List<String> owner_user_id_list) {
        this.owner_user_id_list = owner_user_id_list;
    }

    public List<String> getShared_user_id_list() {
        return shared_user_id_list;
    }

    public void setShared_user_id_list(List<String> shared_user_id_list) {
        this.shared_user_id_list = shared_user_id_list;
    }

    public boolean isFound() {
        return is_found;
    }

    public void setIs_found(boolean is_found) {
        this.is_found = is_found;
    }

    public List<AccountListBean> getOwner_user_list() {
        return owner_user_list;
    }

    public void setOwner_user_list(List<AccountListBean> owner_user_list) {
        this.owner_user_list = owner_user_list;
    }

    public List<AccountListBean> getShared_user_list() {
        return shared_user_list;
    }

    public void setShared_user_list(List<AccountListBean> shared_user_list) {
        this.shared_user_list = shared_user_list;
    }

    public List<DeviceListBean> getDeviceinfolist() {
        return deviceinfolist;
    }

    public void setDeviceinfolist(List<DeviceListBean> deviceinfolist) {
        this.deviceinfolist = deviceinfolist;
    }

    /**
     * True only when the stored int is exactly 1. This class has no setter for it.
     */
    public boolean getObjLocationRecordStatus() {
       return obj_location_record_status==1;
    }

    public SfObjectListBean() {
    }


    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * The order here defines the Parcel layout, and the constructor below must read the same types
     * in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeInt(this.type);
        dest.writeLong(this.timestamp);
        dest.writeLong(this.image_timestamp);
        dest.writeLong(this.image2_timestamp);
        dest.writeString(this.action);
        dest.writeLong(this.created_time);
        dest.writeInt(this.leashed_stage);
        // Each boolean is written as one byte, 1 for true and 0 for false; the constructor turns
        // any non-zero byte back into true.
        dest.writeByte(this.is_lost ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_found ? (byte) 1 : (byte) 0);
        dest.writeString(this.name);
        dest.writeLong(this.park_expiry_time);
        dest.writeInt(this.battery_level);
        dest.writeInt(this.is_shared);
        // writeTypedList stores a count, then each AccountListBean through its own writeToParcel.
        // A null list is stored as a count of -1.
        dest.writeTypedList(this.owner_user_list);
        dest.writeTypedList(this.shared_user_list);
        dest.writeStringList(this.owner_user_id_list);
        dest.writeStringList(this.shared_user_id_list);
        dest.writeString(this.history_data);
        dest.writeString(this.extended_attr);
        // In the layout, last_location sits between extended_attr and the image URLs, unlike the
        // declaration order, and the constructor reads it at the same point.
        dest.writeParcelable(this.last_location, flags);
        dest.writeString(this.image_url);
        dest.writeString(this.image2_url);
        dest.writeParcelable(this.last_connect_info, flags);
        // writeList writes each element as a generic value. DeviceListBean is Serializable, so
        // each element goes through Java serialization.
        dest.writeList(this.deviceinfolist);
        dest.writeInt(this.obj_location_record_status);
    }

    protected SfObjectListBean(Parcel in) {
        this.id = in.readString();
        this.type = in.readInt();
        this.timestamp = in.readLong();
        this.image_timestamp = in.readLong();
        this.image2_timestamp = in.readLong();
        this.action = in.readString();
        this.created_time = in.readLong();
        this.leashed_stage = in.readInt();
        this.is_lost = in.readByte() != 0;
        this.is_found = in.readByte() != 0;
        this.name = in.readString();
        this.park_expiry_time = in.readLong();
        this.battery_level = in.readInt();
        this.is_shared = in.readInt();
        // createTypedArrayList rebuilds each entry with AccountListBean.CREATOR and returns null
        // when a null list was written, so both lists can come back null.
        this.owner_user_list = in.createTypedArrayList(AccountListBean.CREATOR);
        this.shared_user_list = in.createTypedArrayList(AccountListBean.CREATOR);
        // createStringArrayList likewise returns null for a list that was written as null.
        this.owner_user_id_list = in.createStringArrayList();
        this.shared_user_id_list = in.createStringArrayList();
        this.history_data = in.readString();
        this.extended_attr = in.readString();
        this.last_location = in.readParcelable(SFLocationBean.class.getClassLoader());
        this.image_url = in.readString();
        this.image2_url = in.readString();
        this.last_connect_info = in.readParcelable(LastConnectInfo.class.getClassLoader());
        // readList appends into an existing list, so a new one is created first. As a result, a
        // null list written by writeList comes back as an empty list, not null.
        this.deviceinfolist = new ArrayList<DeviceListBean>();
        in.readList(this.deviceinfolist, DeviceListBean.class.getClassLoader());
        this.obj_location_record_status = in.readInt();
    }

    /**
     * Used by Parcel readers to rebuild single objects and arrays of this type.
     */
    public static final Parcelable.Creator<SfObjectListBean> CREATOR = new Parcelable.Creator<SfObjectListBean>() {
        @Override
        public SfObjectListBean createFromParcel(Parcel source) {
            return new SfObjectListBean(source);
        }

        @Override
        public SfObjectListBean[] newArray(int size) {
            return new SfObjectListBean[size];
        }
    };
}
