package com.zenmebex.swiftfinder.service.job;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;

/**
 * Creates the app's scheduled jobs by their tags.
 */
public class AppJobCreator implements JobCreator {

    @Nullable
    @Override
    public Job create(@NonNull String tag) {
        switch (tag) {
            case CrowdFindingJob.JOB_TAG:
                return new CrowdFindingJob();
            case HeartbeatJob.JOB_TAG:
                return new HeartbeatJob();
            default:
                return null;
        }
    }
}
