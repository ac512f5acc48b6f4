/*
 * Waiting screen with a refresh action. Refresh reloads the people lists and saves them through
 * PeopleHelper, then moves on once at least one cared-for person exists. It goes to
 * NotificationPermissionActivity if any such person passes canShowDetail, otherwise to
 * HaveCareForActivity, and then closes. A RefreshAddPeopleSuccessEvent instead shows its message
 * and, on confirmation, opens HaveCareForActivity for the event's person.
 */
package com.zenmebex.swiftfinder.component.vip;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import butterknife.OnClick;

import com.zenmebex.base_core.widget.TitleBar;
import com.zenmebex.base_core.log.Logger;
import com.zenmebex.base_model.HttpHelper;
import com.zenmebex.base_model.PeopleHelper;
import com.zenmebex.base_model.model.PeopleModel;
import com.zenmebex.base_model.util.PeopleReqParamUtil;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.base.BaseActivity;
import com.zenmebex.swiftfinder.component.NotificationPermissionActivity;
import com.zenmebex.swiftfinder.util.RxSchedulers;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WaitInviteActivity extends BaseActivity {

    private static final String TAG = "WaitInviteActivity";

    public static void open(Context context) {
        Intent intent = new Intent(context, WaitInviteActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initTitle() {
        new TitleBar.TitleBarBuilder(this).build();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_wait_invite;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @OnClick(R.id.tv_refresh)
    public void onRefreshClick() {
        // Both the success and error callbacks call hideLoading, so the indicator clears however
        // the request ends.
        showLoading();
        HttpHelper.getApiService().getListPeoples(PeopleReqParamUtil.getListPeoples())
                .compose(RxSchedulers.ioToMainTransformer()).subscribe(listPeoplesResponse -> {
            hideLoading();
            if (listPeoplesResponse.success()) {
                PeopleHelper.getInstance().savePeoples(listPeoplesResponse.getCareforList(), listPeoplesResponse.getGuardianList());
                List<PeopleModel> peopleICareForList = PeopleHelper.getInstance().getPeopleICareForList();
                // With an empty cared-for list nothing else happens and the screen stays open, so
                // refresh can be pressed again.
                if (peopleICareForList.size() == 0) return;
                boolean hasActiveVip = false;
                for (PeopleModel p : peopleICareForList) {
                    // The first person passing canShowDetail decides the route. For example, with
                    // two people where only the second passes, the result is still
                    // NotificationPermissionActivity.
                    if (PeopleHelper.getInstance().canShowDetail(p)) {
                        hasActiveVip = true;
                        break;
                    }
                }
                if (hasActiveVip) {
                    NotificationPermissionActivity.open(WaitInviteActivity.this);
                } else {
                    HaveCareForActivity.open(WaitInviteActivity.this);
                }
                finish();
            } else {
                // A failed response only logs its error message and leaves the screen as it is.
                Logger.error(TAG, "get people failed " + listPeoplesResponse.getErrorMsg());
            }
        }, throwable -> {
            hideLoading();
            throwable.printStackTrace();
            Logger.error(TAG, "get people exception " + throwable.toString());
        });
    }

    /**
     * MAIN thread mode lets the dialog be built here even when the event is posted from a
     * background thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(RefreshAddPeopleSuccessEvent event) {
        new AlertDialog.Builder(this).setMessage(event.getMsg()).setPositiveButton(R.string.ok, (dialog, which) -> {
            HaveCareForActivity.open(WaitInviteActivity.this, event.getPeopleModel());
            finish();
        }).show();
    }
}
