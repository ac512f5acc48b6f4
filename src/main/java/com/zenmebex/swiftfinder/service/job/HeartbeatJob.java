/*
 * Sends a heartbeat request to the server on a schedule, throttled by a stored timestamp. onRunJob
 * asks shouldSendHeartbeat, which compares the time since the last send, kept in preferences, with
 * the configured interval and saves the new time when it lets the send through. The request runs
 * through RxSchedulers and only logs its outcome. scheduleJob sets the job period to the same
 * configured interval, so a run that comes early is skipped.
 */
package com.zenmebex.swiftfinder.service.job;

import android.support.annotation.NonNull;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobRequest;
import com.zenmebex.base_core.log.Logger;
import com.zenmebex.base_core.preference.PreferenceHelper;
import com.zenmebex.base_model.AppConfigManager;
import com.zenmebex.base_model.HttpHelper;
import com.zenmebex.base_model.response.BaseResponse;
import com.zenmebex.base_model.util.ReqParamUtil;
import com.zenmebex.swiftfinder.SFApplication;
import com.zenmebex.swiftfinder.util.RxSchedulers;

import java.util.concurrent.TimeUnit;

public class HeartbeatJob extends Job {
    public static final String JOB_TAG = "heartbeat_job";

    /**
     * Preference key for the epoch-millisecond time at which a heartbeat was last let through.
     */
    private static final String PREF_LAST_HEARTBEAT_TIME = "last_heart_beat_time";

    @Override
    @NonNull
    protected Result onRunJob(@NonNull Params params) {
        Logger.debug(JOB_TAG, "start heartbeat......: ");
        // The request is asynchronous and the job returns SUCCESS without waiting, so a failed
        // heartbeat never makes the job fail.
        if (shouldSendHeartbeat()) {
            HttpHelper.getApiService()
                    .startHeartbeat(ReqParamUtil.getHeartbeatParam())
                    .compose(RxSchedulers.ioToMainTransformer())
                    .subscribe(response -> {
                        handleHeartbeatResponse(response);
                    }, e -> {
                        handleHeartbeatError(e);
                    });
        }

        return Result.SUCCESS;
    }

    private static void handleHeartbeatResponse(BaseResponse response) {
        if (response.success()) {
            Logger.debug(JOB_TAG, "start heartbeat success");
        } else {
            Logger.debug(JOB_TAG, "start heartbeat failed" + response.getErrorMsg());
        }
    }

    private static void handleHeartbeatError(Throwable e) {
        e.printStackTrace();
        Logger.error(JOB_TAG, "start heartbeat throwable " + e.toString());
    }

    private boolean shouldSendHeartbeat() {
        // Defaults to 0 when nothing has been stored, so the first run always sends.
        long lastHeartbeatTime = PreferenceHelper.getInstance(SFApplication.getAppContext())
                .getLong(PREF_LAST_HEARTBEAT_TIME, 0L);
        long currentTime = System.currentTimeMillis();

        boolean shouldSend = false;
        // The interval is in minutes and is converted to ms; for 30 minutes that is 1,800,000 ms,
        // so last 1,000,000 and now 2,900,000 give 1,900,000 and a send. The strict > skips a run
        // when exactly one interval has passed.
        if (currentTime - lastHeartbeatTime > AppConfigManager.getInstance().getHeartbeatIntervalInMins() * 60 * 1000) {
            // save the last sending heartbeat time
            shouldSend = true;
            // The time is saved before the request is made, so a request that later fails still
            // counts as a send for throttling.
            PreferenceHelper.getInstance(SFApplication.getAppContext()).putLong(PREF_LAST_HEARTBEAT_TIME, currentTime);
        } else {
            Logger.debug(JOB_TAG, "start heartbeat......: 时间不足，阻止发送心跳");
        }
        return shouldSend;
    }

    public static void scheduleJob() {
        // Read once when scheduling; a later config change takes effect only after scheduleJob is
        // called again.
        int heartbeatInterval = AppConfigManager.getInstance().getHeartbeatIntervalInMins();
        new JobRequest.Builder(JOB_TAG)
                // network condition
                .setRequiredNetworkType(JobRequest.NetworkType.CONNECTED)
                .setPeriodic(TimeUnit.MINUTES.toMillis(heartbeatInterval))
                .setUpdateCurrent(true)
                .build()
                .schedule();
    }
}
