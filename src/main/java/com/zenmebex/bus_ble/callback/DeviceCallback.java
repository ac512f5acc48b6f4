package com.zenmebex.bus_ble.callback;

import com.zenmebex.base_core.util.JsonUtil;
import com.zenmebex.base_model.model.FakeCallShowModel;
import com.zenmebex.base_model.model.MsgContentModel;
import com.zenmebex.base_model.model.MsgModel;

/**
 * Callbacks from the BLE layer out to the app for notifications, alerts, events and binding.
 */
public interface DeviceCallback {
    void sendNotification(int code, String title, String text);

    void setMode(int mode);

    void recordEvent(String objectId, String email, String latLviewrep, long clientTime);

    void setDeviceState(String address, int state);

    void bindDevice(String address, String identifier);

    void notifyAlert(int mode, String s, String message, String objId);

    void recordTimedEvent(String objectId, String email, String latLviewrep, long clientTime);

    void unbindDevice(String objectId);

    /**
     * An event the listener keeps no notification for; implementations may show one.
     */
    default void onEvent(String value) {
    }

    void unbindFrom(String address, String caller);

    void sendText(String objId, String name, String senderId, String objName);

    boolean isReady();

    void stop();

    void cancelAlert(int alertId, String s, String messageText, String objId);

    void updateAlert(int alertId, String s, String messageText, String objId);

    void removeDevice(String address);

    boolean isConnected();

    void showAlarm(int m, String s, String t, String objId);

    void sendNotice(String objId, String name, String callerObjId, String objName);

    void updateMessage(String name, String shareeMark, MsgModel first);

    void showMessage(String name, String shareeMark, MsgModel first);

    void showFakeCall(String name, String shareeMark, FakeCallShowModel fakeCallShowModel);

    /**
     * Posts a notification with the message that opens the app.
     */
    void cancelDevice(String message);

    /**
     * Called once when BlueToothHelper starts; implementations that need set-up override it.
     */
    default void init() {
    }

    default void notifyMessage(String id, String title, MsgModel msgModel) {
        showMessage(id, title, msgModel);
    }

    default void notifyMessage(String message) {
        cancelDevice(message);
    }

    /**
     * A change of the people list while the screen is locked.
     */
    default void handlePeopleMessage(String userId, String peopleId) {
        onEvent(peopleId);
    }

    /**
     * A place message: shown with the place it is about.
     */
    default void handlePlaceMessage(String messageId, String userId, MsgModel msgModel) {
        MsgContentModel content = JsonUtil.fromJson(msgModel.getMessageContent(), MsgContentModel.class);
        showMessage(messageId, content == null ? "" : content.getPlaceName(), msgModel);
    }

    default void notifyFakeCall(String title, String message, FakeCallShowModel fakeCallShowModel) {
        showFakeCall(title, message, fakeCallShowModel);
    }

    /**
     * A pushed event of an object; the code ("1" to "3") is the notification id.
     */
    default void notifyObjectEvent(String objectId, String title, String text, String code) {
        notifyAlert(Integer.parseInt(code), title, text, objectId);
    }

    /**
     * A lost object was found; parkingLotNumber may be empty.
     */
    default void notifyObjectLost(String objectId, String parkingLotNumber, String title, String text) {
        sendText(objectId, parkingLotNumber, title, text);
    }

    default void notifyState(String title, String text) {
        bindDevice(title, text);
    }

    /**
     * Clears the notification with this id.
     */
    default void notifyState(int id) {
        setMode(id);
    }

    /**
     * The named device is ringing the phone.
     */
    default void notifyRinging(String name) {
        removeDevice(name);
    }

    /**
     * The phone is rung from outside, e.g. by a voice assistant.
     */
    default void notifyPhoneRinging(String source) {
        unbindDevice(source);
    }

    /**
     * Codes 1 to 11 passed as the code or mode argument above. In ParkingController, codeFour and
     * codeFive go to setMode and showAlarm, and codeEight goes to cancelAlert.
     */
    final class MessageCodes {
        public static final int codeOne = 0x00000001;
        public static final int codeTwo = 0x00000002;
        public static final int codeThree = 0x00000003;
        public static final int codeFour = 0x00000004;
        public static final int codeFive = 0x00000005;
        public static final int codeSix = 0x00000006;
        public static final int codeSeven = 0x00000007;
        public static final int codeEight = 0x00000008;
        public static final int codeNine = 0x00000009;
        public static final int codeTen = 0x0000000a;
        public static final int codeEleven = 0x0000000b;

        /**
         * Package-private, so only code in this package can read it.
         */
        static final String coreKey = "swiftfindercore";
    }
}
