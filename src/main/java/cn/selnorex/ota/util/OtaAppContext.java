/*
 * Holds one process-wide Context for the OTA classes, set by init and read by getContext.
 */
package cn.selnorex.ota.util;

import android.content.Context;

/**
 * Application context of the OTA part.
 */
public enum OtaAppContext {
    INSTANCE;

    private Context context;

    public void init(Context ctx) {
        if (ctx != null) {
            // The application context is preferred, and a null ctx leaves the previous value in
            // place.
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }

    public Context getContext() {
        return context;
    }
}
