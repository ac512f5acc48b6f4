package com.zenmebex.base_model;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.zenmebex.base_core.log.Logger;
import com.zenmebex.base_core.util.JsonUtil;
import com.zenmebex.base_model.config.AppConfigNetModel;
import com.zenmebex.base_model.config.CarVoltageLimitModel;
import com.zenmebex.base_model.config.PartnerTypeModel;
import com.zenmebex.base_model.config.SharingModel;
import com.zenmebex.base_model.config.SwiftFinderLinksModel;
import com.zenmebex.base_model.request.AppConfigParam;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Server-side app configuration. The first use loads the copy stored by the last fetch (or the
 * defaults of AppConfigNetModel when there is none) and, when that copy is older than a day,
 * fetches a new one in the background. A fetched config is stored and used from then on.
 */
public class AppConfigManager {
    private static final String TAG = "AppConfigManager";
    private static final String KEY_CONFIG = "app_config";
    // Same keys as UserPreferences, in the default preferences.
    private static final String KEY_LAST_FETCH_CONFIG_TIME = "last_fetch_config_time";
    private static final String KEY_DECLINED_VERSION = "declined_version_string";
    private static final long FETCH_INTERVAL_MILLIS = TimeUnit.DAYS.toMillis(1);

    private static AppConfigManager instance;

    private volatile AppConfigNetModel config = new AppConfigNetModel();

    private AppConfigManager() {
        Context context = DataModel.getInstance().getContext();
        // Outside the main process DataModel is not set up; the defaults apply there.
        if (context == null) {
            return;
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        AppConfigNetModel stored = JsonUtil.fromJson(preferences.getString(KEY_CONFIG, ""), AppConfigNetModel.class);
        if (stored != null) {
            config = stored;
        }
        if (System.currentTimeMillis() - preferences.getLong(KEY_LAST_FETCH_CONFIG_TIME, 0L) > FETCH_INTERVAL_MILLIS) {
            fetch(preferences);
        }
    }

    public static synchronized AppConfigManager getInstance() {
        if (instance == null) {
            instance = new AppConfigManager();
        }
        return instance;
    }

    private void fetch(SharedPreferences preferences) {
        Observable.just("")
                .flatMap(o -> {
                    AppConfigParam param = new AppConfigParam();
                    param.setAction("app_config/query");
                    return HttpHelper.getApiService().getAppConfig(param);
                })
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    if (response.success()) {
                        config = response;
                        preferences.edit()
                                .putString(KEY_CONFIG, JsonUtil.toJson(response))
                                .putLong(KEY_LAST_FETCH_CONFIG_TIME, System.currentTimeMillis())
                                .apply();
                    } else {
                        Logger.error(TAG, "fetch config failed " + response.getErrorMsg());
                    }
                }, throwable -> Logger.error(TAG, throwable));
    }

    public AppConfigNetModel getAppConfigModel() {
        return config;
    }

    public SwiftFinderLinksModel getSwiftFinderLinks() {
        return config.getSwiftFinderLinks();
    }

    public SharingModel getConfigSharingPrompt() {
        return config.getConfigSharingPrompt();
    }

    public CarVoltageLimitModel getCarVoltageLimitPromt() {
        return config.getCarVoltageLimitPrompt();
    }

    public boolean isShopEntryOpen() {
        return config.isShopEntryOpen();
    }

    public int getShortRssiValue() {
        return config.getShortRssiValue();
    }

    public int getBLEObjectOutOfLeashConfirmTimeInSecs() {
        return config.getBleObjectOutOfLeashConfirmTimeInSecs();
    }

    public int getHeartbeatIntervalInMins() {
        return config.getHeartbeatIntervalInMins();
    }

    public float getParkingLocationAccuracyThreshold() {
        return config.getParkingLocationAccuracyThreshold();
    }

    /**
     * Milliseconds a Wi-Fi disconnect must last before the location is checked.
     */
    public int getWifiDisconnectCofirmTime() {
        return config.getWifiDisconnectConfirmTime();
    }

    public List<PartnerTypeModel> getPartnerList() {
        return config.getPartnerList();
    }

    /**
     * True when the user declined to rate the running version of the app.
     */
    public boolean isDeclinedThisVersion() {
        Context context = DataModel.getInstance().getContext();
        String declined = PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_DECLINED_VERSION, "");
        return !TextUtils.isEmpty(declined) && TextUtils.equals(declined, DataModel.getInstance().getAppVersionName());
    }
}
