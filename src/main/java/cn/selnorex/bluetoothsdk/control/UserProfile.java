/*
 * Reads and writes the wearer's profile and usage habits on the watch through the shared Bluetooth
 * layer. Each query reads its values from the device's BluetoothVar after the layer reports
 * success, and hands them on as an Object array. If no BluetoothVar is found, the app gets no
 * callback at all. The setters report only success or failure, under their own result types.
 */
package cn.selnorex.bluetoothsdk.control;

import cn.selnorex.bluetooth.BluetoothVar;
import cn.selnorex.bluetooth.implement.MBluetooth;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.interfaces.PMBluetoothCall;
import cn.selnorex.bluetoothsdk.app.AppConfig;
import cn.selnorex.bluetoothsdk.interfaces.ResultCallBack;

import java.util.Calendar;

/**
 * The wearer: user information (200, 201) and usage habits (202, 203).
 */
public enum UserProfile {
    INSTANCE;

    PMBluetoothCall bluetooth = MBluetooth.INSTANCE;
    int retryCount = 2;

    private void notifyFail(ResultCallBack callBack, int type) {
        if (callBack != null) {
            callBack.onFail(type);
        }
    }

    /**
     * Result 200: age, sex, height (cm), weight (kg).
     */
    public void queryUserInfo(final ResultCallBack callBack) {
        bluetooth.getUserInfo(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String address) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(address);
                if (callBack != null && var != null) {
                    // The array order is fixed as age, sex, height, weight, and callers index it
                    // that way. sex is widened to int so the app gets an Integer.
                    callBack.onSuccess(ResultCallBack.TYPE_GET_USER_INFO, new Object[]{var.age, (int) var.sex, var.height, var.weight});
                }
            }

            @Override
            public void onFail(String address) {
                notifyFail(callBack, ResultCallBack.TYPE_GET_USER_INFO);
            }
        }, retryCount, AppConfig.connectedDeviceAddress);
    }

    /**
     * @param gender   0 female, 1 male
     * @param height   cm
     * @param weight   kg
     * @param birthday year of birth, or yyyyMMdd
     */
    public void setUserInfo(final ResultCallBack callBack, int gender, int height, int weight, int birthday) {
        // Only the year counts: 19900512 becomes 1990 and 1990 stays 1990. Month and day are
        // ignored.
        int year = birthday > 9999 ? birthday / 10000 : birthday;
        // The watch receives an age, not a birthday: the current year minus the birth year. A
        // birth year in the future gives age 0 instead of a negative value.
        int age = Math.max(0, Calendar.getInstance().get(Calendar.YEAR) - year);
        bluetooth.setUserInfo(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String address) {
                if (callBack != null) {
                    callBack.onSuccess(ResultCallBack.TYPE_SET_USER_INFO, null);
                }
            }

            @Override
            public void onFail(String address) {
                notifyFail(callBack, ResultCallBack.TYPE_SET_USER_INFO);
            }
        }, age, gender, height, weight, retryCount, AppConfig.connectedDeviceAddress);
    }

    public void queryUsageHabits(final ResultCallBack callBack) {
        bluetooth.getUsageHabits(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String address) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(address);
                if (callBack != null && var != null) {
                    // The usage-habits value is handed on as stored, with no conversion.
                    callBack.onSuccess(ResultCallBack.TYPE_GET_USAGE_HABITS, new Object[]{var.usageHabits});
                }
            }

            @Override
            public void onFail(String address) {
                notifyFail(callBack, ResultCallBack.TYPE_GET_USAGE_HABITS);
            }
        }, retryCount, AppConfig.connectedDeviceAddress);
    }

    public void setUsageHabits(final ResultCallBack callBack, int dominantHand) {
        bluetooth.setUsageHabits(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String address) {
                if (callBack != null) {
                    callBack.onSuccess(ResultCallBack.TYPE_SET_USAGE_HABITS, null);
                }
            }

            @Override
            public void onFail(String address) {
                notifyFail(callBack, ResultCallBack.TYPE_SET_USAGE_HABITS);
            }
        }, dominantHand, retryCount, AppConfig.connectedDeviceAddress);
    }
}
