// Stand-in for MPAndroidChart 3.x (com.github.PhilJay:MPAndroidChart, jitpack only, not served):
// colour helpers.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {
    /** "#RRGGBB" (or "RRGGBB") to an opaque colour int. */
    public static int rgb(String hex) {
        int color = (int) Long.parseLong(hex.replace("#", ""), 16);
        return Color.rgb((color >> 16) & 0xFF, (color >> 8) & 0xFF, color & 0xFF);
    }
}
