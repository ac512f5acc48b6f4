/*
 * Gathers recently seen Bluetooth tag addresses and, on each location fix, uploads them in one
 * batch with that fix and also passes the fix to LocationReporter. Each run rebuilds the address
 * list, waits ten seconds, takes a deduplicated snapshot of BlueToothHelper's recent addresses and
 * then starts a LocationProvider whose listener calls handleLocation. The run returns SUCCESS
 * right away; uploads happen later on listener callbacks, with the request on the IO scheduler and
 * its result handled on the main thread. scheduleJob and cancelJob add or remove the periodic
 * request by JOB_TAG.
 */
package com.zenmebex.swiftfinder.service.job;

import android.location.Location;
import android.support.annotation.NonNull;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.JobManager;
import com.zenmebex.base_core.log.Logger;
import com.zenmebex.base_model.HttpHelper;
import com.zenmebex.base_model.response.BaseResponse;
import com.zenmebex.base_model.util.ReqParamUtil;
import com.zenmebex.bus_ble.BlueToothHelper;
import com.zenmebex.map.LocationProvider;
import com.zenmebex.swiftfinder.location.LocationReporter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CrowdFindingJob extends Job {
    public static final String JOB_TAG = "crowd_finding_job";

    /**
     * Filled by collectMacAddresses before location updates start, so uploads use only that run's
     * snapshot.
     */
    private List<String> macAddresses;

    @Override
    @NonNull
    protected Result onRunJob(@NonNull Params params) {
        // Replaced on each run, so addresses from an earlier run are not carried over.
        macAddresses = new ArrayList<>();

        try {
            // An interrupt only prints a trace; collection and location updates still go ahead.
            Thread.sleep(10 * 1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        collectMacAddresses();

        startLocationUpdates();

        return Result.SUCCESS;
    }


    public static void scheduleJob() {
        // Runs every 15 minutes, only with a connected network; setUpdateCurrent(true) updates an
        // existing request with this tag instead of adding a second one.
        new JobRequest.Builder(JOB_TAG)
                // network condition
                .setRequiredNetworkType(JobRequest.NetworkType.CONNECTED)
                .setPeriodic(TimeUnit.MINUTES.toMillis(15))
                .setUpdateCurrent(true)
                .build()
                .schedule();
    }

    public static void cancelJob() {
        JobManager.instance().cancelAllForTag(JOB_TAG);
    }

    /**
     * The provider is a local variable and this method keeps no reference to it, so nothing here
     * stops it.
     */
    private void startLocationUpdates() {
        com.zenmebex.map.LocationProvider mLocationProvider = new LocationProvider(getContext());
        mLocationProvider.setLocationListener(location -> handleLocation(location));
        mLocationProvider.start();
    }

    /**
     * Every fix goes to LocationReporter, even when uploadLocation returns early because no
     * addresses were collected.
     */
    private void handleLocation(Location location) {
        uploadLocation(location);

        LocationReporter.getInstance().reportLocation(getContext(), location);
    }

    private void uploadLocation(Location location) {
        // With no addresses there is nothing to upload, so no request is made.
        if (macAddresses == null || macAddresses.size() <= 0) {
            return;
        }

        Logger.error(JOB_TAG, "mac address list " + macAddresses.toString());
        HttpHelper.getApiService()
                .batchUpdateLocation(ReqParamUtil.getBatchUpdateLocationParam(macAddresses, location))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    checkUpdateResponse(response);
                }, throwable -> {
                    logUpdateError(throwable);
                });
    }

    private static void checkUpdateResponse(BaseResponse response) {
        if (!response.success()) {
            Logger.error(JOB_TAG, "batch update location failed " + response.getErrorMsg());
        }
    }

    private static void logUpdateError(Throwable e) {
        e.printStackTrace();
        Logger.error(JOB_TAG, "batch update location throwable " + e.toString());
    }

    /**
     * The HashSet drops duplicates and loses order; for example recent addresses A, B, A give a
     * two-entry list.
     */
    private void collectMacAddresses() {
        ArrayList<String> recentlySavedAddresses = BlueToothHelper.getInstance().getRecentAddresses().toList();
        HashSet<String> set = new HashSet<>(recentlySavedAddresses);

        macAddresses.clear();
        macAddresses.addAll(set);
    }
}
