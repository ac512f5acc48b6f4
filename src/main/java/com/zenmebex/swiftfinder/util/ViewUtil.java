package com.zenmebex.swiftfinder.util;

import android.graphics.Rect;
import android.view.View;

/**
 * Soft keyboard detection from the visible part of the window.
 */
public final class ViewUtil {

    private ViewUtil() {
    }

    /**
     * True when more than a quarter of the root view's height is covered, which only the keyboard
     * does.
     */
    public static boolean isKeyboardShown(View rootView) {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int screenHeight = rootView.getRootView().getHeight();
        return screenHeight - visible.bottom > screenHeight / 4;
    }

    public static boolean isSoftInputShown(View rootView) {
        return isKeyboardShown(rootView);
    }

    public static boolean isKeyboardShowing(View rootView) {
        return isKeyboardShown(rootView);
    }
}
