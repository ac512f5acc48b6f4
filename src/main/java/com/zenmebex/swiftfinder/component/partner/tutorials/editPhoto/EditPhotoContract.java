package com.zenmebex.swiftfinder.component.partner.tutorials.editPhoto;

import android.content.Context;

import com.zenmebex.base_model.bean.AccountListBean;
import com.zenmebex.base_model.bean.SfObjectListBean;
import com.zenmebex.base_model.database.SFObjectProfile;
import com.zenmebex.bus_ble.ble.BleDevice;

/**
 * MVP contract of saving a tag's name and picture: the screens that edit a tag (View) and
 * EditPhotoPresenter.
 */
public interface EditPhotoContract {

    interface View {
        void showLoading();

        void hideLoading();

        Context getContext();

        /**
         * The save went through; the screen moves on.
         */
        void route();

        /**
         * The device is bound to another account (accountListBean); action says what the user is
         * offered.
         */
        void showUnbindObjectDialog(int action, String localName, SFObjectProfile localObj, AccountListBean accountListBean);

        /**
         * The server refused the request; method names the request that failed.
         */
        void showFailureDialog(String msg, String method);

        /**
         * The request did not reach the server or its answer could not be read.
         */
        void showErrorDialog(String msg, String method);

        void showNoNetDialog();

        /**
         * The chosen name is the "unnamed" label; the view asks whether to keep it and then saves
         * through performSave.
         */
        void showUnnamedDialog(String unnamed, String pictureUUID, SfObjectListBean sfObjectListBean);

        /**
         * True when the view stops the save because the picture is missing.
         */
        boolean showNoImageDialog(String pictureUUID);

        void showAddOrUpdateFailDialog(boolean adding, String msg);
    }

    interface Presenter {
        void requestLogin(BleDevice bleDevice, String pictureUUID, String objectName);

        void requestAddObject(BleDevice bleDevice, String pictureUUID, String objectName);

        /**
         * Saves the name and picture locally and uploads them; true when saved.
         */
        boolean performSave(BleDevice bleDevice, String objectName, String pictureUUID, SfObjectListBean sfObjectListBean);
    }
}
