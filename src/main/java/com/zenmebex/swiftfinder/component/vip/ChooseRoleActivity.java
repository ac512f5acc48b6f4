/*
 * Lets the user choose a role after marking the application's location as ready. The parents
 * option goes to one of two care-for screens, depending on whether anyone is already cared for.
 * The student option opens VIP activation. The title bar icon opens settings, and an
 * ActiveVipEvent closes the screen.
 */
package com.zenmebex.swiftfinder.component.vip;

import android.content.Context;
import android.content.Intent;

import butterknife.OnClick;

import com.zenmebex.base_core.widget.TitleBar.TitleBarBuilder;
import com.zenmebex.base_model.PeopleHelper;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.SFApplication;
import com.zenmebex.swiftfinder.base.BaseActivity;
import com.zenmebex.swiftfinder.component.SettingsActivity;

import org.greenrobot.eventbus.Subscribe;

public class ChooseRoleActivity extends BaseActivity {
    public static void open(Context context) {
        Intent intent = new Intent(context, ChooseRoleActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_vip_choose_role;
    }

    @Override
    protected void initTitle() {
        // The right icon is given as a character reference string; tapping it opens
        // SettingsActivity.
        new TitleBarBuilder(this).setRightIcon("&#xe918;")
                .setIconClickListener(view -> SettingsActivity.open(ChooseRoleActivity.this))
                .build();
    }

    @Override
    protected void initView() {

    }

    /**
     * Sets the application's location-ready flag as soon as this screen loads its data.
     */
    @Override
    protected void initData() {
        ((SFApplication) getApplication()).setLocationReady(true);
    }

    @OnClick(R.id.rl_role_parents)
    public void onParentsClick() {
        // A non-empty cared-for list leads to HaveCareForActivity; an empty list leads to
        // NoCareForActivity.
        if (PeopleHelper.getInstance().getPeopleICareForList().size() > 0) {
            HaveCareForActivity.open(this);
        } else {
            NoCareForActivity.open(this);
        }
    }

    @OnClick(R.id.rl_role_student)
    public void onStudentClick() {
        ActiveVipActivity.open(this);
    }

    /**
     * EventBus handler that closes this screen once an ActiveVipEvent arrives.
     */
    @Subscribe
    public void onActiveVipEvent(ActiveVipEvent event) {
        finish();
    }
}
