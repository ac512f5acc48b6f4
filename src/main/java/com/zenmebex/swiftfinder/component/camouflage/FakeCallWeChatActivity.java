/*
 * Shows a full-screen imitation of an incoming call with the wechat layout, loading the contact
 * from the "fake_call_show" preference JSON and showing the name and a rounded avatar. Answering
 * hides the waiting panel, shows the in-call panel, tells FakeCallManager to stop and starts a
 * one-second Timer that shows the elapsed mm:ss on the UI thread. Either decline button stops
 * FakeCallManager and finishes. The back key is consumed, and onDestroy cancels the Timer if one
 * was started.
 */
package com.zenmebex.swiftfinder.component.camouflage;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenmebex.base_core.util.JsonUtil;
import com.zenmebex.base_core.preference.PreferenceHelper;
import com.zenmebex.base_model.model.FakeCallShowModel;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.base.BaseActivity;
import com.zenmebex.swiftfinder.service.FakeCallManager;
import com.zenmebex.swiftfinder.view.RoundedCornersTransform;

import java.util.Timer;
import java.util.TimerTask;

public class FakeCallWeChatActivity extends BaseActivity {
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.ll_wait_answer)
    LinearLayout llWaitAnswer;
    @BindView(R.id.ll_answering)
    LinearLayout llAnswering;
    @BindView(R.id.iv_image)
    ImageView ivImage;

    /**
     * Stays null unless the call was answered, which is why onDestroy checks it before cancelling.
     */
    private Timer timer;
    /**
     * Wall-clock milliseconds at the moment of answering, read by every tick to compute the
     * elapsed time.
     */
    long time;

    public static void open(Context context) {
        Intent intent = new Intent(context, FakeCallWeChatActivity.class);
        // Lets the screen open from a non-Activity context such as a service, where Android
        // requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_fake_call_wechat;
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
        // Without a saved model, the layout's default name and image stay in place.
        if (fakeCallShowModel == null) return;
        if (fakeCallShowModel.getContactListBean() != null) {
            tvName.setText(fakeCallShowModel.getContactListBean().getName());
            // The avatar is drawn with rounded corners, and the login icon stands in while it
            // loads.
            RequestOptions options = new RequestOptions().transform(new RoundedCornersTransform(getContext(), 6));
            Glide.with(this.getContext()).load(fakeCallShowModel.getContactListBean().getImageUrl()).placeholder(R.drawable.ic_settings_login)
                    .apply(options).into(ivImage);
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
        // Recorded before the timer starts, so the first tick already sees the answer time.
        time = System.currentTimeMillis();
        startTime();
    }

    @OnClick(R.id.tv_answer_refuse)
    public void onTvAnswerRefuseClicked() {
        FakeCallManager.getInstance().stop();
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consuming the back key keeps the screen open until one of the decline buttons is
            // used.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    private void startTime() {
        tvTime.setText("00:00");
        timer = new Timer();
        // The first update comes one second after answering and then every second, so the label
        // reads 00:00 until then. The task runs on the Timer's thread, so the label is set through
        // runOnUiThread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> FakeCallWeChatActivity.this.setCountDownTime(System.currentTimeMillis() - time));
            }
        }, 1000, 1000);
    }

    /**
     * Uses the same mm:ss digit split as the other call screens. For example, 125000 ms is 125 s:
     * 5 seconds with tens 0 and 2 minutes with tens 0, giving 02:05. Minutes wrap at 60.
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
