package cn.selnorex.ota.util;

import cn.selnorex.ota.interfaces.ILogPrintfCall;

/**
 * OTA log, handed to the printer set by init (SdkLog); dropped while none is set.
 */
public class LogUtil {
    /**
     * Null until init, and every call does nothing while it is null; init(null) silences logging
     * again.
     */
    private static ILogPrintfCall printer;

    public static void init(ILogPrintfCall call) {
        printer = call;
    }

    public static void i(String tag, String msg) {
        if (printer != null) printer.iPrintf(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (printer != null) printer.wPrintf(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (printer != null) printer.ePrintf(tag, msg);
    }

    public static void v(String tag, String msg) {
        if (printer != null) printer.vPrintf(tag, msg);
    }
}
