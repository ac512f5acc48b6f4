/*
 * Carries out the save flow for a tag's object. requestLogin logs in and then calls
 * requestAddObject. requestAddObject posts the object profile to the server, and on success
 * addObject2DB checks the picture through the view, asks about the unnamed label if needed, and
 * calls performSave. performSave writes the name and picture to the local object. In new-object
 * mode it stores the server's timestamps and starts an upload; in update mode it flags the object
 * and calls reqUpdateObject. Each view call in the Rx callbacks is guarded by isViewAttached(),
 * because the activity may be gone when a response arrives.
 */
package com.zenmebex.swiftfinder.component.partner.tutorials.editPhoto;

import android.text.TextUtils;

import com.zenmebex.base_core.base.BasePresenter;
import com.zenmebex.base_core.log.Logger;
import com.zenmebex.base_model.DataModel;
import com.zenmebex.base_model.HttpHelper;
import com.zenmebex.base_model.bean.SfObjectListBean;
import com.zenmebex.base_model.database.SFObjectProfile;
import com.zenmebex.base_model.database.UserProfile;
import com.zenmebex.base_model.util.ReqParamUtil;
import com.zenmebex.base_model.util.UpdateAndSyncApiUtil;
import com.zenmebex.bus_ble.ble.BleDevice;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.event.DeviceTagEvent;
import com.zenmebex.swiftfinder.setting.UserPreferences;
import com.zenmebex.swiftfinder.util.RxSchedulers;
import com.zenmebex.swiftfinder.util.StorageUtil;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EditPhotoPresenter extends BasePresenter<EditPhotoContract.View> implements EditPhotoContract.Presenter {
    private static final String TAG = "EditPhotoPresenter";

    /**
     * True means an existing object is being edited. False means performSave reads timestamps from
     * a non-null server list bean.
     */
    private boolean isUpdateDevice;

    public EditPhotoPresenter(boolean isUpdateDevice) {
        this.isUpdateDevice = isUpdateDevice;
    }

    @Override
    public void requestLogin(BleDevice bleDevice, String pictureUUID, String objectName) {
        if (!isViewAttached()) {
            return;
        }
        getView().showLoading();
        // The empty seed item only starts the chain; the login call itself runs inside flatMap.
        Observable.just("")
                .flatMap(s -> HttpHelper.getApiService().login(ReqParamUtil.getLoginParam()))
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(resp -> {
                    if (resp.success()) {
                        if (isViewAttached()) {
                            getView().hideLoading();
                        }
                        resp.doNext();
                        UserProfile userProfile = DataModel.getInstance().getUserHelper().getUserInfo();
                        // After a successful login, the stored user profile gets the "anonymous"
                        // token before the object is added.
                        userProfile.setUserAuthToken("anonymous");
                        DataModel.getInstance().getUserHelper().save(userProfile);
                        requestAddObject(bleDevice, pictureUUID, objectName);
                    } else {
                        if (isViewAttached()) {
                            getView().hideLoading();
                        }
                    }
                }, throwable -> {
                    if (isViewAttached()) {
                        getView().hideLoading();
                        getView().showErrorDialog(throwable.toString(), "login in device edit");
                    }
                });
    }

    @Override
    public void requestAddObject(BleDevice bleDevice, String pictureUUID, String objectName) {
        if (!isViewAttached()) {
            return;
        }
        getView().showLoading();
        if (!TextUtils.isEmpty(pictureUUID)) {
            bleDevice.getSfObject().setPictureNameUUID(pictureUUID);
        }
        // An empty name is sent as the placeholder "unName"; for example, "" becomes "unName".
        bleDevice.getSfObject().setObjectName(TextUtils.isEmpty(objectName) ? "unName" : objectName);

        // The profile is read when the chain is subscribed, after the name and picture above have
        // been applied.
        Observable.create((Observable.OnSubscribe<SFObjectProfile>) subscriber -> {
            subscriber.onNext(bleDevice.getSfObject().getProfile());
        })
                .flatMap(sfObjectProfile -> HttpHelper.getApiService().addObject(ReqParamUtil.getAddObjectParam(sfObjectProfile)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    if (resp.success()) {
                        if (isViewAttached()) {
                            getView().hideLoading();
                        }
                        // Only the first entry of the returned list is used; its timestamps and
                        // image URL feed performSave in new-object mode.
                        addObject2DB(bleDevice, objectName, pictureUUID, resp.getSfObjList().get(0));
                    } else {
                        if (isViewAttached()) {
                            getView().hideLoading();
                            // Status -11 opens the unbind dialog with the account returned by the
                            // server. Any other failure shows the generic failure dialog.
                            if (resp.getStatusCode() == -11) {
                                Logger.log(TAG, "add object failed error msg : " + resp.getErrorMsg());
                                getView().showUnbindObjectDialog(1, bleDevice.getDeviceInfo().getLocalNames(), bleDevice.getSfObject().getProfile(), resp.getNaInfo().getAccount());
                            } else {
                                getView().showFailureDialog(resp.getErrorMsg(), "add object");
                            }
                        }
                    }
                }, throwable -> {
                    if (isViewAttached()) {
                        getView().hideLoading();
                        getView().showErrorDialog(throwable.toString(), "add object");
                    }
                });
    }

    private void addObject2DB(BleDevice bleDevice, String objectName, String pictureUUID, SfObjectListBean sfObjectListBean) {
        if (!isViewAttached()) {
            return;
        }
        // The view returns true after prompting for a picture, and the save stops here until one
        // exists.
        if (getView().showNoImageDialog(pictureUUID)) {
            return;
        }
        if (!TextUtils.isEmpty(pictureUUID)) {
            bleDevice.getSfObject().setPictureNameUUID(pictureUUID);
        }
        bleDevice.getSfObject().setNeedUpdate(isUpdateDevice);
        String unnamed = getView().getContext().getResources().getString(R.string.unnamed);
        // A name equal to the localized "unnamed" string is confirmed with the user first. Any
        // other name posts DeviceTagEvent, saves and routes.
        if (objectName.equals(unnamed) && isViewAttached()) {
            getView().showUnnamedDialog(unnamed, pictureUUID, sfObjectListBean);
        } else {
            EventBus.getDefault().post(new DeviceTagEvent("device_tag"));
            if (performSave(bleDevice, objectName, pictureUUID, sfObjectListBean) && isViewAttached()) {
                getView().route();
            }
        }
    }

    @Override
    public boolean performSave(BleDevice bleDevice, String objectName, String pictureUUID, SfObjectListBean sfObjectListBean) {
        if (!isViewAttached()) {
            return false;
        }

        // The name is applied whatever happens to the picture.
        bleDevice.getSfObject().setObjectName(objectName);

        String pictureUUIDOld = bleDevice.getSfObject().getProfile().getPictureNameUUID();
        boolean isPictrueUpdated = false;
        // A picture counts as updated only when the new name is non-empty, differs from the
        // current one, and its file exists. For example, old "a" and new "b" with b's file present
        // switches to "b", and "a" is deleted below. If b's file is missing, "a" stays.
        if ((pictureUUIDOld == null || !pictureUUIDOld.equals(pictureUUID)) && pictureUUID != null && !pictureUUID.isEmpty()
                && StorageUtil.getPictureFile(getView().getContext(), pictureUUID).exists()) {
            bleDevice.getSfObject().setPictureNameUUID(pictureUUID);
            isPictrueUpdated = true;
        }

        // New-object mode copies the server's created time, timestamps and image URL, saves,
        // starts the upload and returns early. So this branch neither deletes the old picture nor
        // records the last edited device.
        if (!isUpdateDevice) {
            bleDevice.getSfObject().setCreatedTime(sfObjectListBean.getCreated_time());
            bleDevice.getSfObject().setTimestamp(sfObjectListBean.getTimestamp());
            bleDevice.getSfObject().setImageTimestamp(sfObjectListBean.getImage_timestamp());
            bleDevice.getSfObject().getProfile().setPictureNameUrl(sfObjectListBean.getImage_url());
            bleDevice.getSfObject().save();

            if(bleDevice != null ){
                UpdateAndSyncApiUtil.getInstance().actionUpload(bleDevice.getDeviceId());
                return true;
            }
        } else {
            // The flags are saved before the network request, so they are already persisted if the
            // request fails.
            bleDevice.getSfObject().setNeedUpdate(true);
            if (isPictrueUpdated) {
                bleDevice.getSfObject().setNeedUploadImage(true);
            }
            bleDevice.getSfObject().save();
            reqUpdateObject(bleDevice);
        }
        // The old picture file is removed only after the object has switched to the new one.
        if (isPictrueUpdated && pictureUUIDOld != null && !pictureUUIDOld.isEmpty()) {
            StorageUtil.deletePicture(getView().getContext(), pictureUUIDOld);
        }
        // Records this device as the last one edited.
        UserPreferences.getInstance(getView().getContext()).setLastEditedDeviceId(bleDevice.getDeviceId());
        return true;
    }

    /**
     * Sends an update for the device id and touches no view, so it still completes after the
     * activity has finished. On success it clears both pending flags and saves. On a failed
     * response or an error it sets needUpdate back to true and logs.
     */
    private void reqUpdateObject(BleDevice bleDevice) {
        Observable.create((Observable.OnSubscribe<String>) subscriber -> {
            subscriber.onNext(bleDevice.getDeviceId());
        })
                .flatMap(deviceId -> HttpHelper.getApiService().updateObject(ReqParamUtil.getUpdateObjectParam(deviceId)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    if (resp.success()) {
                        bleDevice.getSfObject().setNeedUpdate(false);
                        bleDevice.getSfObject().setNeedUploadImage(false);
                        bleDevice.getSfObject().save();
                        resp.doNext();
                    } else {
                        bleDevice.getSfObject().setNeedUpdate(true);
                        Logger.log(TAG, "update object failed in " + TAG + " error msg : " + resp.getErrorMsg());
                    }
                }, throwable -> {
                    bleDevice.getSfObject().setNeedUpdate(true);
                    Logger.log(TAG, "update object throwable in " + TAG + " error msg : " + throwable.toString());
                });
    }

}
