/*
 * Shows the outcome of the silent-mode tutorial step, picking one of two layouts from the
 * is_enable extra in getContentView. The only action is the title bar's done button. When the
 * screen was opened from the separation-alert flow, done simply finishes. Otherwise it routes by
 * live state: to the notification permission screen, to skipAllTutorials for an anonymous user, or
 * to MainActivity. Each route finishes this screen.
 */
package com.zenmebex.swiftfinder.component.partner.tutorials;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationManagerCompat;

import butterknife.ButterKnife;

import com.zenmebex.base_core.widget.TitleBar.TitleBarBuilder;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.component.main.MainActivity;
import com.zenmebex.swiftfinder.component.partner.BaseTutorialsActivity;
import com.zenmebex.swiftfinder.util.CommonUtils;

public class SilentModeResultActivity extends BaseTutorialsActivity {

    public static final String IS_ENABLE = "is_enable";
    private static final String FROM_SEP = "from_sep";
    private boolean fromSep;

    public static void open(Context context, boolean isEnable, String deviceId) {
        Intent intent = new Intent(context, SilentModeResultActivity.class);
        intent.putExtra(IS_ENABLE, isEnable);
        intent.putExtra("objectId", deviceId);
        context.startActivity(intent);
    }

    public static void open(Context context, boolean isEnable, String deviceId, boolean fromSep) {
        Intent intent = new Intent(context, SilentModeResultActivity.class);
        intent.putExtra(IS_ENABLE, isEnable);
        intent.putExtra(FROM_SEP, fromSep);
        intent.putExtra("objectId", deviceId);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        // For example, open(context, true, id) shows activity_silent_mode_enabled; a missing extra
        // counts as false and shows the not-enabled layout.
        boolean isEnabled = getIntent().getBooleanExtra(IS_ENABLE, false);
        if (isEnabled)
            return R.layout.activity_silent_mode_enabled;
        else
            return R.layout.activity_silent_mode_not_enabled;
    }

    @Override
    protected void initTitle() {
        // fromSep is read here because only the title bar uses it.
        fromSep = getIntent().getBooleanExtra(FROM_SEP, false);
        if (fromSep) {
            new TitleBarBuilder(this)
                    .setRightText(getString(R.string.done))
                    .setRightClick(view -> finish())
                    .build();
        } else {
            new TitleBarBuilder(this)
                    .setRightText(getString(R.string.done))
                    .setRightClick(view -> {
                        // Notification state is checked at tap time, so a change made in system
                        // settings while this screen was open is taken into account.
                        boolean notificationEnabled = NotificationManagerCompat.from(this)
                                .areNotificationsEnabled();
                        if (!notificationEnabled) {
                            // Passing false tells PermissionActivity that notifications are off,
                            // so its grant button opens system settings. mDeviceId is passed on
                            // under objectId.
                            PermissionActivity.open(this, getString(R.string.tutorials_grant_notification), false, mDeviceId);
                            finish();
                        } else if (CommonUtils.isAnonymousUser()) {
                            skipAllTutorials();
                            finish();
                        } else {
                            MainActivity.open(this);
                            finish();
                        }
                    })
                    .build();
        }
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        mDeviceId = getIntent().getStringExtra("objectId");
    }
}
