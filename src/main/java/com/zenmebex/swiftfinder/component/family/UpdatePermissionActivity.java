/*
 * Shows one person's peaceful-greeting status and lets the user send a greeting, pick an automatic
 * reminder interval, or delete the person. The PeopleModel arrives in the intent. initTitle reads
 * it and its PeacefulGreetingModel into fields that initView, initData and the click handlers then
 * use, so initTitle has to run before them. Server calls go through sayHiByGuardian or
 * delGuardian, with results delivered on the main thread. Successes post EventBus events so other
 * screens reload their people lists.
 */
package com.zenmebex.swiftfinder.component.family;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenmebex.base_core.log.Logger;
import com.zenmebex.base_core.dialog.CustomDialog;
import com.zenmebex.base_model.DataModel;
import com.zenmebex.base_model.HttpHelper;
import com.zenmebex.base_model.PeopleHelper;
import com.zenmebex.base_model.model.PeacefulGreetingModel;
import com.zenmebex.base_model.model.PeopleModel;
import com.zenmebex.base_model.util.PeopleReqParamUtil;
import com.zenmebex.base_model.util.ReqParamUtil;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.base.BaseActivity;
import com.zenmebex.swiftfinder.component.abroad.PermissionDetailActivity;
import com.zenmebex.swiftfinder.component.family.event.RefreshPeopleList;
import com.zenmebex.swiftfinder.component.safety.DeletePeopleEvent;
import com.zenmebex.swiftfinder.util.CommonUtils;
import com.zenmebex.swiftfinder.util.RxSchedulers;
import com.zenmebex.swiftfinder.view.TitleBar;

public class UpdatePermissionActivity extends BaseActivity {

  private static final String TAG = "UpdatePermissionActivity";
  /**
   * Equals 86,400,000 milliseconds, which fits in an int before widening; reminder intervals are
   * stored as multiples of it.
   */
  private static final long ONE_DAY_MILLS = 1000 * 60 * 60 * 24;
  @BindView(R.id.iv_box)
  ImageView ivBox;
  @BindView(R.id.tv_time_plceholder)
  TextView tvTimePlceholder;
  @BindView(R.id.tv_last_time)
  TextView tvLastTime;
  @BindView(R.id.ll2)
  LinearLayout ll2;
  @BindView(R.id.tv_send)
  TextView tvSend;
  @BindView(R.id.tv_reminder_time)
  TextView tvReminderTime;
  @BindView(R.id.tv_delete)
  TextView ivDelete;

  private PeopleModel mPeopleModel;
  /**
   * Null when the person has no greeting yet. sendSafetyBySelf and remindMe create one on demand,
   * while refreshView and initData skip their work while it stays null.
   */
  private PeacefulGreetingModel mPeacefulModel;

  public static void open(Context context, PeopleModel peopleModel) {
    Intent intent = new Intent(context, UpdatePermissionActivity.class);
    intent.putExtra("people_model", peopleModel);
    context.startActivity(intent);
  }

  /**
   * initView reads the "can_delete" flag. The two-argument open leaves it out, so the delete view
   * keeps its layout visibility.
   */
  public static void open(Context context, PeopleModel peopleModel, boolean showDelete) {
    Intent intent = new Intent(context, UpdatePermissionActivity.class);
    intent.putExtra("people_model", peopleModel);
    intent.putExtra("can_delete", showDelete);
    context.startActivity(intent);
  }

  @Override
  protected void initTitle() {
    mPeopleModel = getIntent().getParcelableExtra("people_model");
    mPeacefulModel = mPeopleModel.getPeacefulGreeting();
    // The subtitle is set only when a relationship text exists for the classify value. Both
    // branches otherwise build the same bar, showing the alias when it is non-empty and the name
    // otherwise.
    if (TextUtils.isEmpty(CommonUtils.getReverseRelationshipText(this, mPeopleModel.getClassify())))
    {
      new TitleBar.Builder(this).setTitle(
              !TextUtils.isEmpty(mPeopleModel.getAlias()) ? mPeopleModel.getAlias() :
                      mPeopleModel.getName()).setAvatar(mPeopleModel.getAvatar()).setRightIcon("&#xe918;")
              .setRightClickListener(v -> {
                PermissionDetailActivity.open(this, mPeopleModel.getId());
              })
              .build();
    } else {
      new TitleBar.Builder(this).setTitle(
              !TextUtils.isEmpty(mPeopleModel.getAlias()) ? mPeopleModel.getAlias() :
                      mPeopleModel.getName()).setSubtitle(
              CommonUtils.getReverseRelationshipText(this, mPeopleModel.getClassify())).setAvatar(mPeopleModel.getAvatar()).setRightIcon("&#xe918;")
              .setRightClickListener(v -> {
                PermissionDetailActivity.open(this, mPeopleModel.getId());
              })
              .build();
    }
  }

  @OnClick(R.id.tv_send)
  public void send() {
    // The format string gets three arguments: a classify-dependent text that defaults to
    // R.string.your1, the reverse relationship text, and the alias or, when that is empty, the
    // name.
    String msg = getString(R.string.send_confirm_dialog_msg, CommonUtils.getStringOrEmpty(getContext(), mPeopleModel.getClassify(), getContext().getString(R.string.your1)),
            CommonUtils.getReverseRelationshipText(getContext(), mPeopleModel.getClassify()),
            TextUtils.isEmpty(mPeopleModel.getAlias()) ? mPeopleModel.getName() : mPeopleModel.getAlias());
    // When a stored SOS model has status 1, the confirmation also carries the cancel notice;
    // sendSafetyBySelf drops that model on success.
    if (PeopleHelper.getInstance().getSosModel() != null && PeopleHelper.getInstance().getSosModel().getSos_status() == 1) {
      msg += getString(R.string.abroad_sos_people_list_cancel);
    }
    // Nothing is sent unless the user confirms with the positive button.
    new AlertDialog.Builder(getContext()).setMessage(msg).setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.okay, (dialog, which) -> sendSafetyBySelf()).show();
  }

  private void sendSafetyBySelf() {
    showLoading();
    if (mPeacefulModel == null) {
      mPeacefulModel = new PeacefulGreetingModel();
    }
    // Both ids are rewritten on every send, so a model taken from the intent or made here targets
    // this person and the owner user.
    mPeacefulModel.setGuardianId(mPeopleModel.getId());
    mPeacefulModel.setCareForId(DataModel.getInstance().getUserHelper().getOwnerUserId());
    mPeacefulModel.setSecurityIncident(null);
    HttpHelper.getApiService().sayHiByGuardian(ReqParamUtil.getPeacefulGreetingParam(
            4, mPeacefulModel))
            .compose(RxSchedulers.ioToMainTransformer())
            .subscribe(response -> {
                      hideLoading();
                      // On success, the server's greeting is shown and the stored SOS model is
                      // dropped. mPeacefulModel itself keeps the locally built values; only the
                      // views change.
                      if (response.success()) {
                        showToast(getString(R.string.send_success));
                        PeopleHelper.getInstance().setSosModel(null);
                        refreshView(response.getPeacefulGreeting());
                        org.greenrobot.eventbus.EventBus.getDefault().post(new RefreshPeopleList());
                      } else {
                        showToast(getString(R.string.send_failed));
                        Logger.LoggerHelper.info(TAG, "send safety by self " +
                                response.getErrorMsg());
                      }
                    }
                    , e -> {
                      showToast(getString(R.string.send_failed));
                      hideLoading();
                      e.printStackTrace();
                    });
  }

  @Override
  protected void initView() {
    if (getIntent().getBooleanExtra("can_delete", false)) {
      ivDelete.setVisibility(View.VISIBLE);
    }
    // Does nothing when the person has no greeting, leaving the layout's default texts.
    refreshView(mPeacefulModel);
  }

  @OnClick(R.id.tv_delete)
  public void delete() {
    reqDeleteGuardian(mPeopleModel);
  }

  /**
   * request delete guardian
   */
  private void reqDeleteGuardian(PeopleModel peopleModel) {
    // Unlike sending, a failed delete shows no toast; it only hides loading and logs. On success,
    // the stored care-for and guardian lists are replaced with the server's copies before
    // DeletePeopleEvent is posted, so listeners read the updated lists. The screen then closes.
    showLoading();
    HttpHelper.getApiService().delGuardian
            (PeopleReqParamUtil.delGuardian(peopleModel.getId()))
            .compose(RxSchedulers.ioToMainTransformer())
            .subscribe(response -> {
                      hideLoading();
                      if (response.success()) {
                        PeopleHelper.getInstance().savePeoples(response.getCareforList(),
                                response.getGuardianList());
                        org.greenrobot.eventbus.EventBus.getDefault().post(new DeletePeopleEvent());
                        finish();
                      } else {
                        Logger.LoggerHelper.info(TAG, "delete guardian failed " +
                                response.getErrorMsg());
                      }
                    }
                    , e -> {
                      hideLoading();
                      e.printStackTrace();
                      Logger.LoggerHelper.info(TAG, "delete guardian exception " + e.toString());
                    });
  }

  private void refreshView(PeacefulGreetingModel peacefulModel) {
    if (peacefulModel != null) {
      // A timestamp of 0 shows "--" instead of a relative time.
      String lastTime = peacefulModel.getReplyTimeTs() == 0 ? "--" :
              CommonUtils.getTimeAgo(UpdatePermissionActivity.this,
                      peacefulModel.getReplyTimeTs());
      String lastSendTime = peacefulModel.getStartTs() == 0 ? "--" :
              CommonUtils.getTimeAgo(UpdatePermissionActivity.this,
                      peacefulModel.getStartTs());
      // The reply status picks the two texts. Statuses 3 and 1 show the send time with a timeout
      // or sent label. Status 2 and any other value show the reply time under the last-confirm
      // label.
      if (peacefulModel.getReplyStatus() == 3) {
        tvLastTime.setText(getString(R.string.say_hi_time) + lastSendTime);
        tvTimePlceholder.setText(getString(R.string.send_timeout));
      } else if (peacefulModel.getReplyStatus() == 1) {
        tvLastTime.setText(getString(R.string.say_hi_time) + lastSendTime);
        tvTimePlceholder.setText(getString(R.string.send_hi));
      } else if (peacefulModel.getReplyStatus() == 2) {
        tvLastTime.setText(lastTime);
        tvTimePlceholder.setText(getString(R.string.last_confirm_time));
      } else {
        tvLastTime.setText(peacefulModel.getReplyTimeTs() == 0 ? "--" :
                CommonUtils.getTimeAgo(UpdatePermissionActivity.this,
                        peacefulModel.getReplyTimeTs()));
        tvTimePlceholder.setText(getString(R.string.last_confirm_time));
      }
      ivBox.setImageResource(CommonUtils.getPermissionIcon(peacefulModel.getReplyStatus()));
    }
  }

  @Override
  protected void initData() {
    // Without a greeting, the reminder label keeps its layout text.
    if (null == mPeacefulModel) {
      return;
    }
    if (mPeacefulModel.getAutoRemindSayHiTs() == 0) {
      tvReminderTime.setText(R.string.never);
    } else {
      // Integer division drops any remainder. For example, 2 * ONE_DAY_MILLS = 172,800,000 gives 2
      // and the every-2-days text, while an interval of a day and a half gives 1 and shows the
      // every-day text.
      int days = (int) (mPeacefulModel.getAutoRemindSayHiTs() / ONE_DAY_MILLS);
      if (days == 1) {
        tvReminderTime.setText(R.string.every_day);
      } else {
        tvReminderTime.setText(getString(R.string.every_days, days));
      }
    }
  }

  @OnClick(R.id.rl_reminder_time)
  public void remindMe() {
    // A missing greeting gets both ids here because sendAutoRemind, unlike sendSafetyBySelf, does
    // not set them.
    if (mPeacefulModel == null) {
      mPeacefulModel = new PeacefulGreetingModel();
      mPeacefulModel.setGuardianId(mPeopleModel.getId());
      mPeacefulModel.setCareForId(DataModel.getInstance().getUserHelper().getOwnerUserId());
    }
    // The five choices map to 1, 2, 4 or 7 days, or 0 for never. Each handler sets the interval on
    // the model, updates the label, sends the model and dismisses the dialog.
    CustomDialog dialog = new CustomDialog.DialogBuilder(getContext()).setLayout(R.layout.wait_confirm_time)
            .setCancelable(true).build().showDialog();
    dialog.setText(R.id.tv_item_1, getString(R.string.every_day));
    dialog.setText(R.id.tv_item_2, getString(R.string.every_days, 2));
    dialog.setText(R.id.tv_item_3, getString(R.string.every_days, 4));
    dialog.setText(R.id.tv_item_4, getString(R.string.every_days, 7));
    dialog.setText(R.id.tv_item_5, getString(R.string.never));
    dialog.setOnClickListener(R.id.tv_cancel, v -> dialog.dismiss());

    // The label changes before the request is sent and stays as chosen whatever the server
    // answers.
    dialog.setOnClickListener(R.id.tv_item_1, v -> {
      mPeacefulModel.setAutoRemindSayHiTs(ONE_DAY_MILLS);
      tvReminderTime.setText(R.string.every_day);
      sendAutoRemind();
      dialog.dismiss();
    });
    dialog.setOnClickListener(R.id.tv_item_2, v -> {
      mPeacefulModel.setAutoRemindSayHiTs(2 * ONE_DAY_MILLS);
      tvReminderTime.setText(getString(R.string.every_days, 2));
      sendAutoRemind();
      dialog.dismiss();
    });
    dialog.setOnClickListener(R.id.tv_item_3, v -> {
      mPeacefulModel.setAutoRemindSayHiTs(4 * ONE_DAY_MILLS);
      tvReminderTime.setText(getString(R.string.every_days, 4));
      sendAutoRemind();
      dialog.dismiss();
    });
    dialog.setOnClickListener(R.id.tv_item_4, v -> {
      mPeacefulModel.setAutoRemindSayHiTs(7 * ONE_DAY_MILLS);
      tvReminderTime.setText(getString(R.string.every_days, 7));
      sendAutoRemind();
      dialog.dismiss();
    });
    dialog.setOnClickListener(R.id.tv_item_5, v -> {
      mPeacefulModel.setAutoRemindSayHiTs(0);
      tvReminderTime.setText(R.string.never);
      sendAutoRemind();
      dialog.dismiss();
    });
  }

  /**
   * Sends the whole current model with its new interval. No loading indicator is shown, failures
   * are only logged, and success posts RefreshPeopleList.
   */
  private void sendAutoRemind() {
    HttpHelper.getApiService().sayHiByGuardian(ReqParamUtil.getPeacefulGreetingParam(
            5, mPeacefulModel))
            .compose(RxSchedulers.ioToMainTransformer())
            .subscribe(response -> {
                      if (!response.success()) {
                        Logger.LoggerHelper.info(TAG, "set auto remind failed "
                                + response.getErrorMsg());
                      } else {
                        org.greenrobot.eventbus.EventBus.getDefault().post(new RefreshPeopleList());
                      }
                    }
                    , Throwable::printStackTrace);
  }

  @Override
  protected int getContentView() {
    return R.layout.activity_update_permission;
  }
}
