/*
 * Turns an incoming greeting or care message into something the user sees. The two string entry
 * points parse JSON into a MsgModel and its content and drop anything that parses to null. They
 * then either hand the message to the Bluetooth helper's state listener for a notification when
 * the screen is locked, or show a dialog over the current activity. The third entry point takes an
 * already parsed model and goes straight to the dialog choice, with no lock check and no refresh
 * event. The dialog class depends on the message type, and a dialog appears only when the current
 * activity is an AppCompatActivity.
 */
package com.zenmebex.swiftfinder.component.abroad;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.zenmebex.base_core.util.JsonUtil;
import com.zenmebex.base_model.model.MsgContentModel;
import com.zenmebex.base_model.model.MsgModel;
import com.zenmebex.bus_ble.BlueToothHelper;
import com.zenmebex.swiftfinder.component.family.MsgDialog;
import com.zenmebex.swiftfinder.component.family.event.RefreshPeopleList;
import com.zenmebex.swiftfinder.util.CommonUtils;

import org.greenrobot.eventbus.EventBus;

public final class SayHiMsgHelper {

    private static final String TAG = "SayHiMsgHelper";

    /**
     * The locked-screen notification uses the message id carried inside the parsed model.
     */
    public static void showGuardianSayHi(String deviceId, String msg) {
        if (TextUtils.isEmpty(msg))
            return;
        MsgModel msgModel = JsonUtil.fromJson(msg, MsgModel.class);
        if (msgModel == null)
            return;
        // The content is parsed only as a check; a message whose content parses to null is dropped
        // without a dialog or notification.
        MsgContentModel contentModel = JsonUtil.fromJson(msgModel.getMessageContent(), MsgContentModel.class);
        if (contentModel == null)
            return;
        // Looked up before the lock check but used only on the dialog path; a null or
        // non-AppCompat activity gets no dialog.
        Activity activity = BlueToothHelper.getInstance().getAdapterListener().getCurrentActivity();
        if (CommonUtils.isScreenLocked()) {
            BlueToothHelper.getInstance().getStateListener().notifyMessage(msgModel.getMessageId(), deviceId, msgModel);
        } else {
            // these message types are shown in the care-for dialog
            if (msgModel.getMessageType() == 19 || msgModel.getMessageType() == 15
                    || msgModel.getMessageType() == 18 || msgModel.getMessageType() == 22) {
                if (activity instanceof AppCompatActivity) {
                    CareforDialog.newInstance(msgModel).show(((AppCompatActivity) activity).getSupportFragmentManager(), "carefor");
                }
            } else {
                if (activity instanceof AppCompatActivity) {
                    MsgDialog.newInstance(msgModel).show(((AppCompatActivity) activity).getSupportFragmentManager(), "");
                    EventBus.getDefault().post(new RefreshPeopleList());
                }
            }
            // Posted for every message on an unlocked screen, even when no dialog could be shown,
            // so people lists reload anyway.
            EventBus.getDefault().post(new RefreshPeopleList());
        }
    }

    /**
     * Same flow as showGuardianSayHi, except the locked-screen notification uses the messageId
     * argument rather than the id inside the message.
     */
    public static void showGuardianSayHiUmeng(String messageId, String deviceId, String msg) {
        if (TextUtils.isEmpty(msg))
            return;
        MsgModel msgModel = JsonUtil.fromJson(msg, MsgModel.class);
        if (msgModel == null)
            return;
        MsgContentModel contentModel = JsonUtil.fromJson(msgModel.getMessageContent(), MsgContentModel.class);
        if (contentModel == null)
            return;
        Activity activity = BlueToothHelper.getInstance().getAdapterListener().getCurrentActivity();
        if (CommonUtils.isScreenLocked()) {
            BlueToothHelper.getInstance().getStateListener().notifyMessage(messageId, deviceId, msgModel);
        } else {
            if (msgModel.getMessageType() == 19 || msgModel.getMessageType() == 15
                    || msgModel.getMessageType() == 18 || msgModel.getMessageType() == 22) {
                if (activity instanceof AppCompatActivity) {
                    CareforDialog.newInstance(msgModel).show(((AppCompatActivity) activity).getSupportFragmentManager(), "carefor");
                }
            } else {
                if (activity instanceof AppCompatActivity) {
                    MsgDialog.newInstance(msgModel).show(((AppCompatActivity) activity).getSupportFragmentManager(), "");
                    EventBus.getDefault().post(new RefreshPeopleList());
                }
            }
            EventBus.getDefault().post(new RefreshPeopleList());
        }
    }

    /**
     * Skips parsing the outer message, the lock check and the refresh events; only the content
     * check and the dialog choice by type remain.
     */
    public static void showMsgFromBackground(MsgModel msgModel) {
        if (msgModel == null) {
            return;
        }
        MsgContentModel contentModel = JsonUtil.fromJson(msgModel.getMessageContent(), MsgContentModel.class);
        if (contentModel == null)
            return;
        Activity activity = BlueToothHelper.getInstance().getAdapterListener().getCurrentActivity();
        if (msgModel.getMessageType() == 19 || msgModel.getMessageType() == 15
                || msgModel.getMessageType() == 18 || msgModel.getMessageType() == 22) {
            if (activity instanceof AppCompatActivity) {
                CareforDialog.newInstance(msgModel).show(((AppCompatActivity) activity).getSupportFragmentManager(), "carefor");
            }
        } else {
            if (activity instanceof AppCompatActivity) {
                MsgDialog.newInstance(msgModel).show(((AppCompatActivity) activity).getSupportFragmentManager(), "");
            }
        }
    }
}
