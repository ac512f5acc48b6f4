/*
 * Static entry points that react to incoming place and people messages by notifying
 * BlueToothHelper's state listener, posting EventBus refresh events or reloading data from the
 * server. showMsgInVipTutorials and the two-argument refreshPeopleList branch on
 * CommonUtils.isScreenLocked: when the screen is locked they pass ids to the state listener, and
 * when it is unlocked they post an EventBus event instead. refreshPlaceList and reqPeopleList
 * fetch fresh lists, store them in PlaceInfoCache or PeopleHelper, and only then post their
 * refresh event, so subscribers read the updated data.
 */
package com.zenmebex.swiftfinder.component.family;

import android.text.TextUtils;

import com.zenmebex.base_core.util.JsonUtil;
import com.zenmebex.base_core.log.Logger;
import com.zenmebex.base_model.HttpHelper;
import com.zenmebex.base_model.PeopleHelper;
import com.zenmebex.base_model.model.MsgModel;
import com.zenmebex.base_model.model.PeopleModel;
import com.zenmebex.base_model.util.PeopleReqParamUtil;
import com.zenmebex.base_model.util.PlaceReqParamUtil;
import com.zenmebex.bus_ble.BlueToothHelper;
import com.zenmebex.swiftfinder.component.family.event.RefreshPeopleList;
import com.zenmebex.swiftfinder.component.family.event.RefreshPlaceList;
import com.zenmebex.swiftfinder.component.vip.RefreshAddPeopleSuccessEvent;
import com.zenmebex.swiftfinder.event.PeopleRefreshEvent;
import com.zenmebex.swiftfinder.placecache.PlaceInfoCache;
import com.zenmebex.swiftfinder.util.CommonUtils;
import com.zenmebex.swiftfinder.util.RxSchedulers;

import org.greenrobot.eventbus.EventBus;

public final class PlaceMsgHelper {
    private static final String TAG = "PlaceMsgHelper";

    /**
     * Empty JSON, or JSON that parses to null, ends the call with no notification and no place
     * refresh.
     */
    public static void showMsg(String userId, String msgJson) {
        if (TextUtils.isEmpty(msgJson)) {
            return;
        }
        MsgModel msgModel = JsonUtil.fromJson(msgJson, MsgModel.class);
        if (msgModel == null) {
            return;
        }
        // The message is handed to the state listener before the place list is reloaded, and both
        // happen whatever the screen state.
        BlueToothHelper.getInstance().getStateListener().handlePlaceMessage(msgModel.getMessageId(),userId, msgModel);
        refreshPlaceList();
    }

    /**
     * Posts the refresh event only; no server request is made here, unlike reqPeopleList.
     */
    public static void refreshPeopleList() {
        EventBus.getDefault().post(new RefreshPeopleList());
    }

    public static void showMsgInVipTutorials(String userId, String peopleId, String peopleJson) {
        // With the screen locked only the ids are passed on and peopleJson is never read; when
        // unlocked, empty JSON returns with nothing posted.
        if (CommonUtils.isScreenLocked()) {
            BlueToothHelper.getInstance().getStateListener().handlePeopleMessage(userId, peopleId);
        } else {
            if (TextUtils.isEmpty(peopleJson)) {
                return;
            }
            PeopleModel peopleModel = JsonUtil.fromJson(peopleJson, PeopleModel.class);
            EventBus.getDefault().post(new RefreshAddPeopleSuccessEvent(peopleId, peopleModel));
        }
    }

    public static void refreshPeopleList(String userId, String peopleUserId) {
        if (CommonUtils.isScreenLocked()) {
            BlueToothHelper.getInstance().getStateListener().handlePeopleMessage(userId, peopleUserId);
        } else {
            EventBus.getDefault().post(new RefreshPeopleList());
        }
    }

    /**
     * Unlike the other people handlers, this one reloads places in both screen states and posts no
     * people event when the screen is unlocked.
     */
    public static void showUmengPeopleMsg(String userId, String peopleId) {
        if (CommonUtils.isScreenLocked()) {
            BlueToothHelper.getInstance().getStateListener().handlePeopleMessage(userId, peopleId);
        }
        refreshPlaceList();
    }

    public static void refreshPlaceList() {
        HttpHelper.getApiService().getListPlace(PlaceReqParamUtil.getListPlace())
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(response -> {
                    if (response.success()) {
                        // The cache receives the own, guardian and relieved-area lists before
                        // RefreshPlaceList is posted; a failed response or an error only logs and
                        // posts nothing.
                        PlaceInfoCache.getInstance().updatePlaces(response.getSfPlaceList(), response.getSfGuardianPlaceList(), response.getRelievedAreaList());
                        EventBus.getDefault().post(new RefreshPlaceList());
                    } else {
                        Logger.logError(TAG, "get places failed " + response.getErrorMsg());
                    }
                }, throwable -> {
                    Logger.logException(TAG, throwable);
                });
    }

    public static void reqPeopleList() {
        HttpHelper.getApiService().getListPeoples(PeopleReqParamUtil.getListPeoples())
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(listPeoplesResponse -> {
                    if (listPeoplesResponse.success()) {
                        // The care-for and guardian lists are saved first and PeopleRefreshEvent
                        // is posted after; a failed response or an error only logs.
                        PeopleHelper.getInstance().savePeoples(listPeoplesResponse.getCareforList(), listPeoplesResponse.getGuardianList());
                        EventBus.getDefault().post(new PeopleRefreshEvent());
                    } else {
                        Logger.logError(TAG, "get people failed " + listPeoplesResponse.getErrorMsg());
                    }
                }, throwable -> {
                    Logger.logException(TAG, throwable);
                });
    }
}
