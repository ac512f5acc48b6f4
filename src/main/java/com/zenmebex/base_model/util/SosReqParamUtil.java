package com.zenmebex.base_model.util;

import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;

import com.zenmebex.base_model.DataModel;
import com.zenmebex.base_model.bean.SFLocationBean;
import com.zenmebex.base_model.request.BaseRequestParam;
import com.zenmebex.base_model.request.EmergencyQueryParam;
import com.zenmebex.base_model.request.EmergencyUpdateParam;
import com.zenmebex.base_model.request.FakeCallUpdateParam;
import com.zenmebex.base_model.request.ReqParam;
import com.zenmebex.base_model.request.SendSosParam;

import java.util.List;

/**
 * Builds request envelopes for SOS, emergency contacts and fake calls. Every builder reads the
 * current user's auth token at call time. When the token is non-empty and not "anonymous", it goes
 * in authToken and "anonymous" goes in prevAuthToken. Otherwise both are left unset. The action
 * string names the endpoint.
 */
public class SosReqParamUtil {
    private static final String ANONYMOUS = "anonymous";

    private static void setToken(BaseRequestParam param) {
        String authToken = DataModel.getInstance().getUserHelper().getUserInfo().getUserAuthToken();
        if (!TextUtils.isEmpty(authToken) && !TextUtils.equals(authToken, ANONYMOUS)) {
            param.setAuthToken(authToken);
            param.setPrevAuthToken(ANONYMOUS);
        }
    }

    /**
     * Raises (status 1) or clears (status 0) the account's SOS. The location is sent when there is
     * one.
     */
    public static ReqParam<SendSosParam> sendSosParam(int status, Location location) {
        ReqParam<SendSosParam> reqParam = new ReqParam<>();
        setToken(reqParam);
        SendSosParam sendSosParam = new SendSosParam();
        sendSosParam.setStatus(status);
        if (location != null) {
            SFLocationBean bean = SFLocationBean.from(location);
            bean.setSource(getSource(location.getProvider()));
            sendSosParam.setLocation(bean);
        }
        reqParam.setAction("sf_sos/update");
        reqParam.setReqParam(sendSosParam);
        return reqParam;
    }

    /**
     * Emergency contacts of the account with the given id.
     */
    public static ReqParam<EmergencyQueryParam> emergencyQuery(String ownerAccountId) {
        ReqParam<EmergencyQueryParam> reqParam = new ReqParam<>();
        setToken(reqParam);
        EmergencyQueryParam queryParam = new EmergencyQueryParam();
        queryParam.setOwnerAccountId(ownerAccountId);
        reqParam.setAction("sf_emergency_contact/query");
        reqParam.setReqParam(queryParam);
        return reqParam;
    }

    /**
     * Replaces the emergency contacts of the account with the given id.
     */
    public static ReqParam<EmergencyUpdateParam> emergencyUpdate(List<EmergencyUpdateParam.EmergencyContactListBean> list, String ownerAccountId) {
        ReqParam<EmergencyUpdateParam> reqParam = new ReqParam<>();
        setToken(reqParam);
        EmergencyUpdateParam updateParam = new EmergencyUpdateParam();
        updateParam.setOwnerAccountId(ownerAccountId);
        updateParam.setEmergencyContactList(list);
        reqParam.setAction("sf_emergency_contact/update");
        reqParam.setReqParam(updateParam);
        return reqParam;
    }

    /**
     * The account's fake-call settings.
     */
    public static BaseRequestParam getFakeCallQueryParam() {
        BaseRequestParam param = new BaseRequestParam();
        setToken(param);
        param.setAction("sf_fakecall/query");
        return param;
    }

    /**
     * Stores the account's fake-call settings.
     */
    public static ReqParam<FakeCallUpdateParam> updateFakeCall(FakeCallUpdateParam.FakecallBean fakecall) {
        ReqParam<FakeCallUpdateParam> reqParam = new ReqParam<>();
        setToken(reqParam);
        FakeCallUpdateParam updateParam = new FakeCallUpdateParam();
        updateParam.setFakecall(fakecall);
        reqParam.setAction("sf_fakecall/update");
        reqParam.setReqParam(updateParam);
        return reqParam;
    }

    /**
     * GPS → 1, network → 2, anything else → 4, as ReqParamUtil reports sources.
     */
    private static int getSource(String provider) {
        if (LocationManager.GPS_PROVIDER.equals(provider)) {
            return 1;
        } else if (LocationManager.NETWORK_PROVIDER.equals(provider)) {
            return 2;
        }
        return 4;
    }
}
