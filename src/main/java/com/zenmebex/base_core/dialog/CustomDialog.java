package com.zenmebex.base_core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * A dialog showing one layout. It wraps the Dialog rather than extending it, so show() can hand
 * the wrapper back for chaining. Built through {@link DialogBuilder}, whose build and create
 * already show it.
 */
public class CustomDialog {
    private final Dialog dialog;
    private final View contentView;

    private CustomDialog(Dialog dialog, View contentView) {
        this.dialog = dialog;
        this.contentView = contentView;
    }

    /**
     * Shows the dialog unless it is already showing.
     */
    public CustomDialog show() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
        return this;
    }

    public CustomDialog showDialog() {
        return show();
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public View findViewById(int id) {
        return contentView.findViewById(id);
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        contentView.findViewById(viewId).setOnClickListener(listener);
    }

    public void setOnViewClickListener(int viewId, View.OnClickListener listener) {
        setOnClickListener(viewId, listener);
    }

    public void setViewClickListener(int viewId, View.OnClickListener listener) {
        setOnClickListener(viewId, listener);
    }

    public void setClickListener(int viewId, View.OnClickListener listener) {
        setOnClickListener(viewId, listener);
    }

    public void setText(int viewId, CharSequence text) {
        ((TextView) contentView.findViewById(viewId)).setText(text);
    }

    public void setViewText(int viewId, String text) {
        setText(viewId, text);
    }

    /**
     * Collects the layout and the window settings. The layout is inflated when it is set, so
     * texts can be filled in before the dialog is shown.
     */
    public static class DialogBuilder {
        private final Context context;
        private View contentView;
        private boolean cancelable = true;
        private Boolean canceledOnTouchOutside;
        private boolean sheet;

        public DialogBuilder(Context context) {
            this.context = context;
        }

        public DialogBuilder setLayout(int layoutId) {
            contentView = LayoutInflater.from(context).inflate(layoutId, null);
            return this;
        }

        public DialogBuilder layout(int layoutId) {
            return setLayout(layoutId);
        }

        public DialogBuilder setContentView(int layoutId) {
            return setLayout(layoutId);
        }

        public DialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public DialogBuilder setCanceledOnTouchOutside(boolean cancel) {
            this.canceledOnTouchOutside = cancel;
            return this;
        }

        /**
         * The option-sheet style: the full screen width, at the bottom of the screen.
         */
        public DialogBuilder setDefaultStyle() {
            sheet = true;
            return this;
        }

        public DialogBuilder useDefaultStyle() {
            return setDefaultStyle();
        }

        public DialogBuilder setFullWidth() {
            return setDefaultStyle();
        }

        public DialogBuilder fromBottom() {
            return setDefaultStyle();
        }

        public DialogBuilder setText(int viewId, String text) {
            ((TextView) contentView.findViewById(viewId)).setText(text);
            return this;
        }

        public DialogBuilder setViewText(int viewId, String text) {
            return setText(viewId, text);
        }

        /**
         * Creates the dialog and shows it.
         */
        public CustomDialog build() {
            Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(contentView);
            dialog.setCancelable(cancelable);
            if (canceledOnTouchOutside != null) {
                dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            }
            // The layouts draw their own background.
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if (sheet) {
                window.getDecorView().setPadding(0, 0, 0, 0);
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.BOTTOM);
            }
            return new CustomDialog(dialog, contentView).show();
        }

        public CustomDialog create() {
            return build();
        }

        public CustomDialog show() {
            return build();
        }
    }
}
