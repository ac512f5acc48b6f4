package com.zenmebex.swiftfinder.component.partner.model;

import android.content.Context;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Gson deserializer for the drive sub categories of configuration.json. name names a string
 * resource; the model gets its text in the current language, which is also what drives store as
 * their sub category.
 */
public class SubCategoryAdapter implements JsonDeserializer<SubCategoryModel> {

    private Context context;

    public SubCategoryAdapter(Context context) {
        this.context = context;
    }

    @Override
    public SubCategoryModel deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext ctx)
            throws JsonParseException {
        JsonObject object = json.getAsJsonObject();
        int name = context.getResources().getIdentifier(object.get("name").getAsString(), "string", context.getPackageName());
        SubCategoryModel model = new SubCategoryModel();
        model.setName(context.getString(name));
        model.setSelect(object.has("select") && object.get("select").getAsBoolean());
        model.setCustom(object.has("custom") && object.get("custom").getAsBoolean());
        return model;
    }
}
