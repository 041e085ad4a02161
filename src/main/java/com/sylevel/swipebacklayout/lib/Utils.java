package com.sylevel.swipebacklayout.lib;

import android.app.Activity;
import android.app.ActivityOptions;

import java.lang.reflect.Method;

/**
 * Switches an activity's window between opaque and translucent through the platform's hidden
 * Activity methods. Where a platform lacks them the window stays as it is.
 */
public class Utils {
    private Utils() {
    }

    /**
     * Makes the window opaque again once the content has come back to its place.
     */
    public static void convertActivityFromTranslucent(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            // The hidden method is looked up by name and may be absent; any failure is swallowed
            // and the window keeps its state.
            Method method = Activity.class.getDeclaredMethod("convertFromTranslucent");
            method.setAccessible(true);
            method.invoke(activity);
        } catch (Throwable t) {
            // not available on this platform
        }
    }

    /**
     * Makes the window translucent, so the activity below is drawn while the content is dragged.
     */
    public static void convertActivityToTranslucent(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            Class<?> translucentConversionListenerClazz = null;
            // The listener type is found by its nested class name; it is needed only to match the
            // method signature.
            for (Class<?> clazz : Activity.class.getDeclaredClasses()) {
                if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
                    translucentConversionListenerClazz = clazz;
                }
            }
            if (translucentConversionListenerClazz == null) {
                return;
            }
            Method method;
            // Two signatures are tried: first one that also takes ActivityOptions, then one with
            // the listener alone.
            try {
                method = Activity.class.getDeclaredMethod("convertToTranslucent",
                        translucentConversionListenerClazz, ActivityOptions.class);
                method.setAccessible(true);
                // Null listener and null options.
                method.invoke(activity, null, null);
            } catch (NoSuchMethodException e) {
                method = Activity.class.getDeclaredMethod("convertToTranslucent",
                        translucentConversionListenerClazz);
                method.setAccessible(true);
                // The array makes null the single argument rather than the varargs array itself.
                method.invoke(activity, new Object[]{null});
            }
        } catch (Throwable t) {
            // not available on this platform
        }
    }
}
