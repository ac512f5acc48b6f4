/*
 * Displays the pending fake call, reading the saved FakeCallShowModel from the "fake_call_show"
 * preference. initData highlights the chosen call method and shows the ring way, contact name and
 * photo. It then starts a CountDownTimer toward the model's call time. Each tick rewrites the
 * remaining mm:ss, and when the countdown ends the screen finishes itself. The cancel button stops
 * FakeCallManager and finishes as well. onDestroy cancels the countdown so no tick reaches the
 * views after the screen is gone.
 */
package com.zenmebex.swiftfinder.component.camouflage;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zenmebex.base_core.util.JsonUtil;
import com.zenmebex.base_core.preference.PreferenceHelper;
import com.zenmebex.base_core.widget.TitleBar;
import com.zenmebex.base_model.model.FakeCallShowModel;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.SFApplication;
import com.zenmebex.swiftfinder.base.BaseActivity;
import com.zenmebex.swiftfinder.service.FakeCallManager;

import de.hdodenhof.circleimageview.CircleImageView;

public class FakeCallShowActivity extends BaseActivity {

    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.iv_image)
    CircleImageView ivImage;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.ll_phone)
    LinearLayout llPhone;
    @BindView(R.id.tv_wechat)
    TextView tvWechat;
    @BindView(R.id.ll_wechat)
    LinearLayout llWechat;
    @BindView(R.id.tv_ring_way)
    TextView tvRingWay;

    /**
     * Stays null when the call time had already passed at startup, because startTime then creates
     * nothing.
     */
    private CountDownTimer countDownTimer;

    public static void open(Context context) {
        context.startActivity(new Intent(context, FakeCallShowActivity.class));
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_fake_call_show;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initTitle() {
        new TitleBar.TitleBarBuilder(this)
                .showLeft()
                .setTitle(getString(R.string.camouflage_edit_title))
                .setLeftIcon("&#xe912;")
                .setLeftClickListener(v -> finish())
                .build();
    }

    @Override
    protected void initData() {
        FakeCallShowModel fakeCallShowModel = JsonUtil.fromJson(PreferenceHelper.getInstance(SFApplication.getAppContext()).getString("fake_call_show", ""), FakeCallShowModel.class);
        refreshCallMethod(fakeCallShowModel.getCallMethod());
        // A ring way of 0 shows the ringtone label, and any other value shows the vibrator label.
        tvRingWay.setText(getString(fakeCallShowModel.getRingWay() == 0 ? R.string.camouflage_ringtone : R.string.camouflage_vibrator));
        if (fakeCallShowModel.getContactListBean() != null) {
            tvName.setText(fakeCallShowModel.getContactListBean().getName());
            // The login icon replaces the photo if loading fails.
            Glide.with(this.getContext()).load(fakeCallShowModel.getContactListBean().getImageUrl()).error(R.drawable.ic_settings_login).into(ivImage);
        }
        // The call time is treated as absolute wall-clock milliseconds, because startTime
        // subtracts the current time from it.
        startTime(fakeCallShowModel.getCallTime());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void startTime(long time) {
        // If the call time is now or already past, no timer is created and the label keeps its
        // layout text.
        long left = time - System.currentTimeMillis();
        if (left > 0) {
            // For example, a call time 90 s ahead gives a 90000 ms countdown that ticks each
            // second, and onFinish closes the screen after those 90 s.
            countDownTimer = new CountDownTimer(left, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // The remaining time is recomputed from the clock rather than taken from
                    // millisUntilFinished, so the label tracks the stored call time even when
                    // ticks arrive late.
                    setCountDownTime(time - System.currentTimeMillis());
                }

                @Override
                public void onFinish() {
                    FakeCallShowActivity.this.finish();
                }
            };
            countDownTimer.start();
        }
    }


    /**
     * Formats milliseconds as mm:ss by splitting seconds and minutes into tens and units digits.
     * For example, 65000 ms is 65 s: 5 seconds give tens 0 and units 5, and 1 minute gives 0 and
     * 1, so the text is 01:05. Minutes wrap at 60, so an hour or more loses its hours.
     */
    private void setCountDownTime(long timeMillis) {
        long time = timeMillis / 1000;
        int ten = (int) (time % 60);
        int mini = 0;
        int sec;
        if (ten > 9) {
            sec = ten / 10;
            ten %= 10;
        } else {
            sec = 0;
        }
        int hu = (int) (time / 60) % 60;
        if (hu > 9) {
            mini = hu / 10;
            hu %= 10;
        }
        tvTime.setText("" + mini + hu + ":" + sec + ten);
    }

    @OnClick(R.id.btn_camouflage_cancel)
    public void onCancelClicked() {
        FakeCallManager.getInstance().stop();
        finish();
    }

    private void refreshCallMethod(int type) {
        // Type 0 marks the phone row as chosen and the wechat row as not. Any other value does the
        // reverse, swapping backgrounds, text colours and top icons.
        if (type == 0) {
            llPhone.setBackgroundResource(R.drawable.bg_camouflage_choose_enable);
            tvPhone.setTextColor(getResources().getColor(R.color.colorAccent_copy));
            tvPhone.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.ic_camouflage_phone_enable), null, null);
            llWechat.setBackgroundResource(R.drawable.bg_camouflage_choose_disable);
            tvWechat.setTextColor(getResources().getColor(R.color.text_color1));
            tvWechat.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.ic_camouflage_wechat_disable), null, null);
        } else {
            llPhone.setBackgroundResource(R.drawable.bg_camouflage_choose_disable);
            tvPhone.setTextColor(getResources().getColor(R.color.text_color1));
            tvPhone.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.ic_camouflage_phone_disable), null, null);
            llWechat.setBackgroundResource(R.drawable.bg_camouflage_choose_enable);
            tvWechat.setTextColor(getResources().getColor(R.color.colorAccent_copy));
            tvWechat.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.ic_camouflage_wechat_enable), null, null);
        }
    }
}
