/*
 * Enum singleton that wraps MBluetooth.INSTANCE behind simple calls, all aimed at the address in
 * AppConfig.macAddress. init must run first with a non-null Context so that BluetoothAppContext is
 * set up and the service is started. connect stores the address, then polls once a second on a
 * Handler until the link reports connected and fires its callback once. startRealTimeHeartRate
 * reposts a task every second on the same Handler, reading the latest values from the device's
 * BluetoothVar, until the callback is cleared.
 */
package cn.selnorex.bluetoothsdk.control;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.selnorex.bluetooth.BluetoothAppContext;
import cn.selnorex.bluetooth.BluetoothVar;
import cn.selnorex.bluetooth.implement.MBluetooth;
import cn.selnorex.bluetooth.interfaces.IListenDeviceDataCallback;
import cn.selnorex.bluetooth.interfaces.PMBluetoothCall;
import cn.selnorex.bluetoothsdk.app.AppConfig;
import cn.selnorex.bluetoothsdk.interfaces.ResultCallBack;
import cn.selnorex.bluetoothsdk.util.SdkLog;

/**
 * Bluetooth device operation facade class
 */

public enum BluetoothFacade {
    /**
     * The single instance is built on first access, and its constructor runs on the thread that
     * first touches INSTANCE.
     */
    INSTANCE;
    private String logTag = getClass().getSimpleName();
    private PMBluetoothCall bluetoothCall;
    private Handler handler;
    /**
     * Cleared after it fires, so one successful connect notifies once.
     */
    private ResultCallBack connectCallback = null;
    private ResultCallBack heartRateCallback = null;

    BluetoothFacade() {
        bluetoothCall = MBluetooth.INSTANCE;
        // Looper.myLooper() is the looper of the constructing thread, so both timer tasks and the
        // callbacks they call run on that thread.
        handler = new Handler(Looper.myLooper());
    }

    /**
     * Init
     *
     * @param ctx Context
     */
    public boolean init(Context ctx) {
        boolean isSuccess = false;
        // A null context returns false without starting the service.
        if (ctx == null) return isSuccess;
        BluetoothAppContext.INSTANCE.init(ctx, SdkLog.enabled);
        bluetoothCall.startService();
        isSuccess = true;
        return isSuccess;
    }

    /**
     * Connect the Bluetooth device
     *
     * @param macAddress Target Mac address
     * @param callBack   Connection result callback
     */
    public void connect(ResultCallBack callBack, String macAddress) {
        // When the stored address already reports connected, nothing happens: the callback is
        // neither kept nor called, and the address does not change.
        if (!isConnected()) {
            this.connectCallback = callBack;
            AppConfig.macAddress = macAddress;
            // the setting calls (WatchSettings and the other control classes) go to this address
            AppConfig.connectedDeviceAddress = macAddress;
            bluetoothCall.connect(macAddress);
            // Without a callback no polling is started.
            if (this.connectCallback != null)
                handler.postDelayed(connectCheckTask, 1000);
        }
    }

    /**
     * Disconnect the Bluetooth device
     *
     * @param callBack Disconnect result callback
     */
    public void disconnect(ResultCallBack callBack) {
        // The success callback fires at once with code 1; it does not wait for the link to drop.
        bluetoothCall.disConnect(AppConfig.macAddress);
        if (callBack != null)
            callBack.onSuccess(1, null);
    }

    /**
     * Get the Bluetooth connection status of the device
     *
     * @return status
     */
    public boolean isConnected() {
        // Checks whichever address AppConfig.macAddress holds, so the result follows the last
        // connect call.
        return bluetoothCall.isConnect(AppConfig.macAddress);
    }

    /**
     * Start the realtime data of the device
     *
     * @param callBack callback
     */
    public void startRealTimeHeartRate(ResultCallBack callBack) {
        // Passing null stops the loop in two ways: any pending task is removed, and a task already
        // running sees the null callback and does not repost.
        this.heartRateCallback = callBack;
        if (callBack != null) {
            handler.post(heartRateTask);
        } else {
            handler.removeCallbacks(heartRateTask);
        }
    }


    public Boolean[] getDeviceSupportService() {
        return bluetoothCall.getDeviceSupportService(AppConfig.macAddress);
    }

    /**
     * Send leaf type data
     *
     * @param data        Data
     * @param isNeedCheck Whether check
     */
    public void sendLeafData(byte[] data, boolean isNeedCheck) {
        bluetoothCall.sendCustomLeaf(data, isNeedCheck, 2, AppConfig.macAddress);
    }

    /**
     * Register the callback of 8002 packet
     *
     * @param callBack callback
     */
    public void register8002Listener(final ResultCallBack callBack) {
        // Each packet is reported with code 8002 and wrapped as a one-element array; packets with
        // a null payload are dropped.
        bluetoothCall.register8002CallBack(new IListenDeviceDataCallback() {
            @Override
            public void getDeviceData(byte[] value) {
                if (callBack != null && value != null) {
                    callBack.onSuccess(8002, new Object[]{value});
                }
            }
        });
    }

    /**
     * Register the callback of 8004 packet
     *
     * @param callBack callback
     */
    public void register8004Listener(final ResultCallBack callBack) {
        // Works the same way as the 8002 listener but reports code 8004.
        bluetoothCall.register8004CallBack(new IListenDeviceDataCallback() {
            @Override
            public void getDeviceData(byte[] value) {
                if (callBack != null && value != null) {
                    callBack.onSuccess(8004, new Object[]{value});
                }
            }
        });
    }

    private Runnable heartRateTask = new Runnable() {
        @Override
        public void run() {
            // Each tick reads the latest heart rate value and time stored for the current address;
            // the loop ends when there is no BluetoothVar or the callback has been cleared.
            BluetoothVar var = bluetoothCall.getBluetoothVarByMAC(AppConfig.macAddress);
            if (heartRateCallback == null || var == null) {
                SdkLog.printLog(logTag, "结束实时心率");
                return;
            }
            SdkLog.printLog(logTag, "开始实时心率 " + var.realTimeHeartRateValue);
            heartRateCallback.onSuccess(ResultCallBack.TYPE_REAL_TIME_HEART_RATE_DATA, new Object[]{var.realTimeHeartRateValue, var.realTimeHeartRateTime});

            // Reposting after 1000 ms gives one report per second until the loop is stopped.
            handler.postDelayed(heartRateTask, 1000);
        }
    };

    private Runnable connectCheckTask = new Runnable() {
        @Override
        public void run() {
            // There is no limit on retries: the check repeats each second until the link reports
            // connected, then reports code 0.
            if (!isConnected()) {
                handler.postDelayed(connectCheckTask, 1000);
            } else if (connectCallback != null) {
                connectCallback.onSuccess(0, null);
                connectCallback = null;
            }
        }
    };

}
