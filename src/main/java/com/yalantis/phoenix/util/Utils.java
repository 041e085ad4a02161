/*
 * Converts dp and sp sizes to whole pixels by multiplying by the context's display density or
 * scaled density and rounding to the nearest pixel.
 */
package com.yalantis.phoenix.util;

import android.content.Context;

/**
 * dp and sp to pixel conversion by the display metrics.
 */
public class Utils {

    public static int convertDpToPixel(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 3 dp at density 1.5 is 4.5 and gives 5 px.
        return Math.round((float) dp * density);
    }

    public static int convertSpToPixel(Context context, int sp) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return Math.round((float) sp * scaledDensity);
    }
}
