/*
 * Builds the request envelopes for the family-safety, location-history and message-read calls.
 * Each public method creates a ReqParam and copies the current user's auth token into it from the
 * DataModel singleton when that token is a real one. It then fills a typed payload from its
 * arguments and tags the envelope with an action path string. The methods keep no state between
 * calls and return a fresh object each time; sending the request is left to the caller. The token
 * check is repeated inline in every method, so changing that rule means changing each copy.
 */
package com.zenmebex.base_model.util;

import android.text.TextUtils;

import com.zenmebex.base_model.DataModel;
import com.zenmebex.base_model.request.AcceptInviteParam;
import com.zenmebex.base_model.request.BaseRequestParam;
import com.zenmebex.base_model.request.CreateCareinviteCodeParam;
import com.zenmebex.base_model.request.DelCaredforParam;
import com.zenmebex.base_model.request.DelGuardianParam;
import com.zenmebex.base_model.request.GetGuardianPermissionParam;
import com.zenmebex.base_model.request.GetUserInfoParam;
import com.zenmebex.base_model.request.MsgMarkParam;
import com.zenmebex.base_model.request.PeopleHistoryLocationParam;
import com.zenmebex.base_model.request.ReqParam;
import com.zenmebex.base_model.request.UpdateGuardianPermissionParam;
import com.zenmebex.base_model.request.UserGraphParam;

import java.util.Calendar;
import java.util.Set;

public class PeopleReqParamUtil {
    private static final String TAG = PeopleReqParamUtil.class.getSimpleName();
    /**
     * Token value that marks a signed-out user. Such a token is never copied into a request; when
     * the token is real, this value is sent as the previous token.
     */
    private static final String ANONYMOUS = "anonymous";

    /**
     * 生成家人邀请
     */
    public static ReqParam<CreateCareinviteCodeParam> createCareInviteCode(int classify, int permission) {
        ReqParam<CreateCareinviteCodeParam> reqParam = new ReqParam<>();
        CreateCareinviteCodeParam createCareinviteCodeParam = new CreateCareinviteCodeParam();
        // The token is read at call time, so a request built before sign-in is not updated when
        // the user later signs in.
        String authToken = DataModel.getInstance().getUserHelper().getUserInfo().getUserAuthToken();
        // A null or empty token, or the anonymous marker, skips both setters and leaves the
        // envelope's token fields untouched. Only a real token sets authToken, together with
        // prevAuthToken set to anonymous.
        if (!TextUtils.isEmpty(authToken) && !TextUtils.equals(authToken, ANONYMOUS)) {
            reqParam.setAuthToken(authToken);
            reqParam.setPrevAuthToken(ANONYMOUS);
        }
        // Permission and classify are passed through as given, with no range check.
        createCareinviteCodeParam.setPermission(permission);
        createCareinviteCodeParam.setClassify(classify);
        reqParam.setAction("familysafe/createcareinvitecode");
        reqParam.setReqParam(createCareinviteCodeParam);
        // Each call returns a new envelope, so a caller may adjust it before sending.
        return reqParam;
    }

    /**
     * 获取用户关系图
     *
     * @param verificationCode 验证匹配码
     */
    public static ReqParam<UserGraphParam> getUserGraph(String verificationCode) {
        ReqParam<UserGraphParam> reqParam = new ReqParam<>();
        UserGraphParam userGraphParam = new UserGraphParam();
        String authToken = DataModel.getInstance().getUserHelper().getUserInfo().getUserAuthToken();
        if (!TextUtils.isEmpty(authToken) && !TextUtils.equals(authToken, ANONYMOUS)) {
            reqParam.setAuthToken(authToken);
            reqParam.setPrevAuthToken(ANONYMOUS);
        }
        // The verification code is passed through unchanged.
        userGraphParam.setVerificationCode(verificationCode);
        reqParam.setAction("familysafe/getusergraph");
        reqParam.setReqParam(userGraphParam);
        return reqParam;
    }

    /**
     * 接受家人邀请
     */
    public static ReqParam<AcceptInviteParam> acceptInvite(String verificationCode, int permission) {
        ReqParam<AcceptInviteParam> reqParam = new ReqParam<>();
        AcceptInviteParam acceptInviteParam = new AcceptInviteParam();
        String authToken = DataModel.getInstance().getUserHelper().getUserInfo().getUserAuthToken();
        if (!TextUtils.isEmpty(authToken) && !TextUtils.equals(authToken, ANONYMOUS)) {
            reqParam.setAuthToken(authToken);
            reqParam.setPrevAuthToken(ANONYMOUS);
        }
        // Pairs the same verification code that getUserGraph takes with a permission value.
        acceptInviteParam.setPermission(permission);
        acceptInviteParam.setVerificationCode(verificationCode);
        reqParam.setAction("familysafe/acceptinvite");
        reqParam.setReqParam(acceptInviteParam);
        return reqParam;
    }


    /**
     * 获取全部家人
     */
    public static ReqParam<BaseRequestParam> getListPeoples() {
        ReqParam<BaseRequestParam> reqParam = new ReqParam<>();
        // Unlike the other builders, this one sets the action before the token and attaches no
        // payload.
        reqParam.setAction("familysafe/listpeoples");
        String authToken = DataModel.getInstance().getUserHelper().getUserInfo().getUserAuthToken();
        if (!TextUtils.isEmpty(authToken) && !TextUtils.equals(authToken, ANONYMOUS)) {
            reqParam.setAuthToken(authToken);
            reqParam.setPrevAuthToken(ANONYMOUS);
        }
        // Without a real token, the returned envelope carries only the action.
        return reqParam;
    }

    /**
     * 删除家人中一个人
     *
     * @param careForAccountId 对方账号id
     */
    public static ReqParam<DelCaredforParam> delCaredfor(String careForAccountId) {
        ReqParam<DelCaredforParam> reqParam = new ReqParam<>();
        DelCaredforParam delCaredforParam = new DelCaredforParam();
        String authToken = DataModel.getInstance().getUserHelper().getUserInfo().getUserAuthToken();
        if (!TextUtils.isEmpty(authToken) && !TextUtils.equals(authToken, ANONYMOUS)) {
            reqParam.setAuthToken(authToken);
            reqParam.setPrevAuthToken(ANONYMOUS);
        }
        // Only the other person's account id goes into the payload; the caller is represented by
        // the token fields.
        delCaredforParam.setCareForAccountId(careForAccountId);
        reqParam.setAction("familysafe/delcaredfor");
        reqParam.setReqParam(delCaredforParam);
        return reqParam;
    }

    /**
     * 删除监护人
     *
     * @param guardianAccountId 监护人ID
     */
    public static ReqParam<DelGuardianParam> delGuardian(String guardianAccountId) {
        ReqParam<DelGuardianParam> reqParam = new ReqParam<>();
        DelGuardianParam delGuardianParam = new DelGuardianParam();
        String authToken = DataModel.getInstance().getUserHelper().getUserInfo().getUserAuthToken();
        if (!TextUtils.isEmpty(authToken) && !TextUtils.equals(authToken, ANONYMOUS)) {
            reqParam.setAuthToken(authToken);
            reqParam.setPrevAuthToken(ANONYMOUS);
        }
        // Mirrors delCaredfor for the other side of the relationship, with the payload naming the
        // guardian account instead.
        delGuardianParam.setGuardianAccountId(guardianAccountId);
        reqParam.setAction("familysafe/delguardian");
        reqParam.setReqParam(delGuardianParam);
        return reqParam;
    }

    /**
     * 获取监护人权限
     *
     * @param guardianAccountId 监护人ID
     */
    public static ReqParam<GetGuardianPermissionParam> getGuardianPermission(String guardianAccountId) {
        ReqParam<GetGuardianPermissionParam> reqParam = new ReqParam<>();
        GetGuardianPermissionParam getGuardianPermissionParam = new GetGuardianPermissionParam();
        String authToken = DataModel.getInstance().getUserHelper().getUserInfo().getUserAuthToken();
        if (!TextUtils.isEmpty(authToken) && !TextUtils.equals(authToken, ANONYMOUS)) {
            reqParam.setAuthToken(authToken);
            reqParam.setPrevAuthToken(ANONYMOUS);
        }
        // Read counterpart of updateGuardianPermission, keyed by the same guardian account id.
        getGuardianPermissionParam.setGuardianAccountId(guardianAccountId);
        reqParam.setAction("familysafe/getguardianpermission");
        reqParam.setReqParam(getGuardianPermissionParam);
        return reqParam;
    }

    /**
     * 更新监护权限
     *
     * @param guardianAccountId 监护人ID
     */
    public static ReqParam<UpdateGuardianPermissionParam> updateGuardianPermission(String guardianAccountId, int permission) {
        ReqParam<UpdateGuardianPermissionParam> reqParam = new ReqParam<>();
        UpdateGuardianPermissionParam updateGuardianPermissionParam = new UpdateGuardianPermissionParam();
        String authToken = DataModel.getInstance().getUserHelper().getUserInfo().getUserAuthToken();
        if (!TextUtils.isEmpty(authToken) && !TextUtils.equals(authToken, ANONYMOUS)) {
            reqParam.setAuthToken(authToken);
            reqParam.setPrevAuthToken(ANONYMOUS);
        }
        updateGuardianPermissionParam.setGuardianAccountId(guardianAccountId);
        // Permission is passed through as an int, without validation.
        updateGuardianPermissionParam.setPermission(permission);
        reqParam.setAction("familysafe/updateguardianspermission");
        reqParam.setReqParam(updateGuardianPermissionParam);
        return reqParam;
    }

    /**
     * 获取用户信息
     *
     * @param careForAccountId id
     */
    public static ReqParam<GetUserInfoParam> getUserInfo(String careForAccountId) {
        ReqParam<GetUserInfoParam> reqParam = new ReqParam<>();
        GetUserInfoParam getUserInfoParam = new GetUserInfoParam();
        String authToken = DataModel.getInstance().getUserHelper().getUserInfo().getUserAuthToken();
        if (!TextUtils.isEmpty(authToken) && !TextUtils.equals(authToken, ANONYMOUS)) {
            reqParam.setAuthToken(authToken);
            reqParam.setPrevAuthToken(ANONYMOUS);
        }
        // Looks up a person by the care-for account id, the same key that delCaredfor takes.
        getUserInfoParam.setCareForAccountId(careForAccountId);
        reqParam.setAction("familysafe/getuserinfo");
        reqParam.setReqParam(getUserInfoParam);
        return reqParam;
    }


    /**
     * 获取人的历史记录param
     */
    public static ReqParam<PeopleHistoryLocationParam> getPeopleHistoryParam(String accountId, long from, long to) {
        ReqParam<PeopleHistoryLocationParam> reqParam = new ReqParam<>();
        PeopleHistoryLocationParam param = new PeopleHistoryLocationParam();
        String authToken = DataModel.getInstance().getUserHelper().getUserInfo().getUserAuthToken();
        if (!TextUtils.isEmpty(authToken) && !TextUtils.equals(authToken, ANONYMOUS)) {
            reqParam.setAuthToken(authToken);
            reqParam.setPrevAuthToken(ANONYMOUS);
        }
        // from and to are passed unchanged and are not checked against each other, so the caller
        // decides their unit and order.
        param.setAccountId(accountId);
        param.setFrom(from);
        param.setTo(to);
        reqParam.setAction("familysafe/gethistory");
        reqParam.setReqParam(param);
        return reqParam;
    }


    /**
     * 获取自己的历史记录param
     */
    public static ReqParam<PeopleHistoryLocationParam> getMeHistoryParam() {
        // The window is built with Calendar in the device's default time zone.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        // to is 23:59:59 today. Milliseconds are not reset, so to keeps the current millisecond
        // value.
        long to = calendar.getTimeInMillis();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        // from is exactly 30 days before to. 30*24*60*60 gives 2,592,000, and multiplying by 1000L
        // gives 2,592,000,000 ms. The long literal matters because that product is larger than the
        // int maximum of 2,147,483,647.
        long from = to - 30 * 24 * 60 * 60 * 1000L;
        ReqParam<PeopleHistoryLocationParam> reqParam = new ReqParam<>();
        PeopleHistoryLocationParam param = new PeopleHistoryLocationParam();
        String authToken = DataModel.getInstance().getUserHelper().getUserInfo().getUserAuthToken();
        if (!TextUtils.isEmpty(authToken) && !TextUtils.equals(authToken, ANONYMOUS)) {
            reqParam.setAuthToken(authToken);
            reqParam.setPrevAuthToken(ANONYMOUS);
        }
        // Unlike getPeopleHistoryParam, no account id is set, and a different action path is used.
        param.setFrom(from);
        param.setTo(to);
        reqParam.setAction("account/get_location");
        reqParam.setReqParam(param);
        return reqParam;

    }

    /**
     * Builds the request that marks the given message ids as read. Because the ids come in a Set,
     * each id appears at most once.
     */
    public static ReqParam<MsgMarkParam> getMsgParam(Set<String> msgIds) {
        ReqParam<MsgMarkParam> reqParam = new ReqParam<>();
        MsgMarkParam param = new MsgMarkParam();
        String authToken = DataModel.getInstance().getUserHelper().getUserInfo().getUserAuthToken();
        if (!TextUtils.isEmpty(authToken) && !TextUtils.equals(authToken, ANONYMOUS)) {
            reqParam.setAuthToken(authToken);
            reqParam.setPrevAuthToken(ANONYMOUS);
        }
        param.setMsgId(msgIds);
        reqParam.setAction("sf_message/markashasread");
        reqParam.setReqParam(param);
        return reqParam;
    }
}
