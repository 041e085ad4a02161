// Stand-in for MPAndroidChart 3.x (com.github.PhilJay:MPAndroidChart, jitpack only, not served):
// small helpers.
package com.github.mikephil.charting.utils;

import android.content.res.Resources;
import android.os.Build;

public abstract class Utils {
    public static int getSDKInt() {
        return Build.VERSION.SDK_INT;
    }

    public static float convertDpToPixel(float dp) {
        // This stub always uses the system density, while the library returns dp unchanged until
        // Utils.init is called.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
