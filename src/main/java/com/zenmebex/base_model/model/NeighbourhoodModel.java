/*
 * Parcelable record describing a neighbourhood: city, county, state, nation and zip code, an id,
 * an area, crime data as a string, and an integer safety level. Getters and setters use camelCase
 * names over the snake_case fields. The parcel methods write and read the fields in declaration
 * order, so both must change together.
 */
package com.zenmebex.base_model.model;

import android.os.Parcel;
import android.os.Parcelable;

public class NeighbourhoodModel implements Parcelable {
    private String city;
    private String county;
    private String crime_data;
    private String nation;
    private String neighbour_area;
    private String neighbourhood_id;
    /**
     * Starts at -1 rather than 0, so a model whose safety level was never set reads -1, and a
     * Parcel round trip keeps that value.
     */
    private int safety_level = -1;
    private String state;
    private String zip_code;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getCrimeData() {
        return crime_data;
    }

    public void setCrimeData(String crime_data) {
        this.crime_data = crime_data;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getNeighbourArea() {
        return neighbour_area;
    }

    public void setNeighbourArea(String neighbour_area) {
        this.neighbour_area = neighbour_area;
    }

    public String getNeighbourhoodId() {
        return neighbourhood_id;
    }

    public void setNeighbourhoodId(String neighbourhood_id) {
        this.neighbourhood_id = neighbourhood_id;
    }

    public int getSafetyLevel() {
        return safety_level;
    }

    public void setSafetyLevel(int safety_level) {
        this.safety_level = safety_level;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZipCode() {
        return zip_code;
    }

    public void setZipCode(String zip_code) {
        this.zip_code = zip_code;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor: six strings, the int, then two
        // strings.
        dest.writeString(this.city);
        dest.writeString(this.county);
        dest.writeString(this.crime_data);
        dest.writeString(this.nation);
        dest.writeString(this.neighbour_area);
        dest.writeString(this.neighbourhood_id);
        dest.writeInt(this.safety_level);
        dest.writeString(this.state);
        dest.writeString(this.zip_code);
    }

    /**
     * Strings start null and the safety level at -1 when a model is built this way.
     */
    public NeighbourhoodModel() {
    }

    /**
     * Field initializers run before this body, so safety_level is first -1 and then replaced by
     * the parcelled value.
     */
    protected NeighbourhoodModel(Parcel in) {
        this.city = in.readString();
        this.county = in.readString();
        this.crime_data = in.readString();
        this.nation = in.readString();
        this.neighbour_area = in.readString();
        this.neighbourhood_id = in.readString();
        this.safety_level = in.readInt();
        this.state = in.readString();
        this.zip_code = in.readString();
    }

    /**
     * Lets Android rebuild a model, or size an array of them, from a Parcel.
     */
    public static final Parcelable.Creator<NeighbourhoodModel> CREATOR = new Parcelable.Creator<NeighbourhoodModel>() {
        @Override
        public NeighbourhoodModel createFromParcel(Parcel source) {
            return new NeighbourhoodModel(source);
        }

        @Override
        public NeighbourhoodModel[] newArray(int size) {
            return new NeighbourhoodModel[size];
        }
    };
}
