package com.zenmebex.swiftfinder.component.partner.model;

import android.content.Context;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Gson deserializer for the device kinds of configuration.json. scan_name names a string resource
 * and scan_image a drawable; both are turned into resource ids here.
 */
public class ScanTypeAdapter implements JsonDeserializer<ScanTypeModel> {

    private Context context;

    public ScanTypeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ScanTypeModel deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext ctx)
            throws JsonParseException {
        JsonObject object = json.getAsJsonObject();
        String packageName = context.getPackageName();
        int name = context.getResources().getIdentifier(object.get("scan_name").getAsString(), "string", packageName);
        int image = context.getResources().getIdentifier(object.get("scan_image").getAsString(), "drawable", packageName);
        return new ScanTypeModel(object.get("scan_type").getAsInt(), name, image);
    }
}
