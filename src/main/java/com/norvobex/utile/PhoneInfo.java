/*
 * Reads the package name, version name, screen size in pixels and status bar height from the given
 * Context.
 */
package com.norvobex.utile;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.util.DisplayMetrics;

/**
 * 手机与应用信息
 */
public class PhoneInfo {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /** 版本名，如 "1.1.7"；取不到时为空串 */
    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package gives "" instead of throwing.
            return "";
        }
    }

    /** {宽, 高}（像素） */
    public static int[] getScreenInfo(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /** 状态栏高度（像素） */
    public static int getStatusHeight(Context context) {
        if (context instanceof Activity) {
            Rect frame = new Rect();
            ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            // The visible frame's top is the status bar height once the window has been laid out.
            // Before layout it can be 0, so the system's status_bar_height dimension is used
            // instead, and 0 is returned if that resource does not exist.
            if (frame.top > 0) {
                return frame.top;
            }
        }
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
