package com.zenmebex.swiftfinder.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.setting.UserPreferences;

import org.joda.time.DateTime;
import org.joda.time.Days;

/**
 * Asks the user to rate the app in the store. The prompt comes once the running version has been
 * used for a few days and often enough (launches or finds), at most every few days, and never again
 * for a version the user rated or declined. The counters and dates live in UserPreferences; the
 * main screen resets them for each new version.
 */
public class AppRater {
    private static final int DAYS_UNTIL_PROMPT = 3;
    private static final int USES_UNTIL_PROMPT = 5;
    private static final int EVENTS_UNTIL_PROMPT = 3;
    private static final int DAYS_BEFORE_REMINDING = 2;
    private final Context context;
    private final UserPreferences preferences;

    public AppRater(Context context) {
        this.context = context;
        preferences = UserPreferences.getInstance(context);
    }

    /**
     * Counts a launch of the main screen.
     */
    public void appLaunched() {
        preferences.setAppUseCount(preferences.getAppUseCount() + 1);
    }

    /**
     * Counts a use of the app's main function (a tag was found).
     */
    public void recordEvent() {
        preferences.setSfEventCount(preferences.getSfEventCount() + 1);
    }

    public boolean shouldShowRateDialog() {
        String version = CommonUtils.getAppVersionName(context);
        if (version.equals(preferences.getRatedVersionString()) || version.equals(preferences.getDeclinedVersionString())) {
            return false;
        }
        DateTime now = new DateTime();
        if (Days.daysBetween(preferences.getFirstRunningDateTime(), now).getDays() < DAYS_UNTIL_PROMPT) {
            return false;
        }
        if (preferences.getAppUseCount() < USES_UNTIL_PROMPT && preferences.getSfEventCount() < EVENTS_UNTIL_PROMPT) {
            return false;
        }
        return Days.daysBetween(preferences.getRateLastReminded(), now).getDays() >= DAYS_BEFORE_REMINDING;
    }

    /**
     * Shows the prompt over this rater's context, which must be an activity.
     */
    public void showRateDialog() {
        showRateDialog((Activity) context);
    }

    /**
     * Rate opens the store; Later asks again after a few days; No thanks records this version as
     * declined.
     */
    public void showRateDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.rate_dialog_title)
                .setMessage(R.string.rate_dialog_message)
                .setPositiveButton(R.string.rate, (dialog, which) -> rate(activity))
                .setNeutralButton(R.string.rate_dialog_later, (dialog, which) -> preferences.setRateLastReminded(new DateTime()))
                .setNegativeButton(R.string.rate_dialog_no, (dialog, which) -> preferences.setDeclinedVersionString(CommonUtils.getAppVersionName(context)))
                .setOnCancelListener(dialog -> preferences.setRateLastReminded(new DateTime()))
                .show();
    }

    /**
     * Opens the app's store page (the store app, or else its web page) and records this version as
     * rated.
     */
    public void rate(Activity activity) {
        preferences.setRatedVersionString(CommonUtils.getAppVersionName(context));
        String packageName = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
