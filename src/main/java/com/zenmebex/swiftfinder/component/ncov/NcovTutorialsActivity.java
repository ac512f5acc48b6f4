/*
 * Shows an intro screen and sends the user on from it. Opening the screen writes false to the
 * "not_show_ncov" preference in initView. Tapping start opens NcovActivity. Tapping jump picks the
 * next screen from a preference flag, the account state, the app variant and VIP status. Both taps
 * finish this activity, so it does not stay behind the next screen.
 */
package com.zenmebex.swiftfinder.component.ncov;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenmebex.base_core.preference.PreferenceHelper;
import com.zenmebex.base_model.PeopleHelper;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.base.BaseActivity;
import com.zenmebex.swiftfinder.component.WxLoginActivity;
import com.zenmebex.swiftfinder.component.main.MainActivity;
import com.zenmebex.swiftfinder.component.tutorials.TutorialActivity;
import com.zenmebex.swiftfinder.component.vip.LoadingImportantDataActivity;
import com.zenmebex.swiftfinder.util.CommonUtils;

public class NcovTutorialsActivity extends BaseActivity {

    @BindView(R.id.tv_start)
    TextView tvStart;
    @BindView(R.id.tv_jump)
    TextView tvJump;

    public static void open(Context context) {
        Intent intent = new Intent(context, NcovTutorialsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected boolean setStatusBar() {
        return true;
    }

    @Override
    protected void initTitle() {

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_ncov_tutorials;
    }

    @Override
    protected void initView() {
        // This runs on every visit, so after any visit the stored flag reads false.
        PreferenceHelper.getInstance(this).putBoolean("not_show_ncov",
                false);
    }

    @Override
    protected void initData() {

    }

    @OnClick(R.id.tv_start)
    public void onStartClick() {
        NcovActivity.open(this);
        finish();
    }

    @OnClick(R.id.tv_jump)
    public void onJump() {
        // Checks run in order and only the first match opens. The tutorial opens while
        // "new_feature_view" is unset or true. Otherwise anonymous users go to login. In the
        // abroad variant, VIP users go to the main screen and others to the loading screen.
        // Everyone else goes to the main screen.
        if (PreferenceHelper.getInstance(this).getBoolean("new_feature_view",
                true)) {
            TutorialActivity.open(this);
        } else if (CommonUtils.isAnonymousUser()) {
            WxLoginActivity.open(this);
        } else if (CommonUtils.isSafetyAbroadApp()) {
            if (PeopleHelper.getInstance().isVip()) {
                MainActivity.open(this);
            } else {
                LoadingImportantDataActivity.open(this);
            }
        } else {
            MainActivity.open(this);
        }
        finish();
    }

}
