/*
 * Fetches geometry files and a region-to-file mapping over HTTP and caches them in the app's
 * external cache directory. addGeoLayer draws a layer from a cached file at once, or else
 * downloads the file on an OkHttp worker thread. It then saves the file under the same name and
 * adds the layer on the UI thread. downloadGeoMappingFile refreshes the cached mapping, and
 * getGeoMappingModels parses that file into GeoMappingModel objects. While no cached copy exists,
 * getGeoMappingModels uses the mappings from AppConfigManager2 instead.
 */
package com.zenmebex.swiftfinder.component.ncov;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.zenmebex.base_core.log.Logger;
import com.zenmebex.base_model.map.map.NcovMap;
import com.zenmebex.swiftfinder.setting.AppConfigManager2;
import com.zenmebex.swiftfinder.util.FileUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GeoJsonHelper {
    private static final String TAG = "GeoJsonHelper";
    private static final String GEO_BASE_URL = "https://files.example/region_geo/";
    private static GeoJsonHelper instance;

    private GeoJsonHelper() {
    }

    /**
     * The class lock makes concurrent first calls create only one instance.
     */
    public static GeoJsonHelper getInstance() {
        synchronized (GeoJsonHelper.class) {
            if (instance == null) {
                instance = new GeoJsonHelper();
            }
        }
        return instance;
    }

    public void addGeoLayer(NcovMap map,String file, AppCompatActivity activity) {
        // The cache name equals the last part of the download URL, so a later call finds the file
        // an earlier download saved.
        File file1 =new File(activity.getApplicationContext().getExternalCacheDir(),file);
        // A cached file is used as it is, with no check of its age or completeness.
        if (file1.exists()) {
            map.addGeoLayer(file1);
        } else {
            // Each download builds its own OkHttpClient.
            OkHttpClient okHttpClient = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(GEO_BASE_URL + file)
                    .build();
            Call call = okHttpClient.newCall(request);
            // enqueue returns at once; both callbacks run on an OkHttp background thread, not on
            // the caller's thread.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    Logger.log(TAG, "download geo json file failed ");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // With an error status or no body nothing is written and no layer is added. A
                    // failed request only logs.
                    if (!response.isSuccessful() || response.body() == null) {
                        return;
                    }
                    FileUtil.saveStream(response.body().byteStream(), file1);

                    // This callback runs on a background thread, so the layer is added through
                    // runOnUiThread.
                    activity.runOnUiThread(()->map.addGeoLayer(file1));
                }
            });
        }
    }

    /**
     * Writes the file that getGeoMappingModels reads; a failed request or an error response leaves
     * any earlier copy in place.
     */
    public void downloadGeoMappingFile(Context context) {
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(GEO_BASE_URL +"region_geo_mapping.json")
                .get()
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.log(TAG, "download geo mapping file failed");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful() || response.body() == null) {
                    return;
                }
                File mappin =new File(context.getApplicationContext().getExternalCacheDir(),"region_geo_mapping.json");
                FileUtil.saveStream(response.body().byteStream(), mappin);
            }
        });
    }

    /**
     * Parses the cached mapping when present, converting each array element to a GeoMappingModel
     * with Gson. If the file vanishes before it is opened, the empty list is returned.
     */
    public List<GeoMappingModel> getGeoMappingModels(Context context) {
        List<GeoMappingModel> mappingList =new ArrayList<>();
        File mappin =new File(context.getApplicationContext().getExternalCacheDir(),"region_geo_mapping.json");
        if(!mappin.exists()){
            //if download file failed, use the stored mappings
            mappingList = AppConfigManager2.getInstance().getGeoMappings();
        }else {
            try {
                FileInputStream localInputStream = new FileInputStream(mappin);
                BufferedReader localBufferedReader = new BufferedReader(new InputStreamReader(localInputStream));
                try {
                    com.google.gson.Gson gson = new com.google.gson.Gson();
                    // The file must hold a JSON array; otherwise getAsJsonArray throws
                    // IllegalStateException, and that exception leaves this method.
                    JsonArray mappings = new JsonParser().parse(localBufferedReader).getAsJsonArray();
                    for (JsonElement item : mappings) {
                        mappingList.add(gson.fromJson(item, GeoMappingModel.class));
                    }
                } finally {
                    // Runs even when parsing throws; closing the BufferedReader also closes the
                    // file stream under it.
                    try {
                        localBufferedReader.close();
                    } catch (IOException ignored) {
                    }
                }
            } catch (FileNotFoundException e) {
                // This path is reached if the file is deleted between the exists check and the
                // open; mappingList is then still empty.
                e.printStackTrace();
            }
        }
        return mappingList;
    }
}
