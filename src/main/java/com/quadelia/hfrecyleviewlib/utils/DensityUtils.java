package com.quadelia.hfrecyleviewlib.utils;

import android.content.res.Resources;

/**
 * dp to pixel conversion by the display density.
 */
public class DensityUtils {
    private DensityUtils() {
    }

    public static int dp2px(int dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 + 0.5, so 5 px.
        // The system display metrics are used, not an activity's.
        return (int) (dp * density + 0.5f);
    }
}
