package com.zenmebex.base_model.util;

import android.text.TextUtils;

import com.zenmebex.base_core.log.Logger;
import com.zenmebex.base_model.DataModel;
import com.zenmebex.base_model.HttpHelper;
import com.zenmebex.base_model.database.SFObjectProfile;
import com.zenmebex.base_model.response.BaseResponse;
import com.zenmebex.base_model.response.UpdateCarResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Response;

/**
 * Server work around binding devices, run one task after the other on a background thread.
 */
public class BindDeviceExecutor {
    private static final String TAG = "BindDeviceExecutor";
    private static final String CAR_PREFIX = ReqParamUtil.TYPE_BLEPARKINGOBJECT + "_";
    private static BindDeviceExecutor instance;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private BindDeviceExecutor() {
    }

    public static synchronized BindDeviceExecutor getInstance() {
        if (instance == null) {
            instance = new BindDeviceExecutor();
        }
        return instance;
    }

    /**
     * Deletes the pending apply record of each device, one request per MAC address.
     */
    public void deleteApplyRecord(List<String> macs) {
        List<String> list = new ArrayList<>(macs);
        executor.execute(() -> {
            for (String mac : list) {
                try {
                    Response<BaseResponse> response = HttpHelper.getApiService()
                            .deleteApplyRecord(ReqParamUtil.getNaDeleteApplyRecordParam(mac)).execute();
                    if (response.body() == null || !response.body().success()) {
                        Logger.error(TAG, "delete apply record of " + mac + " failed");
                    }
                } catch (IOException e) {
                    Logger.error(TAG, e);
                }
            }
        });
    }

    /**
     * Registers the device of each owned car that has none on record yet (cars from before devices
     * were stored with their object). The device is the MAC the profile still knows, from its
     * address or its id; the server's answer is applied to the stored car.
     */
    public void upgradeCar() {
        executor.execute(() -> {
            for (SFObjectProfile profile : DataModel.getInstance().getSfObjectHelper().getSfObjects()) {
                if (!profile.getObjectId().startsWith(CAR_PREFIX) || !profile.isOwner()
                        || (profile.getDeviceInfoList() != null && !profile.getDeviceInfoList().isEmpty())) {
                    continue;
                }
                String mac = profile.getAddress();
                if (TextUtils.isEmpty(mac)) {
                    continue;
                }
                try {
                    Response<UpdateCarResponse> response = HttpHelper.getApiService()
                            .updateCarByInit(ReqParamUtil.getUpdateCarParam(profile, "sf_device/add", mac,
                                    ReqParamUtil.TYPE_BLEPARKINGOBJECT)).execute();
                    UpdateCarResponse body = response.body();
                    if (body != null && body.success() && body.getSf_obj() != null) {
                        SFObjectActionManager.getInstance().actionUpdate(body.getSf_obj());
                    } else {
                        Logger.error(TAG, "upgrade car " + profile.getObjectId() + " failed");
                    }
                } catch (IOException e) {
                    Logger.error(TAG, e);
                }
            }
        });
    }
}
