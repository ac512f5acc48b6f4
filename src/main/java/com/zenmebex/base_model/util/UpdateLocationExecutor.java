package com.zenmebex.base_model.util;

import com.zenmebex.base_core.log.Logger;
import com.zenmebex.base_model.HttpHelper;
import com.zenmebex.base_model.response.UpdateObjectResponse;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Response;

/**
 * Uploads objects one after the other on a background thread, so quick successive changes of one
 * object reach the server in order.
 */
public class UpdateLocationExecutor {
    private static final String TAG = "UpdateLocationExecutor";
    private static UpdateLocationExecutor instance;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private UpdateLocationExecutor() {
    }

    public static synchronized UpdateLocationExecutor getInstance() {
        if (instance == null) {
            instance = new UpdateLocationExecutor();
        }
        return instance;
    }

    /**
     * Uploads the object without its pictures and applies the answer.
     */
    public void updateObject(String objectId) {
        executor.execute(() -> {
            try {
                Response<UpdateObjectResponse> response = HttpHelper.getApiService()
                        .syncUpdateObject(ReqParamUtil.getUpdateObjectBesidesImageParam(objectId)).execute();
                UpdateObjectResponse body = response.body();
                if (body != null && body.success()) {
                    body.doNext();
                } else {
                    Logger.error(TAG, "update " + objectId + " failed");
                }
            } catch (IOException e) {
                Logger.error(TAG, e);
            }
        });
    }
}
