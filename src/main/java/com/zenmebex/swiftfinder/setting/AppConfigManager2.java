/*
 * Loads the app's bundled JSON configuration from assets once, in init, and serves it from memory.
 * init must run first: it stores the context that the loaders and getStateName read, then fills
 * the configuration model, the emergency-country and geo-mapping lists and the region-name model.
 * The configuration is parsed with type adapters built with the context. Its sub-category rate map
 * comes from a stored preference when one is set, otherwise from a string inside the asset.
 * Getters over the configuration return an empty list whenever the configuration or the field is
 * missing.
 */
package com.zenmebex.swiftfinder.setting;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.zenmebex.base_core.preference.PreferenceHelper;
import com.zenmebex.base_model.DataModel;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.component.family.model.DefaultPeopleModel;
import com.zenmebex.swiftfinder.component.family.model.DefaultPlacesModel;
import com.zenmebex.swiftfinder.component.family.model.PeopleTypeAdapter;
import com.zenmebex.swiftfinder.component.family.model.PlacesTypeAdapter;
import com.zenmebex.swiftfinder.component.family.model.RelationshipAdapter;
import com.zenmebex.swiftfinder.component.family.model.RelationshipModel;
import com.zenmebex.swiftfinder.component.ncov.CountryAdapter;
import com.zenmebex.swiftfinder.component.ncov.CountryConfigModel;
import com.zenmebex.swiftfinder.component.ncov.GeoMappingModel;
import com.zenmebex.swiftfinder.component.partner.model.ConfigurationModel;
import com.zenmebex.swiftfinder.component.partner.model.EditNameModel;
import com.zenmebex.swiftfinder.component.partner.model.EditNameTypeAdapter;
import com.zenmebex.swiftfinder.component.partner.model.ScanTypeAdapter;
import com.zenmebex.swiftfinder.component.partner.model.ScanTypeModel;
import com.zenmebex.swiftfinder.component.partner.model.SubCategoryAdapter;
import com.zenmebex.swiftfinder.component.partner.model.SubCategoryModel;
import com.zenmebex.swiftfinder.model.EmergencyCountryModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppConfigManager2 {

    /**
     * Created eagerly when the class loads, but every field stays null until init is called.
     */
    private static final AppConfigManager2 instance = new AppConfigManager2();
    /**
     * Null before init; afterwards the list loaders leave an empty list here, not null, when their
     * asset cannot be opened.
     */
    private List<EmergencyCountryModel> emergencyCountries;
    private List<GeoMappingModel> geoMappings;
    private Context context;
    private ConfigurationModel configuration;
    private CountryConfigModel countryConfig;

    private AppConfigManager2() {
    }

    public static AppConfigManager2 getInstance() {
        return instance;
    }

    public void init(Context context) {
        // Stored before the loaders run, because loadEmergencyCountries, loadGeoMappings and
        // loadCountryConfig read this field instead of taking a parameter.
        this.context = context;
        configuration = loadConfiguration(context);
        emergencyCountries = loadEmergencyCountries();
        geoMappings = loadGeoMappings();
        countryConfig = loadCountryConfig();
    }

    public List<EmergencyCountryModel> getEmergencyCountries() {
        return emergencyCountries;
    }

    public List<GeoMappingModel> getGeoMappings() {
        return geoMappings;
    }

    public List<EditNameModel> getEditNameTypes() {
        // The fallback is a fresh list on each call, so additions to it are lost. The configured
        // list is the same object for every caller, so a change made through one getter is seen by
        // all.
        if (configuration != null && configuration.edit_type_list != null) {
            return configuration.edit_type_list;
        }
        return new ArrayList<>();
    }

    public List<SubCategoryModel> getSubCategories() {
        if (configuration != null && configuration.p_sub_category_list != null) {
            return configuration.p_sub_category_list;
        }
        return new ArrayList<>();
    }

    public List<SubCategoryModel> getBSubCategories() {
        if (configuration != null && configuration.b_sub_category_list != null) {
            return configuration.b_sub_category_list;
        }
        return new ArrayList<>();
    }

    public List<ScanTypeModel> getScanTypes() {
        if (configuration != null && configuration.scan_type != null) {
            return configuration.scan_type;
        }
        return new ArrayList<>();
    }

    public List<ScanTypeModel> getScanElseTypes() {
        if (configuration != null && configuration.scan_else_type != null) {
            return configuration.scan_else_type;
        }
        return new ArrayList<>();
    }

    public List<DefaultPlacesModel> getDefaultPlaces() {
        if (configuration != null && configuration.default_places_type != null) {
            return configuration.default_places_type;
        }
        return new ArrayList<>();
    }

    public List<DefaultPeopleModel> getDefaultPeople() {
        if (configuration != null && configuration.default_people_type != null) {
            return configuration.default_people_type;
        }
        return new ArrayList<>();
    }

    public List<DefaultPeopleModel> getDefaultPeopleCaresForMe() {
        if (configuration != null && configuration.default_people_cares_for_me != null) {
            return configuration.default_people_cares_for_me;
        }
        return new ArrayList<>();
    }

    public List<RelationshipModel> getRelationships() {
        if (configuration != null && configuration.relationship != null) {
            return configuration.relationship;
        }
        return new ArrayList<>();
    }

    /**
     * With the rate map present, a missing key yields null from the map, not 0.0; 0.0 comes back
     * only when the configuration or the whole map is absent. With {"a": 1.5}, key "a" gives 1.5
     * and key "b" gives null.
     */
    public Double getSubCategoryRate(String key) {
        if (configuration != null && configuration.sub_category_rate != null) {
            return configuration.sub_category_rate.get(key);
        }
        return 0.0D;
    }

    public String getStateName(String state) {
        // Only the exact resource value "cn" selects the Chinese state table; any other value
        // selects the default table. init must have run, as context and configuration are used
        // directly.
        String cn = context.getString(R.string.notification_language);
        String stateName = null;
        if (TextUtils.equals(cn, "cn")) {
            JsonElement name = configuration.states_hash_cn.get(state);
            if (name != null) {
                stateName = name.getAsString();
            }
        } else {
            JsonElement name = configuration.states_hash_default.get(state);
            if (name != null) {
                stateName = name.getAsString();
            }
        }
        // Falls back to the key itself when the table has no entry or an empty one, so an unknown
        // "XY" comes back as "XY".
        return !TextUtils.isEmpty(stateName) ? stateName : state;
    }

    public CountryConfigModel getCountryConfig() {
        return countryConfig;
    }


    private ConfigurationModel loadConfiguration(Context context) {
        // Starts from an empty model, so a missing or unreadable asset still returns an object. If
        // parsing succeeds and a later step throws, the parsed model is returned without a rate
        // map set from the preference.
        ConfigurationModel configuration = new ConfigurationModel();
        try (InputStream is = context.getResources().getAssets().open("configuration.json")) {
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            // Each adapter receives the context, and Gson applies it to every value of its model
            // type in the file, including list elements.
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(EditNameModel.class, new EditNameTypeAdapter(context))
                    .registerTypeAdapter(ScanTypeModel.class, new ScanTypeAdapter(context))
                    .registerTypeAdapter(DefaultPlacesModel.class, new PlacesTypeAdapter(context))
                    .registerTypeAdapter(DefaultPeopleModel.class, new PeopleTypeAdapter(context))
                    .registerTypeAdapter(SubCategoryModel.class, new SubCategoryAdapter(context))
                    .registerTypeAdapter(RelationshipModel.class, new RelationshipAdapter(context))
                    .create();
            configuration = gson.fromJson(br, ConfigurationModel.class);

            // A non-empty stored "drive_sub_category_rate" string overrides the asset's
            // sub_category_rate_string. It is read through DataModel's context, not the context
            // passed in.
            String subCategoryRateStr = PreferenceHelper.getInstance(DataModel.getInstance().getContext()).getString("drive_sub_category_rate", "");
            if(TextUtils.isEmpty(subCategoryRateStr)) {
                subCategoryRateStr = configuration.sub_category_rate_string;
            }
            // The string must be a JSON object of numbers: {"x":0.5} becomes a map from "x" to
            // 0.5. A malformed string throws and is caught below.
            Map<String, Double> subCategoryRate = new Gson().fromJson(subCategoryRateStr, new TypeToken<Map<String, Double>>() {
            }.getType());
            configuration.sub_category_rate = subCategoryRate;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return configuration;
    }

    private List<EmergencyCountryModel> loadEmergencyCountries() {
        // Elements are converted one at a time in file order. A missing asset throws IOException
        // when opened and yields an empty list; only IOException is caught here.
        List<EmergencyCountryModel> emergencyCountryModels = new ArrayList<>();
        try (InputStream is = context.getResources().getAssets().open("emergency_country_num.json")) {
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            Gson gson = new Gson();
            JsonArray array = new JsonParser().parse(br).getAsJsonArray();
            for (JsonElement element : array) {
                emergencyCountryModels.add(gson.fromJson(element, EmergencyCountryModel.class));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return emergencyCountryModels;
    }

    private List<GeoMappingModel> loadGeoMappings() {
        // Same pattern as loadEmergencyCountries, reading region_geo_mapping.json into
        // GeoMappingModel entries.
        List<GeoMappingModel> geoMappingModels = new ArrayList<>();
        try (InputStream is = context.getResources().getAssets().open("region_geo_mapping.json")) {
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            Gson gson = new Gson();
            JsonArray array = new JsonParser().parse(br).getAsJsonArray();
            for (JsonElement element : array) {
                geoMappingModels.add(gson.fromJson(element, GeoMappingModel.class));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return geoMappingModels;
    }

    public CountryConfigModel loadCountryConfig() {
        // Public, unlike the other loaders, but it reads this.context, so it can only run after
        // init has stored it.
        CountryConfigModel countryConfigModel = new CountryConfigModel();
        try {
            String cn = context.getString(R.string.notification_language);
            String filePath = "region_name_cn.json";
            // Same "cn" rule as getStateName: "cn" reads region_name_cn.json, and any other value
            // reads region_name_en.json.
            if (!TextUtils.equals(cn, "cn")) {
                filePath = "region_name_en.json";
            }
            try (InputStream is = context.getResources().getAssets().open(filePath)) {
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                // CountryAdapter converts the whole CountryConfigModel rather than single
                // elements, and is built without a context.
                Gson gson = new GsonBuilder()
                        .registerTypeAdapter(CountryConfigModel.class, new CountryAdapter())
                        .create();
                countryConfigModel = gson.fromJson(br, CountryConfigModel.class);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return countryConfigModel;
    }
}
