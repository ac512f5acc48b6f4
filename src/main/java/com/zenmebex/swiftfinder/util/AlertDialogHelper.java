package com.zenmebex.swiftfinder.util;

import android.app.Activity;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;

import com.zenmebex.swiftfinder.R;

/**
 * A two-button dialog (OK and Cancel) with a title and a message; the listener hears which button
 * closed it. show, showDialog and showConfirmDialog are the names callers use for it.
 */
public final class AlertDialogHelper {

    private AlertDialogHelper() {
    }

    public static void show(Activity activity, @StringRes int title, @StringRes int message, DialogClickListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, (dialog, which) -> listener.onPositiveButtonClick())
                .setNegativeButton(R.string.cancel, (dialog, which) -> listener.onNegativeButtonClick())
                .show();
    }

    public static void showDialog(Activity activity, @StringRes int title, @StringRes int message, DialogClickListener listener) {
        show(activity, title, message, listener);
    }

    public static void showConfirmDialog(Activity activity, @StringRes int title, @StringRes int message, DialogClickListener listener) {
        show(activity, title, message, listener);
    }

    public interface DialogClickListener {
        void onPositiveButtonClick();

        void onNegativeButtonClick();
    }
}
