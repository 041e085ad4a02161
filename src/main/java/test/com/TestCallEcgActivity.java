/*
 * Loads the native library "TestCallEcg" once, when the class initialises, and records success in
 * a flag. Callers check isLibraryLoaded before calling the declared native version and
 * initialisation methods.
 */
package test.com;

import android.util.Log;

public class TestCallEcgActivity {

    public static enum PowerLineFrequency {
        _50HZ(50),
        _60HZ(60),
        /**
         * NO carries 0 hertz.
         */
        NO(0);

        public final int hertz;

        private PowerLineFrequency(int i) {
            hertz = i;
        }
    }

    static {
        libraryLoaded = false;
        try {
            System.loadLibrary("TestCallEcg");
            libraryLoaded = true;
        } catch (UnsatisfiedLinkError unsatisfiedlinkerror) {
            Log.e("JNI", "WARNING: Could not load libTestCallEcg.so");
            libraryLoaded = false;
        }
    }

    public static native void ECG_Ana_init();

    public static native void ECG_Filter_init(int i);

    public static native int ECG_getVersion();

    public static native void ECG_init(int i);

    public static boolean isLibraryLoaded() {
        return libraryLoaded;
    }

    /**
     * Has no initialiser of its own, so the value assigned in the static block above is kept.
     */
    private static boolean libraryLoaded;
}
