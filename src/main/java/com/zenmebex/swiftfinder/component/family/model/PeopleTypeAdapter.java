package com.zenmebex.swiftfinder.component.family.model;

import android.content.Context;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Gson deserializer for the default people of configuration.json. default_name names a string
 * resource and default_image a drawable; both are turned into resource ids here.
 */
public class PeopleTypeAdapter implements JsonDeserializer<DefaultPeopleModel> {

    private Context context;

    public PeopleTypeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public DefaultPeopleModel deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext ctx)
            throws JsonParseException {
        JsonObject object = json.getAsJsonObject();
        String packageName = context.getPackageName();
        int name = context.getResources().getIdentifier(object.get("default_name").getAsString(), "string", packageName);
        int image = context.getResources().getIdentifier(object.get("default_image").getAsString(), "drawable", packageName);
        return new DefaultPeopleModel(object.get("default_type").getAsInt(), name, image,
                object.has("delete") && object.get("delete").getAsBoolean(),
                object.has("replace") && object.get("replace").getAsBoolean());
    }
}
