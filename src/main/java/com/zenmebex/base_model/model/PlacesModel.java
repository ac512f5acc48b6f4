/*
 * Describes one saved place: its address, location, radius, safety and notification settings, and
 * the people linked to it. It can be passed between Android components as a Parcelable. Equality
 * rests on sf_place_id alone. Nested PeopleModel entries are parcelled through their own CREATOR
 * and writeToParcel, so a change to PeopleModel's parcel layout also affects places read back from
 * a Parcel.
 */
package com.zenmebex.base_model.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenmebex.base_model.bean.SFLocationBean;

import java.util.List;
import java.util.Objects;

public class PlacesModel implements Parcelable {
    private String account_id;
    private String address_detail;
    private String address_name;
    private SFLocationBean location;
    private String name;
    private String neighborhood_id;
    private boolean notification_enable;
    private double radius;
    private int safety_level;
    private String sf_place_id;
    private int type;
    private String wifi;
    private List<PeopleModel> people_list;
    private int is_relieved_area;//0:否；1：是

    public List<PeopleModel> getPeopleList() {
        return people_list;
    }

    public void setPeopleList(List<PeopleModel> peopleList) {
        this.people_list = peopleList;
    }

    public String getAccountId() {
        return account_id;
    }

    public void setAccountId(String accountId) {
        this.account_id = accountId;
    }

    public String getAddressDetail() {
        return address_detail;
    }

    public void setAddressDetail(String addressDetail) {
        this.address_detail = addressDetail;
    }

    public String getAddressName() {
        return address_name;
    }

    public void setAddressName(String addressName) {
        this.address_name = addressName;
    }

    public SFLocationBean getLocation() {
        return location;
    }

    public void setLocation(SFLocationBean location) {
        this.location = location;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNeighborhoodId() {
        return neighborhood_id;
    }

    public void setNeighborhoodId(String neighborhoodId) {
        this.neighborhood_id = neighborhoodId;
    }

    public boolean getNotificationEnable() {
        return notification_enable;
    }

    public void setNotificationEnable(boolean notificationEnable) {
        this.notification_enable = notificationEnable;
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public int getSafetyLevel() {
        return safety_level;
    }

    public void setSafetyLevel(int safetyLevel) {
        this.safety_level = safetyLevel;
    }

    public String getSfPlaceId() {
        return sf_place_id;
    }

    public void setSfPlaceId(String sfPlaceId) {
        this.sf_place_id = sfPlaceId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getWifi() {
        return wifi;
    }

    public void setWifi(String wifi) {
        this.wifi = wifi;
    }

    public boolean isGreenZone() {
        // Only the value 1 counts as a relieved area (shown as a green zone); any other stored
        // value returns false.
        return is_relieved_area == 1;
    }

    /**
     * Takes the raw int rather than a boolean, so passing anything other than 1, such as 2, makes
     * isGreenZone return false.
     */
    public void setIsGreenZone(int is_green_zone) {
        this.is_relieved_area = is_green_zone;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PlacesModel that = (PlacesModel) o;

        // Two places with the same sf_place_id are equal whatever their other fields hold; two
        // places with null ids also compare equal.
        return Objects.equals(sf_place_id, that.sf_place_id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(sf_place_id);
    }

    /**
     * Leaves every field at its Java default; the setters fill it in.
     */
    public PlacesModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the contract for the Parcel constructor below; both must list the same
        // fields in the same sequence.
        dest.writeString(account_id);
        dest.writeString(address_detail);
        dest.writeString(address_name);
        dest.writeParcelable(location, flags);
        dest.writeString(name);
        dest.writeString(neighborhood_id);
        // The boolean is sent as a byte, 1 or 0, and decoded with != 0.
        dest.writeByte(notification_enable ? (byte) 1 : (byte) 0);
        dest.writeDouble(radius);
        dest.writeInt(safety_level);
        dest.writeString(sf_place_id);
        dest.writeInt(type);
        dest.writeString(wifi);
        // Each person in the list is written by PeopleModel.writeToParcel, so the whole nested
        // person layout sits inside this place's parcel.
        dest.writeTypedList(people_list);
        dest.writeInt(is_relieved_area);
    }

    /**
     * Reads back in exactly the order writeToParcel wrote; any mismatch misassigns every field
     * that follows.
     */
    protected PlacesModel(Parcel in) {
        account_id = in.readString();
        address_detail = in.readString();
        address_name = in.readString();
        location = in.readParcelable(SFLocationBean.class.getClassLoader());
        name = in.readString();
        neighborhood_id = in.readString();
        notification_enable = in.readByte() != 0;
        radius = in.readDouble();
        safety_level = in.readInt();
        sf_place_id = in.readString();
        type = in.readInt();
        wifi = in.readString();
        // Rebuilds each person with PeopleModel.CREATOR, matching the writeTypedList call on the
        // writing side.
        people_list = in.createTypedArrayList(PeopleModel.CREATOR);
        is_relieved_area = in.readInt();
    }

    public static final Creator<PlacesModel> CREATOR = new Creator<PlacesModel>() {
        @Override
        public PlacesModel createFromParcel(Parcel in) {
            return new PlacesModel(in);
        }

        @Override
        public PlacesModel[] newArray(int size) {
            return new PlacesModel[size];
        }
    };
}
