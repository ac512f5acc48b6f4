/*
 * Holds one person's profile, location, safety and selection data, and carries it between Android
 * components as a Parcelable. The Parcel constructor and writeToParcel must handle the same fields
 * in the same order, because a Parcel has no field names and is read back purely by position.
 * Equality and hashing depend on id alone, so lists and sets treat two instances with the same id
 * as one person. getLocation does not simply return the stored field; it may return a newer
 * location held by PeopleHelper for the same id.
 */
package com.zenmebex.base_model.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenmebex.base_model.PeopleHelper;
import com.zenmebex.base_model.bean.SFLocationBean;
import com.zenmebex.base_model.bean.SfObjectListBean;
import com.zenmebex.base_model.bean.SosModel;
import com.zenmebex.base_model.bean.VipInfo;

import java.util.List;
import java.util.Objects;

public class PeopleModel implements Parcelable {
    private String id;
    private String name;
    private int age;
    private int gender;
    private String alias;
    private String phone;
    private SFLocationBean location;
    private long avatar_timestamp;
    private String avatar;
    private int permission;
    private int classify;
    private int accountType;
    /**
     * Only a no-arg construction keeps this -1 default; the Parcel constructor overwrites it with
     * whatever value was written, so -1 marks a level that was never set rather than a parcelled
     * value.
     */
    private int safetyLevel = -1;
    private PeacefulGreetingModel sf_peaceful_greeting;
    private List<SfObjectListBean> sfobject_list;
    private SosModel sos;
    private boolean chooseToSayHi;
    private List<String> inRelievedAreaIdList;
    private int has_relieved_area;
    private boolean isSelect;
    /**
     * Leaves every field at its Java default (null, 0, false) apart from safetyLevel; callers fill
     * the object through the setters.
     */
    public PeopleModel() {
    }

    /**
     * Reads fields in exactly the sequence writeToParcel writes them; inserting, removing or
     * reordering one read here without the same change there shifts every later value onto the
     * wrong field.
     */
    protected PeopleModel(Parcel in) {
        id = in.readString();
        name = in.readString();
        age = in.readInt();
        gender = in.readInt();
        phone = in.readString();
        location = in.readParcelable(SFLocationBean.class.getClassLoader());
        classify = in.readInt();
        accountType = in.readInt();
        safetyLevel = in.readInt();
        permission = in.readInt();
        alias = in.readString();
        avatar_timestamp = in.readLong();
        avatar = in.readString();
        sf_peaceful_greeting = in.readParcelable(PeacefulGreetingModel.class.getClassLoader());
        sos = in.readParcelable(SosModel.class.getClassLoader());
        inRelievedAreaIdList = in.createStringArrayList();
        has_relieved_area = in.readInt();
        // vip is read at this position because writeToParcel writes it here, even though the field
        // is declared further down; the stream order, not the declaration order, is what counts.
        vip = in.readParcelable(VipInfo.class.getClassLoader());
        // Booleans travel as single bytes, and any nonzero byte reads back as true.
        chooseToSayHi = in.readByte() != 0;
        isSelect = in.readByte() != 0;
        sfobject_list = in.createTypedArrayList(SfObjectListBean.CREATOR);
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public List<SfObjectListBean> getObjectList() {
        return sfobject_list;
    }

    public void setObjectList(List<SfObjectListBean> sfobject_list) {
        this.sfobject_list = sfobject_list;
    }

    private VipInfo vip;

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public long getAvatarTimestamp() {
        return avatar_timestamp;
    }

    public void setAvatarTimestamp(long avatar_timestamp) {
        this.avatar_timestamp = avatar_timestamp;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public SFLocationBean getLocation() {
        // Prefers the location PeopleHelper holds for this id only when both it and the stored
        // field exist and the helper's timestamp is strictly newer. For example, helper timestamp
        // 200 against stored 100 returns the helper's bean, while 100 against 100 returns the
        // stored one. If the stored field is null, null is returned even when the helper has a
        // location.
        SFLocationBean locationBean = PeopleHelper.getInstance().getWsLocation(id);
        if (locationBean != null && location != null && locationBean.getTimestamp() > location.getTimestamp()) {
            return locationBean;
        } else {
            return location;
        }
    }

    public void setLocation(SFLocationBean location) {
        this.location = location;
    }

    public int getClassify() {
        return classify;
    }

    public void setClassify(int classify) {
        this.classify = classify;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public int getSafetyLevel() {
        return safetyLevel;
    }

    public void setSafetyLevel(int safetyLevel) {
        this.safetyLevel = safetyLevel;
    }

    public int getPermission() {
        return permission;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }

    public PeacefulGreetingModel getPeacefulGreeting() {
        return sf_peaceful_greeting;
    }

    public void setPeacefulGreeting(PeacefulGreetingModel sf_peaceful_greeting) {
        this.sf_peaceful_greeting = sf_peaceful_greeting;
    }

    public SosModel getSos() {
        return sos;
    }

    public void setSos(SosModel sos) {
        this.sos = sos;
    }

    public boolean isChooseToSayHi() {
        return chooseToSayHi;
    }

    public void setChooseToSayHi(boolean chooseToSayHi) {
        this.chooseToSayHi = chooseToSayHi;
    }

    public List<String> getInRelievedAreaIdList() {
        return inRelievedAreaIdList;
    }

    public void setInRelievedAreaIdList(List<String> inRelievedAreaIdList) {
        this.inRelievedAreaIdList = inRelievedAreaIdList;
    }

    public boolean getHasRelievedArea() {
        // The raw int maps to true only when it is exactly 1; 0, 2 or -1 all give false.
        return has_relieved_area == 1;
    }

    public void setHasRelievedArea(int has_relieved_area) {
        this.has_relieved_area = has_relieved_area;
    }

    public VipInfo getVipInfo() {
        return vip;
    }

    public void setVipInfo(VipInfo vipInfo) {
        this.vip = vipInfo;
    }

    @Override
    public boolean equals(Object o) {
        // Equality compares only id: two models with the same id but different names or locations
        // are equal, and two models whose ids are both null are equal too.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PeopleModel that = (PeopleModel) o;

        return Objects.equals(id, that.id);
    }

    @Override
    public int hashCode() {
        // Hashes only id so the result stays consistent with equals for use in HashSet and
        // HashMap.
        return Objects.hash(id);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must mirror the read order in the Parcel constructor field for field.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeInt(age);
        dest.writeInt(gender);
        dest.writeString(phone);
        dest.writeParcelable(location, flags);
        dest.writeInt(classify);
        dest.writeInt(accountType);
        dest.writeInt(safetyLevel);
        dest.writeInt(permission);
        dest.writeString(alias);
        dest.writeLong(avatar_timestamp);
        dest.writeString(avatar);
        dest.writeParcelable(sf_peaceful_greeting, flags);
        dest.writeParcelable(sos, flags);
        dest.writeStringList(inRelievedAreaIdList);
        dest.writeInt(has_relieved_area);
        dest.writeParcelable(vip, flags);
        dest.writeByte(chooseToSayHi ? (byte) 1 : (byte) 0);
        dest.writeByte(isSelect ? (byte) 1 : (byte) 0);
        // Written last, so the constructor reads it last with SfObjectListBean.CREATOR to rebuild
        // each element.
        dest.writeTypedList(sfobject_list);
    }

    /**
     * Rebuilds instances through the protected Parcel constructor; PlacesModel also uses it to
     * restore its people list.
     */
    public static final Creator<PeopleModel> CREATOR = new Creator<PeopleModel>() {
        @Override
        public PeopleModel createFromParcel(Parcel in) {
            return new PeopleModel(in);
        }

        @Override
        public PeopleModel[] newArray(int size) {
            return new PeopleModel[size];
        }
    };
}
