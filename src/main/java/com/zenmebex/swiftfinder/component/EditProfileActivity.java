/*
 * Lets the user edit the account avatar, display name and a list of emergency contacts, then saves
 * them and, depending on how the screen was opened, finishes, opens the invite-code screen or
 * accepts an invite. A static TYPE set by the open overloads chooses that follow-up and whether
 * the contact section is shown. initData relies on userInfo loaded in initTitle and on the adapter
 * built in initView, and it fills the fields and requests the saved contact list. An avatar change
 * goes through a permission request, the camera or gallery, a crop activity and onActivityResult.
 * checkSave reruns after every edit to enable Done, whose handler uploads the contacts first and
 * the account second.
 */
package com.zenmebex.swiftfinder.component;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenmebex.base_core.dialog.CustomDialog;
import com.zenmebex.base_core.log.Logger;
import com.zenmebex.base_core.widget.TitleBar;
import com.zenmebex.base_core.permission.PermissionDenied;
import com.zenmebex.base_core.permission.PermissionGranted;
import com.zenmebex.base_core.permission.PermissionRequest;
import com.zenmebex.base_model.DataModel;
import com.zenmebex.base_model.HttpHelper;
import com.zenmebex.base_model.PeopleHelper;
import com.zenmebex.base_model.bean.VipInfo;
import com.zenmebex.base_model.database.UserProfile;
import com.zenmebex.base_model.request.EmergencyUpdateParam.EmergencyContactListBean;
import com.zenmebex.base_model.response.AccountResponse;
import com.zenmebex.base_model.response.BaseResponse;
import com.zenmebex.base_model.util.Base64Util;
import com.zenmebex.base_model.util.PeopleReqParamUtil;
import com.zenmebex.base_model.util.ReqParamUtil;
import com.zenmebex.base_model.util.SosReqParamUtil;
import com.zenmebex.base_ble.util.DateFormatter;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.base.BaseActivity;
import com.zenmebex.swiftfinder.component.abroad.event.FinishAcceptActivity;
import com.zenmebex.swiftfinder.component.family.GetInviteCodeActivity;
import com.zenmebex.swiftfinder.component.family.event.AcceptInviteEvent;
import com.zenmebex.swiftfinder.model.EmergencyCountryModel;
import com.zenmebex.swiftfinder.setting.AppConfigManager2;
import com.zenmebex.swiftfinder.util.FileUtil;
import com.zenmebex.swiftfinder.util.KeyboardUtil;
import com.zenmebex.swiftfinder.util.ListDividerDecoration;
import com.zenmebex.swiftfinder.util.RxSchedulers;
import com.zenmebex.swiftfinder.util.StorageUtil;
import com.zenmebex.swiftfinder.util.UriPathUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class EditProfileActivity extends BaseActivity {

    private static final String TAG = "EditProfileActivity";
    /**
     * Static, so it is shared by every instance and keeps its value until the next open call. Its
     * values are 0 for plain edit, 1 to continue to GetInviteCodeActivity, 2 to accept an invite
     * and 3 to hide the contact section. initView and doNext branch on it.
     */
    private static int TYPE = 0;

    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @BindView(R.id.rl_avatar)
    RelativeLayout rlAvatar;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.rv_people)
    RecyclerView rvPeople;
    @BindView(R.id.tv_vip_deadline)
    TextView tvVipDeadline;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.rl_first_name)
    RelativeLayout rlFirstName;
    @BindView(R.id.view_1)
    View view1;
    @BindView(R.id.tv_emergency_contact_title)
    TextView tvEmergencyContactTitle;
    @BindView(R.id.view_2)
    View view2;
    @BindView(R.id.view_3)
    View view3;
    @BindView(R.id.ll_add)
    LinearLayout llAdd;
    @BindView(R.id.view_4)
    View view4;

    /**
     * Request codes that onActivityResult switches on: 100 is a gallery pick below API 24, 101 is
     * a gallery pick at 24 or above, 104 is a camera shot and 102 is the crop result.
     */
    private static final int IMAGE_REQUEST_CODE = 100;
    private static final int RESULT_REQUEST_CODE = 102;
    private static final int SELECT_PIC_NOUGAT = 101;
    private static final int CAMERA_REQUEST_CODE = 104;

    /**
     * Each file is named by the current millisecond time plus .jpg inside StorageUtil.getImageDir.
     * mCameraFile receives the camera photo and mCropFile the cropped output, which is read back
     * at RESULT_REQUEST_CODE.
     */
    File mCameraFile = null;
    File mCropFile = null;
    File mGalleryFile = null;
    /**
     * Set from the crop result. When it is non-null, checkSave accepts it in place of avatarUrl.
     * It stays null if converting the crop URI throws IOException.
     */
    private File mImageFile;
    private UserProfile userInfo;
    private TitleBar builder;
    /**
     * Current avatar source: the server avatar first, else the icon URL with http: rewritten to
     * https:, else an empty string.
     */
    private String avatarUrl;
    private MyAdapter mAdapter;
    /**
     * Country list from the app config that backs the picker; the picker's first option index maps
     * straight into this list.
     */
    private List<EmergencyCountryModel> emergencyCountryModels;

    /**
     * Mode 0: after saving, doNext only finishes the screen.
     */
    public static void open(Context context) {
        Intent intent = new Intent(context, EditProfileActivity.class);
        context.startActivity(intent);
        TYPE = 0;
    }

    /**
     * Mode 1: inviteUserId is stored under the relationship_type extra, which doNext forwards to
     * GetInviteCodeActivity, with 7 used when the extra is absent.
     */
    public static void open(Context context, int inviteUserId, String inviteCode) {
        Intent intent = new Intent(context, EditProfileActivity.class);
        intent.putExtra("relationship_type", inviteUserId);
        intent.putExtra("invite_code", inviteCode);
        TYPE = 1;
        context.startActivity(intent);
    }

    /**
     * Mode 2: the relationship type is stored under the permission extra and is passed with the
     * invite code to acceptInvite after saving.
     */
    public static void open(Context context, String inviteCode, int relationhip_type) {
        Intent intent = new Intent(context, EditProfileActivity.class);
        intent.putExtra("permission", relationhip_type);
        intent.putExtra("invite_code", inviteCode);
        TYPE = 2;
        context.startActivity(intent);
    }

    /**
     * Mode 3: choosing this overload sets TYPE to 3, which hides the contact section and finishes
     * after saving.
     */
    public static void open(Context context, boolean fromFriendReq) {
        Intent intent = new Intent(context, EditProfileActivity.class);
        context.startActivity(intent);
        TYPE = 3;
    }

    @Override
    protected void initTitle() {
        // Loaded here because initData reads userInfo as well.
        userInfo = DataModel.getInstance().getUserHelper().getUserInfo();
        builder = new TitleBar.TitleBarBuilder(this).setLeftIcon("&#xe911;")
                .setTitle(getString(R.string.your_profile)).setRightText(getString(R.string.done))
                .setRightTextColor(ContextCompat.getColor(this, R.color.text_color1),
                        ContextCompat.getColor(this, R.color.text_color7)).setOnRightClickListener((v) -> {
                    // Done saves the contacts first; the account update runs only if that call
                    // succeeds.
                    updateEmergencyList();
                })
                .build();
        // Done starts disabled when there is no icon URL; checkSave re-evaluates it after each
        // later edit.
        if (TextUtils.isEmpty(userInfo.getUserIconUrl())) {
            builder.setRightEnabled(false);
        } else {
            builder.setRightEnabled(true);
        }
    }

    @Override
    protected void initView() {
        // In mode 3 the contacts are loaded but hidden; checkSave and Done read them too.
        if (TYPE == 3) {
            view1.setVisibility(View.GONE);
            view2.setVisibility(View.GONE);
            view3.setVisibility(View.GONE);
            view4.setVisibility(View.GONE);
            tvEmergencyContactTitle.setVisibility(View.GONE);
            llAdd.setVisibility(View.GONE);
            rvPeople.setVisibility(View.GONE);
        }
        // The adapter must exist before reqEmergencyList returns, because its response handler
        // writes into mAdapter.
        initAdapter();
    }

    @Override
    protected void initData() {
        // Example: with no server avatar and an icon URL starting with http:, the URL is loaded
        // with https: instead. replace changes every http: occurrence in the string, not just the
        // scheme.
        if (!TextUtils.isEmpty(userInfo.getAvatar())) {
            avatarUrl = userInfo.getAvatar();
        } else if (TextUtils.isEmpty(userInfo.getUserIconUrl())) {
            avatarUrl = "";
        } else {
            avatarUrl = userInfo.getUserIconUrl().replace("http:", "https:");
        }
        // An empty avatarUrl loads the placeholder drawable, and a failed load falls back to it as
        // well. The casts let both branches share one load(Object) call.
        Glide.with(this).load(TextUtils.isEmpty(avatarUrl) ?
                (Object) R.drawable.ic_settings_login : (Object) avatarUrl).error(R.drawable.ic_settings_login)
                .into(ivAvatar);
        // The alias wins over the user name. The watcher is attached after setText, so filling the
        // field here does not trigger checkSave.
        etName.setText(TextUtils.isEmpty(userInfo.getAlias()) ? userInfo.getUserName() :
                userInfo.getAlias());
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkSave();
            }
        });
        // Fetches the saved contacts asynchronously. The country list below is read synchronously,
        // and the picker in changeItem needs it.
        reqEmergencyList();

        emergencyCountryModels = AppConfigManager2.getInstance()
                .getEmergencyCountries();
        initVipStatus();

    }

    private void reqEmergencyList() {
        // The loading view is hidden on every outcome. When the response fails, the list stays
        // empty.
        showLoading();
        HttpHelper.getApiService()
                .emergencyQuery(SosReqParamUtil
                        .emergencyQuery(DataModel.getInstance().getUserHelper().getOwnerUserId()))
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(response -> {
                    hideLoading();
                    if (response.success()) {
                        // A null list, as opposed to an empty one, seeds two placeholder contacts
                        // with country code 1 and random prefixed ids. Their names come from
                        // string resources, so checkSave does not block Done because of them.
                        if (response.getEmergencyContactList() == null) {
                            List<EmergencyContactListBean> beans = new ArrayList<>();
                            EmergencyContactListBean bean1 = new EmergencyContactListBean();
                            bean1.setCountry("1");
                            bean1.setId("EmergencyContact_" + UUID.randomUUID().toString());
                            bean1.setName(getString(R.string.emergency_contact_name_1));
                            beans.add(bean1);
                            EmergencyContactListBean bean2 = new EmergencyContactListBean();
                            bean2.setCountry("1");
                            bean2.setId("EmergencyContact_" + UUID.randomUUID().toString());
                            bean2.setName(getString(R.string.emergency_contact_name_2));
                            beans.add(bean2);
                            mAdapter.setNewData(beans);

                        } else {
                            // An empty list from the server shows no rows.
                            mAdapter.setNewData(response.getEmergencyContactList());
                        }
                    } else {
                        Logger.error(TAG, "emergencyQuery failed " + response.getErrorMsg());
                    }

                }, throwable -> {
                    hideLoading();
                    Logger.exception(TAG, throwable);
                });
    }

    private void initAdapter() {
        rvPeople.setLayoutManager(new LinearLayoutManager(getContext()));
        rvPeople.addItemDecoration(new ListDividerDecoration(getApplicationContext()));
        //设置adapter
        mAdapter = new MyAdapter(R.layout.item_emergency_edit, new ArrayList<>());
        mAdapter.bindToRecyclerView(rvPeople);
        // Child clicks on the delete and arrow icons are registered per row in MyAdapter.convert;
        // this listener dispatches them by view id.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_selected) {
                deleteItem(position);
            } else if (view.getId() == R.id.iv_right_arrow) {
                changeItem(position);
            }
        });
    }

    /**
     * Removing a row can re-enable Done if it was the only row with an empty name.
     */
    private void deleteItem(int position) {
        mAdapter.remove(position);
        checkSave();
    }

    private void changeItem(int position) {
        KeyboardUtil.hideKeyboard(this);
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this,
                (options1, option2, options2, v) -> {
                    //返回的分别是三个级别的选中位置
                    List<EmergencyContactListBean> mData = mAdapter.getData();
                    // Writes the chosen country's tel code into the row at the position captured
                    // when the arrow was tapped. setNewData then rebinds all rows so the + prefix
                    // updates.
                    mData.get(position).setCountry(emergencyCountryModels.get(options1).getTel());
                    mAdapter.setNewData(mData);
                    checkSave();
                }).build();
        pvOptions.setPicker(emergencyCountryModels, null, null);
        // Preselects the first entry whose tel matches the row's current code; when nothing
        // matches, setSelectOptions is not called.
        for (int i = 0; i < emergencyCountryModels.size(); i++) {
            if (TextUtils.equals(emergencyCountryModels.get(i).getTel(),
                    mAdapter.getItem(position).getCountry())) {
                pvOptions.setSelectOptions(i);
                break;
            }
        }

        pvOptions.show();
    }

    private void initVipStatus() {
        // The expiry date is shown only for VIP users, and getVipInfo is read only in that branch.
        boolean isVip = PeopleHelper.getInstance().isVip();
        if (isVip) {
            VipInfo vipInfo = PeopleHelper.getInstance().getVipInfo();
            tvVipDeadline.setVisibility(View.VISIBLE);
            tvVipDeadline.setText(getString(R.string.vip_deadline,
                    DateFormatter.formatDate(vipInfo.getVipExpireTime())));
        } else {
            tvVipDeadline.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.rl_avatar)
    public void onAvatarClick() {
        final CustomDialog dialog = new CustomDialog.DialogBuilder(this)
                .setLayout(R.layout.dialog_edit_tag_photo).setDefaultStyle().setCancelable(true).show();
        dialog.setOnClickListener(R.id.tv_cancel, v -> {
            dialog.dismiss();
        });
        // The camera asks for CAMERA and WRITE_EXTERNAL_STORAGE, the library for the latter only.
        // The request codes 3 and 4 route to the @PermissionGranted and @PermissionDenied methods
        // with the same number.
        dialog.setOnClickListener(R.id.tv_camera, v -> {
            PermissionRequest.with(this).requestCode(3)
                    .permissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .request();
            dialog.dismiss();
        });
        dialog.setOnClickListener(R.id.tv_photo_library, v -> {
            PermissionRequest.with(this).requestCode(4)
                    .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .request();
            dialog.dismiss();
        });
    }

    @OnClick(R.id.ll_add)
    public void onAddClick() {
        // New rows start with country code 1, a random id and no name, so checkSave disables Done
        // until a name is typed.
        EmergencyContactListBean bean = new EmergencyContactListBean();
        bean.setCountry("1");
        bean.setId("EmergencyContact_" + UUID.randomUUID().toString());
        mAdapter.addData(bean);
        checkSave();
    }

    @PermissionGranted(3)
    private void callSuccessSystem() {
        // Runs only after both camera and storage permissions are granted for request code 3.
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

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the answer to the methods annotated with codes 3 and 4.
        PermissionRequest.onRequestPermissionsResult(this, requestCode, permissions);
    }

    /**
     * Returns the app-specific external Pictures directory, or an empty string when external
     * storage is unavailable.
     */
    public static String getPicturePath(Context context) {
        File storage = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (storage == null) {
            return "";
        }
        return storage.getAbsolutePath();
    }

    private void openCamera() {
        // Millisecond timestamps keep file names distinct between captures.
        mCameraFile = new File(StorageUtil.getImageDir(this), System.currentTimeMillis() + ".jpg");
        Intent intentToTakePhoto = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //使用uri提供者
            intentToTakePhoto.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this,
                    getString(R.string.file_authority), mCameraFile));
            intentToTakePhoto.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intentToTakePhoto.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            intentToTakePhoto.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCameraFile));
        }
        startActivityForResult(intentToTakePhoto, CAMERA_REQUEST_CODE);
    }

    private void openGallery() {
        // Wrapped as EXTRA_OUTPUT on API 24 and above; the picked image itself comes back through
        // the result's data URI.
        mGalleryFile = new File(StorageUtil.getImageDir(this), System.currentTimeMillis()
                + ".jpg");
        Intent intentToPickPhoto = new Intent(Intent.ACTION_GET_CONTENT);
        intentToPickPhoto.addCategory(Intent.CATEGORY_OPENABLE);
        intentToPickPhoto.setType("image/*");
        //打开图库应用界面
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intentToPickPhoto.putExtra(MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(EditProfileActivity.this,
                            getString(R.string.file_authority), mGalleryFile));
            intentToPickPhoto.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intentToPickPhoto.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The two request codes let onActivityResult choose how to turn the returned URI into
            // crop input.
            startActivityForResult(intentToPickPhoto, SELECT_PIC_NOUGAT);
        } else {
            startActivityForResult(intentToPickPhoto, IMAGE_REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed result changes nothing, so mCropFile and mImageFile keep their
        // previous values.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case IMAGE_REQUEST_CODE:
                if (data != null) {
                    startPhotoZoom(data.getData());
                }
                break;
            case SELECT_PIC_NOUGAT:
                // The picked content URI is resolved to a file path and wrapped again through
                // FileProvider so the crop activity can read it under the granted permission.
                File selectedFile = new File(UriPathUtil.getPath(this, data.getData()));
                startPhotoZoom(FileProvider.getUriForFile(this,
                        getString(R.string.file_authority), selectedFile));
                break;
            case RESULT_REQUEST_CODE:
                // mCropFile was set by startPhotoZoom before the crop started. Its FileProvider
                // URI is both converted into mImageFile and shown in the avatar view.
                Uri outputUri = FileProvider.getUriForFile(this,
                        getString(R.string.file_authority), mCropFile);
                try {
                    mImageFile = FileUtil.uriToFile(this, outputUri);
                } catch (IOException e) {
                    mImageFile = null;
                    e.printStackTrace();
                }
                // The drawable shown here is the one updateEmergencyList later encodes and
                // uploads.
                Glide.with(getContext()).load(outputUri).into(ivAvatar);
                checkSave();
                break;
            case CAMERA_REQUEST_CODE:
                // mCameraFile still holds the file from openCamera; the URI form built here
                // mirrors the one used there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri uri = FileProvider.getUriForFile(this, getString(R.string.file_authority),
                            mCameraFile);
                    startPhotoZoom(uri);
                } else {
                    Uri inputUri = Uri.fromFile(mCameraFile);
                    startPhotoZoom(inputUri);
                }
                break;
            default:
        }
    }

    /**
     * Starts the system crop action, which writes a square 600 by 600 PNG into mCropFile instead
     * of returning a bitmap in the intent. A null input is ignored.
     */
    public void startPhotoZoom(Uri inputUri) {
        if (inputUri == null) {
            return;
        }
        mCropFile = new File(StorageUtil.getImageDir(this), System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent("com.android.camera.action.CROP");

        // On API 24 and above, the input stays a content URI with grants. Below that, it is
        // resolved to a path and passed as a file URI. The output is a file URI in both cases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri outputUri = Uri.fromFile(mCropFile);
            intent.setDataAndType(inputUri, "image/*");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            Uri outputUri = Uri.fromFile(mCropFile);
            String path = UriPathUtil.getPath(this, inputUri);
            File f = new File(path);
            intent.setDataAndType(Uri.fromFile(f), "image/*");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        }
        intent.putExtra("crop", "true");
        // A 1:1 aspect ratio with 600 by 600 output gives a square avatar.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 600);
        intent.putExtra("outputY", 600);
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        startActivityForResult(intent, RESULT_REQUEST_CODE);
    }

    /**
     * Chain: update the contacts; on success take the current avatar drawable, encode it to
     * Base64, and send it with the typed name to updateAccount. The result is handled on the main
     * thread.
     */
    private void updateEmergencyList() {
        showLoading();
        List<EmergencyContactListBean> mData = mAdapter.getData();
        HttpHelper.getApiService()
                .emergencyUpdate(
                        SosReqParamUtil.emergencyUpdate(mData, DataModel.getInstance().getUserHelper()
                                .getOwnerUserId()))
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<BaseResponse, Observable<Drawable>>() {
                    @Override
                    public Observable<Drawable> call(BaseResponse response) {
                        // A failed contact update turns into an error, which skips the account
                        // update and lands in the throwable branch below.
                        if (response.success()) {
                            return Observable.just(ivAvatar.getDrawable());
                        } else {
                            return Observable.error(new Throwable(
                                    "emergencyUpdate error, error code = " + response
                                            .getErrorMsg()));
                        }
                    }
                }).
                subscribeOn(Schedulers.io()).map(new Func1<Drawable, String>() {
            @Override
            public String call(Drawable drawable) {
                return Base64Util.bitmapToBase64(drawable);
            }
        }).flatMap(new Func1<String, Observable<AccountResponse>>() {
            @Override
            public Observable<AccountResponse> call(String str) {
                // An empty encoding is sent as null rather than as an empty string.
                String data = TextUtils.isEmpty(str) ? null : str;

                return HttpHelper.getApiService().updateAccount(ReqParamUtil.getUpdateAccountParam(
                        data, etName.getText().toString()));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    hideLoading();
                    if (response.success()) {
                        // The avatar and alias returned by the server, not the typed values, are
                        // written into the cached profile before moving on.
                        UserProfile userProfile = DataModel.getInstance().getUserHelper()
                                .getUserInfo();
                        //更新账户头像
                        userProfile.setAvatar(response.getAccount().getAvatar());
                        //更新账户昵称
                        userProfile.setAlias(response.getAccount().getAlias());
                        DataModel.getInstance().getUserHelper().save(userProfile);
                        doNext();
                    } else {
                        // When the account update fails, the screen stays open with no message,
                        // and the contacts already saved remain saved.
                        Logger.error(TAG, "update account failed " + response.getErrorMsg());
                    }
                }, throwable -> {
                    hideLoading();
                    Logger.exception(TAG, throwable);
                });
    }

    /**
     * TYPE 0 and TYPE 3 finish. TYPE 1 opens GetInviteCodeActivity with the stored extras and then
     * finishes. TYPE 2 finishes only after acceptInvite succeeds.
     */
    private void doNext() {

        if (TYPE == 0 || TYPE == 3) {
            finish();
        } else if (TYPE == 1) {
            GetInviteCodeActivity.open(this,
                    getIntent().getIntExtra("relationship_type", 7),
                    getIntent().getStringExtra("invite_code"));
            finish();
        } else if (TYPE == 2) {
            acceptInvite(getIntent().getIntExtra("permission", 0),
                    getIntent().getStringExtra("invite_code"));
        }

    }

    /**
     * Done needs an avatar, either an existing URL or a new crop, and a non-empty name, and every
     * contact row must have a name; phone numbers are not checked. Example: with an avatar set,
     * the name A and rows named X and empty, Done ends up disabled.
     */
    private void checkSave() {
        //有头像且昵称不为空时，启用Done键
        if ((!TextUtils.isEmpty(avatarUrl) || mImageFile != null) && etName.length() != 0) {
            builder.setRightEnabled(true);
        } else {
            builder.setRightEnabled(false);
        }

        //紧急联系人信息是否填完全，从recylerview获取信息
        List<EmergencyContactListBean> mData = mAdapter.getData();
        // An empty contact list passes this loop, so only the avatar and name decide.
        for (EmergencyContactListBean bean : mData) {
            if (TextUtils.isEmpty(bean.getName())) {
                builder.setRightEnabled(false);
                break;
            }
        }
    }

    /**
     * On success, both events are posted before the screen finishes. A response whose success is
     * false leaves the screen open with loading hidden and no toast.
     */
    private void acceptInvite(int permission, String inviteCode) {
        showLoading();
        HttpHelper.getApiService()
                .acceptInvite(PeopleReqParamUtil.acceptInvite(inviteCode, permission))
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(response -> {
                    hideLoading();
                    if (response.success()) {
                        EventBus.getDefault().post(new AcceptInviteEvent());
                        EventBus.getDefault().post(new FinishAcceptActivity());
                        finish();
                    }

                }, throwable -> {
                    throwable.printStackTrace();
                    hideLoading();
                    showToast(getString(R.string.try_again));

                });
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_edit_profile;
    }

    /**
     * Binds one emergency contact per row, and edits to the fields write straight into that row's
     * bean in the adapter's list.
     */
    public class MyAdapter extends BaseQuickAdapter<EmergencyContactListBean, BaseViewHolder> {

        public MyAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final EmergencyContactListBean item) {
            helper.addOnClickListener(R.id.iv_selected);
            helper.addOnClickListener(R.id.iv_right_arrow);
            EditText editText_name = helper.getView(R.id.et_name);
            EditText editText_phone = helper.getView(R.id.et_phone_num);
            // Recycled rows still carry the watchers of the item bound before. Removing them first
            // stops typing here from also updating that earlier bean.
            removeOldWatcher(editText_name);
            removeOldWatcher(editText_phone);
            // The text is set before the new watchers are added, so filling the fields does not
            // write back or call checkSave.
            helper.setText(R.id.et_name, item.getName());
            helper.setText(R.id.et_phone_num, item.getPhone());
            helper.setText(R.id.tv_profix, "+" + item.getCountry());
            TextWatcher nameWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // updateEmergencyList later sends this bean as part of mAdapter.getData.
                    item.setName(s.toString());
                    checkSave();
                }
            };
            editText_name.addTextChangedListener(nameWatcher);
            // Stored as a view tag so removeOldWatcher can find it on the next bind. Both fields
            // use the et_name id as the tag key; tags are kept per view, so the two do not
            // collide.
            editText_name.setTag(R.id.et_name, nameWatcher);

            TextWatcher phoneWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Phone edits do not call checkSave, since the phone number is not part of the
                    // Done condition.
                    item.setPhone(s.toString());
                }
            };
            editText_phone.addTextChangedListener(phoneWatcher);
            editText_phone.setTag(R.id.et_name, phoneWatcher);
        }

        /**
         * Tags that are missing or are not TextWatcher instances are ignored, so the first bind of
         * a fresh view removes nothing.
         */
        private void removeOldWatcher(EditText editText) {
            Object old = editText.getTag(R.id.et_name);
            if (old instanceof TextWatcher) {
                editText.removeTextChangedListener((TextWatcher) old);
            }
        }

    }
}
