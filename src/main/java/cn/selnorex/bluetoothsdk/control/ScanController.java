/*
 * Public scan entry that adds a timeout on top of LeScanner. A timed scan counts remainingSeconds
 * down once a second with countdownTask on a Handler and stops itself with isManual true when the
 * count reaches zero. A timeout of -100 starts a scan with no limit and cancels any countdown.
 * Every call returns false while BluetoothAppContext has no context.
 */
package cn.selnorex.bluetoothsdk.control;

import android.os.Handler;
import android.os.Looper;

import cn.selnorex.bluetooth.BluetoothAppContext;
import cn.selnorex.bluetoothsdk.interfaces.BluetoothScanCallBack;
import cn.selnorex.bluetoothsdk.util.SdkLog;

/**
 * Scan controller
 */

public enum ScanController {
    INSTANCE;
    private String logTag = getClass().getSimpleName();
    private Handler handler;
    /**
     * Above 0 while a timed countdown is running; 0 when idle, stopped or scanning with no limit.
     */
    private int remainingSeconds = 0;
    private boolean continuous = false;

    ScanController() {
        handler = new Handler(Looper.myLooper());
    }

    /**
     * Start scanning
     *
     * @param callBack   Scan callback
     * @param filterName Filter name
     * @param timeOut    Time out in seconds, -100 scans without a time out
     */
    public boolean startScan(BluetoothScanCallBack callBack, String filterName, int timeOut) {
        boolean isSuccess = false;
        SdkLog.printLog(logTag, "开始扫描 context " + (BluetoothAppContext.INSTANCE.getContext() != null));
        if (BluetoothAppContext.INSTANCE.getContext() == null || callBack == null) {
            return isSuccess;
        }
        // Any value other than -100 is taken as seconds. With timeOut 0, remainingSeconds is 0,
        // the first tick makes it -1 and the scan stops after about one second.
        continuous = timeOut == -100;
        if (continuous) {
            if (LeScanner.startScan(callBack, filterName)) {
                if (handler != null)
                    handler.removeCallbacks(countdownTask);
                remainingSeconds = 0;
            } else {
                return isSuccess;
            }
        } else {
            // A timed scan already running is not restarted; it takes the new callback and filter
            // and its countdown is reset to the new timeout.
            if (remainingSeconds <= 0) {
                if (LeScanner.startScan(callBack, filterName)) {
                    remainingSeconds = timeOut;
                    if (handler != null)
                        handler.postDelayed(countdownTask, 1000);
                } else {
                    return isSuccess;
                }
            } else if (LeScanner.startScan(callBack, filterName)) {
                remainingSeconds = timeOut;
                SdkLog.printLog(logTag, "已经在扫描了...,剩余:" + remainingSeconds + "秒");
            } else {
                return isSuccess;
            }
        }
        isSuccess = true;
        return isSuccess;
    }

    /**
     * StopScanning
     */
    public boolean stopScan(boolean isManual) {
        boolean isSuccess = false;
        SdkLog.printLog(logTag, "结束扫描");
        if (handler != null)
            handler.removeCallbacks(countdownTask);
        // The countdown is cancelled and reset before the context check, so even a failed stop
        // leaves no pending tick.
        remainingSeconds = 0;
        if (BluetoothAppContext.INSTANCE.getContext() == null)
            return isSuccess;
        if (LeScanner.stopScan(isManual))
            isSuccess = true;
        return isSuccess;
    }

    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            // With timeOut 3, the ticks at 1 s and 2 s leave 2 and 1 and repost, and the tick at 3
            // s reaches 0 and stops the scan.
            remainingSeconds -= 1;
            if (remainingSeconds > 0) {
                if (handler != null)
                    handler.postDelayed(countdownTask, 1000);
            } else {
                // The end of a timed scan passes true as isManual, the same flag an outside caller
                // can pass.
                stopScan(true);
            }
        }
    };

}
