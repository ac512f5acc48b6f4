/*
 * Screen for adding or editing one contact in a fake-call setup and saving the whole setup to the
 * server. The setup arrives as JSON plus a list position. initTitle parses it and initView picks
 * the contact to edit, so initView relies on initTitle having run first. A new photo goes through
 * a permission check, then the camera or gallery, then the system crop activity, and ends up shown
 * in ivImage. Saving reads the picture back from ivImage and Base64-encodes it off the main
 * thread. It then merges the contact into the list, marks it as the selected one, uploads the
 * setup and caches the server's copy in preferences.
 */
package com.zenmebex.swiftfinder.component.camouflage;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.bumptech.glide.Glide;
import com.zenmebex.base_core.dialog.CustomDialog;
import com.zenmebex.base_core.log.Logger;
import com.zenmebex.base_core.widget.TitleBar;
import com.zenmebex.base_core.permission.PermissionDenied;
import com.zenmebex.base_core.permission.PermissionGranted;
import com.zenmebex.base_core.permission.PermissionRequest;
import com.zenmebex.base_core.util.JsonUtil;
import com.zenmebex.base_core.preference.PreferenceHelper;
import com.zenmebex.base_model.HttpHelper;
import com.zenmebex.base_model.request.FakeCallUpdateParam;
import com.zenmebex.base_model.util.Base64Util;
import com.zenmebex.base_model.util.SosReqParamUtil;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.SFApplication;
import com.zenmebex.swiftfinder.base.BaseActivity;
import com.zenmebex.swiftfinder.util.FileUtil;
import com.zenmebex.swiftfinder.util.RxSchedulers;
import com.zenmebex.swiftfinder.util.StorageUtil;
import com.zenmebex.swiftfinder.util.UriPathUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import rx.Observable;

public class UpdateFakeCallPeopleActivity extends BaseActivity {

    private static final String TAG = "UpdateFakeCallPeopleActivity";

    /**
     * Request codes for startActivityForResult; onActivityResult routes on them, so each value
     * must stay distinct. 103 is not used.
     */
    private static final int IMAGE_REQUEST_CODE = 100;
    private static final int SELECT_PIC_NOUGAT = 101;
    private static final int RESULT_REQUEST_CODE = 102;
    private static final int CAMERA_REQUEST_CODE = 104;
    private TitleBar builder;
    @BindView(R.id.iv_image)
    CircleImageView ivImage;
    @BindView(R.id.et_name)
    EditText etName;

    /**
     * Set from the cropped image's Uri; only its nullness is checked, to decide whether save may
     * be enabled.
     */
    private File mImageFile;
    /**
     * The camera file, crop file and gallery file each get a fresh timestamped name in the app
     * image directory every time their flow starts. The camera and crop files are read back later
     * in onActivityResult.
     */
    File mCameraFile = null;
    File mCropFile = null;
    File mGalleryFile = null;

    /**
     * Null means a new contact is being added. Otherwise it is the same object that is held in
     * fakecallBean's contact list.
     */
    private FakeCallUpdateParam.FakecallBean.ContactListBean contactListBean;
    private FakeCallUpdateParam.FakecallBean fakecallBean;
    /**
     * -1 means add mode; it is also the default when the extra is absent.
     */
    private int position;

    /**
     * Passes the fake-call setup as a JSON string. Use position -1 to add a contact, or a list
     * index to edit one.
     */
    public static void open(Context context, String fakeCall, int position) {
        Intent intent = new Intent(context, UpdateFakeCallPeopleActivity.class);
        intent.putExtra("fakeCall", fakeCall);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_camouflage_edit_people;
    }

    @Override
    protected void initTitle() {
        // Parsing happens here rather than in initData because the title text depends on position.
        fakecallBean =
                JsonUtil.fromJson(getIntent().getStringExtra("fakeCall"), FakeCallUpdateParam.FakecallBean.class);
        position = getIntent().getIntExtra("position", -1);
        String titleText = position == -1 ? getResources().getString(
                R.string.camouflage_edit_people_add) : getResources().getString(
                R.string.camouflage_edit_people_data);
        // Save starts disabled. onEtNameTextChanged and the crop result enable it only while the
        // name field is non-empty.
        builder = new TitleBar.TitleBarBuilder(this).setTitle(titleText)
                .setRightText(getString(R.string.save))
                .setRightEnabled(false)
                .setRightTextColor(android.support.v4.content.ContextCompat.getColor(this, R.color.text_color1),
                        android.support.v4.content.ContextCompat.getColor(this, R.color.text_color2))
                .setRightClickListener(v -> savePeople())
                .build();

    }

    /**
     * Called from the title bar's save button. The loading indicator is hidden on each of the
     * three completion paths: upload success or failure, upload error and encoding error.
     */
    private
    void savePeople() {
        showLoading();
        // The picture is taken from the displayed drawable, not from mImageFile. This way an
        // edited contact keeps its current photo even if no new one was chosen.
        Observable.just(ivImage.getDrawable())
           .map(Base64Util::bitmapToBase64)
           .compose(RxSchedulers.ioToMainTransformer())
           .subscribe(imageBase64 -> {
               // An empty encoding is stored as null so no blank image string is sent.
               if (TextUtils.isEmpty(imageBase64)) {
                   imageBase64 = null;
               }
               if (contactListBean == null) {
                   contactListBean = new FakeCallUpdateParam.FakecallBean.ContactListBean();
                   // The random UUID suffix gives each contact an id unique within the list. The
                   // selection loop below matches contacts on this id.
                   contactListBean.setId("FakeCallContact_" + UUID.randomUUID().toString());
                   contactListBean.setImage(imageBase64);
                   contactListBean.setName(etName.getText()
                                                 .toString());
                   contactListBean.setCreateTime(System.currentTimeMillis());
                   // A setup with no contacts yet gets a new list so the add below cannot fail.
                   if (fakecallBean.getContactList() == null) {
                       List<FakeCallUpdateParam.FakecallBean.ContactListBean> contactList =
                               new ArrayList<>();
                       fakecallBean.setContactList(contactList);
                   }
                   fakecallBean.getContactList()
                               .add(contactListBean);
               } else {
                   contactListBean.setImage(imageBase64);
                   contactListBean.setName(etName.getText()
                                                 .toString());
                   // An edited contact whose setup somehow has no list becomes the only entry of a
                   // new list.
                   if (fakecallBean.getContactList() == null) {
                       List<FakeCallUpdateParam.FakecallBean.ContactListBean> contactList =
                               new ArrayList<>();
                       fakecallBean.setContactList(contactList);
                       fakecallBean.getContactList()
                                   .add(contactListBean);
                   } else {
                       if (fakecallBean.getContactList()
                                       .contains(contactListBean)) {
                           // update only the first stored entry with the same id
                           for (FakeCallUpdateParam.FakecallBean.ContactListBean contactListBean : fakecallBean.getContactList()) {
                               if (contactListBean.getId()
                                                  .equals(UpdateFakeCallPeopleActivity.this.contactListBean.getId())) {
                                   contactListBean.setName(etName.getText()
                                                                 .toString());
                                   contactListBean.setImage(imageBase64);
                                   break;
                               }
                           }
                       } else {
                           // If the list does not contain the edited object, it is appended rather
                           // than lost.
                           fakecallBean.getContactList()
                                       .add(contactListBean);
                       }
                   }
               }
               // Exactly the saved contact becomes the selected one. For ids A, B, C with B saved,
               // the flags become 0, 1, 0.
               for (FakeCallUpdateParam.FakecallBean.ContactListBean bean : fakecallBean.getContactList()) {
                   bean.setSelected((TextUtils.equals(bean.getId(),
                           UpdateFakeCallPeopleActivity.this.contactListBean.getId())) ? 1 : 0);
               }
               // This nested subscription runs inside the first one's callback, so the upload
               // starts only after encoding has finished and the list has been updated.
               HttpHelper.getApiService().fakeCallUpdate(SosReqParamUtil.updateFakeCall(fakecallBean))
                              .compose(RxSchedulers.ioToMainTransformer())
                              .subscribe(response -> {
                           hideLoading();
                           if (response.success()) {
                               // The server's version of the setup, not the local fakecallBean, is
                               // what gets cached under fake_call_string.
                               String fakeCallString = JsonUtil.toJson(response.getFakecall());
                               PreferenceHelper.getInstance(SFApplication.getAppContext())
                                            .putString("fake_call_string", fakeCallString);
                               // The activity closes only on success. On failure it stays open so
                               // the user can retry.
                               finish();
                           } else {
                               showToast(getResources().getString(R.string.something_wrong));
                               Logger.error(TAG, "update account failed " + response.getErrorMsg());
                           }
                       }, throwable -> {
                           hideLoading();
                           throwable.printStackTrace();
                           Logger.error(TAG, "update account throwable " + throwable.toString());
                       });

           }, throwable -> {
               hideLoading();
               throwable.printStackTrace();
               Logger.error(TAG, "to base 64 failed " + throwable.toString());
           });

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // The bounds check decides between edit and add. With position 2 and three contacts, the
        // third one is edited. With only two contacts, contactListBean stays null and saving
        // appends a new contact.
        if (position !=-1 && fakecallBean != null && fakecallBean.getContactList() != null && fakecallBean.getContactList().size() > position ){
            contactListBean =  fakecallBean.getContactList().get(position);
        }
        if (contactListBean != null) {
            // Shows the contact's stored image URL and falls back to a default drawable if loading
            // fails.
            Glide.with(getContext())
               .load(contactListBean.getImageUrl())
               .error(R.drawable.ic_settings_login)
               .into(ivImage);
            etName.setText(contactListBean.getName());
            if (!TextUtils.isEmpty(contactListBean.getName())){
                // Moves the cursor to the end of the pre-filled name.
                etName.setSelection(contactListBean.getName().length());
            }
        }

    }

    @OnClick(R.id.rl_head)
    public void onChooseImageClicked() {
        final CustomDialog chooseImageDialog = new CustomDialog.DialogBuilder(
                UpdateFakeCallPeopleActivity.this).setLayout(R.layout.dialog_edit_tag_photo).setDefaultStyle()
                                                  .setCancelable(true)
                                                  .show();
        chooseImageDialog.setOnViewClickListener(R.id.tv_cancel, view -> chooseImageDialog.dismiss());
        chooseImageDialog.setOnViewClickListener(R.id.tv_camera, view -> {
            // Request codes 3 and 4 tie each request to the annotated callbacks below. The camera
            // needs storage as well, because it writes its output to a file.
            PermissionRequest.with(UpdateFakeCallPeopleActivity.this)
                             .requestCode(3)
                             .permissions(Manifest.permission.CAMERA,
                                     Manifest.permission.WRITE_EXTERNAL_STORAGE)
                             .request();
            chooseImageDialog.dismiss();
        });
        chooseImageDialog.setOnViewClickListener(R.id.tv_photo_library, view -> {
            PermissionRequest.with(UpdateFakeCallPeopleActivity.this)
                             .requestCode(4)
                             .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                             .request();
            chooseImageDialog.dismiss();
        });
    }

    @OnTextChanged(R.id.et_name)
    public void onEtNameTextChanged() {
        // Runs on every edit. Save follows the name field only, whatever the image state is.
        builder.setRightEnabled(!TextUtils.isEmpty(etName.getText()
                                           .toString()));
    }

    @PermissionGranted(3)
    private void callSuccessSystem() {
        openCamera();
    }

    @PermissionDenied(3)
    private void callFailureSystem() {
        showToast(getString(R.string.camera_error2));
    }

    @PermissionGranted(4)
    private void callSuccessLibrary() {
        openGallery();
    }

    @PermissionDenied(4)
    private void callFailureLibrary() {
        showToast(getString(R.string.camera_error2));
    }


    public static String getPicturePath(Context context) {
        File appDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (appDir == null) {
            return "";
        }
        return appDir.getAbsolutePath();
    }

    private void openCamera() {
        // The camera writes its picture into this file, and the camera result branch reads it back
        // from there.
        mCameraFile = new File(StorageUtil.getImageDir(this), System.currentTimeMillis() + ".jpg");
        Intent intentZeus = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= 24) {
            intentZeus.putExtra(MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(this, getString(R.string.file_authority), mCameraFile));
            intentZeus.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intentZeus.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            intentZeus.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCameraFile));
        }
        startActivityForResult(intentZeus, CAMERA_REQUEST_CODE);
    }

    private void openGallery() {
        // From API 24 the gallery request carries an output Uri and its own request code. Older
        // versions get a plain pick request.
        mGalleryFile = new File(StorageUtil.getImageDir(this), System.currentTimeMillis() + ".jpg");
        Intent it = new Intent(Intent.ACTION_GET_CONTENT);
        it.addCategory(Intent.CATEGORY_OPENABLE);
        it.setType("image/*");

        if (Build.VERSION.SDK_INT >= 24) {
            it.putExtra(MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(this, getString(R.string.file_authority), mGalleryFile));
            it.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(it, SELECT_PIC_NOUGAT);
        } else {
            startActivityForResult(it, IMAGE_REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so the previous image and button state stay as
        // they were.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case IMAGE_REQUEST_CODE:
                    if (data != null) {
                        startPhotoZoom(data.getData());
                    }
                    break;
                case SELECT_PIC_NOUGAT: {
                    // The picked content Uri is resolved to a file path and then wrapped again as
                    // this app's FileProvider Uri before cropping.
                    File sourceFile = new File(UriPathUtil.getPath(UpdateFakeCallPeopleActivity.this, data.getData()));
                    Uri originalUri = FileProvider.getUriForFile(this, getString(R.string.file_authority), sourceFile);
                    startPhotoZoom(originalUri);
                }
                break;
                case RESULT_REQUEST_CODE:
                    // The crop activity wrote to mCropFile, which startPhotoZoom set just before
                    // it launched the crop.
                    Uri uri = FileProvider.getUriForFile(this, getString(R.string.file_authority), mCropFile);
                    try {
                        mImageFile = FileUtil.uriToFile(this, uri);
                    } catch (IOException ex) {
                        mImageFile = null;
                        ex.printStackTrace();
                    }
                    // Save is enabled only when the cropped file resolved and a name is present.
                    if (mImageFile == null || TextUtils.isEmpty(
                            etName.getText())) {
                        builder.setRightEnabled(false);
                    } else {
                        builder.setRightEnabled(true);
                    }
                    // Showing the crop in ivImage is what lets savePeople pick it up, because
                    // saving encodes the displayed drawable.
                    Glide.with(getContext())
                                 .load(uri)
                                 .into(ivImage);
                    break;
                case CAMERA_REQUEST_CODE:
                    // The Uri is rebuilt the same way openCamera built it for this API level.
                    if (Build.VERSION.SDK_INT >= 24) {
                        startPhotoZoom(FileProvider.getUriForFile(this, getString(R.string.file_authority), mCameraFile));
                    } else {
                        startPhotoZoom(Uri.fromFile(mCameraFile));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public void startPhotoZoom(Uri originalUri) {
        // A null Uri, for example when a pick returns no data, simply skips cropping.
        if (originalUri == null) {
            return;
        }
        // Each crop gets a new timestamped output file, so the result branch reads the newest one.
        mCropFile = new File(StorageUtil.getImageDir(this), System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= 24) {
            Uri outputUri = Uri.fromFile(mCropFile);
            intent.setDataAndType(originalUri, "image/*");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            Uri outputUri = Uri.fromFile(mCropFile);
            String imagePath = UriPathUtil.getPath(this,
                    originalUri);
            intent.setDataAndType(Uri.fromFile(new File(imagePath)), "image/*");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        }
        // The crop is square (1:1) and scaled to 600x600 pixels. It is written as PNG to the
        // output Uri instead of being returned in the intent.
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 600);
        intent.putExtra("outputY", 600);
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        startActivityForResult(intent, RESULT_REQUEST_CODE);
    }
}
