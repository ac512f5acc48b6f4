package com.zenmebex.swiftfinder.component.partner.model;

import android.content.Context;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Gson deserializer for the suggested names of configuration.json. edit_name names a string
 * resource, turned into its resource id here.
 */
public class EditNameTypeAdapter implements JsonDeserializer<EditNameModel> {

    private Context context;

    public EditNameTypeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public EditNameModel deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext ctx)
            throws JsonParseException {
        String name = json.getAsJsonObject().get("edit_name").getAsString();
        return new EditNameModel(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }
}
