package cn.selnorex.bluetooth;

import android.content.Context;
import android.content.Intent;

/**
 * Starts and stops the Bluetooth service and manages the links to the watches.
 */
public enum BluetoothLeManager {
    INSTANCE;

    public void start() {
        Context context = BluetoothAppContext.INSTANCE.getContext();
        // running is set in the service's onCreate. A start before that, or a second start, only
        // delivers another start command to the same service.
        if (context != null && !BluetoothLeService.running) {
            context.startService(new Intent(context, BluetoothLeService.class));
        }
    }

    public void stop() {
        Context context = BluetoothAppContext.INSTANCE.getContext();
        // disconnect removes entries while this loop walks the keys; a ConcurrentHashMap key set
        // allows that.
        for (String mac : BluetoothLeService.bleDevices.keySet()) {
            BluetoothLeService.disconnect(mac);
        }
        if (context != null) {
            context.stopService(new Intent(context, BluetoothLeService.class));
        }
    }

    /** Whether the Bluetooth service runs. */
    public boolean isRunning() {
        return BluetoothLeService.running;
    }

    public void connect(String mac, boolean autoConnect, boolean isConnectSameBleDevice) {
        BluetoothLeService.connect(mac, autoConnect, isConnectSameBleDevice);
    }

    public void disconnect(String mac) {
        BluetoothLeService.disconnect(mac);
    }

    /** Linked and ready for commands. */
    public boolean isConnected(String mac) {
        BleDevice bleDevice = mac == null ? null : BluetoothLeService.bleDevices.get(mac);
        return bleDevice != null && bleDevice.isConnected();
    }

    /** Whether this watch was ever ready in this process. */
    public boolean hasBeenConnected(String mac) {
        return mac != null && BluetoothLeService.connectedHistory.contains(mac);
    }

    /** Links again to a watch that dropped; false when it can't be tried. */
    public boolean reconnect(String mac) {
        // A watch that is already ready is left alone and counts as success.
        if (isConnected(mac)) return true;
        // isConnectSameBleDevice true closes an attempt still under way and starts afresh.
        // autoConnect true makes later drops retry on their own.
        return BluetoothLeService.connect(mac, true, true);
    }
}
