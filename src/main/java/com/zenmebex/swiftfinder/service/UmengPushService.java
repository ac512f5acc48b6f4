/*
 * Receives Umeng push messages and routes each one, by its notification_code extra, to a handler.
 * onMessage parses the intent's "body" extra into a UMessage, reads the extra map and switches on
 * the code. Codes 0 to 3 become object notifications through the Bluetooth state listener, and 4
 * rings or stops the phone or the matching tracked devices. Codes 6 to 11, 15 to 19, 21 to 24 and
 * 30 pass the push title, text, message id or extra fields to helper classes. Codes 5 and 31
 * reconnect the websocket, and 5 also starts the foreground service. Any exception inside is
 * caught and logged, and codes not listed do nothing.
 */
package com.zenmebex.swiftfinder.service;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.zenmebex.base_core.log.Logger;
import com.zenmebex.base_model.util.SFObjectActionManager;
import com.zenmebex.bus_ble.BlueToothHelper;
import com.zenmebex.bus_ble.ble.BleDevice;
import com.zenmebex.bus_ble.callback.PermissionListener;
import com.zenmebex.swiftfinder.component.abroad.SayHiMsgHelper;
import com.zenmebex.swiftfinder.component.family.PlaceMsgHelper;
import com.zenmebex.swiftfinder.component.vip.VipMsgHelper;
import com.zenmebex.swiftfinder.service.location.WebSocketManager;
import com.zenmebex.swiftfinder.util.NaHelper;
import com.umeng.message.UmengMessageService;
import com.umeng.message.entity.UMessage;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class UmengPushService extends UmengMessageService {

    private static final String TAG = "UmengPushService";


    @Override
    public void onMessage(Context context, Intent intent) {
        try {
            String message = intent.getStringExtra("body");

            // A body that is not valid JSON makes the JSONObject constructor throw, which ends in
            // the catch block below.
            UMessage entity = new UMessage(new JSONObject(message));
            Map<String, String> bodyextra = entity.extra;
            // Without extras there is no code to route on, so the push is ignored.
            if (bodyextra == null) {
                return;
            }
            String notificationCode = bodyextra.get("notification_code");
            // A switch on a null String throws NullPointerException, so a push without
            // notification_code also ends in the catch block.
            switch (notificationCode) {
                case "1":
                case "2":
                case "3":
                    String sfobjectId = bodyextra.get("sfobject_id");
                    BlueToothHelper.getInstance().getStateListener().notifyObjectEvent(sfobjectId, entity.title, entity.text, notificationCode);
                    break;
                case "0":
                    String id = bodyextra.get("objectId");
                    // updateIsLost runs for the object id before the lost notification is raised,
                    // with an empty second argument.
                    SFObjectActionManager.getInstance().updateIsLost(id);
                    BlueToothHelper.getInstance().getStateListener().notifyObjectLost(id, "", entity.title, entity.text);
                    break;
                case "4":
                    String objName = bodyextra.get("obj_name");
                    String action = bodyextra.get("action");
                    //处理响铃
                    List<BleDevice> bleDevices = BlueToothHelper.getInstance().getBleObjects();
                    // A missing action extra makes this switch throw, and the throw is caught
                    // below; any other action string does nothing.
                    switch (action) {
                        case "ring":
                            // The name "phone" targets the handset itself through the permission
                            // listener. The return ends onMessage before any device matching, and
                            // with no listener registered the request is dropped.
                            if (TextUtils.equals(objName, "phone")) {
                                PermissionListener listener = BlueToothHelper.getInstance().getPermissionListener();
                                if (listener == null)
                                    return;
                                listener.ringPhone();
                                return;
                            }
                            // Names are compared case-insensitively, so "Keys" matches "keys".
                            // Every device with that name rings, not only the first one.
                            for (BleDevice bleDevice : bleDevices) {
                                if (bleDevice.getDevice().getSfObject().getObjectName().toLowerCase().equals(objName.toLowerCase())) {
                                    bleDevice.startRing();
                                }
                            }
                            break;
                        case "stop":
                            if (TextUtils.equals(objName, "phone")) {
                                PermissionListener listener = BlueToothHelper.getInstance().getPermissionListener();
                                if (listener == null)
                                    return;
                                listener.stopRingPhone();
                                return;
                            }
                            for (BleDevice bleDevice : bleDevices) {
                                if (bleDevice.getDevice().getSfObject().getObjectName().toLowerCase().equals(objName.toLowerCase())) {
                                    // Only devices that are ringing at the moment are told to
                                    // stop.
                                    if (bleDevice.isRinging()) {
                                        bleDevice.stopRing();
                                    }
                                }
                            }
                            break;
                    }
                    break;
                case "6":
                    NaHelper.syncNaInfoList(false, entity.title, entity.text);
                    break;
                case "7":
                    NaHelper.syncSfObjectList(false, entity.title, entity.text);
                    break;
                // Codes 8 to 10 pass the push message id and text, and code 9 also passes the
                // account_info extra.
                case "8":
                    PlaceMsgHelper.showUmengPeopleMsg(entity.msg_id, entity.text);
                    break;
                case "9":
                    PlaceMsgHelper.showMsgInVipTutorials(entity.msg_id, entity.text, bodyextra.get("account_info"));
                    break;
                case "10":
                    PlaceMsgHelper.refreshPeopleList(entity.msg_id, entity.text);
                    break;
                case "11":
                    //刷新地点卡片
                    PlaceMsgHelper.refreshPlaceList();
                    break;
                case "15":
                case "16":
                case "17":
                case "18":
                case "19":
                case "21":
                case "22":
                case "23":
                    // These codes share one handler, which receives the raw "message" extra as its
                    // payload.
                    SayHiMsgHelper.showGuardianSayHiUmeng(entity.msg_id, entity.text, bodyextra.get("message"));
                    break;
                case "24":
                    // The push text fills the title argument, and the "message" extra is parsed
                    // there as a MsgModel.
                    PushMessageHelper.showPushMessageWithTitle(entity.msg_id, entity.text, bodyextra.get("message"));
                    break;
                case "30":
                    VipMsgHelper.activeVipMsg(entity.text);
                    break;
                case "31":
                    //拉活 websocket
                    Logger.log("webSocket alive-----", "UmengPushServiceumeng 开始拉活");
                    // Only the websocket is reconnected here, whereas code 5 also starts the
                    // foreground service.
                    WebSocketManager.getInstance().connect();
                    break;
                case "5":
                    Logger.log("make alive-----", "UmengPushServiceumeng 开始拉活");
                    Intent intent_alive = new Intent(this, ForegroundService.class);
                    intent_alive.setAction("com.zenmebex.swiftfinder.service.alivefromumeng");
                    // From API 26 on, a service started from the background needs
                    // startForegroundService, and it must call startForeground soon after
                    // starting.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        startForegroundService(intent_alive);
                    } else {
                        startService(intent_alive);
                    }
                    WebSocketManager.getInstance().connect();
                    break;
            }
        } catch (Exception e) {
            // Errors are printed and logged but never rethrown, so a bad push does not escape
            // onMessage.
            e.printStackTrace();
            Logger.log(TAG, "umeng push error : " + e.toString());
        }
    }


}
