/*
 * Turns an NcovModel's country, state and city codes into display names, using a country config of
 * countries, provinces and cities. init starts downloads of the cn and en name files into the
 * external cache. On each call, getName reads the file that matches the notification_language
 * resource, parses it with CountryAdapter, and walks through country, state and city. With no
 * cached file, or one that fails to parse, it uses the config stored by AppConfigManager2. A
 * missing country, province or city name returns the model's own name.
 */
package com.zenmebex.swiftfinder.component.ncov;

import android.content.Context;
import android.text.TextUtils;

import com.zenmebex.base_core.log.Logger;
import com.zenmebex.base_model.model.NcovModel;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.setting.AppConfigManager2;
import com.zenmebex.swiftfinder.util.FileUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MappingHelper {
    private static final String TAG = "MappingHelper";
    private static final String MAPPING_BASE_URL = "https://files.example/";
    private static MappingHelper instance;

    private MappingHelper() {
    }

    /**
     * The class lock makes concurrent first calls share one instance.
     */
    public static MappingHelper getInstance() {
        synchronized (MappingHelper.class){
            if(instance==null){
                instance = new MappingHelper();
            }
        }
        return instance;
    }

    /**
     * Both downloads are asynchronous, so a getName call right after init may still read the
     * stored config or older cached files.
     */
    public void init(Context context){
        downloadMappingCn(context);
        downloadMappingEn(context);
    }

    /**
     * The file is read and parsed again on every call; nothing is cached in memory.
     */
    public String getName(NcovModel ncovModel, Context context){
        CountryConfigModel countryConfigModel=getCountryConfigModel(context);
        if(countryConfigModel==null){
            return ncovModel.getName();
        }
        if(ncovModel.isIsolation() || ncovModel.isMedical()){
            return ncovModel.getName();
        }
        CountryModel countryModel = countryConfigModel.countries.get(ncovModel.getCountry());
        if(countryModel==null){
            return ncovModel.getName();
        }
        // With no state, the country is the deepest level named. For example, country "X" with an
        // empty state returns countries["X"].name.
        if(TextUtils.isEmpty(ncovModel.getState())){
            return countryModel.name;
        }
        ProvinceModel provinceModel = countryModel.provinces.get(ncovModel.getState());
        if(provinceModel==null)return ncovModel.getName();

        // With state "P" and no city, province P's own name is returned; with city "C",
        // cities["C"] is returned instead.
        if(TextUtils.isEmpty(ncovModel.getCity())){
            return provinceModel.name;
        }
        String name = provinceModel.cities.get(ncovModel.getCity());
        // This covers a city code missing from the map and a city stored with the empty default
        // that CountryAdapter gives nameless cities.
        if(TextUtils.isEmpty(name))return ncovModel.getName();
        return provinceModel.cities.get(ncovModel.getCity());
    }

    /**
     * Overwrites any cached copy. An error answer or a null body leaves an earlier copy untouched.
     */
    private void downloadMappingCn(Context context) {
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(MAPPING_BASE_URL +"region_name_cn.json")
                .get()
                .build();
        Call call = okHttpClient.newCall(request);
        // Both callbacks run on an OkHttp background thread, and the file is written there.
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
                File mappin =new File(context.getApplicationContext().getExternalCacheDir(),"region_name_cn.json");
                FileUtil.saveStream(response.body().byteStream(), mappin);
            }
        });
    }

    /**
     * Works like downloadMappingCn but for the en file, which getCountryConfigModel reads unless
     * the language resource is "cn".
     */
    private void downloadMappingEn(Context context) {
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(MAPPING_BASE_URL +"region_name_en.json")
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
                File mappin =new File(context.getApplicationContext().getExternalCacheDir(),"region_name_en.json");
                FileUtil.saveStream(response.body().byteStream(), mappin);
            }
        });
    }

    /**
     * Picks the cn file when the notification_language resource is "cn", otherwise en. With no
     * cached file, or one that can't be read, the stored country config is used.
     */
    private CountryConfigModel getCountryConfigModel(Context context) {
        CountryConfigModel countryConfigModel;
        String fileNmae ="region_name_en.json";
        if(TextUtils.equals(context.getString(R.string.notification_language),"cn")){
            fileNmae = "region_name_cn.json";
        }
        File mappin =new File(context.getApplicationContext().getExternalCacheDir(),fileNmae);
        if(!mappin.exists()){
            //download file failed, use the stored country config
            countryConfigModel = AppConfigManager2.getInstance().getCountryConfig();
        }else {
            // try-with-resources closes the file stream whether parsing succeeds or throws.
            try (InputStream localInputStream = new FileInputStream(mappin)) {
                BufferedReader localBufferedReader = new BufferedReader(new InputStreamReader(localInputStream));
                com.google.gson.GsonBuilder gson = new com.google.gson.GsonBuilder();
                // CountryAdapter is registered because the file's keys are region codes, which
                // Gson's field-by-name mapping cannot read into CountryConfigModel.
                gson.registerTypeAdapter(CountryConfigModel.class,new CountryAdapter());
                countryConfigModel = gson.create().fromJson(localBufferedReader,CountryConfigModel.class);

            } catch (IOException | com.google.gson.JsonParseException e) {
                e.printStackTrace();
                countryConfigModel = AppConfigManager2.getInstance().getCountryConfig();
            }
        }
        return countryConfigModel;
    }
}
