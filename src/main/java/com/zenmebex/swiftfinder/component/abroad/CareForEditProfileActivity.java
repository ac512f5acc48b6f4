/*
 * Lets the user set a display name and a square avatar, saves them to the account, and can then
 * accept a pending invite. The avatar comes from the camera or the gallery. Each source is gated
 * by a permission request, and only its granted callback opens the picker. Every picked image goes
 * through a 1:1 crop, and the cropped file becomes mImageFile. The title bar's Done button is
 * meant to be enabled only while the name is non-empty and an avatar exists as avatarUrl or
 * mImageFile. Done encodes whatever the avatar view shows, updates the account and stores the
 * returned avatar and alias locally, then either finishes or calls acceptInvite when an invite
 * code was passed in.
 */
package com.zenmebex.swiftfinder.component.abroad;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zenmebex.base_core.dialog.CustomDialog;
import com.zenmebex.base_core.widget.TitleBar;
import com.zenmebex.base_core.permission.PermissionDenied;
import com.zenmebex.base_core.permission.PermissionGranted;
import com.zenmebex.base_core.permission.PermissionRequest;
import com.zenmebex.base_core.log.Logger;
import com.zenmebex.base_model.DataModel;
import com.zenmebex.base_model.HttpHelper;
import com.zenmebex.base_model.database.UserProfile;
import com.zenmebex.base_model.util.Base64Util;
import com.zenmebex.base_model.util.PeopleReqParamUtil;
import com.zenmebex.base_model.util.ReqParamUtil;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.base.BaseActivity;
import com.zenmebex.swiftfinder.component.abroad.event.FinishAcceptActivity;
import com.zenmebex.swiftfinder.component.family.event.AcceptInviteEvent;
import com.zenmebex.swiftfinder.util.FileUtil;
import com.zenmebex.swiftfinder.util.RxSchedulers;
import com.zenmebex.swiftfinder.util.StorageUtil;
import com.zenmebex.swiftfinder.util.UriPathUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

public class CareForEditProfileActivity extends BaseActivity {
    private static final String TAG = "EditProfileActivity";
    /**
     * Request codes for startActivityForResult; onActivityResult dispatches on them, so they must
     * stay distinct. Camera and gallery results lead on to the crop request, and only the crop
     * result (RESULT_REQUEST_CODE) changes mImageFile.
     */
    private static final int IMAGE_REQUEST_CODE = 100;
    private static final int SELECT_PIC_NOUGAT = 101;
    private static final int RESULT_REQUEST_CODE = 102;
    private static final int CAMERA_REQUEST_CODE = 104;

    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @BindView(R.id.rl_avatar)
    RelativeLayout rlAvatar;
    @BindView(R.id.et_name)
    EditText etName;
    /**
     * Existing avatar location resolved in initData; an empty string means no avatar, which
     * together with a null mImageFile keeps Done disabled.
     */
    private String avatarUrl;
    /**
     * Copy of the cropped image; null until a crop succeeds, and set back to null when copying
     * fails.
     */
    private File mImageFile;
    /**
     * Invite permission and code read from the launching intent and forwarded to acceptInvite; an
     * empty or missing inviteCode makes Done finish right after the account update.
     */
    private int permission;
    private String inviteCode;
    private UserProfile userInfo;
    private TitleBar titleBar;

    /**
     * Each file is created fresh, named by the millisecond clock in StorageUtil's image directory,
     * every time its step starts; mCropFile must keep its value until the crop result arrives.
     */
    File mCameraFile = null;
    File mCropFile = null;
    File mGalleryFile = null;

    /**
     * Starts the screen with the extras that initData reads back, so the keys must match there; a
     * missing permission extra reads as 0.
     */
    public static void open(Context context, String inviteCode, int permission) {
        Intent intent = new Intent(context, CareForEditProfileActivity.class);
        intent.putExtra("permission", permission);
        intent.putExtra("invite_code", inviteCode);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initTitle() {
        // userInfo is loaded here and read again in initData, so initData relies on this method
        // having run first.
        userInfo = DataModel.getInstance().getUserHelper().getUserInfo();
        titleBar = new TitleBar.TitleBarBuilder(this)
                .setLeftIcon("&#xe911;")
                .setTitle(getString(R.string.your_profile))
                .setRightText(getString(R.string.done))
                .setTextColors(ContextCompat.getColor(this, R.color.text_color1), ContextCompat.getColor(this, R.color.text_color7))
                .setRightClickListener(v -> reqUpdateAccount())
                .build();

        // The starting Done state looks only at the icon URL; the name and avatar checks take over
        // once the text changes or a crop returns.
        if (TextUtils.isEmpty(userInfo.getUserIconUrl())) {
            titleBar.setRightEnabled(false);
        } else {
            titleBar.setRightEnabled(true);
        }
    }

    @Override
    protected void initData() {
        permission = getIntent().getIntExtra("permission", 0);
        inviteCode = getIntent().getStringExtra("invite_code");

        if (!TextUtils.isEmpty(userInfo.getAvatar())) {
            avatarUrl = userInfo.getAvatar();
        } else if (!TextUtils.isEmpty(userInfo.getUserIconUrl())) {
            avatarUrl = userInfo.getUserIconUrl().replace("http:", "https:");
        } else {
            avatarUrl = "";
        }
        // With no avatar, the placeholder drawable is shown, and the same drawable is used when
        // loading fails; whatever ends up in ivAvatar is what reqUpdateAccount uploads.
        Glide.with(this)
                .load(TextUtils.isEmpty(avatarUrl) ?
                        R.drawable.ic_settings_login : avatarUrl)
                .error(R.drawable.ic_settings_login)
                .into(ivAvatar);
        // The alias is preferred; the account user name is used when the alias is empty.
        etName.setText(TextUtils.isEmpty(userInfo.getAlias()) ? userInfo.getUserName() : userInfo.getAlias());
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the avatar is checked here; afterTextChanged runs after this for the same
                // edit and also checks for an empty name, so its result is the one that stays.
                if (TextUtils.isEmpty(avatarUrl) && mImageFile == null) {
                    titleBar.setRightEnabled(false);
                } else {
                    titleBar.setRightEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: with avatarUrl empty and no crop yet, typing "Ann" leaves Done
                // disabled; after a crop sets mImageFile, deleting the last character disables
                // Done again because the length is 0.
                if (s.length() == 0 || (TextUtils.isEmpty(avatarUrl) && mImageFile == null)) {
                    titleBar.setRightEnabled(false);
                } else {
                    titleBar.setRightEnabled(true);
                }
            }
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_edit_profile;
    }

    @OnClick(R.id.rl_avatar)
    public void onAvatarClick() {
        // Bottom sheet with three actions; both picker actions dismiss it right after asking for
        // permission, and the picker itself opens only from the matching @PermissionGranted
        // method.
        CustomDialog dialog = new CustomDialog.DialogBuilder(this)
                .setLayout(R.layout.dialog_edit_tag_photo)
                .setFullWidth()
                .setCancelable(true)
                .create();
        dialog.setOnClickListener(R.id.tv_cancel, v -> dialog.dismiss());
        dialog.setOnClickListener(R.id.tv_camera, v -> {
            // Code 3 ties this request to callSuccessSystem and callFailureSystem; the gallery
            // request below needs no CAMERA.
            PermissionRequest.create(this).setRequestCode(3).setPermissions(Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE).request();
            dialog.dismiss();

        });
        // Code 4 routes the result to callSuccessLibrary or callFailureLibrary.
        dialog.setOnClickListener(R.id.tv_photo_library, v -> {
            PermissionRequest.create(this).setRequestCode(4).setPermissions(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE).request();
            dialog.dismiss();
        });
    }

    @PermissionGranted(value = 3)
    private void callSuccessSystem() {
        openCamera();

    }

    @PermissionDenied(value = 3)
    private void callFailureSystem() {
        showToast(getString(R.string.camera_error2));
    }

    @PermissionGranted(value = 4)
    private void callSuccessLibrary() {
        openGallery();
    }

    @PermissionDenied(value = 4)
    private void callFailureLibrary() {
        showToast(getString(R.string.camera_error2));
    }

    /**
     * Returns the app-specific pictures folder, or an empty string when getExternalFilesDir
     * returns null, as it does when shared storage is unavailable.
     */
    public static String getPicturePath(Context context) {
        File picturesFolder = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (picturesFolder == null) {
            return "";
        }

        return picturesFolder.getAbsolutePath();
    }

    private void openCamera() {
        // The camera writes the full-size photo into this file through EXTRA_OUTPUT, so the
        // CAMERA_REQUEST_CODE branch reads mCameraFile rather than the result intent.
        mCameraFile = new File(StorageUtil.getImageDir(this), System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(
                    this, getString(R.string.file_authority), mCameraFile));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCameraFile));
        }
        startActivityForResult(intent, CAMERA_REQUEST_CODE);
    }


    private void openGallery() {
        mGalleryFile = new File(StorageUtil.getImageDir(this), System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        // On N and later the result comes back as SELECT_PIC_NOUGAT and is rewrapped as a
        // FileProvider URI before cropping; older versions pass the returned URI to the crop step
        // as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(
                    this, getString(R.string.file_authority), mGalleryFile));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(intent, SELECT_PIC_NOUGAT);
        } else {
            startActivityForResult(intent, IMAGE_REQUEST_CODE);
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored, so backing out of any step leaves mImageFile and the Done
        // state as they were.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {

                case IMAGE_REQUEST_CODE:
                    if (data != null) {
                        startPhotoZoom(data.getData());
                    }
                    break;
                case SELECT_PIC_NOUGAT:
                    // The picked content URI is resolved to a file path and rewrapped as this
                    // app's FileProvider URI, so the crop app gets a URI this app can grant access
                    // to.
                    File tempFile = new File(UriPathUtil.getPath(this, data.getData()));
                    Uri getimg = FileProvider.getUriForFile(
                            this, getString(R.string.file_authority), tempFile);
                    startPhotoZoom(getimg);
                    break;

                case RESULT_REQUEST_CODE:
                    // The crop app wrote its output into mCropFile; the file is read back through
                    // the FileProvider URI and copied into mImageFile.
                    Uri resultUri = FileProvider.getUriForFile(
                            this, getString(R.string.file_authority), mCropFile);
                    try {
                        mImageFile = FileUtil.getFileFromUri(this, resultUri);
                    } catch (IOException e) {
                        mImageFile = null;
                        e.printStackTrace();
                    }
                    // After a crop, Done needs both a copied file and a non-empty name.
                    if (mImageFile == null || TextUtils.isEmpty(etName.getText())) {
                        titleBar.setRightEnabled(false);
                    } else {
                        titleBar.setRightEnabled(true);
                    }
                    // Showing the cropped image in ivAvatar is what makes reqUpdateAccount upload
                    // it, because that method encodes the view's drawable, not mImageFile.
                    Glide.with(getContext()).load(resultUri).into(ivAvatar);
                    break;
                case CAMERA_REQUEST_CODE:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        startPhotoZoom(FileProvider.getUriForFile(
                                this, getString(R.string.file_authority), mCameraFile));
                    } else {
                        Uri imageUri = Uri.fromFile(mCameraFile);
                        startPhotoZoom(imageUri);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Launches the system crop action on uri with a fresh output file, and the result arrives as
     * RESULT_REQUEST_CODE. A null uri returns without launching anything and leaves the previous
     * crop result in place.
     */
    public void startPhotoZoom(Uri uri) {
        if (uri == null) {
            return;
        }
        mCropFile = new File(StorageUtil.getImageDir(this), System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri pathUri = Uri.fromFile(mCropFile);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, pathUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            Uri pathUri = Uri.fromFile(mCropFile);
            // Before N, the input is converted to a plain file URI through its resolved path.
            File tempFile = new File(UriPathUtil.getPath(this, uri));
            intent.setDataAndType(Uri.fromFile(tempFile), "image/*");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, pathUri);
        }
        intent.putExtra("crop", "true");
        //指定比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        //指定输出分辨率
        intent.putExtra("outputX", 600);
        intent.putExtra("outputY", 600);
        // With return-data false, the cropped image is written to EXTRA_OUTPUT rather than
        // returned in the intent, which is why the result handler reads mCropFile.
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        startActivityForResult(intent, RESULT_REQUEST_CODE);
    }

    /**
     * Two chained requests: the avatar drawable is Base64-encoded off the main thread, then the
     * account update is sent from the encoding callback. When an invite code exists, the loading
     * indicator stays up on into acceptInvite; every other exit hides it here.
     */
    private void reqUpdateAccount() {
        showLoading();
        Observable.just(ivAvatar.getDrawable())
                .map(Base64Util::bitmapToBase64)
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(
                        avatarBase64 -> {
                            // An empty encoding is sent as null, so the request carries no avatar.
                            if (TextUtils.isEmpty(avatarBase64)) {
                                avatarBase64 = null;
                            }
                            HttpHelper.getApiService()
                                    .updateAccount(ReqParamUtil.getUpdateAccountParam(avatarBase64, etName.getText().toString()))
                                    .compose(RxSchedulers.ioToMainTransformer())
                                    .subscribe(
                                            response -> {
                                                if (response.success()) {
                                                    // The avatar and alias returned by the server, not
                                                    // the local input, are saved to the stored profile.
                                                    UserProfile userProfile = DataModel.getInstance().getUserHelper().getUserInfo();
                                                    userProfile.setAvatar(response.getAccount().getAvatar());
                                                    userProfile.setAlias(response.getAccount().getAlias());
                                                    DataModel.getInstance().getUserHelper().save(userProfile);
                                                    if (!TextUtils.isEmpty(inviteCode)) {
                                                        acceptInvite();
                                                    } else {
                                                        hideLoading();
                                                        finish();
                                                    }
                                                } else {
                                                    hideLoading();
                                                    Logger.error(TAG, "update account failed " + response.getErrorMsg());
                                                    showToast(getString(R.string.try_again));
                                                }
                                            },
                                            throwable -> {
                                                hideLoading();
                                                throwable.printStackTrace();
                                                Logger.error(TAG, "update account throwable " + throwable.toString());
                                            });
                        },
                        throwable -> {
                            hideLoading();
                            throwable.printStackTrace();
                            Logger.error(TAG, "to base 64 failed " + throwable.toString());
                        });
    }

    /**
     * Accepts the invite with the code and permission from the launching intent, and hides the
     * loading indicator that reqUpdateAccount left showing. On success it posts AcceptInviteEvent
     * and FinishAcceptActivity on the default EventBus, then finishes. An unsuccessful response
     * leaves the screen open with no message, while a thrown error shows a retry toast.
     */
    private void acceptInvite () {
        HttpHelper.getApiService().acceptInvite(PeopleReqParamUtil.acceptInvite(inviteCode, permission))
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(response -> {
                            hideLoading();
                            if (response.success()) {
                                EventBus.getDefault().post(new AcceptInviteEvent());
                                EventBus.getDefault().post(new FinishAcceptActivity());
                                finish();
                            }
                        },
                        throwable -> {
                            throwable.printStackTrace();
                            hideLoading();
                            showToast(getString(R.string.try_again));
                        });
    }

}
