/*
 * Scan lifecycle callbacks: scan started, each found device as a bean, scan finished.
 */
package com.zenbeza.sdk;

import com.zenbeza.bracelet.bean.BluetoothDeviceBean;

public interface ScanDeviceListener {
    public void scanFindOneDevice(BluetoothDeviceBean device);
    public void startScan();
    public void scanFinish();
}
