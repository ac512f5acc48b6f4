package com.zenmebex.swiftfinder.model;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.Locale;

/**
 * A country of assets/emergency_country_num.json with its telephone country code; shown in the
 * country code picker by name and code.
 */
public class EmergencyCountryModel implements IPickerViewData {
    private String code;
    private String name;
    private String name_cn;
    private String tel;

    public String getTel() {
        return tel;
    }

    /**
     * The Chinese name in a Chinese locale, else the English one, e.g. "Canada +1".
     */
    @Override
    public String getPickerViewText() {
        String countryName = "zh".equals(Locale.getDefault().getLanguage()) ? name_cn : name;
        return countryName + " +" + tel;
    }
}
