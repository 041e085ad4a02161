/*
 * Pairs a device name with its address; the constructor sets both fields.
 */
package com.norvobex.bean;

/**
 *  已连接的设备
 */

public class BluetoothDevice {
    public String name;
    public String address;

    public BluetoothDevice(String name, String address) {
        this.name = name;
        this.address = address;
    }

}
