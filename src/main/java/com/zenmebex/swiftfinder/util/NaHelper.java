/*
 * Runs a chain of alert dialogs and server requests for a Bluetooth device that is linked to
 * another account. In one path, showAccountConflictDialog lets the user either open login
 * instructions or send an apply-add request, and the request can be retried after a failure. In
 * another path, syncNaInfoList fetches pending requests and shows an allow-or-report dialog for
 * each MAC that matches a connected BLE device. Allowing leads to a confirmation and then a
 * transfer request; on success that request either strips the device from the local object or
 * deletes the object. syncSfObjectList fetches the same sync data and reports server-side
 * additions in dialogs. No state is kept in fields: each dialog's listener captures its arguments
 * in a lambda and passes the activity, MAC and object on to the next step.
 */
package com.zenmebex.swiftfinder.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.Toast;

import com.zenmebex.base_core.log.Logger;
import com.zenmebex.base_model.AppConfigManager;
import com.zenmebex.base_model.DataModel;
import com.zenmebex.base_model.HttpHelper;
import com.zenmebex.base_model.bean.AccountListBean;
import com.zenmebex.base_model.bean.DeviceListBean;
import com.zenmebex.base_model.bean.NaInfoListBean;
import com.zenmebex.base_model.bean.SfObjectListBean;
import com.zenmebex.base_model.config.SwiftFinderLinksModel;
import com.zenmebex.base_model.database.SFObjectProfile;
import com.zenmebex.base_model.event.DelActionSuccessAction;
import com.zenmebex.base_model.response.BaseResponse;
import com.zenmebex.base_model.response.SyncResponse;
import com.zenmebex.base_model.util.BindDeviceExecutor;
import com.zenmebex.base_model.util.ReqParamUtil;
import com.zenmebex.bus_ble.BlueToothHelper;
import com.zenmebex.bus_ble.ble.BleDevice;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Holds only static methods and a log tag, so calls from any thread share no mutable state here;
 * all context travels through method arguments and lambda captures.
 */
public final class NaHelper {
    private static final String TAG = "NaHelper";

    /**
     * An accountOrigin of 1 selects the wx wording and any other value the generic wording; the
     * account name is masked in both. The dialog cannot be cancelled, so the user must choose Yes,
     * which leads to login instructions, or No, which leads to the report dialog.
     */
    public static void showAccountConflictDialog(BaseActivity mActivity, int objectType, String objectMacAddress, SFObjectProfile object, AccountListBean device) {
        boolean isWeichat = (device.getAccountOrigin() == 1);
        new AlertDialog.Builder(mActivity).setMessage(isWeichat ? mActivity.getString
                (R.string.device_linked_to_another_wx_account, CommonUtils.maskAccount(device
                        .getName())) : mActivity.getString
                (R.string.device_linked_to_another_account, CommonUtils.maskAccount(device
                        .getName()))).setCancelable(false).setPositiveButton(R
                .string
                .yes, (dialog, which) -> onAccountConflictYes(mActivity, device, dialog, which))
                .setNegativeButton(R.string.no, (dialog, which) -> onAccountConflictNo(mActivity,
                        objectType, objectMacAddress, device, object, dialog, which)).show();
    }

    private static void onAccountConflictYes(BaseActivity mActivity, AccountListBean device, DialogInterface dialog, int which) {
        showLoginDialog(mActivity, device);
    }

    private static void onAccountConflictNo(BaseActivity mActivity, int objectType, String objectMacAddress, AccountListBean device, SFObjectProfile object, DialogInterface
            dialog,
                                            int which) {
        showReportDialog(mActivity, objectType, objectMacAddress, device, object);
    }

    private static void showLoginDialog(Context context, AccountListBean device) {
        EventTracker.logEvent("click_status", "NA", "showLoginDialog");
        boolean isWeichat = (device.getAccountOrigin() == 1);
        SwiftFinderLinksModel links = AppConfigManager.getInstance().getSwiftFinderLinks();
        String linkUrl;
        // The CN link is used only when the notification_language resource is "cn" and that link
        // is non-empty; otherwise the default link is used. Either way "#Delete_device" is
        // appended, so a base link L becomes L#Delete_device.
        if (context.getString(R.string.notification_language).equals("cn") && !TextUtils.isEmpty
                (links.getInstructionsLinkCN())) {
            linkUrl = links.getInstructionsLinkCN() + "#Delete_device";
        } else {
            linkUrl = links.getInstructionsLink() + "#Delete_device";
        }
        new AlertDialog.Builder(context).setMessage(isWeichat ? context.getString(R.string
                .login_with_exist_wx_account, CommonUtils.maskAccount(device.getName())) : context
                .getString
                        (R.string.login_with_exist_account, CommonUtils.maskAccount(device.getName()))).setCancelable(false).setPositiveButton(R
                .string
                .go, (dialog, which) -> openInstructionsLink(context, linkUrl, dialog, which))
                .setNegativeButton(R.string.cancel, null).show();
    }

    private static void openInstructionsLink(Context context, String linkUrl, DialogInterface dialog, int which) {
        EventTracker.logEvent("click_status", "NA", "GO");
        // The context here is always the BaseActivity from the conflict dialog, because
        // showLoginDialog is reached only through onAccountConflictYes.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl)));
    }

    /**
     * Offers three outcomes: Report emails the owner without any server call, No simply closes the
     * dialog, and Yes sends the apply-add request through applyNaAdd.
     */
    private static void showReportDialog(BaseActivity mActivity, int objectType, String objectMacAddress, AccountListBean device, SFObjectProfile object) {
        EventTracker.logEvent("click_status", "NA", "showReportDialog");
        new AlertDialog.Builder(mActivity).setMessage(mActivity
                .getString(R.string
                        .send_unbind_msg_to_owner, CommonUtils.maskAccount(device.getName()))).setCancelable(false).setNeutralButton(R.string
                .report, (dialog, which) -> reportUnbindToOwner(mActivity, objectMacAddress, object,
                dialog, which)).setNegativeButton(R.string.no, null).setPositiveButton(R.string.yes, (dialog, which) ->
                onReportDialogYes(mActivity, objectType, objectMacAddress, device, object, dialog, which)).show();
    }

    private static void reportUnbindToOwner(BaseActivity mActivity, String objectMacAddress, SFObjectProfile object, DialogInterface dialog, int which) {
        // The MAC and the object's stored address are joined with " - " into a single string, so
        // the email names both.
        CommonUtils.sendUnbindDeviceEmail(mActivity, objectMacAddress + " - " + object
                .getAddress());
    }

    private static void onReportDialogYes(BaseActivity mActivity, int objectType, String objectMacAddress, AccountListBean device, SFObjectProfile object, DialogInterface dialog, int which) {
        applyNaAdd(mActivity, objectType, objectMacAddress, device, object);
    }

    /**
     * Yes re-runs applyNaAdd with the same arguments. A failure then shows this dialog again, so
     * the retry loop ends only on success or when the user picks No.
     */
    private static void showAddFailedDialog(BaseActivity mActivity, int objectType, String objectMacAddress, AccountListBean device, SFObjectProfile object) {
        new AlertDialog.Builder(mActivity).setCancelable(false).setTitle(R.string.error_title).setMessage(R.string.notification_send_failed).setNegativeButton(R
                .string.no, null).setPositiveButton(R
                .string.yes, (dialog, which) -> retryNaAdd(mActivity, objectType, objectMacAddress,
                device, object, dialog, which)).show();
    }

    private static void retryNaAdd(BaseActivity mActivity, int objectType, String objectMacAddress, AccountListBean device, SFObjectProfile object, DialogInterface dialog, int which) {
        applyNaAdd(mActivity, objectType, objectMacAddress, device, object);
    }

    /**
     * Does a linear search over the connected BLE objects and uses the profile of the first device
     * whose MAC matches. If no device matches, the method returns without any dialog or log.
     */
    public static void showOwnerDealForMac(BaseActivity mActivity, String mac) {
        SFObjectProfile owner = null;
        Iterator<BleDevice> iterator = BlueToothHelper.getInstance().getBleObjects().iterator();

        while (iterator.hasNext()) {
            BleDevice device = iterator.next();
            if (TextUtils.equals(mac, device.getMacAddress())) {
                owner = device.getSfObject().getProfile();
                break;
            }
        }

        if (owner == null) {
            return;
        }

        // An object id starting with "bp" sets the isCar flag. That flag chooses the message
        // wording here and later decides what happens to the object after a transfer succeeds.
        showOwnerDealDialog(mActivity, mac, owner, owner.getObjectId().startsWith("bp"));
    }

    /**
     * Allow does not transfer at once; it opens a second confirmation first. Report removes the
     * pending apply record for this MAC and emails a report, with no confirmation.
     */
    private static void showOwnerDealDialog(BaseActivity mActivity, String mac, SFObjectProfile owner, boolean isCar) {
        EventTracker.logEvent("click_status", "NA", "showOwnerDealDialog");
        new AlertDialog.Builder(mActivity).setMessage(isCar ? mActivity.getString(R
                        .string.owner_deal_msg_car, owner.getObjectName()) : mActivity.getString(R.string.owner_deal_msg, owner
                        .getObjectName())
        ).setCancelable(false).setPositiveButton(R.string.allow, (dialog, which) ->
                onOwnerDealAllow(mActivity, mac, owner, isCar, dialog, which)

        ).setNegativeButton(R.string.report, (dialog, which) ->
                deleteApplyAndNotify(mac, mActivity, owner, dialog, which)

        ).show();
    }

    private static void onOwnerDealAllow(BaseActivity mActivity, String mac, SFObjectProfile owner, boolean isCar, DialogInterface dialog, int which) {
        showTransferConfirmDialog(mActivity, mac, owner, isCar);
    }

    private static void deleteApplyAndNotify(String mac, BaseActivity mActivity, SFObjectProfile owner, DialogInterface dialog, int which) {
        // deleteApplyRecord takes a list, so the single MAC is wrapped in a one-element list.
        List<String> macs = new ArrayList();
        macs.add(mac);
        BindDeviceExecutor.getInstance().deleteApplyRecord(macs);
        CommonUtils.sendOwnerReportEmail(mActivity, owner.getObjectName(), mac);
    }

    /**
     * The wording matches what onTransferResponse does. When isCar is true, the object is kept and
     * only its device is unlinked. When it is false, the object is deleted locally.
     */
    private static void showTransferConfirmDialog(BaseActivity mActivity, String mac, SFObjectProfile owner, boolean isCar) {
        EventTracker.logEvent("click_status", "NA", "showDoubleCheckTransferDialog");
        new AlertDialog.Builder(mActivity).setTitle(R.string.warning).setCancelable(false).setMessage(isCar ?
                mActivity
                        .getString(R.string.double_check_unlink_device, owner.getObjectName()) : mActivity
                .getString(R.string.double_check_delete_object, owner.getObjectName()))
                .setNegativeButton(R.string.no, null).setPositiveButton(R.string.yes, (dialog, which) ->
                onTransferConfirmYes(mActivity, owner, mac, isCar, dialog, which)).show();
    }

    private static void onTransferConfirmYes(BaseActivity mActivity, SFObjectProfile owner, String mac, boolean isCar, DialogInterface dialog, int which) {
        // isCar becomes the deleteDevice argument of transferObject2.
        transferObject2(mActivity, owner, mac, isCar);
    }

    /**
     * Yes re-sends the transfer with the same arguments, so this dialog repeats until the transfer
     * succeeds or the user picks No. car selects a fixed message; otherwise the message names the
     * object.
     */
    private static void showTransferFailedDialog(BaseActivity mActivity, SFObjectProfile owner, String mac, boolean car) {
        new AlertDialog.Builder(mActivity).setCancelable(false).setTitle(R.string.error_title).setMessage(car ? mActivity
                .getString(R.string.transfer_car_charger_failed) : mActivity
                .getString(R.string.transfer_failed, owner.getObjectName())).setNegativeButton(R.string.no, null).setPositiveButton(R.string
                .yes, (dialog, which) -> onTransferFailedYes(mActivity, owner, mac, car, dialog, which)
        ).show();
    }

    private static void onTransferFailedYes(BaseActivity mActivity, SFObjectProfile owner, String mac, boolean car, DialogInterface dialog, int which) {
        transferObject2(mActivity, owner, mac, car);
    }

    /**
     * Worked cases: id "x1" gives appler_add_success. Id "bp1" with action "server_add_obj" and a
     * name equal to the create_car_title string gives create_default_car. The same action with any
     * other name gives create_a_car. Any other action, such as "server_add_device", gives
     * bind_a_car.
     */
    public static void showAddSuccessDialog(Context context, String mac, SfObjectListBean data) {
        String content;
        if (!data.getId().startsWith("bp")) {
            content = context.getString(R.string.appler_add_success, data.getName());
        } else {
            content = TextUtils.equals(data.getAction(), "server_add_obj") ?
                    TextUtils.equals(context.getString(R.string.create_car_title), data.getName()) ?
                            context.getString(R.string.create_default_car, data.getName()) :
                            context.getString(R.string.create_a_car, data.getName()) :
                    context.getString(R.string.bind_a_car, data.getName());
        }
        new AlertDialog.Builder(context).setMessage(content).setCancelable(false).setPositiveButton(R.string.okay, null).show();
    }

    /**
     * With the screen locked and isNeedPostEvent false, only the state listener is told about key
     * and value. With the screen locked and isNeedPostEvent true, nothing happens. With the screen
     * unlocked, the sync request is made whatever isNeedPostEvent is.
     */
    public static void syncNaInfoList(boolean isNeedPostEvent, String key, String value) {
        if (CommonUtils.isScreenLocked() && !isNeedPostEvent) {
            BlueToothHelper.getInstance().getStateListener().notifyState(key, value);
        }
        if (!CommonUtils.isScreenLocked()) {
            // The current activity is read before the request, so any dialogs target the activity
            // that was in front when the sync started, even if another one is showing when the
            // response arrives.
            Activity mActivity = BlueToothHelper.getInstance().getAdapterListener().getCurrentActivity();
            // The empty string only starts the chain. flatMap swaps it for the sync request, so
            // the network call is made when the chain is subscribed rather than when it is built.
            Observable.just("").flatMap(e -> NaHelper.requestNaInfoSync(e)).compose(RxSchedulers.ioToMainTransformer()).subscribe
                    (e -> NaHelper
                            .handleNaInfoSync(mActivity, e), e -> NaHelper.logNaInfoSyncError(e));
        }
    }

    private static Observable<SyncResponse> requestNaInfoSync(String e) {
        return HttpHelper.getApiService().syncObject(ReqParamUtil.getSyncParam());
    }

    /**
     * A null or empty list ends processing silently. Each entry's MAC goes to showOwnerDealForMac,
     * so several entries can stack several dialogs. If the captured activity is not a
     * BaseActivity, nothing is shown.
     */
    private static void handleNaInfoSync(Activity mActivity, SyncResponse response) {
        if (response.success()) {
            if (response.getNaInfoList() == null || response.getNaInfoList().size() <= 0) {
                return;
            }

            for (NaInfoListBean data : response.getNaInfoList()) {
                if (mActivity instanceof BaseActivity) {
                    showOwnerDealForMac((BaseActivity) mActivity, data.getMac_addr());
                }
            }
        } else {
            Logger.e(TAG, "sync failed in NaHelper failed msg : " + response.getErrorMsg());
        }
    }

    private static void logNaInfoSyncError(Throwable e) {
        Logger.e(TAG, "sync error in NaHelper throwable msg is : " + e.toString());
    }

    public static void syncSfObjectList(boolean isNeedPostEvent, String key, String value) {
        if (CommonUtils.isScreenLocked() && !isNeedPostEvent) {
            BlueToothHelper.getInstance().getStateListener().notifyState(key, value);
        }
        if (!CommonUtils.isScreenLocked()) {
            Activity mActivity = BlueToothHelper.getInstance().getAdapterListener().getCurrentActivity();
            // Same scheduling pattern as syncNaInfoList; only the response handler differs.
            Observable.just("").flatMap(e -> NaHelper.requestSfObjectSync(e)).compose(RxSchedulers.ioToMainTransformer()).subscribe
                    (e -> NaHelper
                            .handleSfObjectSync(mActivity, e), e -> NaHelper.logSfObjectSyncError(e));
        }
    }

    /**
     * Calls the same sync endpoint as requestNaInfoSync; the two flows differ only in which list
     * of the response they read.
     */
    private static Observable<SyncResponse> requestSfObjectSync(String e) {
        return HttpHelper.getApiService().syncObject(ReqParamUtil.getSyncParam());
    }

    private static void handleSfObjectSync(Activity mActivity, SyncResponse response) {
        if (response.success()) {
            if (response.getSfObjectList() != null && response.getSfObjectList().size() > 0) {
                for (SfObjectListBean data : response.getSfObjectList()) {
                    // Only the "server_add_obj" and "server_add_device" actions can produce a
                    // dialog; entries with any other action are skipped.
                    if (!TextUtils.equals(data.getAction(), "server_add_obj")
                            && !TextUtils.equals(data.getAction(), "server_add_device")) {
                        continue;
                    }
                    SFObjectProfile object = DataModel.getInstance().getSfObjectHelper().getSFObjectById
                            (data.getId());
                    // Entries without a device are skipped, and only the first device's MAC is
                    // compared against the local object with the same id. A null local object
                    // never matches, so the dialog is shown.
                    if (data.getDeviceinfolist() != null && data.getDeviceinfolist().size() > 0) {
                        String mac = ((DeviceListBean) data.getDeviceinfolist().get
                                (0)).getMacAddr();
                        // skip objects already bound locally to the same device
                        if (object != null && TextUtils.equals(object.getAddress(), mac)) {
                            continue;
                        }
                        showAddSuccessDialog(mActivity, mac, data);
                    }
                }
            }

            // Runs on every successful response, even when the list was null or empty or every
            // entry was skipped. The list returned by doServerAdd is passed to deleteApplyRecord.
            response.doNext();
            List<String> serverAdds = response.doServerAdd();
            BindDeviceExecutor.getInstance().deleteApplyRecord(serverAdds);
        } else {
            Logger.e(TAG, "sync failed in NaHelper failed msg : " + response
                    .getErrorMsg());
        }
    }

    private static void logSfObjectSyncError(Throwable e) {
        Logger.e(TAG, "sync error in NaHelper throwable msg is : " + e.toString());
    }

    /**
     * showLoading comes before the request, and both callbacks call hideLoading first. The
     * indicator is therefore cleared on success, on a server-side failure and on a thrown error.
     * The request runs on the io scheduler and the callbacks run on the main thread.
     */
    private static void applyNaAdd(BaseActivity mActivity, int objectType, String objectMacAddress, AccountListBean device, SFObjectProfile object) {
        EventTracker.logEvent("click_status", "NA", "applyAdd");
        mActivity.showLoading();
        HttpHelper.getApiService().applyAdd(ReqParamUtil.getNaApplyAddParam(objectType,
                objectMacAddress, device.getId(), object)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(rsp ->
                        onNaAddResponse(mActivity, objectType, objectMacAddress, device, object, rsp),
                (e) ->
                        onNaAddError(mActivity, objectType, objectMacAddress, device, object, e));
    }

    /**
     * A response that is not a success is treated like a thrown error: it opens the retry dialog
     * and also logs the server's message.
     */
    private static void onNaAddResponse(BaseActivity mActivity, int objectType, String objectMacAddress, AccountListBean device, SFObjectProfile object, BaseResponse resp) {
        mActivity.hideLoading();
        if (resp.success()) {
            Toast.makeText(mActivity, R
                    .string.notification_send_success, Toast.LENGTH_LONG).show();
        } else {
            showAddFailedDialog(mActivity, objectType, objectMacAddress, device, object);
            Logger.e(TAG, "na add failed" + resp.getErrorMsg());
        }

    }

    private static void onNaAddError(BaseActivity mActivity, int objectType, String objectMacAddress, AccountListBean device, SFObjectProfile object, Throwable e) {
        mActivity.hideLoading();
        Logger.e(TAG, "na add throwable" + e.toString());
        showAddFailedDialog(mActivity, objectType, objectMacAddress, device, object);
    }

    /**
     * Only deviceMac goes into the request. The object and flag are carried through to the
     * callbacks, which update local data and build the retry dialog.
     */
    private static void transferObject2(BaseActivity mActivity, SFObjectProfile object, String deviceMac, boolean deleteDevice) {
        EventTracker.logEvent("click_status", "NA", "transferObject");
        mActivity.showLoading();
        HttpHelper.getApiService().transferObject(ReqParamUtil.getNaObjectTransferParam
                (deviceMac)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(rsp ->
                        onTransferResponse(mActivity, deleteDevice, object, deviceMac, rsp),
                (e) ->
                        onTransferError(mActivity, object, deviceMac, deleteDevice, e));
    }

    private static void onTransferResponse(BaseActivity mActivity, boolean deleteDevice, SFObjectProfile object, String deviceMac, BaseResponse resp) {
        mActivity.hideLoading();
        if (resp.success()) {
            // When deleteDevice is true, the object stays but the BLE device is removed by object
            // id. Its address, features, devices and device info are also cleared before it is
            // saved, so the saved copy has no device left.
            if (deleteDevice) {
                BlueToothHelper.getInstance().removeDevice(object.getObjectId());
                object.setAddress(null);
                object.getExtendedAttributes().setFeatures(new ArrayList());
                object.getExtendedAttributes().setDevices(new ArrayList());
                object.setDeviceInfoList(new ArrayList());
                DataModel.getInstance().getSfObjectHelper().saveSfObject(object);
            } else {
                // Otherwise the object itself is deleted, and related data is cleaned up by the
                // same id.
                DataModel.getInstance().getSfObjectHelper().deleteObject(object.getObjectId());
                DataModel.getInstance().getExternalUtils().cleanUpById(object.getObjectId());
            }

            // Both branches then sync owner devices, post DelActionSuccessAction on the default
            // EventBus for any subscribers and show a short toast.
            DataModel.getInstance().getExternalUtils().syncOwnerDevices();
            EventBus.getDefault().post(new DelActionSuccessAction());
            Toast.makeText(mActivity, R
                    .string.transfer_delete_success, Toast.LENGTH_SHORT).show();
        } else {
            showTransferFailedDialog(mActivity, object, deviceMac, deleteDevice);
            Logger.e(TAG, "owner del apply message failed" + resp.getErrorMsg());
        }

    }

    /**
     * A thrown error, such as a network failure, gets the same retry dialog as a failed response,
     * after the throwable is logged.
     */
    private static void onTransferError(BaseActivity mActivity, SFObjectProfile object, String deviceMac, boolean deleteDevice, Throwable e) {
        mActivity.hideLoading();
        Logger.e(TAG, "owner del apply message throwable " + e.toString());
        showTransferFailedDialog(mActivity, object, deviceMac, deleteDevice);
    }
}
