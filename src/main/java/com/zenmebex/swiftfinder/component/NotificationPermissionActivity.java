/*
 * Walks the user through opening this app's system details settings page, then moves on to the
 * main screen or the location screen. The hasSet flag makes the grant button work in two steps.
 * The first tap opens settings and sets the flag; onResume then relabels the button Done, and a
 * second tap checks location access and routes on that. Not now skips settings and applies the
 * same location check. Both exits finish this screen.
 */
package com.zenmebex.swiftfinder.component;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenmebex.base_core.permission.PermissionRequest;
import com.zenmebex.base_core.widget.TitleBar.TitleBarBuilder;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.base.BaseActivity;
import com.zenmebex.swiftfinder.component.main.MainActivity;

public class NotificationPermissionActivity extends BaseActivity {

    public static void open(Context from) {
        Intent intent = new Intent(from, NotificationPermissionActivity.class);
        from.startActivity(intent);
    }

    @BindView(R.id.iv_location)
    ImageView iv_location;
    @BindView(R.id.btn_grant_access)
    Button btn_grant_access;

    // Set once the app settings screen has been opened
    private boolean hasSet = false;

    @Override
    protected void initTitle() {
        new TitleBarBuilder(this)
                .setTitle(getString(R.string.notification_permission_title))
                .showBack()
                .build();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        int resid;
        // Only the exact string "cn" picks the Chinese illustration; every other value picks the
        // English one.
        if (TextUtils.equals(getString(R.string.notification_language), "cn")) {
            resid = R.drawable.img_permission_notification_cn;
        } else {
            resid = R.drawable.img_permission_notification_en;
        }
        iv_location.setImageResource(resid);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs when the user comes back from settings, so the label turns to Done at
        // that moment; before the first tap it reads Settings.
        btn_grant_access.setText(hasSet ? R.string.done : R.string.settings);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_permission_notification;
    }

    @OnClick(R.id.btn_grant_access)
    public void onBtnGrantAccessClicked() {
        if (hasSet) {
            // Both fine and coarse must be granted; if either is missing the user goes to
            // LocationPermissionActivity instead.
            boolean locationGranted = PermissionRequest.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) &&
                    PermissionRequest.hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
            if (locationGranted) {
                MainActivity.open(this);
            } else {
                LocationPermissionActivity.open(this);
            }
            finish();
        } else {
            // The flag is set before launching settings so the onResume that follows the user's
            // return already shows Done.
            hasSet = true;
            Intent intent = new Intent();
            // This action, with a package URI built from this app's package name, opens the system
            // App info page for this app.
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
        }
    }

    @OnClick(R.id.tv_not_now)
    public void onTvNotNowClicked() {
        // Same check as the grant button's second step, so skipping still leads to the location
        // screen when access is missing.
        boolean locationGranted = PermissionRequest.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) &&
                PermissionRequest.hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);

        if (locationGranted) {
            MainActivity.open(this);
        } else {
            LocationPermissionActivity.open(this);
        }

        finish();
    }

}
