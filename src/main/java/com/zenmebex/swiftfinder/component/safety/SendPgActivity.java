/*
 * Shows the latest peaceful greeting exchanged with one contact and lets the user send, cancel or
 * confirm it. open passes the contact in the intent; initTitle reads it, takes its current
 * greeting and builds the title bar, and initView renders that greeting through refreshView.
 * Sending, cancelling and confirming each post sayHiByGuardian with a different status code. On
 * success they redraw from the greeting the server returns and post RefreshCardEvent. refreshView
 * also runs for GuradianSayHiEvent and rewires both buttons each time, so the buttons act on the
 * greeting drawn last.
 */
package com.zenmebex.swiftfinder.component.safety;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenmebex.base_core.log.Logger;
import com.zenmebex.base_model.DataModel;
import com.zenmebex.base_model.HttpHelper;
import com.zenmebex.base_model.PeopleHelper;
import com.zenmebex.base_model.model.PeacefulGreetingModel;
import com.zenmebex.base_model.model.PeopleModel;
import com.zenmebex.base_model.util.ReqParamUtil;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.base.BaseActivity;
import com.zenmebex.swiftfinder.base.BaseView;
import com.zenmebex.swiftfinder.component.abroad.ConfirmBySelfDialog;
import com.zenmebex.swiftfinder.component.abroad.PeacefulGreetingActivity;
import com.zenmebex.swiftfinder.component.abroad.PermissionDetailActivity;
import com.zenmebex.swiftfinder.component.abroad.event.GuradianSayHiEvent;
import com.zenmebex.swiftfinder.util.RxSchedulers;
import com.zenmebex.swiftfinder.util.CommonUtils;
import com.zenmebex.swiftfinder.view.TitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SendPgActivity extends BaseActivity implements BaseView {
    private static final String TAG = "SendPgActivity";

    @BindView(R.id.iv_box)
    ImageView ivBox;
    @BindView(R.id.tv_time_plceholder)
    TextView tvSaftyStatus;
    @BindView(R.id.tv_last_time)
    TextView tvLastReplyTime;
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_send)
    TextView tvSend;
    /**
     * The contact this screen is about; initTitle dereferences it directly, so the intent must
     * carry a non-null people_model.
     */
    private PeopleModel mPeopleModel;
    /**
     * The greeting state shown on screen; it may be null until the first send creates one.
     */
    private PeacefulGreetingModel mPeacefulModel;

    public static void open(Context context, PeopleModel people) {
        Intent intent = new Intent(context, SendPgActivity.class);
        intent.putExtra("people_model", people);
        context.startActivity(intent);
    }

    @Override
    protected void initTitle() {
        mPeopleModel = getIntent().getParcelableExtra("people_model");
        mPeacefulModel = mPeopleModel.getPeacefulGreeting();
        // The subtitle is added only when the reverse relationship text for the contact's classify
        // value is non-empty. Apart from that, both branches build the same bar, whose right icon
        // opens the contact's permission details.
        if (TextUtils.isEmpty(CommonUtils.getReverseRelationshipText(this, mPeopleModel.getClassify()))) {
            new TitleBar.Builder(this)
                    .setTitle(TextUtils.isEmpty(mPeopleModel.getAlias()) ? mPeopleModel.getName() : mPeopleModel.getAlias())
                    .setAvatar(mPeopleModel.getAvatar()).setRightIcon("&#xe918;").setRightClickListener(v -> PermissionDetailActivity.open(SendPgActivity.this, mPeopleModel.getId())).build();
        } else {
            new TitleBar.Builder(this)
                    .setTitle(TextUtils.isEmpty(mPeopleModel.getAlias()) ? mPeopleModel.getName() : mPeopleModel.getAlias())
                    .setSubTitle(CommonUtils.getReverseRelationshipText(this, mPeopleModel.getClassify())).setAvatar(mPeopleModel.getAvatar()).setRightIcon("&#xe918;").setRightClickListener(v -> PermissionDetailActivity.open(SendPgActivity.this, mPeopleModel.getId())).build();
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_send_pg;
    }

    @OnClick(R.id.tv_send)
    public void send() {
        // The message is filled with the classify-based wording (falling back to the your1
        // string), the reverse relationship, and the alias or name.
        String message = getString(R.string.send_confirm_dialog_msg, CommonUtils.getStringOrEmpty(getContext(), mPeopleModel.getClassify(), getContext().getString(R.string.your1)), CommonUtils.getReverseRelationshipText(getContext(), mPeopleModel.getClassify()), TextUtils.isEmpty(mPeopleModel.getAlias()) ? mPeopleModel.getName() : mPeopleModel.getAlias());
        // When a stored SOS model has status 1, the dialog also warns about cancelling it;
        // sendSafetyBySelf clears that model on success.
        if (PeopleHelper.getInstance().getSosModel() != null && PeopleHelper.getInstance().getSosModel().getSos_status() == 1) {
            message += getString(R.string.abroad_sos_people_list_cancel);
        }
        new AlertDialog.Builder(getContext())
                .setMessage(message).setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.okay, (dialog, which) -> {
                    sendSafetyBySelf();
                }).show();
    }

    /**
     * Sends with status 4, using the contact as guardian and the current user as care-for, the
     * reverse of the ids that cancelPg and peacefulGreetingCancel set.
     */
    private void sendSafetyBySelf() {
        showLoading();
        // A first send has no greeting yet, so one is created to carry the ids.
        if (mPeacefulModel == null)
            mPeacefulModel = new PeacefulGreetingModel();
        mPeacefulModel.setGuardianId(mPeopleModel.getId());
        mPeacefulModel.setCareForId(DataModel.getInstance().getUserHelper().getOwnerUserId());
        mPeacefulModel.setSecurityIncident(null);
        HttpHelper.getApiService().sayHiByGuardian(ReqParamUtil.getPeacefulGreetingParam(4, mPeacefulModel))
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe((response) -> {
                    hideLoading();
                    if (response.success()) {
                        showToast(getString(R.string.send_success));
                        // Clearing the stored SOS model stops later sends from appending the
                        // cancel warning.
                        PeopleHelper.getInstance().setSosModel(null);
                        refreshView(response.getPeacefulGreeting());
                        EventBus.getDefault().post(new RefreshCardEvent());
                    } else {
                        showToast(getString(R.string.send_failed));
                        Logger.e(TAG, "send safety by self " + response.getErrorMsg());
                    }
                }, (e) -> {
                    showToast(getString(R.string.send_failed));
                    hideLoading();
                    e.printStackTrace();
                });
    }

    @Override
    protected void initView() {
        refreshView(mPeacefulModel);
    }

    /**
     * A null greeting leaves the layout as it was, so the initial labels and the send() click
     * binding on tvSend stay in place.
     */
    private void refreshView(PeacefulGreetingModel model) {
        if (model == null)
            return;
        // Status 1 shows the wait-reply string with the send time, 2 the safety string with the
        // reply time, and 3 the timeout string with the send time; any other value shows "--". The
        // box icon is chosen from the same status.
        ivBox.setBackground(ContextCompat.getDrawable(this, CommonUtils.getListReplyStatusIcon(model.getReplyStatus())));
        if (model.getReplyStatus() == 1) {
            tvSaftyStatus.setText(R.string.status_wait_reply);
            tvLastReplyTime.setText(getString(R.string.last_send_time, CommonUtils.getTimeAgo(this, model.getStartTs())));
            tvLeft.setText("确认平安");
            tvSend.setText("取消问候");
            // A view keeps one click listener, so these calls replace any earlier one, including
            // the send() binding on tvSend; each lambda captures this model.
            tvLeft.setOnClickListener((v) -> confirmSafety(model));
            tvSend.setOnClickListener((v) -> cancelPg(model));
        } else if (model.getReplyStatus() == 2) {
            tvSend.setText("发起问候");
            tvLeft.setText("确认平安");
            tvSaftyStatus.setText(R.string.status_safety);
            tvLastReplyTime.setText(getString(R.string.last_confirm, CommonUtils.getTimeAgo(this, model.getReplyTimeTs())));
            // In the safe and default states, tvSend opens PeacefulGreetingActivity for a new
            // greeting instead of cancelling.
            tvSend.setOnClickListener((v) -> PeacefulGreetingActivity.open(SendPgActivity.this, mPeopleModel.getId(), null));
            tvLeft.setOnClickListener((v) -> confirmSafety(model));
        } else if (model.getReplyStatus() == 3) {
            tvSend.setText("取消问候");
            tvLeft.setText("确认平安");
            tvSaftyStatus.setText(R.string.status_timeout);
            tvLastReplyTime.setText(getString(R.string.last_send_time, CommonUtils.getTimeAgo(this, model.getStartTs())));
            tvSend.setOnClickListener((v) -> cancelPg(model));
            tvLeft.setOnClickListener((v) -> confirmSafety(model));
        } else {
            tvSend.setText("发起问候");
            tvLeft.setText("确认平安");
            tvSaftyStatus.setText("--");
            tvLastReplyTime.setText(getString(R.string.last_confirm, "--"));
            tvSend.setOnClickListener((v) -> PeacefulGreetingActivity.open(SendPgActivity.this, mPeopleModel.getId(), null));
            tvLeft.setOnClickListener((v) -> confirmSafety(model));
        }
    }

    /**
     * Asks for confirmation, then cancels with status 2; peacefulGreetingCancel sets the same ids
     * again before sending.
     */
    private void cancelPg(PeacefulGreetingModel model) {
        new AlertDialog.Builder(this).setMessage(getString(R.string.confirm_safety_by_self_cancel, TextUtils.isEmpty(mPeopleModel.getAlias()) ? mPeopleModel.getName() : mPeopleModel.getAlias()))
                .setPositiveButton(R.string.yes, (dialog, which) -> {
                    model.setGuardianId(DataModel.getInstance()
                            .getUserHelper()
                            .getOwnerUserId());
                    model.setCareForId(mPeopleModel.getId());
                    model.setSecurityIncident(null);
                    peacefulGreetingCancel(2, model);
                })
                .setNegativeButton(R.string.no, null)
                .show();
    }

    /**
     * Posts the greeting with replayStatus (2 from cancelPg, 1 from confirmSafety), with the
     * current user as guardian and the contact as care-for. Success redraws from the server's
     * greeting and posts RefreshCardEvent; a rejection is only logged, with no toast.
     */
    private void peacefulGreetingCancel(int replayStatus, PeacefulGreetingModel model) {
        model.setCareForId(mPeopleModel.getId());
        model.setGuardianId(DataModel.getInstance().getUserHelper().getOwnerUserId());
        model.setSecurityIncident(null);
        showLoading();
        HttpHelper.getApiService()
                .sayHiByGuardian(ReqParamUtil.getPeacefulGreetingParam(replayStatus, model))
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe((response) -> {
                    hideLoading();
                    if (response.success()) {
                        refreshView(response.getPeacefulGreeting());
                        EventBus.getDefault().post(new RefreshCardEvent());
                    } else
                        Logger.e(TAG, "peaceful greeting cancel failed " + response.getErrorMsg());
                }, (e) -> {
                    hideLoading();
                    e.printStackTrace();
                });
    }

    /**
     * Pressing OK in the confirm dialog sends status 1 through peacefulGreetingCancel, using the
     * greeting captured when the buttons were last wired.
     */
    private void confirmSafety(PeacefulGreetingModel model) {
        ConfirmBySelfDialog dialog = ConfirmBySelfDialog.newInstance(mPeopleModel);
        dialog.show(getSupportFragmentManager(), "");
        dialog.setOnOkClick(() -> {
            peacefulGreetingCancel(1, model);
        });
    }


    @Override
    protected void initData() {

    }


    @Subscribe
    public void onGuradianEvent(GuradianSayHiEvent event) {
        refreshView(event.getModel());
    }

}
