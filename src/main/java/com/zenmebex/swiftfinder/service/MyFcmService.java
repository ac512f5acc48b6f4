/*
 * Receives Firebase Cloud Messaging pushes and dispatches each one on the string notification_code
 * in its data payload. The codes cover lost-object and state notices, ringing or stopping a device
 * or the phone, keep-alive restarts of ForegroundService and the WebSocket, list syncs, and place,
 * say-hi and push message displays. Codes not listed do nothing, and exceptions thrown during
 * dispatch are caught and logged. onNewToken stores a new FCM token and syncs objects when a user
 * is logged in.
 */
package com.zenmebex.swiftfinder.service;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.zenmebex.base_core.log.Logger;
import com.zenmebex.base_core.preference.PreferenceHelper;
import com.zenmebex.base_model.DataModel;
import com.zenmebex.base_model.util.SFObjectActionManager;
import com.zenmebex.base_model.util.UpdateAndSyncApiUtil;
import com.zenmebex.bus_ble.BlueToothHelper;
import com.zenmebex.bus_ble.ble.BleDevice;
import com.zenmebex.bus_ble.callback.PermissionListener;
import com.zenmebex.swiftfinder.SFApplication;
import com.zenmebex.swiftfinder.component.abroad.SayHiMsgHelper;
import com.zenmebex.swiftfinder.component.family.PlaceMsgHelper;
import com.zenmebex.swiftfinder.service.location.WebSocketManager;
import com.zenmebex.swiftfinder.util.CommonUtils;
import com.zenmebex.swiftfinder.util.NaHelper;

import java.util.List;
import java.util.Map;

public class MyFcmService extends FirebaseMessagingService {
    private static final String TAG = "MyFcmService";


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        try {
            RemoteMessage.Notification notification = remoteMessage.getNotification();
            Map<String, String> messageData = remoteMessage.getData();
            if (messageData == null) {
                return;
            }
            String code = messageData.get("notification_code");
            // The switch compares strings; a missing code makes the switch throw, which the catch
            // below logs.
            switch (code) {
                case "0":
                    String objectId = messageData.get("objectId");
                    SFObjectActionManager.getInstance().updateIsLost(objectId);
                    // Code 0, like codes 1 to 3, reads the title and body from the message's
                    // notification section, so these pushes are expected to carry both a
                    // notification section and a data section.
                    BlueToothHelper.getInstance().getStateListener().sendText(objectId, "", notification.getTitle(), notification.getBody());
                    break;
                case "4":
                    String objectName = messageData.get("obj_name");
                    String action = messageData.get("action");
                    List<BleDevice> bleDevices = BlueToothHelper.getInstance().getBleObjects();
                    // Only ring and stop are handled; any other action leaves the outer case
                    // without doing anything.
                    switch (action) {
                        case "ring":
                            // The obj_name "phone" targets the handset itself through the
                            // permission listener. With no listener registered, the return ends
                            // handling of the whole message.
                            if (TextUtils.equals(objectName, "phone")) {
                                PermissionListener listener = BlueToothHelper.getInstance().getPermissionListener();
                                if (listener == null) {
                                    return;
                                }
                                listener.ringPhone();
                                break;
                            }
                            for (BleDevice device : bleDevices) {
                                // Names are matched case-insensitively, and every device with a
                                // matching name rings, not just the first.
                                if (device.getBleObject().getSFObject().getObjectName().toLowerCase().equals(objectName.toLowerCase())) {
                                    device.ring();
                                }
                            }
                            break;
                        case "stop":
                            if (TextUtils.equals(objectName, "phone")) {
                                PermissionListener listener = BlueToothHelper.getInstance().getPermissionListener();
                                if (listener == null) {
                                    return;
                                }
                                listener.stopRingPhone();
                                break;
                            }
                            for (BleDevice device : bleDevices) {
                                if (device.getBleObject().getSFObject().getObjectName().toLowerCase().equals(objectName.toLowerCase())) {
                                    // stopRing is called only on matching devices that are
                                    // currently ringing.
                                    if (device.isRinging()) {
                                        device.stopRing();
                                    }
                                }
                            }
                            break;
                    }
                    break;
                case "1":
                case "2":
                case "3":
                    String sfObjectId = messageData.get("sfobject_id");
                    // The code is passed through so the state listener can tell notices 1, 2 and 3
                    // apart.
                    BlueToothHelper.getInstance().getStateListener().sendNotice(sfObjectId, notification.getTitle(), notification.getBody(), code);
                    break;
                case "5":
                    Logger.info("make alive-----", "MyFcmServicefcm 开始拉活");
                    Intent intent = new Intent(this, ForegroundService.class);
                    intent.setAction("com.zenmebex.swiftfinder.service.alivefromfcm");
                    // Android 8.0 and later restrict background startService, so
                    // startForegroundService is used there; ForegroundService calls
                    // startForeground in onCreate as that API requires.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        startForegroundService(intent);
                    } else {
                        startService(intent);
                    }
                    WebSocketManager.getInstance().keepAlive();
                    break;
                case "6":
                    // Codes 6 and 7 trigger the two NaHelper syncs with the same true flag and
                    // empty strings.
                    NaHelper.syncNaInfoList(true, "", "");
                    break;
                case "7":
                    NaHelper.syncSfObjectList(true, "", "");
                    break;
                case "8":
                    PlaceMsgHelper.showMsg(messageData.get("message_info"), messageData.get("message"));
                    break;
                case "9":
                case "10":
                    PlaceMsgHelper.refreshPeopleList();
                    break;
                case "11":
                    PlaceMsgHelper.refreshPlaceList();
                    break;
                case "15":
                case "16":
                case "17":
                case "18":
                case "19":
                case "21":
                case "23":
                case "22":
                    // The case labels for codes 15 to 19 and 21 to 23 share this handler; their
                    // order does not matter.
                    SayHiMsgHelper.showGuardianSayHi(messageData.get("message_info"), messageData.get("message"));
                    break;
                case "24":
                    PushMessageHelper.showPushMessage(messageData.get("message_info"), messageData.get("account_info"));
                    break;
                case "31":
                    Logger.info("webSocket alive-----", "MyFcmServiceumeng 开始拉活");
                    WebSocketManager.getInstance().keepAlive();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.info(TAG, "fcm  error " + e.toString());
        }

    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // The token is stored only when CommonUtils.isAlwaysAllowed() returns false.
        if (!CommonUtils.isAlwaysAllowed()) {
            saveClientToken(token);
        }
    }


    private void saveClientToken(String token) {
        // The token is always saved to preferences first; the object sync below runs only for a
        // logged-in user, that is, one with a non-empty auth token.
        PreferenceHelper.getInstance(SFApplication.getAppContext()).putString("client_token", token);
        String authToken = DataModel.getInstance().getUserHelper().getUserInfo().getUserAuthToken();
        if (!TextUtils.isEmpty(authToken))
            UpdateAndSyncApiUtil.getInstance().syncObject();
    }
}
