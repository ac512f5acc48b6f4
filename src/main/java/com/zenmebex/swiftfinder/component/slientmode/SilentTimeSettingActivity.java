/*
 * Lets the user pick the start and end times, as "HH:mm" strings, for one silent time period, then
 * posts the period on the default EventBus when Done is pressed. initView fills both times from a
 * SilentTimePeriod passed in the intent or, lacking one, from the current time and one hour later.
 * Each picker opens at the current string and writes the choice back into mStartTime or mEndTime
 * and the matching TextView. Done builds a new SilentTimePeriod from the two strings, and the
 * screen that receives the event decides which row it replaces.
 */
package com.zenmebex.swiftfinder.component.slientmode;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenmebex.base_core.widget.TitleBar;
import com.zenmebex.base_model.config.SilentTimePeriod;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.event.SilentTimePeriodHolder;
import com.zenmebex.swiftfinder.component.partner.BaseTutorialsActivity;
import com.zenmebex.swiftfinder.util.EventTracker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class SilentTimeSettingActivity extends BaseTutorialsActivity {
    /**
     * Extra key for the period being edited; it is absent when a new period is being added.
     */
    public static final String MUTE_TIME_MODEL = "silentTimePeriod";
    private static final String TAG = "SilentTimeSettingActivity";
    private static final String POSITION = "position";
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.rl_start_time)
    RelativeLayout rlStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.rl_end_time)
    RelativeLayout rlEndTime;
    /**
     * Current start and end times as "HH:mm" strings; these, not the pickers, are what Done posts.
     */
    private String mStartTime;
    private String mEndTime;
    /**
     * The period passed in for editing, or null when adding.
     */
    private SilentTimePeriod mSilentTimePeriod;
    private Date mStartDate;


    public static void open(Activity activity) {
        Intent i = new Intent(activity, SilentTimeSettingActivity.class);
        activity.startActivity(i);
    }

    /**
     * Puts the period in the intent as a Parcelable, which initView reads back with
     * getParcelableExtra.
     */
    public static void open(Activity activity, SilentTimePeriod timeModelbean) {
        Intent i = new Intent(activity, SilentTimeSettingActivity.class);
        i.putExtra(MUTE_TIME_MODEL, timeModelbean);
        activity.startActivity(i);
    }

    @Override
    protected void initTitle() {
        new TitleBar.TitleBarBuilder(this).setTitle(getString(R.string.silent_time_period))
                .setLeftIcon("&#xe911;").setRightText(getString(R.string.done)).setLeftClickListener(v -> {
            finish();
        }).setRightClickListener((v) -> {
            EventTracker.logEvent("separation_alert", TAG, "save");
            // The period is posted only when both times are non-empty, but the screen closes
            // either way; the order of the times is not checked, so 23:00 to 01:00 is posted as it
            // is.
            if (!TextUtils.isEmpty(mStartTime) && !TextUtils.isEmpty(mEndTime)) {
                SilentTimePeriod timePeriod = new SilentTimePeriod();
                timePeriod.setBegin(mStartTime);
                timePeriod.setEnd(mEndTime);
                EventBus.getDefault().post(new SilentTimePeriodHolder(timePeriod));
            }

            finish();
        }).build();
    }

    @Override
    protected void initView() {
        mSilentTimePeriod = getIntent().getParcelableExtra(MUTE_TIME_MODEL);
        // A missing period or an empty begin falls back to the current time, e.g. 14:20.
        if (mSilentTimePeriod == null || TextUtils.isEmpty(mSilentTimePeriod.getBegin())) {
            Date startDate = new Date(System.currentTimeMillis());
            mStartTime = getTime(startDate);
        } else {
            mStartTime = mSilentTimePeriod.getBegin();
        }
        tvStartTime.setText(mStartTime);

        if (mSilentTimePeriod == null || TextUtils.isEmpty(mSilentTimePeriod.getEnd())) {
            // The default end is one hour after now, e.g. 14:20 gives 15:20, and 23:30 wraps to
            // 00:30.
            Date endDate = new Date(System.currentTimeMillis() + 60 * 60 * 1000);
            mEndTime = getTime(endDate);
        } else {
            mEndTime = mSilentTimePeriod.getEnd();
        }
        tvEndTime.setText(mEndTime);

    }

    @Override
    protected void initData() {

    }

    @OnClick(R.id.rl_start_time)
    public void onStartTimeClick() {
        showStartTimePicker();
    }

    @OnClick(R.id.rl_end_time)
    public void onEndTimeClick() {
        showEndTimePicker();
    }

    private void showStartTimePicker() {
        Calendar selectedDate = Calendar.getInstance();
        // The picker opens at mStartTime, the stored begin time until the user picks another.
        if (mSilentTimePeriod == null || TextUtils.isEmpty(mSilentTimePeriod.getBegin())) {
            // The string is parsed back to a Date only to position the picker's hour and minute
            // columns.
            selectedDate.setTime(stringToDate(mStartTime));
        } else {
            selectedDate.setTime(stringToDate(mStartTime));
        }
        // Only the hour and minute columns are shown
        new com.bigkoo.pickerview.builder.TimePickerBuilder(this, (date, v) -> {
            mStartDate = date;
            mStartTime = getTime(date);
            tvStartTime.setText(mStartTime);
            EventTracker.logEvent("separation_alert", TAG, "changeStartTime");
        })
                .setType(new boolean[]{false, false, false, true, true, false})
                .setDate(selectedDate)
                .setOutSideCancelable(true)
                .build()
                .show();
    }

    private void showEndTimePicker() {
        Calendar selectedDate = Calendar.getInstance();
        if (mSilentTimePeriod == null || TextUtils.isEmpty(mSilentTimePeriod.getEnd())) {
            selectedDate.setTime(stringToDate(mEndTime));
            // mStartDate is refreshed from the current start string, or from the passed-in begin
            // when editing.
            mStartDate = stringToDate(mStartTime);
        } else {
            selectedDate.setTime(stringToDate(mEndTime));
            mStartDate = stringToDate(mSilentTimePeriod.getBegin());
        }
        new com.bigkoo.pickerview.builder.TimePickerBuilder(this, (date, v) -> {
            // The picked Date is kept only as its "HH:mm" text; its date part is dropped.
            mEndTime = getTime(date);
            tvEndTime.setText(mEndTime);
            EventTracker.logEvent("separation_alert", TAG, "changeStartTime");
        })
                .setType(new boolean[]{false, false, false, true, true, false})
                .setDate(selectedDate)
                .setOutSideCancelable(true)
                .build()
                .show();
    }

    private String getTime(Date date) {
        // Formats in the default time zone with a fresh formatter on each call.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(date);
    }

    /**
     * Parses "HH:mm" into a Date that carries only the hour and minute; if parsing fails, the
     * current time is used so the picker still has a starting point.
     */
    private Date stringToDate(String dateStr) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        Date parseDate = null;
        try {
            parseDate = format.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
            parseDate = new Date(System.currentTimeMillis());
        }
        return parseDate;
    }

    @Override
    protected int getContentView() {
        // Layout holding the two time rows bound by the @BindView and @OnClick members.
        return R.layout.activity_silent_time_setting;
    }
}
