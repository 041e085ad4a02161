/*
 * Pairs an action string with its bytes for the listeners of the Bluetooth layer; the constants
 * are the actions it defines.
 */
package cn.selnorex.bluetooth;

import java.util.Arrays;

/**
 * EventBus message of the Bluetooth layer (same shape as cn.selnorex.ota.OtaEvent).
 */
public class BluetoothEvent {

    public static final String ACTION_GATT_DISCONNECTED = "cn.selnorex.bluetooth.ACTION_GATT_DISCONNECTED";
    public static final String ACTION_GATT_TIMEOUT = "cn.selnorex.bluetooth.ACTION_GATT_TIMEOUT";
    /**
     * The 1531 and 1532 actions match the OTA control point and OTA data characteristic that
     * BleDevice writes to.
     */
    public static final String ACTION_DATA_1531_AVAILABLE = "cn.selnorex.bluetooth.ACTION_DATA_1531_AVAILABLE";
    public static final String ACTION_DATA_1532_SEND_CALLBACK = "cn.selnorex.bluetooth.ACTION_DATA_1532_SEND_CALLBACK";

    public String action;
    public byte[] data;

    public BluetoothEvent(String action, byte[] data) {
        this.action = action;
        this.data = data;
    }

    @Override
    public String toString() {
        // Joins the action and the bracketed byte list with no separator, e.g. action X with data
        // {1, 2} gives X[1, 2]; null data prints null.
        return "" + action + "" + Arrays.toString(data) + "";
    }
}
