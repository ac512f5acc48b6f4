/*
 * Holds one pending fake incoming call as a process-wide singleton, and saves it as JSON under the
 * "fake_call_show" preference so init can restore and reschedule it after a restart. Both init and
 * setCallShow go through scheduleCallAt, which replaces any earlier timer and runs triggerCall
 * once the stored call time arrives. triggerCall either posts a notification or opens a phone- or
 * WeChat-style call screen, then starts ringing or vibration. stop clears the preference, the
 * timer, the model and the sound. The context given to init is used by every later preference and
 * ring call, so init has to run before setCallShow or stop.
 */
package com.zenmebex.swiftfinder.service;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;

import com.zenmebex.base_core.util.JsonUtil;
import com.zenmebex.base_core.preference.PreferenceHelper;
import com.zenmebex.base_model.model.FakeCallShowModel;
import com.zenmebex.bus_ble.BlueToothHelper;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.component.camouflage.FakeCallPhoneActivity;
import com.zenmebex.swiftfinder.component.camouflage.FakeCallWeChatActivity;
import com.zenmebex.swiftfinder.util.RingManager;

public class FakeCallManager {


    /**
     * The pending call, or null when none is set or after stop.
     */
    private FakeCallShowModel callShow;
    private Context context;
    /**
     * Set when the timer fires and cleared by stop.
     */
    private boolean shown = false;
    /**
     * Kept so that a later schedule or stop can cancel the running countdown.
     */
    private CountDownTimer timer;

    private static FakeCallManager instance = new FakeCallManager();

    public static FakeCallManager getInstance() {
        return instance;
    }

    private FakeCallManager() {
    }

    public void init(Context context) {
        this.context = context;
        // With an empty default, a schedule happens only when the stored text parses into a model.
        String fakeCall = PreferenceHelper.getInstance(context).getString("fake_call_show", "");
        callShow = (FakeCallShowModel) JsonUtil.fromJson(fakeCall, FakeCallShowModel.class);
        if (callShow != null) {
            scheduleCallAt(callShow.getCallTime());
        }
    }

    private void scheduleCallAt(long callTime) {
        // Cancelling first keeps two timers from firing for the same call when it is rescheduled.
        if (timer != null) {
            timer.cancel();
        }
        // The delay is the gap between the epoch-millisecond call time and now. For example, a
        // time 30 000 ms ahead gives a 30 s timer that ticks each second. A time already past
        // creates no timer, so an overdue call never fires.
        long waitTime = callTime - System.currentTimeMillis();
        if (waitTime > 0) {
            timer = new CountDownTimer(waitTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // do nothing
                }

                @Override
                public void onFinish() {
                    triggerCall();
                }
            };
            timer.start();
        }
    }

    private void triggerCall() {
        if (callShow == null) {
            return;
        }
        shown = true;
        // isMine holds whether the app is in the background, in which case the call is carried by
        // a notification.
        Activity currentActivity = BlueToothHelper.getInstance().getAdapterListener().getCurrentActivity();
        boolean isMine = BlueToothHelper.getInstance().getAdapterListener().isInBackground();
        // When the app is in front, callMethod 0 opens the phone-style screen and any other value
        // opens the WeChat-style one. The instanceof checks skip activities that are not AppCompat
        // and stop a second call screen from opening over an existing one.
        if (isMine) {
            BlueToothHelper.getInstance().getStateListener().notifyFakeCall("fakeCallNotification", context.getString(R.string.fake_call_notificatoin_body), callShow);
        } else if (currentActivity instanceof AppCompatActivity
                && !(currentActivity instanceof FakeCallWeChatActivity)
                && !(currentActivity instanceof FakeCallPhoneActivity)) {
            if (callShow.getCallMethod() == 0) {
                FakeCallPhoneActivity.open(context);
            } else {
                FakeCallWeChatActivity.open(context);
            }
        }
        // This runs in every branch, even when no screen opened. ringWay 0 rings with a tone
        // chosen by the call method, and any other value vibrates.
        if (callShow.getRingWay() == 0) {
            RingManager.getInstance(context).startRing(callShow.getCallMethod());
        } else {
            RingManager.getInstance(context).startVibrate();
        }

    }

    public boolean isShown() {
        return shown;
    }

    /**
     * Returns 0, the phone-style method, when no call is set.
     */
    public int getCallMethod() {
        if (callShow != null) {
            return callShow.getCallMethod();
        } else {
            return 0;
        }
    }


    public void stop() {
        shown = false;
        // Clearing the stored JSON stops init from rescheduling this call on the next start.
        PreferenceHelper.getInstance(context).putString("fake_call_show", "");
        if (timer != null) {
            timer.cancel();
        }
        callShow = null;
        RingManager.getInstance(context).stopRing();
        RingManager.getInstance(context).stopVibrate();
    }

    public void setCallShow(FakeCallShowModel callShow) {
        String callShowJson = JsonUtil.toJson(callShow);
        PreferenceHelper.getInstance(context).putString("fake_call_show", callShowJson);
        this.callShow = callShow;
        // The model is saved before it is scheduled, so a restart reschedules it through init.
        scheduleCallAt(this.callShow.getCallTime());
    }

}
