/*
 * Collects a help-center issue report into one HelpCenterModel and submits it: device, issue,
 * reply email, free text and screenshots. Device and issue arrive as ChoiceEvent posts from
 * ChoiceActivity. Screenshots come from the camera or gallery through onActivityResult, and are
 * replaced by DeleteImagesEvent. After each choice event or email edit, setSubmitStatus enables
 * submit only when device, issue and a valid email are all present. Submitting converts the model
 * to a request inside an Rx chain, encoding each screenshot file to Base64, sends it, and finishes
 * on success. Leaving with entered input first asks through a discard dialog.
 */
package com.zenmebex.swiftfinder.component.helpcenter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenmebex.base_core.dialog.CustomDialog;
import com.zenmebex.base_core.widget.TitleBar;
import com.zenmebex.base_core.permission.PermissionDenied;
import com.zenmebex.base_core.permission.PermissionGranted;
import com.zenmebex.base_core.permission.PermissionRequest;
import com.zenmebex.base_core.log.Logger;
import com.zenmebex.base_model.DataModel;
import com.zenmebex.base_model.HttpHelper;
import com.zenmebex.base_model.bean.HelpCenterModel;
import com.zenmebex.base_model.request.ReportIssueParam;
import com.zenmebex.base_model.request.ReqParam;
import com.zenmebex.base_model.util.Base64Util;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.base.BaseActivity;
import com.zenmebex.swiftfinder.base.BaseView;
import com.zenmebex.swiftfinder.util.CommonUtils;
import com.zenmebex.swiftfinder.util.EventTracker;
import com.zenmebex.swiftfinder.util.FileUtil;
import com.zenmebex.swiftfinder.util.RxSchedulers;
import com.zenmebex.swiftfinder.util.StorageUtil;
import com.zenmebex.swiftfinder.view.EditTextWithCount;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import rx.Observable;

public class ContactActivity extends BaseActivity implements BaseView {
    private static final String TAG = "ContactActivity";
    @BindView(R.id.et_email)
    EditText etEmail;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.et_detail)
    EditTextWithCount etDetail;
    @BindView(R.id.tv_issue)
    TextView tvIssue;
    @BindView(R.id.tv_device)
    TextView tvDevice;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    @BindView(R.id.tv_not_email)
    TextView tvNotEmail;
    private IssueImageAdapter mAdapter;
    /**
     * Shared list. The adapter gets it on creation, the model gets it through setScreenShots, and
     * onActivityResult appends to it.
     */
    private ArrayList<Uri> mImageUris;
    /**
     * Target of the last camera or gallery launch. onActivityResult uses it when the result
     * carries no data URI.
     */
    private Uri mCameraImageUri;
    private HelpCenterModel mIssueModel;
    private String mRandomPicName;

    /**
     * Camera and gallery both use this code. onActivityResult tells them apart by the returned
     * data.
     */
    private static final int REQUEST_IMAGE = 2;

    public static void open(Context context) {
        Intent intent = new Intent(context, ContactActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initTitle() {
        // The model is created here because initView writes the prefilled email into it, so
        // initView relies on this method having run.
        mIssueModel = new HelpCenterModel();
        // The back icon checks unsaved input the same way onBackPressed does.
        new TitleBar.TitleBarBuilder(this).setTitle(getString(R.string.contact_us)).setLeftIcon("&#xe911;").setLeftClickListener(v -> {
            if (discardInput(mIssueModel)) {
                showDiscardDialog();
            } else {
                finish();
            }
        }).build();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // Prefills the stored profile email only if it passes the email check. A blank or invalid
        // stored address leaves the field and the model's reply mail empty.
        String email = DataModel.getInstance().getUserHelper().getUserInfo().getUserExtendedAttributesModel().getUserEmail();
        if (!TextUtils.isEmpty(email) && CommonUtils.isEmailValid(email)) {
            etEmail.setText(email);
            mIssueModel.setReplyMail(email);
        }
        // The watcher is attached after the prefill, so setText above does not run validation or
        // setSubmitStatus.
        initEtEmailListener();
        mImageUris = new ArrayList<>();
        mAdapter = new IssueImageAdapter(this, mImageUris);
        // Thumbnails are laid out four per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnImageClickListener((pos) -> {
                    IssuePhotoViewActivity.open(ContactActivity.this, mImageUris, pos);
                }
        );
        mAdapter.setOnAddImageClickListener(() -> {

            CustomDialog dialog = new CustomDialog.DialogBuilder(ContactActivity.this).setLayout(R.layout.dialog_edit_tag_photo).fromBottom()

                    .setCancelable(true).build();
            dialog.setOnViewClickListener(R.id.tv_cancel, (view) -> dialog.dismiss()
            );

            dialog.setOnViewClickListener(R.id.tv_camera, (view) -> {
                // Request code 3 routes the result to the methods annotated with value 3, and code
                // 4 below to those annotated with 4.
                PermissionRequest.with(ContactActivity.this)
                        .requestCode(3)
                        .permissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .request();
                dialog.dismiss();
            });

            dialog.setOnViewClickListener(R.id.tv_photo_library, (view) -> {
                PermissionRequest.with(ContactActivity.this)
                        .requestCode(4)
                        .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .request();
                dialog.dismiss();
            });

        });
    }

    private void initEtEmailListener() {
        etEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including clearing the field, is written to the model. The submit
                // state is then recomputed from the whole model.
                String email = etEmail.getText().toString();
                if (!CommonUtils.isEmailValid(email)) {
                    tvNotEmail.setVisibility(View.VISIBLE);
                } else {
                    tvNotEmail.setVisibility(View.INVISIBLE);
                }
                mIssueModel.setReplyMail(email);
                setSubmitStatus(mIssueModel);
            }
        });
    }

    /**
     * Called through PermissionRequest.handleResult from onRequestPermissionsResult, matched on
     * the annotation's request code.
     */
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

    private void openCameraIntent() {
        // Each capture gets a fresh file name in the app picture directory, so an earlier photo is
        // not overwritten.
        mRandomPicName = StorageUtil.generateRandomName();
        File photoFile = new File(StorageUtil.getPicDir(this), mRandomPicName);
        // The file is exposed as a content URI through FileProvider, using the authority from
        // R.string.file_authority.
        mCameraImageUri = FileProvider.getUriForFile(this, getString(R.string.file_authority), photoFile);

        Intent pictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Every activity able to handle image capture is granted read and write access to the URI,
        // because the camera app writes the photo into it.
        List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(pictureIntent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            grantUriPermission(packageName, mCameraImageUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        pictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraImageUri);

        startActivityForResult(pictureIntent, REQUEST_IMAGE);
    }


    private void openImageIntent() {
        mRandomPicName = StorageUtil.generateRandomName();
        // Sets a file URI as the fallback. onActivityResult uses it only when the gallery result
        // holds no data URI.
        mCameraImageUri = Uri.fromFile(new File(StorageUtil.getPicDir(this), mRandomPicName));

        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to PermissionRequest, which calls the matching annotated method for
        // this request code.
        PermissionRequest.handleResult(this, requestCode, permissions);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_IMAGE) {
            // Without a returned data URI the camera has written the photo to mCameraImageUri
            boolean isCamera = true;
            String action = null;
            if (data != null && data.getData() != null) {
                action = data.getAction();
                // When there is a data URI, only an ACTION_IMAGE_CAPTURE action counts as camera.
                // For example, a gallery result with a null action gives isCamera false and uses
                // data.getData().
                isCamera = action == null ? false : action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
            }
            Uri selectedImage;
            if (isCamera) {
                EventTracker.track("click_status", TAG, "Camera");
                selectedImage = mCameraImageUri;
            } else {
                EventTracker.track("click_status", TAG, "PhotoLib");
                selectedImage = data.getData();
            }

            // No count limit is checked here. Each result adds one URI and re-feeds the adapter
            // and the model.
            mImageUris.add(selectedImage);
            mAdapter.setImageUris(mImageUris);
            mIssueModel.setScreenShots(mImageUris);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.tv_device)
    public void onDeviceClick() {
        // Choice type 0 selects a device and 1 selects an issue. onEvent uses the same split when
        // the choice comes back.
        ChoiceActivity.open(ContactActivity.this, 0);
    }

    @OnClick(R.id.tv_issue)
    public void onIssueClick() {
        ChoiceActivity.open(ContactActivity.this, 1);
    }

    @OnClick(R.id.tv_submit)
    public void onIssueSubmit() {
        ContactActivity context = this;
        // An empty email passes this check. Only a non-empty invalid address stops submission,
        // silently.
        if (!TextUtils.isEmpty(etEmail.getText().toString()) && !CommonUtils.isEmailValid(etEmail.getText().toString())) {
            return;
        }
        mIssueModel.setReplyMail(etEmail.getText().toString());
        mIssueModel.setDetail(etDetail.getInputText());
        showLoading();
        // The conversion reads image files and Base64-encodes them inside the Rx map, so it runs
        // on the scheduling that RxSchedulers.ioToMainTransformer applies.
        Observable.just(mIssueModel).map(model -> {
            ReqParam<ReportIssueParam> param = new ReqParam<>();
            ReportIssueParam issueParam = new ReportIssueParam();
            String authToken = DataModel.getInstance().getUserHelper().getUserInfo().getUserAuthToken();
            // A real token is sent together with "anonymous" as the previous token. An empty token
            // or "anonymous" leaves both unset.
            if (!TextUtils.isEmpty(authToken) && !TextUtils.equals(authToken, "anonymous")) {
                param.setAuthToken(authToken);
                param.setPrevAuthToken("anonymous");
            }

            param.setAction("sf_helpcenter/add");
            issueParam.setIssue(model.getIssue());
            issueParam.setReplyMail(model.getReplyMail());
            issueParam.setDevice(model.getDevice());
            issueParam.setDetail(model.getDetail());
            // A screenshot that throws IOException is skipped, so fewer images than selected may
            // be sent. An empty list leaves the screenshots field unset.
            if (model.getScreenShots().size() > 0) {
                List<String> screenShots = new ArrayList<>();
                for (Uri uri : model.getScreenShots()) {

                    try {
                        String base64 = Base64Util.imageFileToBase64(FileUtil.getFileFromUri(context, uri));
                        screenShots.add(base64);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                issueParam.setScreenShots(screenShots);
            }


            param.setReqParam(issueParam);
            return param;
        }).compose(RxSchedulers.ioToMainTransformer()).subscribe(param -> {
            // The report is sent only after conversion emits. Loading is hidden on every path:
            // success, failed response, or error in either stage.
            HttpHelper.getApiService().reportIssue(param)
                    .compose(RxSchedulers.ioToMainTransformer())
                    .subscribe(response -> {
                                context.hideLoading();
                                // Only success closes the screen. A failed response keeps all
                                // input for another try.
                                if (response.success()) {
                                    context.showToast("OK");
                                    finish();
                                } else {
                                    context.showToast("failed");
                                    Logger.error(TAG, "response failed" + response.getErrorMsg());
                                }

                            }, e -> {
                                context.hideLoading();
                                e.printStackTrace();
                                Logger.error(TAG, "接口调用失败" + e.toString());
                            }
                    );
        }, e -> {
            context.hideLoading();
            e.printStackTrace();
            Logger.error(TAG, "转换失败" + e.toString());

        });
    }

    @Subscribe
    public void onIssueImageDeleteEvent(DeleteImagesEvent event) {
        // Replaces the list with the event's instance, so later additions in onActivityResult go
        // into that new list.
        mImageUris = event.getImageUris();
        mAdapter.setImageUris(mImageUris);
        mIssueModel.setScreenShots(mImageUris);
    }

    @Subscribe
    public void onEvent(ChoiceEvent event) {
        // Type 0 fills the device. Any other type fills the issue.
        if (event.getChoiceType() == 0) {
            tvDevice.setText(event.getIssue());
            mIssueModel.setDevice(event.getIssue());
        } else {
            tvIssue.setText(event.getIssue());
            mIssueModel.setIssue(event.getIssue());
        }
        setSubmitStatus(mIssueModel);
    }

    private void setSubmitStatus(HelpCenterModel model) {
        boolean isValid = true;
        // For example, a chosen device with no issue yet leaves submit disabled, even with a valid
        // email.
        if (TextUtils.isEmpty(model.getDevice()) || TextUtils.isEmpty(model.getIssue())
                || TextUtils.isEmpty(model.getReplyMail()) || !CommonUtils.isEmailValid(model.getReplyMail())) {
            isValid = false;
        }
        tvSubmit.setEnabled(isValid);
    }

    @Override
    public void onBackPressed() {
        if (discardInput(mIssueModel)) {
            showDiscardDialog();
        } else {
            super.onBackPressed();
        }
    }

    private void showDiscardDialog() {
        ContactActivity activity = this;
        new AlertDialog.Builder(this).setTitle(R.string.discard_drive_edit_changes_info_alert_view_title)
                .setMessage(R.string.discard_drive_edit_changes_info_alert_view_message)
                .setPositiveButton(R.string.discard_button_keep_editing, null)
                .setNegativeButton(R.string.discard_button_discard, (dialog, which) -> activity.finish())
                .setCancelable(false).show();
    }

    /**
     * True when any field holds input. A typed email counts only when it is non-empty, the stored
     * email is valid, and the two differ, so with no valid stored email a typed address alone
     * never triggers the dialog.
     */
    private boolean discardInput(HelpCenterModel model) {
        String email = DataModel.getInstance().getUserHelper().getUserInfo().getUserExtendedAttributesModel().getUserEmail();
        boolean isEmailChanged = false;
        if (!TextUtils.isEmpty(model.getReplyMail()) && CommonUtils.isEmailValid(email)) {
            isEmailChanged = !TextUtils.equals(email, model.getReplyMail());
        }

        boolean result = !TextUtils.isEmpty(model.getIssue()) || !TextUtils.isEmpty(model.getDevice())
                || !TextUtils.isEmpty(model.getDetail()) || model.getScreenShots().size() != 0 || isEmailChanged;
        return result;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_contact;
    }
}
