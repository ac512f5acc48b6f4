/*
 * Lets the user name a tag device, optionally choose a photo for it, and save it. It either adds a
 * new device, logging in first when no auth token exists, or updates a device that was added
 * before. initData reads the intent extras, looks up the BleDevice by id and sets isAddingDevice.
 * The EditPhotoPresenter created there performs the add, login or save and calls back into route
 * and the dialog methods here. A photo is chosen through a permission request with code 3 or 4, a
 * camera or chooser intent, and onActivityResult, which stores the image as mRandomPicName and
 * records it in mDeviceNewImageName, the image name passed to the presenter calls.
 */
package com.zenmebex.swiftfinder.component.partner.tutorials;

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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zenmebex.base_core.dialog.CustomDialog;
import com.zenmebex.base_core.permission.PermissionDenied;
import com.zenmebex.base_core.permission.PermissionGranted;
import com.zenmebex.base_core.permission.PermissionRequest;
import com.zenmebex.base_core.log.Logger;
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
import com.zenmebex.swiftfinder.component.partner.tutorials.editPhoto.EditPhotoActivity;
import com.zenmebex.swiftfinder.component.partner.tutorials.editPhoto.EditPhotoContract;
import com.zenmebex.swiftfinder.component.partner.tutorials.editPhoto.EditPhotoPresenter;
import com.zenmebex.swiftfinder.dialog.ConfirmDialog;
import com.zenmebex.swiftfinder.event.ObjectAddedEvent;
import com.zenmebex.swiftfinder.setting.AppConfigManager2;
import com.zenmebex.swiftfinder.util.AvatarLoader;
import com.zenmebex.swiftfinder.util.CommonUtils;
import com.zenmebex.swiftfinder.util.EventTracker;
import com.zenmebex.swiftfinder.util.ListDividerDecoration;
import com.zenmebex.swiftfinder.util.NaHelper;
import com.zenmebex.swiftfinder.util.NetworkUtil;
import com.zenmebex.swiftfinder.util.StorageUtil;
import com.zenmebex.swiftfinder.view.ClearEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class EditTagActivity extends BaseTutorialsActivity implements EditPhotoContract.View {
    private static final String TAG = "EditTagActivity";
    /**
     * The camera and the chooser both use this one request code, so onActivityResult has to tell
     * them apart from the returned data.
     */
    private static final int REQUEST_IMAGE = 2;
    public static final int RESULT_SAVED = REQUEST_IMAGE;

    public static final String EXTRA_EDIT_TAG_PICTURE_NAME = EditTagActivity.class.getName() + ".extra_edit_tag_picture_name";
    public static final String EXTRA_EDIT_TAG_IS_FIRST_ADDING_DEVICE = EditTagActivity.class.getName() + ".extra_edit_tag_is_first_adding_device";
    public static final String EXTRA_EDIT_TAG_UPDATE_DEVICE_DEVICE_ID = EditTagActivity.class.getName() + ".extra_edit_tag_update_device_device_id";
    @BindView(R.id.iv_tag_image)
    ImageView ivTagImage;
    @BindView(R.id.rv_tag_name)
    RecyclerView rvTagName;
    @BindView(R.id.cet_object_name)
    ClearEditText cetObjectName;
    @BindView(R.id.tv_click_photo)
    TextView tvClickPhoto;

    private boolean isFirstAddingDevice;  //第一次添加设备时到编辑界面，绑定一些东西后有不一样的界面跳转
    private boolean isAddingDevice; //判断临时性的设备
    private String oldName; //当前输入框显示的名称
    /**
     * Created in initData with the flag !isAddingDevice and attached to this view. The click,
     * event and dialog handlers that call it rely on initData having run.
     */
    private EditPhotoPresenter editPhotoPresenter;
    /**
     * Counts failures reported to showFailureDialog during this visit. The first two offer a
     * retry, and from the third on a report is offered instead.
     */
    private int count =0;
    private BleDevice bleDevice;
    /**
     * Name of the image file created during this visit, either the copied tag picture or the
     * picked photo. Null means no such file exists, and showAddOrUpdateFailDialog deletes only
     * this file.
     */
    private String mDeviceNewImageName;
    /**
     * FileProvider uri of the file the camera should write to. onActivityResult reads it back when
     * the result carries no data uri.
     */
    private Uri mCameraImageUri;
    /**
     * A fresh file name is made on every camera or chooser launch, and onActivityResult adopts it
     * as mDeviceNewImageName.
     */
    private String mRandomPicName;
    /**
     * The trimmed field text from the last save or event. The retry button in showFailureDialog
     * reuses it.
     */
    private String name;

    /**
     * The mode comes from these extras: a non-empty tagName or isFirstAddingDevice true means
     * adding, otherwise editing. deviceId is used to look up the BleDevice.
     */
    public static void open(Context context, String tagName, boolean isFirstAddingDevice, String deviceId) {
        Intent intent = new Intent(context, EditTagActivity.class);
        intent.putExtra(EXTRA_EDIT_TAG_PICTURE_NAME, tagName);
        intent.putExtra(EXTRA_EDIT_TAG_IS_FIRST_ADDING_DEVICE, isFirstAddingDevice);
        intent.putExtra(EXTRA_EDIT_TAG_UPDATE_DEVICE_DEVICE_ID, deviceId);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        // A tapped suggestion replaces the field only if the field is empty, still shows the
        // loaded name, or holds exactly one of the suggestion labels. A name the user typed, such
        // as "My bag", is left as it is.
        List<EditNameModel> nameList = AppConfigManager2.getInstance().getEditNameTypes();
        EditNameAdapter adapter = new EditNameAdapter(this, nameList);
        adapter.setOnItemClickListener(pos -> {
            String name = pos;     //item 对应的名字
            String text = cetObjectName.getText().toString();   // editText中的名字
            if (TextUtils.isEmpty(text) || text.equals(oldName)) {//没有输入或者显示的是以前的名字
                cetObjectName.setText(name);
                cetObjectName.setSelection(name.length());
                return;
            }
            //判断输入的名字是不是默认名字
            for (EditNameModel nameModel : nameList) {
                // Compares against each suggestion's resolved string resource, so the match is
                // made in the current language.
                if (getString(nameModel.getEditName()).equals(text)) {  //是默认名字直接替换
                    cetObjectName.setText(name);
                    cetObjectName.setSelection(name.length());
                    return;
                }
            }
        });
        rvTagName.setLayoutManager(new LinearLayoutManager(this));
        rvTagName.setAdapter(adapter);
        rvTagName.addItemDecoration(new ListDividerDecoration(getApplicationContext()));
    }

    @Override
    protected void initData() {
        isFirstAddingDevice = getIntent().getBooleanExtra(EXTRA_EDIT_TAG_IS_FIRST_ADDING_DEVICE, false);
        if (isFirstAddingDevice) {  //第一次添加设备时到编辑界面，绑定一些东西后有不一样的界面跳转
            tvClickPhoto.setVisibility(View.GONE);
        }
        String tagName = getIntent().getStringExtra(EXTRA_EDIT_TAG_PICTURE_NAME);
        String updateDeviceID = getIntent().getStringExtra(EXTRA_EDIT_TAG_UPDATE_DEVICE_DEVICE_ID);
        bleDevice = BlueToothHelper.getInstance().getDevice(updateDeviceID);
        // Example: tagName null and isFirstAddingDevice false gives edit mode. Any tag picture
        // name, or the first-adding flag, gives add mode.
        if (!isFirstAddingDevice && TextUtils.isEmpty(tagName)) {
            //添加过设备而更新界面
            isAddingDevice = false;
            if (bleDevice != null) {
                // The loaded name becomes oldName, so a tap on a suggestion may still overwrite
                // it.
                oldName = bleDevice.getSfObject().getProfile().getObjectName();
                cetObjectName.setText(oldName);
                cetObjectName.setSelection(oldName.length());
                AvatarLoader.loadDeviceImage(this, ivTagImage, bleDevice);
            }
        } else {
            //添加设备
            isAddingDevice = true;
            if (bleDevice != null) {
                AvatarLoader.loadImageByName(this, ivTagImage, tagName);
                String newName = StorageUtil.newImageName();
                // The template picture is copied under a new name. Only a successful copy sets
                // mDeviceNewImageName and the device's image, so a failed copy leaves nothing to
                // clean up.
                if (StorageUtil.copyImage(this, tagName, newName)) {
                    mDeviceNewImageName = newName;
                    bleDevice.getSfObject().setImageName(newName);
                }

                oldName = bleDevice.getSfObject().getProfile().getObjectName();
                cetObjectName.setText(oldName);
                cetObjectName.setSelection(oldName.length());
            }
        }
        // The presenter flag is true in edit mode and false when adding.
        editPhotoPresenter = new EditPhotoPresenter(!isAddingDevice);
        editPhotoPresenter.attachView(this);
    }


    @Subscribe
    public void onEvent(ObjectAddedEvent event) {
        // Re-reads the field on each ObjectAddedEvent and repeats the add request with the current
        // name and image.
        name = cetObjectName.getText().toString().trim();
        editPhotoPresenter.requestAddObject(bleDevice, mDeviceNewImageName, name);
    }


    @OnClick(R.id.bar_left_text)
    public void barLeftTextClick() {
        // The device is released only in add mode, where it is temporary. Leaving edit mode keeps
        // it.
        if (isAddingDevice && bleDevice != null)
            bleDevice.release(EditTagActivity.class.getSimpleName() + "--barLeftTextClick");
        finish();
    }

    @Override
    public void onBackPressed() {
        if (isAddingDevice && bleDevice != null)
            bleDevice.release(EditTagActivity.class.getSimpleName() + "--onBackPressed");
        super.onBackPressed();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to PermissionRequest. The codes on the annotated methods below must
        // match the requestCode values used in onImageClick: 3 for the camera and 4 for the
        // library.
        PermissionRequest.onRequestResult(this, requestCode, permissions);
    }

    @PermissionGranted(value = 3)
    private void callSuccessSystem() {
        openCameraIntent();
    }

    @PermissionDenied(3)
    private void callFailureSystem() {
        showToast(getString(R.string.camera_error2));
    }

    /**
     * The library path also asks for the camera permission, because its chooser offers camera apps
     * as well.
     */
    @PermissionGranted(value = 4)
    private void callSuccessLibrary() {
        openImageIntent();
    }

    @PermissionDenied(4)
    private void callFailureLibrary() {
        showToast(getString(R.string.camera_error2));
    }

    @OnClick(R.id.bar_right_text)
    void barRightTextClick() {
        name = cetObjectName.getText().toString().trim();
        // A name that is empty after trimming only shows a warning whose OK button focuses the
        // field. Nothing is saved.
        if (TextUtils.isEmpty(name)) {
            ConfirmDialog confirmDialog = new ConfirmDialog(this, R.string.warning, R.string.fill_name, R.string.okay);
            confirmDialog.setOnOkListener(dialog -> cetObjectName.requestFocus());
            confirmDialog.show();
            return;
        }
        if (isAddingDevice) {
            //添加设备
            EventTracker.track("click_status", "EditTagActivity", "save");
            // The no-network dialog appears only when the device is offline and there is no
            // device. With a device present, the request goes ahead even offline.
            if (!NetworkUtil.isConnected(this) && bleDevice == null) {
                showNoNetDialog();
            } else {
                String userToken = DataModel.getInstance().getUserHelper().getUserInfo().getUserAuthToken();
                // Without a token the presenter is asked to log in first, with the same device,
                // image and name.
                if (TextUtils.isEmpty(userToken)) {
                    editPhotoPresenter.requestLogin(bleDevice, mDeviceNewImageName, name);
                } else {
                    editPhotoPresenter.requestAddObject(bleDevice, mDeviceNewImageName, name);
                }
            }
        } else {
            //编辑设备
            EventTracker.track("click_status", "EditTagActivity", "update");
            // In edit mode the screen leaves only if performSave returns true, and otherwise stays
            // open.
            boolean performSave = editPhotoPresenter.performSave(bleDevice, name, mDeviceNewImageName, null);
            if (performSave) {
                route();
            }

        }

    }

    @OnClick(R.id.tv_click_photo)
    void onImageClick() {
        CustomDialog imageDialog = new CustomDialog.DialogBuilder(this).setLayout(R.layout.dialog_edit_tag_photo).useDefaultStyle().setCancelable(true).build();
        imageDialog.setViewClickListener(R.id.tv_cancel, v -> imageDialog.dismiss());
        imageDialog.setViewClickListener(R.id.tv_camera, v -> {
            // The dialog is dismissed right after the request. A granted code 3 then opens the
            // camera intent.
            PermissionRequest.with(this).requestCode(3).permissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).request();
            imageDialog.dismiss();
        });
        imageDialog.setViewClickListener(R.id.tv_photo_library, v -> {
            PermissionRequest.with(this).requestCode(4).permissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).request();
            imageDialog.dismiss();
        });
    }


    @Override
    public void route() {
        // Only the first-adding flow goes on to EditPhotoActivity, which needs bleDevice to be
        // non-null. In every case this screen closes.
        if (isFirstAddingDevice) {
            //如果不是编辑而是新建：
            EditPhotoActivity.open(this, bleDevice.getDeviceId());
        }
        finish();
    }


    @Override
    public void showUnbindObjectDialog(int action, String name, SFObjectProfile localObj, AccountListBean accountListBean) {
        NaHelper.showAccountConflictDialog(this, action, name, localObj, accountListBean);
    }

    @Override
    public void showFailureDialog(String msg, String resultMethod) {
        // Incremented before the check. Failures 1 and 2 show a retry with the saved name and
        // image, and failure 3 and later show a report button that mails the log.
        count++;
        Logger.error(TAG, "login error in EditPhotoActivity error msg : " + msg);
        if (count <=2){
            new AlertDialog.Builder(this)
                    .setMessage(R.string.error_occurred_add_device)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.try_again, (dialogInterface, i) -> editPhotoPresenter.requestAddObject(bleDevice, mDeviceNewImageName, name))
                    .show();
        }else {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.error_persistent_msg)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.report, (dialogInterface, i) -> CommonUtils.sendLogEmail(EditTagActivity.this, msg, resultMethod))
                    .show();
        }
    }

    @Override
    public void showErrorDialog(String str, String method) {
        Logger.error(TAG, "login throwable in EditTagActivity " + str);
        new AlertDialog.Builder(this)
                .setMessage(R.string.add_tag_network_error)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    @Override
    public void showNoNetDialog() {
        new AlertDialog.Builder(this).setTitle(R.string.notice).setMessage(R.string.no_network_connected).setPositiveButton(R.string.ok, null).show();
    }

    @Override
    public void showUnnamedDialog(String finalName, String imageName, SfObjectListBean sfObjectListBean) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.warning)
                .setMessage(String.format(getResources().getString(R.string.change_unnamed_msg), finalName))
                .setPositiveButton(R.string.change_it, (dialog, which) -> cetObjectName.requestFocus())
                .setNegativeButton(R.string.no, (dialog, which) -> {
                    // Choosing to keep the unnamed name saves with the given list bean. Success
                    // opens MainActivity, and the screen closes either way.
                    boolean performSave = editPhotoPresenter.performSave(bleDevice, finalName, imageName, sfObjectListBean);
                    if (performSave) {
                        MainActivity.open(EditTagActivity.this);
                    }
                    finish();
                })
                .show();
    }

    @Override
    public boolean showNoImageDialog(String finalName) {
        // Always returns false and shows nothing.
        return false;
    }

    @Override
    public void showAddOrUpdateFailDialog(boolean adding, String msg) {
        // The only button cleans up and then closes the screen.
        new AlertDialog.Builder(this)
                .setTitle(R.string.error_title)
                .setMessage(R.string.something_wrong)
                .setNegativeButton(R.string.okay, (dialog, which) -> {
                    // Undoes only an image that was copied or picked during this visit: when adding,
                    // the device object is removed, and the image file is deleted.
                    if (mDeviceNewImageName != null && !mDeviceNewImageName.isEmpty()) {
                        if (adding) {
                            BlueToothHelper.getInstance().removeObject(bleDevice.getDeviceId());
                        }
                        StorageUtil.deleteImage(this, mDeviceNewImageName);
                        mDeviceNewImageName = null;
                        ivTagImage.setImageDrawable(null);
                    }
                    finish();
                })
                .show();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_tutorials_edit_tag;
    }

    @Override
    protected void initTitle() {

    }

    @Override
    protected boolean setStatusBar() {
        return true;
    }

    private void openCameraIntent() {
        // The new name is shared with onActivityResult through mRandomPicName.
        mRandomPicName = StorageUtil.newImageName();
        File file = new File(StorageUtil.getImageDir(this), mRandomPicName);
        // The authority comes from a string resource and must match a FileProvider declared in the
        // manifest.
        mCameraImageUri = FileProvider.getUriForFile(this, getString(R.string.file_authority), file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        // every camera app needs access to the output uri
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            grantUriPermission(packageName, mCameraImageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraImageUri);

        startActivityForResult(intent, REQUEST_IMAGE);
    }


    private void openImageIntent() {
        // The camera output uri is prepared even if the user ends up choosing a gallery app.
        mRandomPicName = StorageUtil.newImageName();
        File file = new File(StorageUtil.getImageDir(this), mRandomPicName);
        Log.d(TAG, file.getAbsolutePath());

        mCameraImageUri = FileProvider.getUriForFile(this, getString(R.string.file_authority), file);

        final List<Intent> cameraIntents = new ArrayList<>();
        final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        final PackageManager packageManager = getPackageManager();
        final List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
        // Each camera activity gets its own explicit intent that carries the output uri and a uri
        // grant.
        for (ResolveInfo res : listCam) {
            final String packageName = res.activityInfo.packageName;
            final Intent intent = new Intent(captureIntent);
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(packageName);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraImageUri);
            grantUriPermission(packageName, mCameraImageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            cameraIntents.add(intent);

        }


        final Intent galleryIntent = new Intent();
        galleryIntent.setType("image/*");
        galleryIntent.setAction(Intent.ACTION_GET_CONTENT);

        // gallery chooser that also offers the camera apps
        final Intent chooserIntent = Intent.createChooser(galleryIntent, getString(R.string.select_source));
        // The camera intents appear in the chooser as extra choices next to the gallery apps.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[cameraIntents.size()]));

        startActivityForResult(chooserIntent, REQUEST_IMAGE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri uri;
        // Cancelled results and other request codes are ignored.
        if (resultCode == RESULT_OK && requestCode == REQUEST_IMAGE) {
            final boolean isCamera;
            // A camera that writes to EXTRA_OUTPUT usually returns no data uri, so missing data
            // counts as camera. A data uri counts as camera only when its action is
            // ACTION_IMAGE_CAPTURE.
            if (data == null || data.getData() == null) {
                isCamera = true;
            } else {
                final String action = data.getAction();
                if (action == null) {
                    isCamera = false;
                } else {
                    isCamera = action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
                }
            }
            if (isCamera) {  //照相机的
                EventTracker.track("click_status", "EditTagActivity", "Camera");
                uri = mCameraImageUri;
            } else {
                EventTracker.track("click_status", "EditTagActivity", "PhotoLib");
                uri = data.getData();
            }
            // The preview shows the default device icon until the image loads.
            Glide.with(this)
                    .load(uri)
                    .placeholder(CommonUtils.getDeviceIconRes((BleDevice) null))
                    .into(ivTagImage);
            // The copy is stored under mRandomPicName for gallery picks as well, so the camera
            // file name and the copied file name are the same.
            mDeviceNewImageName = mRandomPicName;
            CommonUtils.copyUriToStorage(mDeviceNewImageName, uri);
        }

    }

}
