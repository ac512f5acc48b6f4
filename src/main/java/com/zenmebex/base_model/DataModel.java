package com.zenmebex.base_model;

import android.content.Context;

import com.zenmebex.base_core.log.Logger;
import com.zenmebex.base_model.database.DataBaseManager;
import com.zenmebex.base_model.database.DriveHelper;
import com.zenmebex.base_model.database.SfObjectHelper;
import com.zenmebex.base_model.database.UserHelper;

/**
 * Entry point of the model layer. The app calls init once, in its main process, before anything
 * else here is used; DataModel then keeps the app's context, the server addresses, the app
 * identity and the app callback, and opens the local stores through DataBaseManager.
 */
public final class DataModel {
    private static DataModel instance;

    private Context context;
    private boolean debug;
    private String applicationId;
    private int notificationLanguageResId;
    private String gscApiUrl;
    private String aliApiUrl;
    private String cnApiUrl;
    private AppCallback callback;
    private String appName;
    private String userId;
    private String appVersionName;
    private String clientId;

    private DataModel() {
    }

    public static synchronized DataModel getInstance() {
        if (instance == null) {
            instance = new DataModel();
        }
        return instance;
    }

    /**
     * gscApiUrl is the server reached where Google services are, aliApiUrl the one for where they
     * are not, cnApiUrl the one serving the outbreak (ncov) paths. clientId identifies this
     * installation ("android-" + UUID).
     */
    public void init(Context context, boolean debug, String applicationId, int notificationLanguageResId,
                     String gscApiUrl, String aliApiUrl, String cnApiUrl, AppCallback callback,
                     String appName, String userId, String appVersionName, String clientId) {
        this.context = context;
        this.debug = debug;
        this.applicationId = applicationId;
        this.notificationLanguageResId = notificationLanguageResId;
        this.gscApiUrl = gscApiUrl;
        this.aliApiUrl = aliApiUrl;
        this.cnApiUrl = cnApiUrl;
        this.callback = callback;
        this.appName = appName;
        this.userId = userId;
        this.appVersionName = appVersionName;
        this.clientId = clientId;
        Logger.setDebugMode(debug);
        DataBaseManager.getInstance().init(context);
    }

    public Context getContext() {
        return context;
    }

    public UserHelper getUserHelper() {
        return DataBaseManager.getInstance().getUserHelper();
    }

    public SfObjectHelper getSfObjectHelper() {
        return DataBaseManager.getInstance().getSfObjectHelper();
    }

    public DriveHelper getDriveHelper() {
        return DataBaseManager.getInstance().getDriveHelper();
    }

    public AppCallback getExternalUtils() {
        return callback;
    }

    public String getClientId() {
        return clientId;
    }

    String getGscApiUrl() {
        return gscApiUrl;
    }

    String getAliApiUrl() {
        return aliApiUrl;
    }

    String getCnApiUrl() {
        return cnApiUrl;
    }

    String getAppVersionName() {
        return appVersionName;
    }
}
