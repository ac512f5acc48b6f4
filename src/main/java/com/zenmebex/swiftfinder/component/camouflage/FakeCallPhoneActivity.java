/*
 * Shows a full-screen imitation of an incoming phone call, using the contact saved as JSON under
 * the "fake_call_show" preference. The screen opens in the waiting state. Answering swaps in the
 * in-call panel, tells FakeCallManager to stop, records the start time and runs a one-second Timer
 * whose task hops onto the UI thread to show the elapsed mm:ss. Either decline button stops
 * FakeCallManager and closes the screen. The back key is consumed, and onDestroy cancels the
 * Timer.
 */
package com.zenmebex.swiftfinder.component.camouflage;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zenmebex.base_core.util.JsonUtil;
import com.zenmebex.base_core.preference.PreferenceHelper;
import com.zenmebex.base_model.model.FakeCallShowModel;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.base.BaseActivity;
import com.zenmebex.swiftfinder.service.FakeCallManager;

import java.util.Timer;
import java.util.TimerTask;

public class FakeCallPhoneActivity extends BaseActivity {

    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.ll_wait_answer)
    LinearLayout llWaitAnswer;
    @BindView(R.id.ll_answering)
    LinearLayout llAnswering;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;

    /**
     * Created only once the call is answered, so it stays null if the user declines; that is why
     * onDestroy checks it.
     */
    private Timer timer;
    /**
     * Wall-clock time in milliseconds at which the call was answered. Each tick subtracts it from
     * the current time.
     */
    long time;

    public static void open(Context context) {
        Intent intent = new Intent(context, FakeCallPhoneActivity.class);
        // Needed when context is not an Activity, such as a service, because Android requires a
        // new task when starting from there.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_fake_call_phone;
    }

    @Override
    protected boolean setStatusBar() {
        return true;
    }

    @Override
    protected void initView() {
        llWaitAnswer.setVisibility(View.VISIBLE);
        llAnswering.setVisibility(View.GONE);
    }

    @Override
    protected void initTitle() {

    }

    @Override
    protected void initData() {
        FakeCallShowModel fakeCallShowModel = JsonUtil.fromJson(PreferenceHelper.getInstance(this).getString("fake_call_show", ""), FakeCallShowModel.class);
        // With no saved model, the name and avatar keep their layout defaults.
        if (fakeCallShowModel == null) return;
        if (fakeCallShowModel.getContactListBean() != null) {
            tvName.setText(fakeCallShowModel.getContactListBean().getName());
            // The login icon is shown while the avatar loads and stays if loading fails.
            Glide.with(this).load(fakeCallShowModel.getContactListBean().getImageUrl()).placeholder(R.drawable.ic_settings_login)
                    .error(R.drawable.ic_settings_login).into(ivAvatar);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }

    @OnClick(R.id.tv_refuse)
    public void onTvRefuseClicked() {
        FakeCallManager.getInstance().stop();
        finish();
    }

    @OnClick(R.id.tv_answer)
    public void onTvAnswerClicked() {
        llWaitAnswer.setVisibility(View.GONE);
        llAnswering.setVisibility(View.VISIBLE);
        FakeCallManager.getInstance().stop();
        // The start time is set before the Timer starts, so the first tick already reads the
        // answer time.
        time = System.currentTimeMillis();
        startTime();
    }

    //挂断
    @OnClick(R.id.iv_refuse)
    public void onIvRefuseClicked() {
        FakeCallManager.getInstance().stop();
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key, so the call screen stays until a decline
            // button is pressed.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    private void startTime() {
        tvTime.setText("00:00");
        tvTime.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.ic_fake_call_13), null, null, null);
        tvTime.setTextColor(getResources().getColor(R.color.text_color17));
        timer = new Timer();
        // The first run comes after one second and then every second, so the label reads 00:00
        // until then. TimerTask runs on the Timer's own thread, which is why the label is updated
        // through runOnUiThread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> FakeCallPhoneActivity.this.setCountDownTime(System.currentTimeMillis() - time));
            }
        }, 1000, 1000);
    }

    /**
     * Formats elapsed milliseconds as mm:ss by splitting seconds and minutes into tens and units
     * digits. For example, 754000 ms is 754 s: 34 seconds become tens 3 and units 4, and 12
     * minutes become 1 and 2, giving 12:34. Minutes wrap at 60, so a call lasting one hour shows
     * 00:00 again.
     */
    final void setCountDownTime(long timeMillis) {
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
}
