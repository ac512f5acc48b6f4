/*
 * Shows a full-screen preview of a device's picture, found in the database by the deviceId extra.
 * The from extra picks which image is shown and which buttons appear. The value parkingPicName
 * selects the parking image for both display and sharing, and the value picName leaves only the
 * right-hand share button. Camera posts a ReservedHolder event and closes. Delete asks for
 * confirmation, then calls the server; on success it posts ParkingImageDeletedEvent, clears the
 * parking picture UUID on the in-memory profile and closes. Share sends the local image file
 * through a system chooser.
 */
package com.zenmebex.swiftfinder.component;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.chrisbanes.photoview.PhotoView;
import com.zenmebex.base_core.log.Logger;
import com.zenmebex.base_model.HttpHelper;
import com.zenmebex.base_model.database.DataBaseManager;
import com.zenmebex.base_model.database.SFObjectProfile;
import com.zenmebex.base_model.util.ReqParamUtil;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.base.BaseActivity;
import com.zenmebex.swiftfinder.event.ParkingImageDeletedEvent;
import com.zenmebex.swiftfinder.event.ReservedHolder;
import com.zenmebex.swiftfinder.util.AvatarLoader;
import com.zenmebex.swiftfinder.util.RxSchedulers;
import com.zenmebex.swiftfinder.util.StorageUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

public class PhotoPreviewActivity extends BaseActivity {
    private static final String TAG = "PhotoPreviewActivity";
    @BindView(R.id.iv_camera)
    ImageView ivCamera;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.iv_share_right)
    ImageView ivShareRight;
    @BindView(R.id.tv_done)
    TextView tvDone;
    @BindView(R.id.photoview)
    PhotoView photoview;
    @BindView(R.id.rl_bottom_bar)
    RelativeLayout rlBottomBar;
    /**
     * Loaded once in initView; share and reqDelParkingImage read it later, so both depend on that
     * lookup.
     */
    private SFObjectProfile sfObject;

    @Override
    protected int getContentView() {
        return R.layout.activity_photo_preview;
    }

    @Override
    protected boolean hideScreen() {
        return true;
    }

    @Override
    protected void initTitle() {

    }

    @Override
    protected void initData() {

    }

    /**
     * name becomes the deviceId extra. from decides the buttons and the image; for example,
     * parkingPicName shows the parking photo.
     */
    public static void open(Context context, String name, String from) {
        Intent intent = new Intent(context, PhotoPreviewActivity.class);
        intent.putExtra("deviceId", name);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        String deviceId = getIntent().getStringExtra("deviceId");
        sfObject =
                DataBaseManager.getInstance().getSfObjectHelper().getSFObjectById(deviceId);
        String from = getIntent().getStringExtra("from");
        // Only picName trims the bar to the right-hand share; any other value, including null,
        // leaves visibility as the layout sets it.
        if (TextUtils.equals(from, "picName")) {
            ivDelete.setVisibility(View.GONE);
            ivShare.setVisibility(View.GONE);
            ivCamera.setVisibility(View.GONE);
            ivShareRight.setVisibility(View.VISIBLE);
        }
        // Only parkingPicName loads the parking picture; picName, null and anything else load the
        // main picture.
        if (TextUtils.equals(from, "parkingPicName")) {
            AvatarLoader.loadParkingPicture(this, photoview, sfObject);
        } else {
            AvatarLoader.loadPicture(this, photoview, sfObject);
        }
    }

    @OnClick({R.id.iv_camera, R.id.iv_delete, R.id.iv_share, R.id.iv_share_right, R.id.tv_done})
    public void onClick(View view) {
        // Every bound view calls this one handler, so the view's id decides the action.
        switch (view.getId()) {
            case R.id.iv_camera: {
                // No photo is taken here; the ReservedHolder event goes to whatever subscriber is
                // registered, and then the preview closes.
                EventBus.getDefault().post(new ReservedHolder());
                finish();
                break;
            }
            case R.id.iv_delete: {
                // The delete request runs only from the positive button; cancel just dismisses the
                // dialog.
                new AlertDialog.Builder(this)
                        .setTitle(R.string.warning)
                        .setMessage(R.string.delete_parking_picture)
                        .setPositiveButton(R.string.delete, (dialog, which) -> reqDelParkingImage())
                        .setNegativeButton(R.string.cancel, null)
                        .show();
                break;
            }
            case R.id.iv_share: {
                share();
                break;
            }
            // Both share buttons behave the same; they differ only in which one initView makes
            // visible.
            case R.id.iv_share_right: {
                share();
                break;
            }
            case R.id.tv_done: {
                finish();
                break;
            }
        }
    }

    private void share() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // Read and write grants let the receiving app open the content URI built below.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        Uri uri;
        String file;
        // Uses the same from test as initView, so the shared file matches the one displayed.
        String pictureUUID = TextUtils.equals(getIntent().getStringExtra("from"), "parkingPicName")
                ? sfObject.getParkingPictureNameUUID() : sfObject.getPictureNameUUID();
        // With no stored UUID, the fixed name placeholder_image.png is used, so the share points
        // at a file of that name in image storage.
        if (pictureUUID == null) {
            file = "placeholder_image.png";
        } else {
            file = pictureUUID;
        }
        // File URIs can't be shared from API 24 on, so go through the FileProvider
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            File file2 = StorageUtil.getImageFile(this, file);
            // The authority comes from the file_authority string and has to match a provider
            // declared by the app; otherwise getUriForFile throws IllegalArgumentException.
            uri = FileProvider.getUriForFile(this, getString(R.string.file_authority), file2);
        } else {
            uri = Uri.parse("file://" + StorageUtil.getImageFile(this, file));
        }
        // The MIME type is always image/png, whatever the file's actual content.
        intent.setDataAndType(uri, "image/png");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(intent, getString(R.string.share_to)));
    }

    private void reqDelParkingImage() {
        showLoading();
        // Each outcome path (success, server failure and thrown error) calls hideLoading, ending
        // the indicator started just above.
        addSubscription(HttpHelper.getApiService()
                .delParkingImage(ReqParamUtil.getDelParkingImageParam(
                        sfObject.getObjectId()))
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(response -> {
                    if (response.success()) {
                        hideLoading();
                        // Order matters: the event goes out first, then the in-memory profile
                        // loses its parking UUID, then the screen closes.
                        EventBus.getDefault().post(new ParkingImageDeletedEvent());
                        sfObject.setParkingPictureNameUUID(null);
                        finish();
                    } else {
                        hideLoading();
                        Logger.log(TAG, "del parking image failed in PhotoPreviewActivity error msg : " + response.getErrorMsg());
                    }
                }, throwable -> {
                    hideLoading();
                    Logger.log(TAG, "del parking image failed in PhotoPreviewActivity exception : " + throwable.getMessage());
                }));
    }
}
