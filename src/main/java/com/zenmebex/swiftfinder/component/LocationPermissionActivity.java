/*
 * Shows a screen that asks for location access, with an illustration chosen by Android version and
 * by the value of the notification_language string. Tapping grant requests fine and coarse
 * location under request code 5. onRequestPermissionsResult hands the outcome to
 * PermissionRequest. When access is granted, callSuccess may schedule the crowd-finding job,
 * starts a Bluetooth scan, opens MainActivity and finishes. Not now skips the request, opens
 * MainActivity and finishes.
 */
package com.zenmebex.swiftfinder.component;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenmebex.base_core.permission.PermissionDenied;
import com.zenmebex.base_core.permission.PermissionGranted;
import com.zenmebex.base_core.permission.PermissionRequest;
import com.zenmebex.base_core.widget.TitleBar.TitleBarBuilder;
import com.zenmebex.base_model.DataModel;
import com.zenmebex.bus_ble.BlueToothHelper;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.base.BaseActivity;
import com.zenmebex.swiftfinder.component.main.MainActivity;
import com.zenmebex.swiftfinder.service.job.CrowdFindingJob;

public class LocationPermissionActivity extends BaseActivity {

   @BindView(R.id.iv_location)
    ImageView iv_location;

    /**
     * Starts this screen with no extras; the calling screen stays in the back stack unless it
     * finishes itself.
     */
    public static void open(Context from) {
        Intent intent = new Intent(from, LocationPermissionActivity.class);
        from.startActivity(intent);
    }

    @Override
    protected void initTitle() {
        new TitleBarBuilder(this)
                .setTitle(getString(R.string.location_permission_title_2))
                .showBack()
                .build();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        int resid;
        // SDK_INT above P means Android 10 or later, so those devices get the version10 images and
        // P or lower get version9.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            // Only the exact string "cn" selects the Chinese image; any other value of the
            // localized resource selects the English one.
            if (TextUtils.equals(getString(R.string.notification_language), "cn")) {
                resid = R.drawable.img_permission_location_version10_cn;
            } else {
                resid = R.drawable.img_permission_location_version10_en;
            }
        } else {
            if (TextUtils.equals(getString(R.string.notification_language), "cn")) {
                resid = R.drawable.img_permission_location_version9_cn;
            } else {
                resid = R.drawable.img_permission_location_version9_en;
            }
        }
        iv_location.setImageResource(resid);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_permission_location;
    }

    @OnClick(R.id.btn_grant_access)
    public void onBtnGrantAccessClicked() {
        // Result is delivered to the methods annotated with request code 5
        PermissionRequest.with(this)
                .requestCode(5)
                .permissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .request();
    }

    @OnClick(R.id.tv_not_now)
    public void onTvNotNowClicked() {
        MainActivity.open(this);
        finish();
    }

    @PermissionGranted(5)
    private void callSuccess() {
        // The job is scheduled only while the user's stored crowd-finding status is true; the scan
        // and the navigation below happen either way.
        if (DataModel.getInstance().getUserHelper().getCrowdFindingStatus()) {
            CrowdFindingJob.scheduleJob();
        }
        // The scan starts only on this granted path, after location access exists.
        BlueToothHelper.getInstance().startScan();
        MainActivity.open(this);
        // Finishing removes the prompt, so pressing Back in MainActivity does not return here.
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The super call runs first so base-class handling still happens before PermissionRequest
        // sees the result.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionRequest.onRequestPermissionsResult(this, requestCode, permissions);
    }

    /**
     * On denial nothing runs, so the user stays on this screen and can tap grant again.
     */
    @PermissionDenied(5)
    private void callFailure() {
    }
}
