/*
 * Asks the user to allow notifications for the app. The opener passes the prompt text, whether
 * notifications are already on, and a device id; initData reads these into the text view,
 * notificationEnabled and the inherited mDeviceId. The grant button sends the user to the system
 * notification settings only when the passed flag is false, and "not now" opens MainActivity. Each
 * onResume checks the live notification state through NotificationManagerCompat and calls
 * skipAllTutorials once it is on, so coming back from settings with notifications allowed moves on
 * without another tap.
 */
package com.zenmebex.swiftfinder.component.partner.tutorials;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationManagerCompat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.component.main.MainActivity;
import com.zenmebex.swiftfinder.component.partner.BaseTutorialsActivity;
import com.zenmebex.swiftfinder.util.CommonUtils;

public class PermissionActivity extends BaseTutorialsActivity {

    private static final String PERMISSION_TEXT = "permission_text";
    private static final String NOTIFICATION_ENABLED = "notification_enable";
    @BindView(R.id.tv_permission)
    TextView tvPermission;
    @BindView(R.id.btn_grant_access)
    Button btnGrantAccess;
    @BindView(R.id.tv_not_now)
    TextView tvNotNow;
    private boolean notificationEnabled;

    /**
     * The device id travels under the "objectId" key, which initData reads back into mDeviceId.
     */
    public static void open(Context context, String permissionText, boolean notificationEnabled, String deviceId) {
        Intent intent = new Intent(context, PermissionActivity.class);
        intent.putExtra(PERMISSION_TEXT, permissionText);
        intent.putExtra("objectId", deviceId);
        intent.putExtra(NOTIFICATION_ENABLED, notificationEnabled);
        context.startActivity(intent);
    }

    /**
     * When opened without extras, the prompt text is null and notificationEnabled defaults to
     * false, so the grant button goes to settings.
     */
    public static void open(Context context) {
        Intent intent = new Intent(context, PermissionActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_permission;
    }

    @Override
    protected void initTitle() {

    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        mDeviceId = getIntent().getStringExtra("objectId");
        String permissionText = getIntent().getStringExtra(PERMISSION_TEXT);
        notificationEnabled = getIntent().getBooleanExtra(NOTIFICATION_ENABLED, false);
        tvPermission.setText(permissionText);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, including each return to this screen, not only the first
        // show. It leaves once notifications are on: while they are off, skipAllTutorials would
        // open this screen again.
        if (NotificationManagerCompat.from(this).areNotificationsEnabled())
            skipAllTutorials();
    }

    @OnClick({R.id.btn_grant_access, R.id.tv_not_now})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_grant_access:
                // This uses the flag given at open time, not the live state checked in onResume;
                // when true was passed, this button does nothing.
                if (!notificationEnabled)
                    CommonUtils.openNotificationSettings(this);
                break;
            case R.id.tv_not_now:
                MainActivity.open(this);
                break;
        }
    }
}
