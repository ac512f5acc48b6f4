package com.zenmebex.base_core.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar appearance of a screen.
 */
public class StatusBarUtil {

    /**
     * Makes the status bar transparent and lets the layout draw beneath it. Before API 21 the
     * system can only make it translucent.
     */
    public static void setTransparent(Activity activity) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            return;
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decorView = window.getDecorView();
        int flags = decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decorView.setSystemUiVisibility(flags);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * @param transparent make the bar transparent over the layout
     * @param darkText    dark icons and text, for a light background (API 23 and later)
     */
    public static void setStatusBarMode(Activity activity, boolean transparent, boolean darkText) {
        if (transparent) {
            setTransparent(activity);
        }
        StatusBarTextUtil.setDarkText(activity, darkText);
    }

    public static void setStatusBarStyle(Activity activity, boolean transparent, boolean darkText) {
        setStatusBarMode(activity, transparent, darkText);
    }
}
