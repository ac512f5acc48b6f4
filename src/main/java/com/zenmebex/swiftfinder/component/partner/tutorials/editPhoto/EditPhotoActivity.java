/*
 * Lets the user rename a known Bluetooth tag's object and give it a new photo from the camera or
 * the phone's gallery, then saves the result and moves on to the next tutorial screen. The device
 * id arrives as an intent extra, and initData resolves it to a BleDevice before anything else
 * reads that device. The camera and library buttons first go through a runtime permission request.
 * The granted callbacks launch a capture or chooser intent, and onActivityResult previews the
 * picked image and copies it into app storage under a generated name. Save passes that name and
 * the typed name to EditPhotoPresenter, which calls back into this view through route and the
 * dialog methods.
 */
package com.zenmebex.swiftfinder.component.partner.tutorials.editPhoto;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.zenmebex.base_core.log.Logger;
import com.zenmebex.base_core.permission.PermissionDenied;
import com.zenmebex.base_core.permission.PermissionGranted;
import com.zenmebex.base_core.permission.PermissionRequest;
import com.zenmebex.base_model.bean.AccountListBean;
import com.zenmebex.base_model.bean.SfObjectListBean;
import com.zenmebex.base_model.database.SFObjectProfile;
import com.zenmebex.bus_ble.BlueToothHelper;
import com.zenmebex.bus_ble.ble.BleDevice;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.component.main.MainActivity;
import com.zenmebex.swiftfinder.component.partner.BaseTutorialsActivity;
import com.zenmebex.swiftfinder.component.partner.tutorials.EditTagGreatActivity;
import com.zenmebex.swiftfinder.component.partner.tutorials.RingTagActivity;
import com.zenmebex.swiftfinder.dialog.ConfirmDialog;
import com.zenmebex.swiftfinder.util.AlertDialogHelper;
import com.zenmebex.swiftfinder.util.AvatarLoader;
import com.zenmebex.swiftfinder.util.CommonUtils;
import com.zenmebex.swiftfinder.util.EventTracker;
import com.zenmebex.swiftfinder.util.StorageUtil;
import com.zenmebex.swiftfinder.view.ClearEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EditPhotoActivity extends BaseTutorialsActivity implements EditPhotoContract.View {
    public static final String TAG = "EditPhotoActivity";
    /**
     * Both the direct camera launch and the chooser use this one request code, so onActivityResult
     * tells camera from gallery by the returned data, not by the code.
     */
    private static final int REQUEST_IMAGE = 2;
    /**
     * Prefixed with the class name so the key cannot clash with extras from other classes.
     */
    public static final String EXTRA_EDIT_TAG_UPDATE_DEVICE_DEVICE_ID = EditPhotoActivity.class.getName() + ".extra_edit_tag_update_device_device_id";

    @BindView(R.id.iv_photo)
    ImageView ivPhoto;
    @BindView(R.id.cet_object_name)
    ClearEditText cetObjectName;

    /**
     * Resolved in initData from the intent's device id; every click handler and presenter call
     * uses it.
     */
    private BleDevice bleDevice;
    /**
     * Freshly generated before each camera or chooser launch; it becomes mDeviceNewImageName only
     * when a result comes back with RESULT_OK.
     */
    private String mRandomPicName;
    /**
     * Content URI that camera apps write into; read back when the result carries no URI of its
     * own.
     */
    private Uri mCameraImageUri;
    /**
     * Picture name handed to performSave. It starts as the object's current picture UUID, so
     * saving without picking a photo keeps the old picture.
     */
    private String mDeviceNewImageName;

    private EditPhotoPresenter editPhotoPresenter;

    /**
     * Starts the screen with the device id as an extra; initData uses it as the lookup key in
     * BlueToothHelper.
     */
    public static void open(Context context, String deviceId) {
        Intent starter = new Intent(context, EditPhotoActivity.class);
        starter.putExtra(EXTRA_EDIT_TAG_UPDATE_DEVICE_DEVICE_ID, deviceId);
        context.startActivity(starter);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_tutorials_edit_photo;
    }

    @Override
    protected void initTitle() {

    }

    @Override
    protected void initView() {
        // True puts the presenter in update mode, where performSave flags the object and sends an
        // update request instead of reading a server list bean. That is why onSaveClick can pass
        // null for the bean.
        editPhotoPresenter = new EditPhotoPresenter(true);
        editPhotoPresenter.attachView(this);
    }

    @Override
    protected void initData() {
        String macId = getIntent().getStringExtra(EXTRA_EDIT_TAG_UPDATE_DEVICE_DEVICE_ID);
        // The id must name a device BlueToothHelper already holds, since the next lines read its
        // profile straight away.
        bleDevice = BlueToothHelper.getInstance().getDevice(macId);
        cetObjectName.setText(bleDevice.getSfObject().getProfile().getObjectName());
        // Puts the cursor after the last character of the prefilled name.
        cetObjectName.setSelection(bleDevice.getSfObject().getProfile().getObjectName().length());
        mDeviceNewImageName = bleDevice.getSfObject().getProfile().getPictureNameUUID();
        AvatarLoader.loadDeviceImage(this, ivPhoto, bleDevice);
    }

    @Override
    protected boolean setStatusBar() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After detaching, presenter callbacks that arrive late see isViewAttached() as false and
        // skip their view calls.
        editPhotoPresenter.detachView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to PermissionRequest, which matches it against the annotated methods
        // below. Codes 3 and 4 are the ones used by onCameraClick and onPhoneLibraryClick.
        PermissionRequest.onRequestPermissionsResult(this, requestCode, permissions);
    }

    @PermissionGranted(value = 3)
    private void callSuccessSystem() {
        openCameraIntent();
    }

    @PermissionDenied(value = 3)
    private void callFailureSystem() {
        showToast(getString(R.string.camera_error2));
    }

    @PermissionGranted(value = 4)
    private void callSuccessLibrary() {
        openImageIntent();
    }

    @PermissionDenied(value = 4)
    private void callFailureLibrary() {
        showToast(getString(R.string.camera_error2));
    }

    @OnClick(R.id.tv_skip)
    void onSkipClick() {
        // Skip leaves the object unchanged and jumps to the ring step.
        RingTagActivity.open(EditPhotoActivity.this, bleDevice.getDeviceId());
        finish();
    }

    @OnClick(R.id.tv_save)
    void onSaveClick() {
        EventTracker.logEvent("click_status", TAG, "save");
        // Trimming makes a whitespace-only entry count as empty. For example, "   " becomes "",
        // which shows the warning and saves nothing.
        String objectName = cetObjectName.getText().toString().trim();
        if (TextUtils.isEmpty(objectName)) {
            ConfirmDialog confirmDialog = new ConfirmDialog(this, R.string.warning, R.string.fill_name, R.string.okay);
            confirmDialog.setOnConfirmListener(dialog -> {
                cetObjectName.requestFocus();
            });
            confirmDialog.show();
            return;
        }
        // In update mode performSave returns true once the update is queued, so the screen then
        // advances through route.
        if (editPhotoPresenter.performSave(bleDevice, objectName, mDeviceNewImageName, null)) {
            route();
        }
    }

    @OnClick(R.id.tv_camera)
    void onCameraClick() {
        PermissionRequest.with(this).requestCode(3).permissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).request();
    }

    @OnClick(R.id.tv_phone_library)
    void onPhoneLibraryClick() {
        // Asks for the same permissions as the camera button, because the chooser also offers
        // camera apps that write into a file here.
        PermissionRequest.with(this).requestCode(4).permissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).request();
    }

    /**
     * Reached from onSaveClick and from the presenter after a successful add; either way it opens
     * the confirmation step and closes this screen.
     */
    @Override
    public void route() {
        EditTagGreatActivity.open(EditPhotoActivity.this, bleDevice.getDeviceId());
        finish();
    }

    @Override
    public void showUnbindObjectDialog(int errorType, String localName, SFObjectProfile sfObjectProfile, AccountListBean boundAccount) {

    }

    @Override
    public void showFailureDialog(String message, String func) {
        Logger.log(TAG, "login error in " + TAG + " error msg " + message);
        AlertDialogHelper.showDialog(this,
                R.string.notice, R.string.be_error_message_unexpect,
                new AlertDialogHelper.DialogClickListener() {

                    @Override
                    public void onPositiveButtonClick() {
                        CommonUtils.sendLogEmail(EditPhotoActivity.this, message, func);
                    }

                    @Override
                    public void onNegativeButtonClick() {
                    }
                });
    }

    @Override
    public void showErrorDialog(String message, String func) {
        Logger.log(TAG, "login throwable in " + TAG + " " + message);
        AlertDialogHelper.showDialog(this,
                R.string.notice, R.string.be_error_message_timeout,
                new AlertDialogHelper.DialogClickListener() {

                    @Override
                    public void onPositiveButtonClick() {
                        CommonUtils.sendLogEmail(EditPhotoActivity.this, message, func);
                    }

                    @Override
                    public void onNegativeButtonClick() {
                    }
                });
    }

    @Override
    public void showNoNetDialog() {
        AlertDialogHelper.showDialog(this,
                R.string.notice, R.string.no_network_connected,
                new AlertDialogHelper.DialogClickListener() {

                    @Override
                    public void onNegativeButtonClick() {
                    }

                    @Override
                    public void onPositiveButtonClick() {
                    }
                });
    }

    @Override
    public boolean showNoImageDialog(String pictureUUID) {
        // Returns true after showing the prompt when there is no picture name or its file is
        // missing from storage; the presenter stops its save on true. The prompt's button goes
        // straight to the camera request.
        if (TextUtils.isEmpty(pictureUUID) || !StorageUtil.getPictureFile(this, pictureUUID).exists()) {
            ConfirmDialog confirmDialog = new ConfirmDialog(this, R.string.warning, R.string.provide_image, R.string.okay);
            confirmDialog.setOnConfirmListener(dialog -> {
                onCameraClick();
            });
            confirmDialog.show();
            return true;
        }
        return false;
    }

    @Override
    public void showUnnamedDialog(String unnamed, String pictureUUID, SfObjectListBean bean) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.warning)
                .setMessage(String.format(getResources().getString(R.string.change_unnamed_msg), unnamed))
                .setPositiveButton(R.string.change_it, (dialog, which) -> {
                    cetObjectName.requestFocus();
                })
                .setNegativeButton(R.string.no, (dialog, which) -> {
                    // Choosing "no" saves under the unnamed label itself. On success it opens the
                    // main screen, and this screen closes either way.
                    if (editPhotoPresenter.performSave(bleDevice, unnamed, pictureUUID, bean)) {
                        MainActivity.open(this);
                    }
                    finish();
                })
                .show();
    }

    @Override
    public void showAddOrUpdateFailDialog(boolean isChangeImage, String pictureUUID) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.error_title)
                .setMessage(R.string.something_wrong)
                .setNegativeButton(R.string.okay, null)
                .show();
        // When the failed change was a picture change, the newly stored picture is deleted, and
        // the previous UUID is put back on the device object and in the preview.
        if (isChangeImage) {
            StorageUtil.deletePicture(this, mDeviceNewImageName);
            mDeviceNewImageName = pictureUUID;
            bleDevice.getSfObject().setPictureNameUUID(pictureUUID);
            AvatarLoader.loadDeviceImage(this, ivPhoto, bleDevice);
        }
    }

    /**
     * 打开相机
     */
    private void openCameraIntent() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A new random name per launch, so each capture gets its own file in the picture
        // directory.
        mRandomPicName = StorageUtil.generatePictureName();
        File tempFile = new File(StorageUtil.getPictureDir(this), mRandomPicName);
        // FileProvider turns the file into a content URI that other apps can be granted access to.
        mCameraImageUri = FileProvider.getUriForFile(this, getString(R.string.file_authority), tempFile);


        // Every app that can handle the capture intent gets read and write access, because
        // whichever one runs must write into this URI.
        List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(cameraIntent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            grantUriPermission(packageName, mCameraImageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }

        // With EXTRA_OUTPUT set, the image goes to mCameraImageUri and the result Intent may carry
        // no data URI. onActivityResult falls back to mCameraImageUri in that case.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraImageUri);
        startActivityForResult(cameraIntent, REQUEST_IMAGE);
    }

    /**
     * 打开相册
     */
    private void openImageIntent() {
        mRandomPicName = StorageUtil.generatePictureName();
        File tempFile = new File(StorageUtil.getPictureDir(this), mRandomPicName);
        Log.d(TAG, tempFile.getAbsolutePath());
        // Each camera entry below gets this content URI as EXTRA_OUTPUT. A gallery pick instead
        // returns its own URI in the result.
        mCameraImageUri = FileProvider.getUriForFile(this, getString(R.string.file_authority), tempFile);
        // 去拍照,拍照的结果存到mCameraImageUri 对应的路径中
        Intent cameraIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        // One explicit copy of the capture intent per camera app, each pointing at the same output
        // URI. They are offered as extra entries next to the gallery picker.
        List<Intent> cameraIntents = new ArrayList<>();
        List<ResolveInfo> listCam = getPackageManager()
                .queryIntentActivities(cameraIntent, 0);
        for (ResolveInfo res : listCam) {
            String packageName = res.activityInfo.packageName;
            grantUriPermission(packageName, mCameraImageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Intent intent = new Intent(cameraIntent);
            intent.setComponent(new ComponentName(
                    res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(packageName);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraImageUri);
            cameraIntents.add(intent);
        }

        // The chooser wraps a GET_CONTENT picker for any image type, and the camera intents are
        // added through EXTRA_INITIAL_INTENTS.
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        Intent photoPickerIntent = Intent.createChooser(intent,
                getString(R.string.select_source));
        photoPickerIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                cameraIntents.toArray(new Parcelable[cameraIntents.size()]));
        startActivityForResult(photoPickerIntent, REQUEST_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == REQUEST_IMAGE) {
            final boolean isCamera;
            // No result data, or data without a URI, means a camera wrote to mCameraImageUri. A
            // result with a URI counts as camera only if its action is ACTION_IMAGE_CAPTURE, and a
            // gallery result with a null action counts as a pick.
            if (data == null || data.getData() == null) {
                isCamera = true;
            } else {
                String action = data.getAction();
                if (action == null) {
                    isCamera = false;
                } else {
                    isCamera = action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
                }
            }

            Uri selectedImageUri;
            if (isCamera) {
                EventTracker.logEvent("click_status", TAG, "Camera");
                selectedImageUri = mCameraImageUri;
            } else {
                EventTracker.logEvent("click_status", TAG, "PhotoLib");
                selectedImageUri = data.getData();
            }
            ((RequestBuilder) Glide.with(this).load(selectedImageUri).error(CommonUtils.getDeviceIconRes((BleDevice) null))).into(ivPhoto);
            // Gallery picks also take the generated name, so every new picture is stored under a
            // name this app made.
            mDeviceNewImageName = mRandomPicName;

            // Copies the image into app storage under that name, so performSave's file-exists
            // check can find it on save.
            CommonUtils.copyUriToStorage(mDeviceNewImageName, selectedImageUri);
        }
    }

}
