/*
 * Pairs a BluetoothDevice with the rssi signal strength passed to the constructor; both fields
 * stay public and mutable.
 */
package com.norvobex.bean.test;

import android.bluetooth.BluetoothDevice;

public class MyBluetoothDevice {

    public BluetoothDevice bluetoothDevice;

    public int rssi;

    public MyBluetoothDevice(BluetoothDevice bluetoothDevice, int rssi) {
        this.bluetoothDevice = bluetoothDevice;
        this.rssi = rssi;
    }
}
