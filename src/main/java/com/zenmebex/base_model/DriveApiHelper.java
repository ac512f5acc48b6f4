package com.zenmebex.base_model;

import com.zenmebex.base_core.log.Logger;
import com.zenmebex.base_model.cache.CacheManager;
import com.zenmebex.base_model.database.DriveProfile;
import com.zenmebex.base_model.util.ReqParamUtil;

import java.io.IOException;
import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Uploads the drives that are only stored on the phone (DriveHelper). The drives the server
 * accepted are removed from the phone, and the cached drive lists are dropped so they are read
 * again.
 */
public class DriveApiHelper {
    private static final String TAG = "DriveApiHelper";
    private static DriveApiHelper instance;

    private DriveApiHelper() {
    }

    public static synchronized DriveApiHelper getInstance() {
        if (instance == null) {
            instance = new DriveApiHelper();
        }
        return instance;
    }

    public void upgradeDrives() {
        List<DriveProfile> drives = DataModel.getInstance().getDriveHelper().getDrives();
        if (drives.isEmpty()) {
            return;
        }
        Observable.just("")
                .flatMap(o -> HttpHelper.getApiService().addDriveRecord(ReqParamUtil.getUpgradeDrivesParam(drives)))
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    if (response.success()) {
                        for (String id : response.getDriveSuccessIdList()) {
                            DataModel.getInstance().getDriveHelper().deleteDrive(id);
                        }
                        try {
                            CacheManager.getInstance(DataModel.getInstance().getContext()).delete();
                        } catch (IOException e) {
                            Logger.error(TAG, e);
                        }
                    } else {
                        Logger.error(TAG, "upload drives failed " + response.getErrorMsg());
                    }
                }, throwable -> Logger.error(TAG, throwable));
    }
}
