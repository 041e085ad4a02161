/*
 * Starts a BLE scan through the SDK. For each found device whose name contains W179k, the address
 * and name are saved via Keeper, and the BLE service is bound with auto-reconnect on. disConnect
 * clears the saved device and unbinds the service.
 */
package com.norvobex.utile;

import android.content.Context;

import com.norvobex.app.SiXinApplication;
import com.zenbeza.bracelet.bean.BluetoothDeviceBean;
import com.zenbeza.hw.bleservice.VLBleServiceManager;
import com.zenbeza.hw.bleservice.profile.BraceletGattAttributes;
import com.zenbeza.hw.bleservice.util.Keeper;
import com.zenbeza.sdk.ScanDeviceListener;
import com.zenbeza.sdk.ZenbezaSDK;

/**
 * 连接手机手表
 *
 */
public class ConnectBleDevicesUtil {

    static boolean isConnect = false;

    public static boolean connectDevice(final Context context){
        ZenbezaSDK.getInstance().startScanDevice(new ScanDeviceListener() {
            @Override
            public void startScan() {
            }
            @Override
            public void scanFindOneDevice(BluetoothDeviceBean bluetoothBean) {
                String names = bluetoothBean.getName();
                // Every scanned device overwrites the static isConnect flag, so a later device
                // that does not match resets it to false.
                if (names.contains("W179k")){
                    Keeper.setBindDeviceMacAddress(context, bluetoothBean.getAddress());
                    Keeper.setBindDeviceName(context, bluetoothBean.getName());
                    VLBleServiceManager.getInstance();
                    VLBleServiceManager.setAutoReConnect(true);
                    VLBleServiceManager.getInstance().bindService(SiXinApplication.getIns(), new BraceletGattAttributes());
                    isConnect = true;
                }else {
                    isConnect = false;
                }
            }
            @Override
            public void scanFinish() {
            }
        });
        // The flag is static, so it holds whatever the callbacks of this and earlier scans have
        // set by the time of return.
        return isConnect;
    }

    public static void disConnect(Context context){
        Keeper.clearBindDeviceMessage(context);
        VLBleServiceManager.getInstance().unBindService(SiXinApplication.getIns());
    }
}
