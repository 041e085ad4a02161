/*
 * Holds the application context for the Bluetooth layer; getContext returns null until init runs
 * with a non-null context.
 */
package cn.selnorex.bluetooth;

import android.content.Context;

import cn.selnorex.bluetooth.util.BleLog;

/**
 * Application context of the Bluetooth layer.
 */
public enum BluetoothAppContext {
    INSTANCE;

    private Context context;

    public void init(Context ctx, boolean logEnabled) {
        if (ctx != null) {
            // Keeps the application context when there is one, else ctx itself; a null ctx leaves
            // the stored context as it was but still sets logging.
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
        BleLog.enabled = logEnabled;
    }

    public Context getContext() {
        return context;
    }
}
