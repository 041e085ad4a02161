package cn.selnorex.bluetoothsdk.interfaces;

import android.bluetooth.BluetoothDevice;

/**
 * Scan results and the end of a scan.
 */
public interface BluetoothScanCallBack {
    /**
     * Called once per scan result; rssi is the received signal strength in dBm.
     */
    void onLeScan(BluetoothDevice device, int rssi);

    /**
     * isManual tells a scan stopped by the app apart from one that ended on its own.
     */
    void onStopScan(boolean isManual);
}
