/*
 * Holds app-wide, in-memory state about people. One eagerly built instance keeps the list of
 * people the user cares for and the list of people who care for the user. It also keeps the
 * current SOS model, the user's VIP info, per-id locations and a record-status flag. Callers fill
 * both lists through savePeoples, then read or patch single entries by id. isVip and canShowDetail
 * combine the stored VIP info, each person's own VIP info and the care-for-me list to decide
 * access.
 */
package com.zenmebex.base_model;

import android.text.TextUtils;

import com.zenmebex.base_model.bean.SFLocationBean;
import com.zenmebex.base_model.bean.SosModel;
import com.zenmebex.base_model.bean.VipInfo;
import com.zenmebex.base_model.model.PeopleModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PeopleHelper {

    /**
     * Created when the class loads, so getInstance never returns null and every caller shares the
     * same lists and fields.
     */
    private static PeopleHelper INSTANCE = new PeopleHelper();

    private List<PeopleModel> peopleICareForList = new ArrayList<>();
    private List<PeopleModel> peopleCareForMeList = new ArrayList<>();
    private SosModel sosModel;
    private Map<String, SFLocationBean> wsLocationMap = new HashMap<>();
    // vip
    private VipInfo vipInfo;
    /**
     * Starts at 1, so getRecordStatus reports true until setRecordStatus stores another value.
     */
    private int recordStatus=1;

    private PeopleHelper() {
    }

    public static PeopleHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Copies the contents into the existing lists instead of replacing them, so list references
     * handed out earlier by the getters see the new entries. Both arguments must be non-null,
     * because addAll on null throws.
     */
    public void savePeoples(List<PeopleModel> mPeopleModels, List<PeopleModel> mGuardianModels) {
        peopleICareForList.clear();
        peopleCareForMeList.clear();
        peopleICareForList.addAll(mPeopleModels);
        peopleCareForMeList.addAll(mGuardianModels);
    }

    /**
     * Returns the live internal list, not a copy, so a caller's changes alter the stored state.
     */
    public List<PeopleModel> getPeopleICareForList() {
        return peopleICareForList;
    }

    public List<PeopleModel> getPeopleCareForMeList() {
        return peopleCareForMeList;
    }

    /**
     * Searches by id in order. TextUtils.equals treats two nulls as equal, so a null id matches an
     * entry whose id is null. Returns null when nothing matches.
     */
    public PeopleModel getGuardianById(String id) {
        List<PeopleModel> peopleCareForMe = getPeopleCareForMeList();
        for (PeopleModel pe : peopleCareForMe) {
            if (TextUtils.equals(pe.getId(), id)) {
                return pe;
            }
        }
        return null;
    }

    public PeopleModel getCareForById(String id) {
        List<PeopleModel> list = getPeopleICareForList();
        for (PeopleModel pe : list) {
            if (TextUtils.equals(pe.getId(), id)) {
                return pe;
            }
        }
        return null;
    }

    /**
     * Changes only the first entry whose id matches; an unknown id leaves the list untouched.
     */
    public void updateCareForMePeople(String id, int permission) {
        for (PeopleModel model : peopleCareForMeList) {
            if (TextUtils.equals(id, model.getId())) {
                model.setPermission(permission);
                break;
            }
        }
    }

    public void setSosModel(SosModel sosModel) {
        this.sosModel = sosModel;
    }

    public SosModel getSosModel() {
        return sosModel;
    }

    public VipInfo getVipInfo() {
        return vipInfo;
    }

    public void setVipInfo(VipInfo vipInfo) {
        this.vipInfo = vipInfo;
    }

    /**
     * When isSafetyAbroad is false, everyone counts as VIP. Otherwise VIP needs stored info, a
     * non-zero level and an expiry later than the current time in milliseconds. For example, level
     * 2 with an expiry one second ago gives false.
     */
    public boolean isVip() {
        if (!DataModel.getInstance().getExternalUtils().isSafetyAbroad()){
            return true;
        }
        return vipInfo != null && vipInfo.getVipLevel() != 0 && vipInfo.getVipExpireTime() > System.currentTimeMillis();
    }

    public boolean isVip(PeopleModel people) {
        if (!DataModel.getInstance().getExternalUtils().isSafetyAbroad()){
            return true;
        }
        return people.getVipInfo() != null && people.getVipInfo().getVipLevel() != 0 && people.getVipInfo().getVipExpireTime() > System.currentTimeMillis();
    }

    /**
     * Grants detail in three cases, checked in order. First, isSafetyAbroad is false. Second, the
     * person has their own active VIP, by the same test as isVip(people). Third, the current user
     * is VIP and the person is also in the care-for-me list.
     */
    public boolean canShowDetail(PeopleModel people) {
        if (!DataModel.getInstance().getExternalUtils().isSafetyAbroad()){
            return true;
        }
        if (people.getVipInfo() != null && people.getVipInfo().getVipLevel() != 0 && people.getVipInfo().getVipExpireTime() > System.currentTimeMillis()) {
            return true;
        }
        if (isVip() && getGuardianById(people.getId()) != null) {
            return true;
        }
        return false;
    }

    /**
     * Replaces the entry with the same id by the given model, which is appended at the end, so
     * list order changes. With no match, remove(null) removes nothing unless the list holds a
     * null, and the model is simply added. fPeopleModel must be non-null.
     */
    public void refreshPeople(PeopleModel fPeopleModel) {
        PeopleModel remove = null;
        for (PeopleModel model : peopleICareForList) {
            if (TextUtils.equals(fPeopleModel.getId(), model.getId())) {
                remove = model;
                break;
            }
        }
        peopleICareForList.remove(remove);
        peopleICareForList.add(fPeopleModel);
    }

    /**
     * A later call with the same id overwrites the earlier location. getWsLocation returns null
     * for ids never set.
     */
    public void setWsLocation(String id, SFLocationBean location) {
        wsLocationMap.put(id, location);
    }

    public SFLocationBean getWsLocation(String id) {
        return wsLocationMap.get(id);
    }

    public boolean getRecordStatus() {
        return recordStatus==1;
    }

    public void setRecordStatus(int status) {
        this.recordStatus = status;
    }
}
