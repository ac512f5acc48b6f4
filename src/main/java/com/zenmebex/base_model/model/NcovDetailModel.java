/*
 * Parcelable record of counts for a place named by local_name: diagnosis, cure and death totals,
 * their diff_ values, and two dates. Setters store the dates as given, while the getters multiply
 * them by 1000. The parcel code writes and reads the raw fields, so a model survives a Parcel
 * round trip unchanged. writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.zenmebex.base_model.model;

import android.os.Parcel;
import android.os.Parcelable;

public class NcovDetailModel implements Parcelable {

    private long statistic_date;
    private long data_date;
    private int diagnosis;
    private int cure;
    private int diff_diagnosis;
    private int diff_cure;
    private int death;
    private String local_name;
    private int diff_death;

    //date变为ms单位
    public long getStatistic_date() {
        // Example: a stored 120 is returned as 120000; passing that result back into
        // setStatistic_date would scale it again on the next read.
        return statistic_date * 1000;
    }

    public void setStatistic_date(long statistic_date) {
        this.statistic_date = statistic_date;
    }

    public long getData_date() {
        // Same scaling as getStatistic_date; the field keeps the unscaled value.
        return data_date * 1000;
    }

    public void setData_date(long data_date) {
        this.data_date = data_date;
    }

    public int getDiagnosis() {
        return diagnosis;
    }

    public void setDiagnosis(int diagnosis) {
        this.diagnosis = diagnosis;
    }

    public int getCure() {
        return cure;
    }

    public void setCure(int cure) {
        this.cure = cure;
    }

    public int getDiff_diagnosis() {
        return diff_diagnosis;
    }

    public void setDiff_diagnosis(int diff_diagnosis) {
        this.diff_diagnosis = diff_diagnosis;
    }

    public int getDiff_cure() {
        return diff_cure;
    }

    public void setDiff_cure(int diff_cure) {
        this.diff_cure = diff_cure;
    }

    public int getDeath() {
        return death;
    }

    public void setDeath(int death) {
        this.death = death;
    }

    public String getLocal_name() {
        return local_name;
    }

    public void setLocal_name(String local_name) {
        this.local_name = local_name;
    }

    public int getDiff_death() {
        return diff_death;
    }

    public void setDiff_death(int diff_death) {
        this.diff_death = diff_death;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the raw fields rather than the getters, so dates are not scaled before parceling.
        dest.writeLong(this.statistic_date);
        dest.writeLong(this.data_date);
        dest.writeInt(this.diagnosis);
        dest.writeInt(this.cure);
        dest.writeInt(this.diff_diagnosis);
        dest.writeInt(this.diff_cure);
        dest.writeInt(this.death);
        dest.writeString(this.local_name);
        // Written last to match the read order in the Parcel constructor; moving it would shift
        // every value read after it.
        dest.writeInt(diff_death);
    }

    /**
     * Leaves every count and both dates at 0 and local_name null.
     */
    public NcovDetailModel() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: two longs, five ints, a string, then an
     * int.
     */
    protected NcovDetailModel(Parcel in) {
        this.statistic_date = in.readLong();
        this.data_date = in.readLong();
        this.diagnosis = in.readInt();
        this.cure = in.readInt();
        this.diff_diagnosis = in.readInt();
        this.diff_cure = in.readInt();
        this.death = in.readInt();
        this.local_name = in.readString();
        this.diff_death = in.readInt();
    }

    /**
     * Used by Android to rebuild a model, or size an array of them, from a Parcel.
     */
    public static final Parcelable.Creator<NcovDetailModel> CREATOR = new Parcelable.Creator<NcovDetailModel>() {
        @Override
        public NcovDetailModel createFromParcel(Parcel source) {
            return new NcovDetailModel(source);
        }

        @Override
        public NcovDetailModel[] newArray(int size) {
            return new NcovDetailModel[size];
        }
    };

}
