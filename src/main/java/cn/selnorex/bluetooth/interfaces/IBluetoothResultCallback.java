package cn.selnorex.bluetooth.interfaces;

/**
 * Result of one command sent to a device; the argument is the MAC address the result belongs to.
 */
public interface IBluetoothResultCallback {
    /**
     * Both methods name the device by MAC address, so one callback can serve several watches.
     */
    void onSuccess(String address);

    void onFail(String address);
}
