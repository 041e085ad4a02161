/*
 * Per-device scan results and scan finish, without a start callback.
 */
package com.zenbeza.sdk;

import com.zenbeza.bracelet.bean.BluetoothDeviceBean;

public interface SdkScanCallback {
    public void scanFindOneDevice(BluetoothDeviceBean bluetoothDeviceBean);
    public void scanFinish();
}
