package com.zenmebex.base_model.database;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenmebex.base_model.bean.DriveExtendedAttributesModel;
import com.zenmebex.base_model.bean.DriveLocationModel;

import java.util.List;

/**
 * One drive of a car. Kept in DriveHelper while it is not yet uploaded, and built from server
 * records for display. category: 1 business, 2 personal, 3 abnormal, 0 unclassified; type: 0 a
 * drive made on the phone, 1 one built from a server record. Parking and tolls are amounts kept as
 * text. Times are epoch milliseconds.
 */
public class DriveProfile implements Parcelable {
    private String id;
    private String objectId;
    private Long createTime = 0L;
    private Long updateTime = 0L;
    private Integer mileage = 0;
    private Integer category = 0;
    private Integer autoCreate = 0;
    private Integer type = 0;
    private String subCategory;
    private String details;
    private String parking;
    private String tolls;
    private DriveLocationModel start;
    private DriveLocationModel destination;
    private List<DriveLocationModel> steps;
    private DriveExtendedAttributesModel extendedAttributes;

    public DriveProfile() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public Integer getMileage() {
        return mileage;
    }

    public void setMileage(Integer mileage) {
        this.mileage = mileage;
    }

    public Integer getCategory() {
        return category;
    }

    public void setCategory(Integer category) {
        this.category = category;
    }

    public Integer getAutoCreate() {
        return autoCreate;
    }

    public void setAutoCreate(Integer autoCreate) {
        this.autoCreate = autoCreate;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getSubCategory() {
        return subCategory;
    }

    public void setSubCategory(String subCategory) {
        this.subCategory = subCategory;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getParking() {
        return parking;
    }

    public void setParking(String parking) {
        this.parking = parking;
    }

    public String getTolls() {
        return tolls;
    }

    public void setTolls(String tolls) {
        this.tolls = tolls;
    }

    public DriveLocationModel getStart() {
        return start;
    }

    public void setStart(DriveLocationModel start) {
        this.start = start;
    }

    public DriveLocationModel getDestination() {
        return destination;
    }

    public void setDestination(DriveLocationModel destination) {
        this.destination = destination;
    }

    public List<DriveLocationModel> getSteps() {
        return steps;
    }

    public void setSteps(List<DriveLocationModel> steps) {
        this.steps = steps;
    }

    public DriveExtendedAttributesModel getExtendedAttributes() {
        return extendedAttributes;
    }

    public void setExtendedAttributes(DriveExtendedAttributesModel extendedAttributes) {
        this.extendedAttributes = extendedAttributes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Boxed fields go through writeValue, so null survives; read back in this exact order.
        dest.writeString(this.id);
        dest.writeString(this.objectId);
        dest.writeValue(this.createTime);
        dest.writeValue(this.updateTime);
        dest.writeValue(this.mileage);
        dest.writeValue(this.category);
        dest.writeValue(this.autoCreate);
        dest.writeValue(this.type);
        dest.writeString(this.subCategory);
        dest.writeString(this.details);
        dest.writeString(this.parking);
        dest.writeString(this.tolls);
        dest.writeParcelable(this.start, flags);
        dest.writeParcelable(this.destination, flags);
        dest.writeTypedList(this.steps);
        dest.writeSerializable(this.extendedAttributes);
    }

    protected DriveProfile(Parcel in) {
        this.id = in.readString();
        this.objectId = in.readString();
        this.createTime = (Long) in.readValue(Long.class.getClassLoader());
        this.updateTime = (Long) in.readValue(Long.class.getClassLoader());
        this.mileage = (Integer) in.readValue(Integer.class.getClassLoader());
        this.category = (Integer) in.readValue(Integer.class.getClassLoader());
        this.autoCreate = (Integer) in.readValue(Integer.class.getClassLoader());
        this.type = (Integer) in.readValue(Integer.class.getClassLoader());
        this.subCategory = in.readString();
        this.details = in.readString();
        this.parking = in.readString();
        this.tolls = in.readString();
        this.start = in.readParcelable(DriveLocationModel.class.getClassLoader());
        this.destination = in.readParcelable(DriveLocationModel.class.getClassLoader());
        this.steps = in.createTypedArrayList(DriveLocationModel.CREATOR);
        this.extendedAttributes = (DriveExtendedAttributesModel) in.readSerializable();
    }

    public static final Creator<DriveProfile> CREATOR = new Creator<DriveProfile>() {
        @Override
        public DriveProfile createFromParcel(Parcel source) {
            return new DriveProfile(source);
        }

        @Override
        public DriveProfile[] newArray(int size) {
            return new DriveProfile[size];
        }
    };
}
