/*
 * Carries raw byte commands in the app's own format between the app and the watch. setCallBack
 * registers a listener for data that the watch pushes on its own. The two send methods send a
 * command and pass back whatever reply the layer stored for the device. Both sends report through
 * result(), which reads the stored reply from the device's BluetoothVar.
 */
package cn.selnorex.bluetoothsdk.control;

import cn.selnorex.bluetooth.BluetoothVar;
import cn.selnorex.bluetooth.implement.MBluetooth;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.interfaces.IListenDeviceDataCallback;
import cn.selnorex.bluetooth.interfaces.PMBluetoothCall;
import cn.selnorex.bluetoothsdk.app.AppConfig;
import cn.selnorex.bluetoothsdk.interfaces.ResultCallBack;

/**
 * The transparent passage: raw commands of the app's own format, sent inside command 0xE3 and
 * received on characteristic 8005 (663).
 */
public enum TransparentPassage {
    INSTANCE;

    PMBluetoothCall bluetooth = MBluetooth.INSTANCE;
    int retryCount = 2;

    /**
     * A null callback registers null with the layer. Otherwise each pushed byte array goes to the
     * app unchanged under TYPE_TRANSPARENT_PASSAGE_DATA.
     */
    public void setCallBack(final ResultCallBack callBack) {
        bluetooth.registerTransparentPassage(callBack == null ? null : new IListenDeviceDataCallback() {
            @Override
            public void getDeviceData(byte[] value) {
                callBack.onSuccess(ResultCallBack.TYPE_TRANSPARENT_PASSAGE_DATA, new Object[]{value});
            }
        });
    }

    public void sendCommandForCheck(ResultCallBack callBack, byte[] data) {
        // A null command fails at once and nothing is sent; an empty array is still sent.
        if (data == null) {
            if (callBack != null) callBack.onFail(ResultCallBack.TYPE_SEND_TRANSPARENT_COMMAND_FOR_CHECK);
            return;
        }
        bluetooth.sendCheckTransparentCommand(result(callBack, ResultCallBack.TYPE_SEND_TRANSPARENT_COMMAND_FOR_CHECK), data, retryCount, AppConfig.connectedDeviceAddress);
    }

    public void sendCommandForSet(ResultCallBack callBack, byte[] data) {
        // Same null check as the check command, reported under the set type.
        if (data == null) {
            if (callBack != null) callBack.onFail(ResultCallBack.TYPE_SEND_TRANSPARENT_COMMAND_FOR_SET);
            return;
        }
        bluetooth.sendSetTransparentCommand(result(callBack, ResultCallBack.TYPE_SEND_TRANSPARENT_COMMAND_FOR_SET), data, retryCount, AppConfig.connectedDeviceAddress);
    }

    private IBluetoothResultCallback result(final ResultCallBack callBack, final int type) {
        return new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String address) {
                // The reply bytes are read from the device's stored state after the layer reports
                // success. If the device has no BluetoothVar, the app gets no callback.
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(address);
                if (callBack != null && var != null) {
                    callBack.onSuccess(type, new Object[]{var.transparentData});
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
}
