/*
 * Gates SDK logging behind the static enabled flag, which is off by default, and writes at Android
 * info level when the flag is set. initLogPrinter sends the OTA package's LogUtil output through
 * the same gate, so all four of its levels become info lines and are dropped while enabled is
 * false.
 */
package cn.selnorex.bluetoothsdk.util;

import android.util.Log;

import cn.selnorex.ota.interfaces.ILogPrintfCall;
import cn.selnorex.ota.util.LogUtil;

public class SdkLog {
    public static boolean enabled = false;

    public static void printLog(String className,String msg){
        if(enabled){
            Log.i(className,msg);
        }
    }

    public static void initLogPrinter(){
        LogUtil.init(new ILogPrintfCall() {
            @Override
            public void iPrintf(String className, String log) {
                printLog(className,log);
            }

            @Override
            public void wPrintf(String className, String log) {
                printLog(className,log);
            }

            @Override
            public void ePrintf(String className, String log) {
                printLog(className,log);
            }

            @Override
            public void vPrintf(String className, String log) {
                printLog(className,log);
            }
        });
    }
}
