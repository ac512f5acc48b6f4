/*
 * Builds request objects for the place, neighbourhood, message-list and green-zone calls. Each
 * method reads the current user's auth token from the DataModel singleton. It copies that token,
 * with anonymous as the previous token, only when the token is non-empty and not anonymous. It
 * then attaches a typed payload and sets an action path. Most methods return a ReqParam wrapping
 * the payload, but getListPlace returns a bare BaseRequestParam with no payload. Nothing is kept
 * between calls.
 */
package com.zenmebex.base_model.util;

import android.location.Location;
import android.text.TextUtils;

import com.zenmebex.base_model.DataModel;
import com.zenmebex.base_model.bean.SFLocationBean;
import com.zenmebex.base_model.model.PlacesModel;
import com.zenmebex.base_model.request.BaseRequestParam;
import com.zenmebex.base_model.request.EmergencyQueryParam;
import com.zenmebex.base_model.request.GreenZoneParam;
import com.zenmebex.base_model.request.MsgParam;
import com.zenmebex.base_model.request.NeighbourhoodByCodeParam;
import com.zenmebex.base_model.request.NhByNhIdParam;
import com.zenmebex.base_model.request.PlaceAddParam;
import com.zenmebex.base_model.request.PlaceDeleteParam;
import com.zenmebex.base_model.request.ReqParam;

import java.util.List;

public class PlaceReqParamUtil {
    /**
     * Marker for a signed-out token, with the same value and rule as in PeopleReqParamUtil.
     */
    private static final String ANONYMOUS = "anonymous";

    /**
     * 创建place参数
     */
    public static ReqParam<PlaceAddParam> placeAdd(PlacesModel place) {
        ReqParam<PlaceAddParam> reqParam = new ReqParam<>();
        PlaceAddParam placeAddParam = new PlaceAddParam();
        String authToken = DataModel.getInstance().getUserHelper().getUserInfo().getUserAuthToken();
        // An empty token or the anonymous marker leaves the token fields unset. This check is
        // repeated in each builder below.
        if (!TextUtils.isEmpty(authToken) && !TextUtils.equals(authToken, ANONYMOUS)) {
            reqParam.setAuthToken(authToken);
            reqParam.setPrevAuthToken(ANONYMOUS);
        }
        // The whole PlacesModel is attached as given, with no field checks here.
        placeAddParam.setPlace(place);
        reqParam.setAction("familysafe/placeadd");
        reqParam.setReqParam(placeAddParam);
        return reqParam;
    }

    /**
     * 删除place参数
     *
     * @param sfPlaceId 地点的唯一标识
     */
    public static ReqParam<PlaceDeleteParam> placeDelete(String sfPlaceId) {
        ReqParam<PlaceDeleteParam> reqParam = new ReqParam<>();
        PlaceDeleteParam placeDeleteParam = new PlaceDeleteParam();
        String authToken = DataModel.getInstance().getUserHelper().getUserInfo().getUserAuthToken();
        if (!TextUtils.isEmpty(authToken) && !TextUtils.equals(authToken, ANONYMOUS)) {
            reqParam.setAuthToken(authToken);
            reqParam.setPrevAuthToken(ANONYMOUS);
        }
        placeDeleteParam.setSfPlaceId(sfPlaceId);
        // Deleting a place needs only the place id, not the full model.
        reqParam.setAction("familysafe/placedelete");
        reqParam.setReqParam(placeDeleteParam);
        return reqParam;
    }

    /**
     * 更新place
     */
    public static ReqParam<PlaceAddParam> placeUpdate(PlacesModel place) {
        // Reuses the add payload type with the full model. Only the action path tells an update
        // apart from an add.
        ReqParam<PlaceAddParam> reqParam = new ReqParam<>();
        PlaceAddParam placeAddParam = new PlaceAddParam();
        String authToken = DataModel.getInstance().getUserHelper().getUserInfo().getUserAuthToken();
        if (!TextUtils.isEmpty(authToken) && !TextUtils.equals(authToken, ANONYMOUS)) {
            reqParam.setAuthToken(authToken);
            reqParam.setPrevAuthToken(ANONYMOUS);
        }
        placeAddParam.setPlace(place);
        reqParam.setAction("familysafe/placeupdate");
        reqParam.setReqParam(placeAddParam);
        return reqParam;
    }

    /**
     * 获取所有place参数
     */
    public static BaseRequestParam getListPlace() {
        // Listing takes no arguments, so the base envelope is returned directly, and its token
        // fields are set on that same object.
        BaseRequestParam requestParam = new BaseRequestParam();
        String authToken = DataModel.getInstance().getUserHelper().getUserInfo().getUserAuthToken();
        if (!TextUtils.isEmpty(authToken) && !TextUtils.equals(authToken, ANONYMOUS)) {
            requestParam.setAuthToken(authToken);
            requestParam.setPrevAuthToken(ANONYMOUS);
        }
        requestParam.setAction("familysafe/listplace");
        return requestParam;
    }

    /**
     * 获取所在街区参数
     */
    public static ReqParam<NeighbourhoodByCodeParam> getNhParam(String postalCode, Location location) {
        ReqParam<NeighbourhoodByCodeParam> reqParam = new ReqParam<>();
        NeighbourhoodByCodeParam neighbourhoodByCodeParam = new NeighbourhoodByCodeParam();
        String authToken = DataModel.getInstance().getUserHelper().getUserInfo().getUserAuthToken();
        if (!TextUtils.isEmpty(authToken) && !TextUtils.equals(authToken, ANONYMOUS)) {
            reqParam.setAuthToken(authToken);
            reqParam.setPrevAuthToken(ANONYMOUS);
        }
        neighbourhoodByCodeParam.setPostalCode(postalCode);
        // location must be non-null, because its latitude and longitude are read straight into the
        // SFLocationBean.
        SFLocationBean sfLocationBean = new SFLocationBean();
        sfLocationBean.setLa(location.getLatitude());
        sfLocationBean.setLo(location.getLongitude());
        // The source field is hardcoded to 4 for every request built here.
        sfLocationBean.setSource(4);
        neighbourhoodByCodeParam.setLocation(sfLocationBean);
        reqParam.setAction("familysafe/getlocationneighbourhood");
        reqParam.setReqParam(neighbourhoodByCodeParam);
        return reqParam;
    }

    /**
     * Builds the message-list request and carries msgCreateTime unchanged; the caller chooses its
     * value and unit.
     */
    public static ReqParam<MsgParam> getMsgParam(long msgCreateTime) {
        ReqParam<MsgParam> reqParam = new ReqParam<>();
        MsgParam msgParam = new MsgParam();
        String authToken = DataModel.getInstance().getUserHelper().getUserInfo().getUserAuthToken();
        if (!TextUtils.isEmpty(authToken) && !TextUtils.equals(authToken, ANONYMOUS)) {
            reqParam.setAuthToken(authToken);
            reqParam.setPrevAuthToken(ANONYMOUS);
        }
        msgParam.setMsgCreateTime(msgCreateTime);
        reqParam.setAction("sf_message/list");
        reqParam.setReqParam(msgParam);
        return reqParam;
    }

    /**
     * Fetches a neighbourhood by its id. getNhParam, by contrast, sends a postal code and a
     * location.
     */
    public static ReqParam<NhByNhIdParam> getNhByNhIdParam(String nhId) {
        ReqParam<NhByNhIdParam> reqParam = new ReqParam<>();
        NhByNhIdParam nhByNhIdParam = new NhByNhIdParam();
        String authToken = DataModel.getInstance().getUserHelper().getUserInfo().getUserAuthToken();
        if (!TextUtils.isEmpty(authToken) && !TextUtils.equals(authToken, ANONYMOUS)) {
            reqParam.setAuthToken(authToken);
            reqParam.setPrevAuthToken(ANONYMOUS);
        }
        nhByNhIdParam.setNhId(nhId);
        reqParam.setAction("familysafe/getneighbourhood");
        reqParam.setReqParam(nhByNhIdParam);
        return reqParam;
    }

    /**
     * Puts the given places into the relieved-area list together with the owner account id. The
     * list is passed as given, with no null or empty check.
     */
    public static ReqParam<GreenZoneParam> getGreenZoneParam(String ownerAccountId, List<PlacesModel> places) {
        ReqParam<GreenZoneParam> reqParam = new ReqParam<>();
        GreenZoneParam greenZoneParam = new GreenZoneParam();
        String authToken = DataModel.getInstance().getUserHelper().getUserInfo().getUserAuthToken();
        if (!TextUtils.isEmpty(authToken) && !TextUtils.equals(authToken, ANONYMOUS)) {
            reqParam.setAuthToken(authToken);
            reqParam.setPrevAuthToken(ANONYMOUS);
        }
        greenZoneParam.setRelievedAreaList(places);
        greenZoneParam.setOwnerAccountId(ownerAccountId);
        reqParam.setAction("sf_relieved_area/update");
        reqParam.setReqParam(greenZoneParam);
        return reqParam;
    }

    /**
     * Query counterpart of getGreenZoneParam, keyed only by the owner account id. Its payload type
     * is EmergencyQueryParam rather than a green-zone type.
     */
    public static ReqParam<EmergencyQueryParam> getQueryGreenZoneParam(String ownerAccountId) {
        ReqParam<EmergencyQueryParam> reqParam = new ReqParam<>();
        EmergencyQueryParam emergencyQueryParam = new EmergencyQueryParam();
        String authToken = DataModel.getInstance().getUserHelper().getUserInfo().getUserAuthToken();
        if (!TextUtils.isEmpty(authToken) && !TextUtils.equals(authToken, ANONYMOUS)) {
            reqParam.setAuthToken(authToken);
            reqParam.setPrevAuthToken(ANONYMOUS);
        }
        emergencyQueryParam.setOwnerAccountId(ownerAccountId);
        reqParam.setAction("sf_relieved_area/query");
        reqParam.setReqParam(emergencyQueryParam);
        return reqParam;
    }
}
