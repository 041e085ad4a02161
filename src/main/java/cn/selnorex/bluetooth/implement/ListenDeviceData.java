package cn.selnorex.bluetooth.implement;

import cn.selnorex.bluetooth.interfaces.IListenDeviceDataCallback;

/**
 * Listeners of the raw packets on the notify characteristics 8002 (commands and replies), 8004
 * (data stream) and 8005 (transparent passage); BluetoothLeService hands every packet here.
 */
public enum ListenDeviceData {
    /**
     * This single shared instance keeps one listener per characteristic. Registering again
     * replaces the previous listener, and passing null unregisters it.
     */
    INSTANCE;

    private IListenDeviceDataCallback callback8002;
    private IListenDeviceDataCallback callback8004;
    private IListenDeviceDataCallback callback8005;

    public void listen8002(IListenDeviceDataCallback callback) {
        callback8002 = callback;
    }

    public void listen8004(IListenDeviceDataCallback callback) {
        callback8004 = callback;
    }

    public void listen8005(IListenDeviceDataCallback callback) {
        callback8005 = callback;
    }

    /**
     * Packets arriving while no listener is registered are dropped.
     */
    public void on8002(byte[] value) {
        if (callback8002 != null) callback8002.getDeviceData(value);
    }

    public void on8004(byte[] value) {
        if (callback8004 != null) callback8004.getDeviceData(value);
    }

    public void on8005(byte[] value) {
        if (callback8005 != null) callback8005.getDeviceData(value);
    }
}
