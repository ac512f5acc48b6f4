package com.zenmebex.swiftfinder.dialog;

import android.content.Context;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;

/**
 * A notice with a single confirm button; the listener hears the confirm.
 */
public class ConfirmDialog extends AlertDialog {
    private OnConfirmListener onConfirmListener;

    public interface OnConfirmListener {
        void onConfirm(ConfirmDialog dialog);
    }

    public ConfirmDialog(Context context, @StringRes int title, @StringRes int message, @StringRes int ok) {
        this(context, message, ok);
        setTitle(title);
    }

    public ConfirmDialog(Context context, @StringRes int message, @StringRes int ok) {
        super(context);
        setMessage(context.getString(message));
        setButton(BUTTON_POSITIVE, context.getString(ok), (dialog, which) -> {
            if (onConfirmListener != null) {
                onConfirmListener.onConfirm(this);
            }
        });
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    public void setOnOkListener(OnConfirmListener onConfirmListener) {
        setOnConfirmListener(onConfirmListener);
    }
}
