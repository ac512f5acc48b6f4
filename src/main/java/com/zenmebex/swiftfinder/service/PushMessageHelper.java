/*
 * Turns push payloads into in-app message dialogs or lock-screen notifications. Both show methods
 * parse the payload as a MsgModel and then its messageContent as a MsgContentModel. They return
 * quietly if the text is empty or either parse yields null, and the content model is used only for
 * that check. With the screen locked, the message goes to the Bluetooth state listener as a
 * notification. Otherwise showDialogByType picks a dialog for the foreground activity, and a
 * RefreshCardEvent is posted on the default EventBus. showMsgDialogForSupport applies the same
 * content check to a model that is already parsed and opens the dialog directly.
 */
package com.zenmebex.swiftfinder.service;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.zenmebex.base_core.util.JsonUtil;
import com.zenmebex.base_model.model.MsgContentModel;
import com.zenmebex.base_model.model.MsgModel;
import com.zenmebex.bus_ble.BlueToothHelper;
import com.zenmebex.swiftfinder.component.abroad.CareforDialog;
import com.zenmebex.swiftfinder.component.family.MsgDialog;
import com.zenmebex.swiftfinder.component.safety.RefreshCardEvent;
import com.zenmebex.swiftfinder.util.CommonUtils;

import org.greenrobot.eventbus.EventBus;

public class PushMessageHelper {
    public static void showPushMessage(String id, String message) {

        if (TextUtils.isEmpty(message))
            return;
        MsgModel msgModel = (MsgModel) JsonUtil.fromJson(message, MsgModel.class);
        if (msgModel == null)
            return;

        MsgContentModel contentModel = (MsgContentModel) JsonUtil.fromJson(msgModel.getMessageContent(), MsgContentModel.class);
        if (contentModel == null)
            return;
        // The current activity is read before the lock check but is used only when the screen is
        // unlocked.
        Activity currentActivity = BlueToothHelper.getInstance().getAdapterListener().getCurrentActivity();
        if (CommonUtils.isScreenLocked()) {
            // The notification receives the message's own id and the push id, in that order.
            BlueToothHelper.getInstance().getStateListener().notifyMessage(msgModel.getMessageId(), id, msgModel);
        } else {
            showDialogByType(currentActivity, msgModel);
            // The refresh event is posted even when showDialogByType shows nothing, for example
            // for an unlisted type or an activity that is not AppCompat.
            EventBus.getDefault().post(new RefreshCardEvent());
        }
    }

    public static void showPushMessageWithTitle(String id, String title, String message) {
        if (TextUtils.isEmpty(message))
            return;
        MsgModel msgModel = (MsgModel) JsonUtil.fromJson(message, MsgModel.class);
        if (msgModel == null)
            return;

        MsgContentModel contentModel = (MsgContentModel) JsonUtil.fromJson(msgModel.getMessageContent(), MsgContentModel.class);
        if (contentModel == null)
            return;
        Activity currentActivity = BlueToothHelper.getInstance().getAdapterListener().getCurrentActivity();
        if (CommonUtils.isScreenLocked()) {
            // Unlike showPushMessage, this passes the push id and the title to the notification,
            // not the model's message id.
            BlueToothHelper.getInstance().getStateListener().notifyMessage(id, title, msgModel);
        } else {
            showDialogByType(currentActivity, msgModel);
            EventBus.getDefault().post(new RefreshCardEvent());
        }
    }

    /**
     * There is no lock-screen check here: the dialog always goes to the activity the caller
     * supplies.
     */
    public static void showMsgDialogForSupport(AppCompatActivity activity, MsgModel priorSupportMessageModel) {
        if (priorSupportMessageModel == null)
            return;
        MsgContentModel contentModel = (MsgContentModel) JsonUtil.fromJson(priorSupportMessageModel.getMessageContent(), MsgContentModel.class);
        if (contentModel == null)
            return;
        showDialogByType(activity, priorSupportMessageModel);
    }

    /**
     * Types 16, 17, 21 and 23 to 29 open MsgDialog with an empty tag, and types 15, 18, 19 and 22
     * open CareforDialog with the tag "carefor". Any other type shows nothing. A null or
     * non-AppCompat activity fails the instanceof check, so nothing is shown for it either.
     * msgModel must not be null, because its type is read at once.
     */
    public static void showDialogByType(Activity activity, MsgModel msgModel) {
        switch (msgModel.getMessageType()) {
            case 16:
            case 17:
            case 21:
            case 23:
            case 24:
            case 25:
            case 26:
                if (activity instanceof AppCompatActivity) {
                    MsgDialog msgDialog = MsgDialog.newInstance(msgModel);
                    msgDialog.show(((AppCompatActivity) activity).getSupportFragmentManager(), "");
                }
                break;
            // These open the same MsgDialog as the group above.
            case 27:
            case 28:
            case 29:
                if (activity instanceof AppCompatActivity) {
                    MsgDialog msgDialog = MsgDialog.newInstance(msgModel);
                    msgDialog.show(((AppCompatActivity) activity).getSupportFragmentManager(), "");
                }
                break;
            case 15:
            case 18:
            case 19:
            case 22:
                if (activity instanceof AppCompatActivity) {
                    CareforDialog careforDialog = CareforDialog.newInstance(msgModel);
                    careforDialog.show(((AppCompatActivity) activity).getSupportFragmentManager(), "carefor");
                }
                break;
        }
    }

}
