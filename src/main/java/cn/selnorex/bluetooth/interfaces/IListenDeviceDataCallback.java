package cn.selnorex.bluetooth.interfaces;

/**
 * Raw packets arriving on one of the notify characteristics (8002, 8004, 8005).
 */
public interface IListenDeviceDataCallback {
    /**
     * Called for each notification on the characteristic it was registered for.
     */
    void getDeviceData(byte[] value);
}
