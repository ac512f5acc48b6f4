package com.zenmebex.swiftfinder.component.family.model;

import android.content.Context;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Gson deserializer for the relationships of configuration.json. name names a string resource,
 * turned into its resource id here.
 */
public class RelationshipAdapter implements JsonDeserializer<RelationshipModel> {

    private Context context;

    public RelationshipAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RelationshipModel deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext ctx)
            throws JsonParseException {
        JsonObject object = json.getAsJsonObject();
        int name = context.getResources().getIdentifier(object.get("name").getAsString(), "string", context.getPackageName());
        return new RelationshipModel(object.get("key").getAsInt(), name,
                object.has("select") && object.get("select").getAsBoolean());
    }
}
