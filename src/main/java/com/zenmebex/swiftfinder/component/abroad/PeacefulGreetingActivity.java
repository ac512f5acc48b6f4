/*
 * A safety-check screen where the current user sets up a greeting for a cared-for person and sends
 * it. initView resolves the person from the intent and requires a parsable phone record for their
 * time zone; initParam seeds default timings. The picker handlers then change both the labels and
 * the shared mPeacefulModel in place. sendClick turns the start and end labels into timestamps in
 * the person's offset and fills the remaining fields. It posts the model to the server and, on
 * success, broadcasts three EventBus events and closes. initView must finish before any click
 * handler runs, because each of them writes to mPeacefulModel.
 */
package com.zenmebex.swiftfinder.component.abroad;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenmebex.base_ble.util.DateFormatter;
import com.zenmebex.base_core.dialog.CustomDialog;
import com.zenmebex.base_core.widget.TitleBar;
import com.zenmebex.base_core.util.JsonUtil;
import com.zenmebex.base_core.log.Logger;
import com.zenmebex.base_model.DataModel;
import com.zenmebex.base_model.HttpHelper;
import com.zenmebex.base_model.PeopleHelper;
import com.zenmebex.base_model.model.PeacefulGreetingModel;
import com.zenmebex.base_model.model.PeopleModel;
import com.zenmebex.base_model.model.PhoneModel;
import com.zenmebex.base_model.util.ReqParamUtil;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.base.BaseActivity;
import com.zenmebex.swiftfinder.component.abroad.event.GuradianSayHiEvent;
import com.zenmebex.swiftfinder.component.family.event.RefreshPeopleList;
import com.zenmebex.swiftfinder.component.safety.RefreshCardEvent;
import com.zenmebex.swiftfinder.util.AvatarLoader;
import com.zenmebex.swiftfinder.util.RxSchedulers;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;

import java.util.Calendar;

public class PeacefulGreetingActivity extends BaseActivity {
    private static final String TAG = "PeacefulGreetingActivity";
    private static final long FIFTEEN_MINS = (long) 15 * 60 * 1000;
    /**
     * Equal to 3,600,000 ms; sendClick adds 24 of these (86,400,000 ms) to push an end time into
     * the next day.
     */
    private static final long ONE_HOUR = (long) 60 * 60 * 1000;
    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.tv_time_wait)
    TextView tvTimeWait;
    @BindView(R.id.tv_time_repeat)
    TextView tvTimeRepeat;
    @BindView(R.id.tv_start)
    TextView tvStart;
    @BindView(R.id.tv_end)
    TextView tvEnd;
    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @BindView(R.id.tv_timezone)
    TextView tvTimezone;
    private PeopleModel mPeopleModel;
    // 被关爱者所在的时区
    private int timeZone;
    /**
     * The incident id from the intent, sent to the server through setSecurityIncident.
     */
    private String shootingId;

    /**
     * Taken from the person in initParam. Each picker and sendClick change this same instance, so
     * it carries every choice to the request.
     */
    private PeacefulGreetingModel mPeacefulModel;

    /**
     * peopleId must identify a cared-for person known to PeopleHelper, otherwise initView fails;
     * incidentId is stored as shootingId.
     */
    public static void open(Context context, String peopleId, String incidentId) {
        Intent intent = new Intent(context, PeacefulGreetingActivity.class);
        intent.putExtra("people_id", peopleId);
        intent.putExtra("shooting_id", incidentId);
        context.startActivity(intent);
    }

    @Override
    protected void initTitle() {
        new TitleBar.TitleBarBuilder(this).setTitle(getString(R.string.safety_check)).build();
    }

    @Override
    protected void initView() {
        // These labels match the defaults initParam sets: 24 hours to confirm and 2 hours between
        // reminders.
        tvTimeWait.setText(getString(R.string.wait_time_hour, 24));
        tvTimeRepeat.setText(getString(R.string.wait_time_hour, 2));

        String peopleId = getIntent().getStringExtra("people_id");
        shootingId = getIntent().getStringExtra("shooting_id");
        // The id must resolve to a person, since the next line reads its phone field without a
        // check.
        mPeopleModel = PeopleHelper.getInstance().getCareForById(peopleId);

        PhoneModel phoneModel = JsonUtil.fromJson(mPeopleModel.getPhone(), PhoneModel.class);
        // When the phone JSON gives no PhoneModel, the screen shows a toast and closes; the return
        // skips initParam, so mPeacefulModel is never set.
        if (phoneModel == null) {
            showToast(getString(R.string.people_no_timezone, mPeopleModel.getName()));
            finish();
            return;
        }

        // Treated as a millisecond offset: getGmt divides it by 3,600,000 to get hours.
        timeZone = phoneModel.getTimezone();

        AvatarLoader.loadAvatar(this, ivAvatar, mPeopleModel);
        tvTimezone.setText(
                getString(R.string.peaceful_greeting_timezone) + "(GMT" + getGmt(timeZone) + ")");
        initParam();
    }

    /**
     * Gives whole hours with the sign. For example, 28,800,000 becomes "+8" and -18,000,000
     * becomes "-5". Integer division drops fractions, so 19,800,000 (5.5 h) becomes "+5".
     */
    private String getGmt(int timeZone) {
        if (timeZone >= 0) {
            return "+" + timeZone / (60 * 60 * 1000);
        }
        return "-" + (-timeZone) / (60 * 60 * 1000);

    }

    private void initParam() {
        // The two values set here have different kinds. ConfirmTs is an absolute deadline (now +
        // 86,400,000 ms), while AutoRemindTs is an interval (7,200,000 ms).
        mPeacefulModel = mPeopleModel.getPeacefulGreeting();
        // 初始值
        // 等待确认时间 后续可以设置; 默认为24小时
        mPeacefulModel.setConfirmTs(System.currentTimeMillis() + 1000 * 60 * 60 * 24);
        // 重复提醒时间 默认为2小时
        mPeacefulModel.setAutoRemindTs(2 * 60 * 60 * 1000);
    }

    @OnClick(R.id.ll_wait_time)
    public void waitClick() {
        // Both pickers reuse the wait_confirm_time layout and its five items. Their labels are set
        // after show() because the dialog's views exist only once it is shown.
        CustomDialog alertDialog = new CustomDialog.DialogBuilder(getContext()).setContentView(
                R.layout.wait_confirm_time).setCancelable(true).create().show();
        alertDialog.setText(R.id.tv_item_1, getString(R.string.wait_time_min, 15));
        alertDialog.setText(R.id.tv_item_2, getString(R.string.wait_time_hour, 1));
        alertDialog.setText(R.id.tv_item_3, getString(R.string.wait_time_hour, 4));
        alertDialog.setText(R.id.tv_item_4, getString(R.string.wait_time_hour, 8));
        alertDialog.setText(R.id.tv_item_5, getString(R.string.wait_time_hour, 24));
        alertDialog.setOnClickListener(R.id.tv_cancel, view -> alertDialog.dismiss());
        alertDialog.setOnClickListener(R.id.tv_item_1, view -> {
            tvTimeWait.setText(getString(R.string.wait_time_min, 15));
            // The 15-minute item is handled inline because its label uses the minutes string:
            // 1000*60*15 = 900,000 ms.
            mPeacefulModel.setConfirmTs(System.currentTimeMillis() + 1000 * 60 * 15);
            alertDialog.dismiss();
        });
        alertDialog.setOnClickListener(R.id.tv_item_2, view -> {
            updateWaitTime(1, 1000 * 60 * 60);
            alertDialog.dismiss();
        });
        alertDialog.setOnClickListener(R.id.tv_item_3, view -> {
            updateWaitTime(4, 1000 * 60 * 60 * 4);
            alertDialog.dismiss();
        });
        alertDialog.setOnClickListener(R.id.tv_item_4, view -> {
            updateWaitTime(8, 1000 * 60 * 60 * 8);
            alertDialog.dismiss();
        });
        alertDialog.setOnClickListener(R.id.tv_item_5, view -> {
            // The largest value, 86,400,000 ms, still fits in an int before it widens to long.
            updateWaitTime(24, 1000 * 60 * 60 * 24);
            alertDialog.dismiss();
        });
    }

    /**
     * The deadline is counted from the moment of picking, not from sending: now + time.
     */
    private void updateWaitTime(int hour, long time) {
        tvTimeWait.setText(getString(R.string.wait_time_hour, hour));
        mPeacefulModel.setConfirmTs(System.currentTimeMillis() + time);
    }

    /**
     * Unlike the wait time, the interval is stored as a plain duration and not added to the
     * current time.
     */
    private void updateRepeatTime(int hour, long time) {
        tvTimeRepeat.setText(getString(R.string.wait_time_hour, hour));
        mPeacefulModel.setAutoRemindTs(time);
    }

    @OnClick(R.id.rl_auto_remind)
    public void autoRemindClick() {
        CustomDialog alertDialog = new CustomDialog.DialogBuilder(getContext()).setContentView(
                R.layout.wait_confirm_time).setCancelable(true).create().show();
        alertDialog.setText(R.id.tv_item_1, getString(R.string.wait_time_min, 30));
        alertDialog.setText(R.id.tv_item_2, getString(R.string.wait_time_hour, 1));
        alertDialog.setText(R.id.tv_item_3, getString(R.string.wait_time_hour, 2));
        alertDialog.setText(R.id.tv_item_4, getString(R.string.wait_time_hour, 4));
        alertDialog.setText(R.id.tv_item_5, getString(R.string.wait_time_hour, 8));
        alertDialog.setOnClickListener(R.id.tv_cancel, view -> alertDialog.dismiss());
        alertDialog.setOnClickListener(R.id.tv_item_1, view -> {
            tvTimeRepeat.setText(getString(R.string.wait_time_min, 30));
            // 30 minutes, or 1,800,000 ms; this item uses the minutes label, so it does not go
            // through updateRepeatTime.
            mPeacefulModel.setAutoRemindTs(1000 * 60 * 30);
            alertDialog.dismiss();
        });
        alertDialog.setOnClickListener(R.id.tv_item_2, view -> {
            updateRepeatTime(1, 1000 * 60 * 60);
            alertDialog.dismiss();
        });
        alertDialog.setOnClickListener(R.id.tv_item_3, view -> {
            updateRepeatTime(2, 1000 * 60 * 60 * 2);
            alertDialog.dismiss();
        });
        alertDialog.setOnClickListener(R.id.tv_item_4, view -> {
            updateRepeatTime(4, 1000 * 60 * 60 * 4);
            alertDialog.dismiss();
        });
        alertDialog.setOnClickListener(R.id.tv_item_5, view -> {
            updateRepeatTime(8, 1000 * 60 * 60 * 8);
            alertDialog.dismiss();
        });
    }

    @OnClick(R.id.ll_start)
    public void startClick() {
        // The picker opens at the device's current local time in 24-hour mode. Only the label text
        // passes the chosen value on to sendClick.
        final Calendar c = Calendar.getInstance();
        int mHour = c.get(Calendar.HOUR_OF_DAY);
        int mMinute = c.get(Calendar.MINUTE);
        TimePickerDialog tpd = new TimePickerDialog(PeacefulGreetingActivity.this,
                (view, hourOfDay, minute) -> {
                    c.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    c.set(Calendar.MINUTE, minute);

                    // The minute is zero-padded and the hour is not, so 9:05 shows as "9:05";
                    // sendClick parses this same text.
                    tvStart.setText(
                            hourOfDay + ":" + (minute < 10 ? "0" + minute : minute));
                }, mHour, mMinute, true);
        tpd.show();
    }

    @OnClick(R.id.ll_end)
    public void endClick() {
        final Calendar c = Calendar.getInstance();
        int mHour = c.get(Calendar.HOUR_OF_DAY);
        int mMinute = c.get(Calendar.MINUTE);
        TimePickerDialog tpd = new TimePickerDialog(PeacefulGreetingActivity.this,
                (view, hourOfDay, minute) -> {
                    c.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    c.set(Calendar.MINUTE, minute);

                    // Uses the same H:mm text format as the start label, which sendClick parses in
                    // the same way.
                    tvEnd.setText(hourOfDay + ":" + (minute < 10 ? "0" + minute : minute));
                }, mHour, mMinute, true);
        tpd.show();
    }

    @OnClick(R.id.tv_send)
    public void sendClick() {
        // Both labels are converted using the cared-for person's offset, not the device's time
        // zone.
        long startTime = DateFormatter.toTimestamp(timeZone, tvStart.getText().toString());
        long endTime = DateFormatter.toTimestamp(timeZone, tvEnd.getText().toString());
        // 对于跨越了一天的时间,需要+上24的时差
        if (endTime < startTime) {
            // Example: start 22:00 and end 06:00 give an end before the start. Adding 86,400,000
            // ms moves the end to the next day, so the quiet window spans midnight.
            endTime = endTime + ONE_HOUR * 24;
        }

        mPeacefulModel.setNoDisturbTimeStartTs(startTime);
        mPeacefulModel.setNoDisturbEndTs(endTime);
        // StartTs is the send time. The guardian is the currently signed-in user, taken from the
        // UserHelper.
        mPeacefulModel.setStartTs(System.currentTimeMillis());
        mPeacefulModel.setCareForId(mPeopleModel.getId());
        mPeacefulModel.setGuardianId(DataModel.getInstance().getUserHelper().getOwnerUserId());
        mPeacefulModel.setSecurityIncident(shootingId);
        // hideLoading runs in both the result and error callbacks, so the indicator is always
        // cleared.
        showLoading();
        HttpHelper.getApiService()
                .sayHiByGuardian(ReqParamUtil.getPeacefulGreetingParam(0, mPeacefulModel))
                .compose(RxSchedulers.ioToMainTransformer()).subscribe(response -> {
            hideLoading();
            // The three events tell other screens to show the returned greeting, reload the member
            // list and refresh the home cards; only after that does the screen close.
            if (response.success()) {
                // 使用events发送消息过去
                EventBus.getDefault().post(new GuradianSayHiEvent(response.getPeacefulGreeting()));
                // 刷新成员列表
                EventBus.getDefault().post(new RefreshPeopleList());
                // 刷新主页卡片
                EventBus.getDefault().post(new RefreshCardEvent());
                finish();
            } else {
                // On a failed response the screen only logs and stays open with its values, so the
                // user can send again.
                Logger.error(TAG, "send peaceful greeting failed " + response.getErrorMsg());
            }
        }, throwable -> {
            // On a transport error the screen likewise stays open after the stack trace is
            // printed.
            hideLoading();
            throwable.printStackTrace();
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_peaceful_greetings;
    }

    @Override
    protected void initData() {

    }
}
