package com.zenmebex.base_model.config;

import android.location.Address;

import com.zenmebex.base_model.database.SFObjectProfile;

/**
 * A placemark (reverse-geocoded address) of an object's last location. It is mirrored into the
 * pl* fields of SFObjectProfile. An unknown place is one the geocoder could not resolve.
 */
public class Place {
    private boolean known;
    private String thoroughfare;
    private String subThoroughfare;
    private String locality;
    private String subLocality;
    private String administrativeArea;
    private String subAdministrativeArea;
    private String postalCode;
    private String country;
    private String isoCountryCode;
    private String name;

    public static Place createFromAddress(Address address) {
        Place place = new Place();
        place.known = true;
        place.thoroughfare = address.getThoroughfare();
        place.subThoroughfare = address.getSubThoroughfare();
        place.locality = address.getLocality();
        place.subLocality = address.getSubLocality();
        place.administrativeArea = address.getAdminArea();
        place.subAdministrativeArea = address.getSubAdminArea();
        place.postalCode = address.getPostalCode();
        place.country = address.getCountryName();
        place.isoCountryCode = address.getCountryCode();
        place.name = address.getFeatureName();
        return place;
    }

    /**
     * Rebuilds the place stored in the profile. A profile without a resolved place gives null, so
     * the address is looked up again.
     */
    public static Place createPlaceFromCursor(SFObjectProfile profile) {
        if (!profile.getPlKnown()) {
            return null;
        }
        Place place = new Place();
        place.known = true;
        place.thoroughfare = profile.getPlThrghf();
        place.subThoroughfare = profile.getPlSubThrghf();
        place.locality = profile.getPlLocality();
        place.subLocality = profile.getPlSubLocality();
        place.administrativeArea = profile.getPlAdminArea();
        place.subAdministrativeArea = profile.getPlSubAdminArea();
        place.postalCode = profile.getPlPostalCode();
        place.country = profile.getPlCountry();
        place.isoCountryCode = profile.getPlISOCountryCode();
        place.name = profile.getPlName();
        return place;
    }

    public boolean isKnown() {
        return known;
    }

    public void setKnown(boolean known) {
        this.known = known;
    }

    public String getThoroughfare() {
        return thoroughfare;
    }

    public String getSubThoroughfare() {
        return subThoroughfare;
    }

    public String getLocality() {
        return locality;
    }

    public String getSubLocality() {
        return subLocality;
    }

    public String getAdministrativeArea() {
        return administrativeArea;
    }

    public String getSubAdministrativeArea() {
        return subAdministrativeArea;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getCountry() {
        return country;
    }

    public String getISOCountryCode() {
        return isoCountryCode;
    }

    public String getName() {
        return name;
    }
}
