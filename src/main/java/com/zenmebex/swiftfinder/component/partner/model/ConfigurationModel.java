package com.zenmebex.swiftfinder.component.partner.model;

import com.google.gson.JsonObject;
import com.zenmebex.swiftfinder.component.family.model.DefaultPeopleModel;
import com.zenmebex.swiftfinder.component.family.model.DefaultPlacesModel;
import com.zenmebex.swiftfinder.component.family.model.RelationshipModel;

import java.util.List;
import java.util.Map;

/**
 * The content of assets/configuration.json, read by AppConfigManager2 with Gson; the field names
 * are the JSON keys. sub_category_rate is not in the file: AppConfigManager2 fills it from
 * sub_category_rate_string (a JSON object of sub category text to rate) or from the saved rates.
 */
public class ConfigurationModel {
    public List<EditNameModel> edit_type_list;
    public List<SubCategoryModel> p_sub_category_list;
    public List<SubCategoryModel> b_sub_category_list;
    public List<ScanTypeModel> scan_type;
    public List<ScanTypeModel> scan_else_type;
    public List<DefaultPlacesModel> default_places_type;
    public List<DefaultPeopleModel> default_people_type;
    public List<DefaultPeopleModel> default_people_cares_for_me;
    public List<RelationshipModel> relationship;
    public Map<String, Double> sub_category_rate;
    public String sub_category_rate_string;
    /**
     * State code to state name, e.g. "CA" to "California"; the Chinese names are in states_hash_cn.
     */
    public JsonObject states_hash_default;
    public JsonObject states_hash_cn;

    public ConfigurationModel() {
    }
}
