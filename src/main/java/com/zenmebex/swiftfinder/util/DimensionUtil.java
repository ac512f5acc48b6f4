package com.zenmebex.swiftfinder.util;

import android.content.Context;

/**
 * dp to pixel conversion for views that size themselves in code.
 */
public final class DimensionUtil {

    private DimensionUtil() {
    }

    /**
     * Rounded to the nearest pixel, e.g. 8dp at density 2.625 gives 21px.
     */
    public static int dpToPx(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }
}
