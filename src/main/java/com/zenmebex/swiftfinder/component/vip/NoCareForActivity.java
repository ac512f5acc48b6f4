/*
 * Screen with a default title bar and two actions. One opens AddPeopleActivity with argument 0 to
 * send an invite; the other opens WaitInviteActivity. It closes itself when an ActiveVipEvent
 * arrives through EventBus.
 */
package com.zenmebex.swiftfinder.component.vip;

import android.content.Context;
import android.content.Intent;

import butterknife.OnClick;

import com.zenmebex.base_core.widget.TitleBar;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.base.BaseActivity;
import com.zenmebex.swiftfinder.component.family.AddPeopleActivity;

import org.greenrobot.eventbus.Subscribe;

public class NoCareForActivity extends BaseActivity {

    public static void open(Context context) {
        Intent intent = new Intent(context, NoCareForActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initTitle() {
        new TitleBar.TitleBarBuilder(this).build();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_no_carefor;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @OnClick(R.id.tv_send_invite)
    public void onSendInvite() {
        AddPeopleActivity.open(this, 0);
    }

    @OnClick(R.id.tv_already_invite)
    public void onAlreadyInvite() {
        WaitInviteActivity.open(this);
    }

    /**
     * No thread mode is given, so EventBus's default POSTING mode calls this on whatever thread
     * posted the event.
     */
    @Subscribe
    public void onActiveVipEvent(ActiveVipEvent event) {
        finish();
    }


}
