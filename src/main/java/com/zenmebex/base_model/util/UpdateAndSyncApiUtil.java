package com.zenmebex.base_model.util;

import com.zenmebex.base_core.log.Logger;
import com.zenmebex.base_model.DataModel;
import com.zenmebex.base_model.HttpHelper;
import com.zenmebex.base_model.response.SetLocationResponse;

import java.util.Collections;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Background uploads and syncs that callers start and forget: the request is built and sent on an
 * io thread, a successful answer is applied to the local stores there, and failures are only
 * logged.
 */
public class UpdateAndSyncApiUtil {
    private static final String TAG = "UpdateAndSyncApiUtil";
    private static UpdateAndSyncApiUtil instance;

    private UpdateAndSyncApiUtil() {
    }

    public static synchronized UpdateAndSyncApiUtil getInstance() {
        if (instance == null) {
            instance = new UpdateAndSyncApiUtil();
        }
        return instance;
    }

    /**
     * Uploads the account settings; once the server has them they are no longer dirty.
     */
    public void updateSettings() {
        Observable.just("")
                .flatMap(o -> HttpHelper.getApiService().updateSettings(ReqParamUtil.getSettingsParam()))
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    if (response.success()) {
                        DataModel.getInstance().getUserHelper().setDirty(false);
                    } else {
                        Logger.error(TAG, "update settings failed " + response.getErrorMsg());
                    }
                }, throwable -> Logger.error(TAG, throwable));
    }

    /**
     * Syncs the stored objects with the server, applies the answer, including objects the server
     * added, and removes the apply records of the devices those objects brought.
     */
    public void syncObject() {
        Observable.just("")
                .flatMap(o -> HttpHelper.getApiService().syncObject(ReqParamUtil.getSyncParam()))
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    if (response.success()) {
                        response.doNext();
                        BindDeviceExecutor.getInstance().deleteApplyRecord(response.doServerAdd());
                    } else {
                        Logger.error(TAG, "sync failed " + response.getErrorMsg());
                    }
                }, throwable -> Logger.error(TAG, throwable));
    }

    /**
     * Uploads the object without its pictures.
     */
    public void actionUpload(String objectId) {
        Observable.just("")
                .flatMap(o -> HttpHelper.getApiService().updateObject(ReqParamUtil.getUpdateObjectBesidesImageParam(objectId)))
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    if (response.success()) {
                        response.doNext();
                    } else {
                        Logger.error(TAG, "upload " + objectId + " failed " + response.getErrorMsg());
                    }
                }, throwable -> Logger.error(TAG, throwable));
    }

    /**
     * Uploads the object with its pictures.
     */
    public void actionUploadAllAndImage(String objectId) {
        Observable.just("")
                .flatMap(o -> HttpHelper.getApiService().updateObject(ReqParamUtil.getUpdateObjectParam(objectId)))
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    if (response.success()) {
                        response.doNext();
                    } else {
                        Logger.error(TAG, "upload all " + objectId + " failed " + response.getErrorMsg());
                    }
                }, throwable -> Logger.error(TAG, throwable));
    }

    /**
     * Reads the object's owners, sharees, connection and location from the server and applies
     * them; SFObjectActionManager then posts QueryObjectEvent.
     */
    public void queryObjectShare(String objectId) {
        Observable.just("")
                .flatMap(o -> HttpHelper.getApiService().queryObject(ReqParamUtil.getQueryObjectParam(objectId)))
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    if (response.success()) {
                        response.doNext();
                    } else {
                        Logger.error(TAG, "query " + objectId + " failed " + response.getErrorMsg());
                    }
                }, throwable -> Logger.error(TAG, throwable));
    }

    /**
     * Uploads the object's stored last location.
     */
    public void updateLocation(String objectId) {
        Observable.just("")
                .map(o -> ReqParamUtil.getSetLocationParam(Collections.singletonList(objectId), "event_set_location"))
                .subscribeOn(Schedulers.io())
                .subscribe(param -> HttpHelper.getApiService().setLocation(param).enqueue(new Callback<SetLocationResponse>() {
                    @Override
                    public void onResponse(Call<SetLocationResponse> call, Response<SetLocationResponse> response) {
                        if (response.body() == null || !response.body().success()) {
                            Logger.error(TAG, "set location of " + objectId + " failed");
                        }
                    }

                    @Override
                    public void onFailure(Call<SetLocationResponse> call, Throwable t) {
                        Logger.error(TAG, t);
                    }
                }), throwable -> Logger.error(TAG, throwable));
    }
}
