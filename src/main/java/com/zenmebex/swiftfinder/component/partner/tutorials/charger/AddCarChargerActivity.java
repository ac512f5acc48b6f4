/*
 * Lets the user name a car-charger device and choose its photo, either while first adding it or
 * while editing an existing one. initData picks the mode from a preference flag and the
 * picture-name extra, fills the name field from the device profile and creates an
 * EditPhotoPresenter. saveClick then asks the presenter to add the object (logging in first if
 * there is no auth token) or to save changes. The presenter reports back through route and the
 * dialog callbacks. Photo picking runs through a permission request, a camera or chooser intent
 * and onActivityResult, which records the image name used by later saves.
 */
package com.zenmebex.swiftfinder.component.partner.tutorials.charger;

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
import com.zenmebex.base_core.log.Logger;
import com.zenmebex.base_core.permission.PermissionDenied;
import com.zenmebex.base_core.permission.PermissionGranted;
import com.zenmebex.base_core.permission.PermissionRequest;
import com.zenmebex.base_core.preference.PreferenceHelper;
import com.zenmebex.base_model.DataModel;
import com.zenmebex.base_model.bean.AccountListBean;
import com.zenmebex.base_model.bean.SfObjectListBean;
import com.zenmebex.base_model.database.SFObjectProfile;
import com.zenmebex.bus_ble.BlueToothHelper;
import com.zenmebex.bus_ble.ble.BleDevice;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.component.main.MainActivity;
import com.zenmebex.swiftfinder.component.partner.BaseTutorialsActivity;
import com.zenmebex.swiftfinder.component.partner.adapter.EditNameAdapter;
import com.zenmebex.swiftfinder.component.partner.model.EditNameModel;
import com.zenmebex.swiftfinder.component.partner.tutorials.editPhoto.EditPhotoContract;
import com.zenmebex.swiftfinder.component.partner.tutorials.editPhoto.EditPhotoPresenter;
import com.zenmebex.swiftfinder.dialog.ConfirmDialog;
import com.zenmebex.swiftfinder.event.ObjectAddedEvent;
import com.zenmebex.swiftfinder.setting.AppConfigManager2;
import com.zenmebex.swiftfinder.util.AlertDialogHelper;
import com.zenmebex.swiftfinder.util.AvatarLoader;
import com.zenmebex.swiftfinder.util.CommonUtils;
import com.zenmebex.swiftfinder.util.EventTracker;
import com.zenmebex.swiftfinder.util.NaHelper;
import com.zenmebex.swiftfinder.util.StorageUtil;
import com.zenmebex.swiftfinder.util.NetworkUtil;
import com.zenmebex.swiftfinder.view.ClearEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class AddCarChargerActivity extends BaseTutorialsActivity implements EditPhotoContract.View {
    public static final String TAG = "AddCarChargerActivity";
    /**
     * Has the same value 2 that initData passes as a literal to setResult in edit mode.
     */
    public static final int RESULT_SAVED = 2;
    /**
     * Both the camera intent and the chooser use this request code, so onActivityResult handles
     * their results the same way.
     */
    private static final int REQUEST_IMAGE = 2;

    public static final String EXTRA_EDIT_TAG_PICTURE_NAME =
            AddCarChargerActivity.class.getName() + ".extra_edit_tag_picture_name";
    public static final String EXTRA_EDIT_TAG_UPDATE_DEVICE_DEVICE_ID =
            AddCarChargerActivity.class.getName() + ".extra_edit_tag_update_device_device_id";

    @BindView(R.id.iv_photo)
    ImageView ivTagImage;
    @BindView(R.id.cet_object_name)
    ClearEditText cetObjectName;
    /**
     * Read from the "is_first_show_car_charger_edit" preference, which defaults to true;
     * TutorialsChargerGreatActivity sets it to false.
     */
    private boolean isFirstAddingDevice;

    /**
     * True in adding mode. It decides whether leaving the screen disconnects the device and
     * whether save adds the object or updates it.
     */
    private boolean isAddingDevice;
    /**
     * The device's name at load time; the suggestion handler uses it to decide whether the field
     * still holds untouched text.
     */
    private String oldName;
    private BleDevice bleDevice;
    private EditPhotoPresenter editPhotoPresenter;
    private String name;
    /**
     * The image file name passed to every save or add. It is set by the copy in initData or by
     * onActivityResult, and cleared by the failure dialog. It stays null if neither step set it.
     */
    private String mDeviceNewImageName;

    /**
     * FileProvider content Uri for the file named mRandomPicName in the image dir; camera apps
     * write the photo to it.
     */
    private Uri mCameraImageUri;
    /**
     * A fresh name is created each time the camera or the chooser is opened.
     */
    private String mRandomPicName;

    public static void open(Context context, String pictureName, String deviceId) {
        Intent intent = new Intent(context, AddCarChargerActivity.class);
        intent.putExtra(EXTRA_EDIT_TAG_PICTURE_NAME, pictureName);
        intent.putExtra(EXTRA_EDIT_TAG_UPDATE_DEVICE_DEVICE_ID, deviceId);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_add_car_charger;
    }

    @Override
    protected boolean setStatusBar() {
        return true;
    }

    @Override
    protected void initTitle() {

    }

    @Override
    protected void initView() {
        // Each tap on a suggested name may overwrite the name field.
        List<EditNameModel> editNameList = AppConfigManager2.getInstance().getEditNameTypes();
        EditNameAdapter adapter = new EditNameAdapter(this, editNameList);
        adapter.setOnItemClickListener(name -> {
            String s = cetObjectName.getText().toString();
            // If the field is empty, or still holds oldName, the suggestion always replaces it.
            // For example, an empty field becomes the tapped name, while typed text such as "My
            // charger" is left alone.
            if (!TextUtils.isEmpty(s) && !s.equals(oldName)) {
                // only replace text that is still one of the suggested names
                for (EditNameModel editNameModel : editNameList) {
                    if (getString(editNameModel.getEditName()).equals(s)) {
                        cetObjectName.setText(name);
                        // Puts the cursor at the end of the new text.
                        cetObjectName.setSelection(name.length());
                        break;
                    }
                }
            } else {
                cetObjectName.setText(name);
                cetObjectName.setSelection(name.length());
            }
        });
    }

    @Override
    protected void initData() {
        // Because the default is true, the very first visit is treated as adding.
        isFirstAddingDevice = PreferenceHelper.getInstance(this).getBoolean("is_first_show_car_charger_edit", true);
        String pictureName = getIntent().getStringExtra(EXTRA_EDIT_TAG_PICTURE_NAME);
        String deviceId = getIntent().getStringExtra(EXTRA_EDIT_TAG_UPDATE_DEVICE_DEVICE_ID);
        bleDevice = BlueToothHelper.getInstance().getDevice(deviceId);

        // Edit mode needs both a cleared flag and no picture name. Flag false with pictureName
        // empty edits; flag false with a picture name still adds.
        if (!isFirstAddingDevice && TextUtils.isEmpty(pictureName)) {
            isAddingDevice = false;

            if (bleDevice != null) {
                oldName = bleDevice.getSfObject().getProfile().getObjectName();
                cetObjectName.setText(oldName);
                cetObjectName.setSelection(oldName.length());

                AvatarLoader.loadDeviceImage(this, ivTagImage, bleDevice);
            }
            // Sets result code 2 for the caller as soon as edit mode is chosen, before any save.
            setResult(2);
        } else {
            isAddingDevice = true;

            if (bleDevice != null) {
                AvatarLoader.loadImage(this, ivTagImage, pictureName);
                // The passed picture is copied under a new random name. Only when the copy
                // succeeds does the device get that name and does mDeviceNewImageName stop being
                // null.
                String randomPicName = StorageUtil.createImageName();
                boolean result = StorageUtil.copyImage(this, pictureName, randomPicName);
                if (result) {
                    mDeviceNewImageName = randomPicName;
                    bleDevice.getSfObject().setImageName(randomPicName);
                }

                oldName = bleDevice.getSfObject().getProfile().getObjectName();
                cetObjectName.setText(oldName);
                cetObjectName.setSelection(oldName.length());
            }
        }
        // The presenter gets true in edit mode and false in adding mode.
        editPhotoPresenter = new EditPhotoPresenter(!isAddingDevice);
        // Attaching this view lets the presenter call route and the dialog methods below.
        editPhotoPresenter.attachView(this);
    }

    @Subscribe
    public void onEvent(ObjectAddedEvent event) {
        // On an ObjectAddedEvent, repeats the add request with the current trimmed name and image
        // name.
        name = cetObjectName.getText().toString().trim();
        editPhotoPresenter.requestAddObject(bleDevice, mDeviceNewImageName, name);
    }

    @OnClick(R.id.tv_skip)
    public void skipClick() {
        // Only adding mode disconnects the device; the tag string records which exit path caused
        // it.
        if (isAddingDevice && bleDevice != null) {
            bleDevice.disconnect(AddCarChargerActivity.class.getSimpleName() + "--barLeftTextClick");
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Same rule as skipClick: adding mode disconnects before the normal back handling.
        if (isAddingDevice && bleDevice != null) {
            bleDevice.disconnect(AddCarChargerActivity.class.getSimpleName() + "--onBackPressed");
        }
        super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the outcome to PermissionRequest. It is paired with the annotated methods below
        // through request codes 3 (camera) and 4 (phone library).
        PermissionRequest.onRequestPermissionsResult(this, requestCode, permissions);
    }

    @OnClick(R.id.tv_camera)
    void onCameraClick() {
        // Code 3 leads to openCameraIntent once camera and storage access are granted.
        PermissionRequest.with(this).requestCode(3).permissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request();
    }

    @OnClick(R.id.tv_phone_library)
    void onPhoneLibraryClick() {
        // Code 4 asks for the same permissions because its chooser also offers camera apps.
        PermissionRequest.with(this).requestCode(4).permissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request();
    }


    @PermissionGranted(3)
    private void callSuccessSystem() {
        openCameraIntent();
    }

    @PermissionDenied(3)
    private void callFailureSystem() {
        // Both denial paths show the same toast and leave all state unchanged.
        showToast(getString(R.string.camera_error2));
    }


    @PermissionGranted(4)
    private void callSuccessLibrary() {
        openImageIntent();
    }

    @PermissionDenied(4)
    private void callFailureLibrary() {
        showToast(getString(R.string.camera_error2));
    }

    @OnClick(R.id.tv_save)
    void saveClick() {
        EventTracker.track("click_status", TAG, "save");
        // The name is trimmed first, so a name of only spaces counts as empty and gets the warning
        // dialog.
        String s = cetObjectName.getText().toString().trim();
        if (TextUtils.isEmpty(s)) {
            ConfirmDialog dialog = new ConfirmDialog(this, R.string.warning,
                    R.string.fill_name, R.string.okay);
            dialog.setOnConfirmListener(dialog1 -> cetObjectName.requestFocus());
            dialog.show();
        } else {
            if (isAddingDevice) {
                // The no-network dialog appears only when offline and with no device object;
                // offline with a device still goes ahead.
                if (!NetworkUtil.isNetworkAvailable(this) && bleDevice == null) {
                    showNoNetDialog();
                } else {
                    // With an empty auth token, the presenter logs in first with the same device,
                    // image and name; otherwise it adds directly.
                    if (TextUtils.isEmpty(DataModel.getInstance().getUserHelper().getUserInfo().getUserAuthToken())) {
                        editPhotoPresenter.requestLogin(bleDevice, mDeviceNewImageName, s);
                    } else {
                        editPhotoPresenter.requestAddObject(bleDevice, mDeviceNewImageName, s);
                    }
                }
            } else {
                // In edit mode the save returns at once. Only true moves on through route; false
                // keeps the screen open.
                boolean result = editPhotoPresenter.performSave(bleDevice, s, mDeviceNewImageName, null);
                if (result) {
                    route();
                }
            }
        }
    }

    @Override
    public void route() {
        // Only the first-time flow continues to the car-locator tutorial; this screen finishes in
        // both cases.
        if (isFirstAddingDevice) {
            TutorialsCarLocatorActivity.open(this);
        }
        finish();
    }

    @Override
    public void showUnbindObjectDialog(int type, String s, SFObjectProfile profile,
                                       AccountListBean listBean) {
        NaHelper.showAccountConflictDialog(this, type, s, profile, listBean);
    }

    @Override
    public void showFailureDialog(String s, String errorFlag) { // unexpect error
        // Logs the message, then offers to email the logs with the message and error flag; the
        // negative button does nothing.
        Logger.error(TAG, "login error in EditPhotoActivity error msg " + s);

        AlertDialogHelper.showDialog(this,
                R.string.notice, R.string.be_error_message_unexpect,
                new AlertDialogHelper.DialogClickListener() {
                    @Override
                    public void onNegativeButtonClick() {
                    }

                    @Override
                    public void onPositiveButtonClick() {
                        CommonUtils.sendLogEmail(AddCarChargerActivity.this, s, errorFlag);
                    }
                });
    }

    @Override
    public void showErrorDialog(String s, String errorFlag) { // time out error

        // Same shape as showFailureDialog, but it shows the timeout message text.
        Logger.error(TAG, "login throwable in EditPhotoActivity " + s);

        AlertDialogHelper.showDialog(this,
                R.string.notice, R.string.be_error_message_timeout,
                new AlertDialogHelper.DialogClickListener() {
                    @Override
                    public void onNegativeButtonClick() {
                    }

                    @Override
                    public void onPositiveButtonClick() {
                        CommonUtils.sendLogEmail(AddCarChargerActivity.this, s, errorFlag);
                    }
                });
    }

    @Override
    public void showNoNetDialog() {
        // Both button handlers are empty, so the dialog only informs the user.
        AlertDialogHelper.showDialog(this, R.string.notice, R.string.no_network_connected,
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
    public boolean showNoImageDialog(String s) {
        // Shows nothing and always returns false.
        return false;
    }

    @Override
    public void showUnnamedDialog(String objectName, String imagePath, SfObjectListBean objectListBean) {
        // "Change it" puts focus back on the name field. "No" saves under the given name, opens
        // MainActivity if the save succeeds and finishes either way.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.warning)
                .setMessage(String.format(getResources().getString(R.string.change_unnamed_msg), objectName))
                .setPositiveButton(R.string.change_it, (dialog, which) -> cetObjectName.requestFocus())
                .setNegativeButton(R.string.no, (dialog, which) -> {
                    boolean result = editPhotoPresenter.performSave(bleDevice, objectName, imagePath, objectListBean);
                    if (result) {
                        MainActivity.open(this);
                    }
                    finish();
                })
                .show();
    }

    @Override
    public void showAddOrUpdateFailDialog(boolean unbind, String errorFlag) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.error_title)
                .setMessage(R.string.something_wrong)
                .setNegativeButton(R.string.okay, (dialog, which) -> {
                    // When a new image was recorded, the device is removed from the helper and the
                    // copied image is deleted. The name and the preview are then cleared before
                    // the screen finishes.
                    if (mDeviceNewImageName != null && !mDeviceNewImageName.isEmpty()) {
                        BlueToothHelper.getInstance().removeDevice(bleDevice.getDeviceId());
                        StorageUtil.deleteImage(this, mDeviceNewImageName);
                        mDeviceNewImageName = null;
                        ivTagImage.setImageDrawable(null);
                    }
                    finish();
                })
                .show();
    }

    private void openCameraIntent() {
        // Each capture gets a fresh file in the image dir, exposed as a content Uri through the
        // authority in R.string.file_authority.
        mRandomPicName = StorageUtil.createImageName();
        File pictureFile = new File(StorageUtil.getImageDir(this), mRandomPicName);

        mCameraImageUri = FileProvider.getUriForFile(this, getString(R.string.file_authority), pictureFile);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        List<ResolveInfo> resolvedIntentActivities = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        // Every app that can handle the capture intent gets read and write access to the Uri,
        // because the camera app writes the photo there.
        for (ResolveInfo resolvedIntentInfo : resolvedIntentActivities) {
            String packageName = resolvedIntentInfo.activityInfo.packageName;

            grantUriPermission(packageName, mCameraImageUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraImageUri);
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    private void openImageIntent() {

        // Prepares the same kind of output file as openCameraIntent, for the case where the user
        // picks a camera from the chooser.
        mRandomPicName = StorageUtil.createImageName();
        File tempFile = new File(StorageUtil.getImageDir(this), mRandomPicName);
        Log.d(TAG, tempFile.getAbsolutePath());
        mCameraImageUri = FileProvider.getUriForFile(this, getString(R.string.file_authority), tempFile);

        final List<Intent> cameraIntents = new ArrayList<Intent>();
        final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        final PackageManager packageManager = getPackageManager();
        final List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
        // Builds one intent per camera app, aimed at its exact component and carrying the output
        // Uri and grant flags.
        for (ResolveInfo res : listCam) {
            final String packageName = res.activityInfo.packageName;
            final Intent intent = new Intent(captureIntent);
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(packageName);
            grantUriPermission(packageName, mCameraImageUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraImageUri);
            cameraIntents.add(intent);
        }
        final Intent galleryIntent = new Intent();
        galleryIntent.setType("image/*");
        galleryIntent.setAction(Intent.ACTION_GET_CONTENT);

        final Intent chooserIntent = Intent.createChooser(galleryIntent, getString(R.string.select_source));
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[]{}));
        startActivityForResult(chooserIntent, REQUEST_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks and other request codes change nothing.
        if (resultCode == RESULT_OK && requestCode == REQUEST_IMAGE) {
            // Defaults to camera, because a capture with EXTRA_OUTPUT may return no data. A result
            // with a data Uri and no action counts as gallery; one whose action is
            // ACTION_IMAGE_CAPTURE counts as camera.
            boolean isCamera = true;
            if (data != null && data.getData() != null) {
                String action = data.getAction();
                isCamera = action == null ? false : action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
            }
            Uri uri = null;
            if (isCamera) {
                EventTracker.track("click_status", TAG, "Camera");
                uri = mCameraImageUri;
            } else {
                EventTracker.track("click_status", TAG, "PhotoLib");
                // A gallery pick uses the content Uri the picker returned, not mCameraImageUri.
                uri = data.getData();
            }
            // Shows a preview using the default device image options, since no device is passed.
            Glide.with(this).load(uri).apply(CommonUtils.getDeviceImageOptions((BleDevice) null)).into(ivTagImage);
            // Records the pre-made file name as the image to save, then hands that name and the
            // source Uri to copyUriToStorage.
            mDeviceNewImageName = mRandomPicName;
            CommonUtils.copyUriToStorage(mDeviceNewImageName, uri);
        }
    }
}
