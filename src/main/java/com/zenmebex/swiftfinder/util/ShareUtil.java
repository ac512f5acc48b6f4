package com.zenmebex.swiftfinder.util;

import android.app.Activity;
import android.content.Intent;

import com.zenmebex.swiftfinder.R;

import java.util.Locale;

/**
 * Shares where an object was last seen, as its name and a map link, through the system share
 * sheet.
 */
public final class ShareUtil {

    private ShareUtil() {
    }

    public static void shareLocation(Activity activity, String name, Double latitude, Double longitude) {
        String link = String.format(Locale.US, "https://maps.google.com/?q=%f,%f", latitude, longitude);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, name);
        intent.putExtra(Intent.EXTRA_TEXT, name + "\n" + link);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_to)));
    }
}
