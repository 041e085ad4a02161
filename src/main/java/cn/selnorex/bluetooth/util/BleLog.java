/*
 * Thin gate over android.util.Log in which each method logs only while the static enabled flag is
 * true. i and log both write at info level, d writes at debug and trace at verbose.
 */
package cn.selnorex.bluetooth.util;

import android.util.Log;

/**
 * Log of the Bluetooth layer; silent unless enabled (BluetoothAppContext.init sets it).
 */
public class BleLog {
    public static boolean enabled = false;

    public static void i(String tag, String msg) {
        if (enabled) Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (enabled) Log.d(tag, msg);
    }

    public static void log(String tag, String msg) {
        if (enabled) Log.i(tag, msg);
    }

    public static void trace(String tag, String msg) {
        if (enabled) Log.v(tag, msg);
    }
}
