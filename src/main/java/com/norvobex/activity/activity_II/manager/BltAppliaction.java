/*
 * Keeps one Bluetooth socket in a public static field shared across the app; it starts as null.
 */
package com.norvobex.activity.activity_II.manager;

import android.app.Application;
import android.bluetooth.BluetoothSocket;

public class BltAppliaction extends Application {

    public static BluetoothSocket bluetoothSocket = null;
}
