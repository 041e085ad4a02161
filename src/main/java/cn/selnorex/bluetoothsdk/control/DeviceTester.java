/*
 * Runs the watch's factory tests on the connected watch and reports each outcome as a fixed
 * ResultCallBack code. Most tests only report success or failure through result. The sensor test
 * also reads the X, Y and Z values the transport stored for the answering address.
 */
package cn.selnorex.bluetoothsdk.control;

import cn.selnorex.bluetooth.BluetoothVar;
import cn.selnorex.bluetooth.implement.MBluetooth;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.interfaces.PMBluetoothCall;
import cn.selnorex.bluetoothsdk.app.AppConfig;
import cn.selnorex.bluetoothsdk.interfaces.ResultCallBack;

/**
 * Factory tests of the watch (800-804).
 */
public enum DeviceTester {
    INSTANCE;

    /**
     * Every test goes to AppConfig.connectedDeviceAddress as read at call time, with retryCount
     * retries.
     */
    PMBluetoothCall bluetooth = MBluetooth.INSTANCE;
    int retryCount = 2;

    /**
     * Success is reported with null values; both outcomes are dropped when no listener is given.
     */
    private IBluetoothResultCallback result(final ResultCallBack callBack, final int type) {
        return new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String address) {
                if (callBack != null) {
                    callBack.onSuccess(type, null);
                }
            }

            @Override
            public void onFail(String address) {
                if (callBack != null) {
                    callBack.onFail(type);
                }
            }
        };
    }

    public void testFlash(ResultCallBack callBack) {
        bluetooth.testFlash(result(callBack, ResultCallBack.TYPE_TEST_FLASH), retryCount, AppConfig.connectedDeviceAddress);
    }

    public void testLCD(ResultCallBack callBack, int fillColor) {
        // fillColor is passed unchanged to the watch.
        bluetooth.testLCD(result(callBack, ResultCallBack.TYPE_TEST_LCD), fillColor, retryCount, AppConfig.connectedDeviceAddress);
    }

    public void testSensor(final ResultCallBack callBack) {
        bluetooth.testSensor(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String address) {
                // A missing record means nothing is reported, not even a failure.
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(address);
                if (callBack != null && var != null) {
                    callBack.onSuccess(ResultCallBack.TYPE_TEST_SENSOR, new Object[]{var.sensorX, var.sensorY, var.sensorZ});
                }
            }

            @Override
            public void onFail(String address) {
                if (callBack != null) {
                    callBack.onFail(ResultCallBack.TYPE_TEST_SENSOR);
                }
            }
        }, retryCount, AppConfig.connectedDeviceAddress);
    }

    public void testShock(ResultCallBack callBack, boolean canShock) {
        bluetooth.testShock(result(callBack, ResultCallBack.TYPE_TEST_SHOCK), canShock, retryCount, AppConfig.connectedDeviceAddress);
    }

    public void testTouch(ResultCallBack callBack, int event) {
        bluetooth.testTouch(result(callBack, ResultCallBack.TYPE_TEST_TOUCH), event, retryCount, AppConfig.connectedDeviceAddress);
    }
}
