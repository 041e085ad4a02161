/*
 * Screen and float helpers: the physical screen diagonal is computed from the application's
 * display metrics and rounded to one decimal.
 */
package com.norvobex.app;

import android.util.DisplayMetrics;

public class CommUtil {

    /**
     * 获取屏幕尺寸
     */
    public static float getScreenSizeOfDevice() {
        DisplayMetrics dm = SiXinApplication.sixinApp.getResources().getDisplayMetrics();
        return calculateDiagonalLineInch(dm.widthPixels, dm.heightPixels, dm.xdpi, dm.ydpi);
    }

    /**
     * 保留一位小数
     */
    public static float keepADecimal(float fl) {
        // Adding 0.5 before the cast rounds half up for positive input: 3.46 gives 34.6 + 0.5 =
        // 35.1, which is cast to 35 and returned as 3.5.
        int i = (int) (fl * 10 + 0.5);
        return i / (float) 10;
    }

    /**
     * 屏幕对角线尺寸计算
     */
    private static float calculateDiagonalLineInch(float widthPixels, float heightPixels,
                                                   float xdpi, float ydpi) {
        // Dividing pixels by dots per inch gives the length of each side in inches.
        float width = widthPixels / xdpi;
        float height = heightPixels / ydpi;
        return getDot1(Math.sqrt(width * width + height * height));
    }

    //取1位小数
    private static float getDot1(double f) {

        long m = Math.round(10 * f);
        return m / (float) 10;

    }
}
