package cn.selnorex.bluetoothsdk.app;

/**
 * Addresses the facades work on: macAddress is the watch asked for by connect, and
 * connectedDeviceAddress the one the setting calls are sent to.
 */
public class AppConfig {
    /**
     * Both are null until assigned. DeviceControl and DeviceTester send every call to
     * connectedDeviceAddress.
     */
    public static String macAddress;
    public static String connectedDeviceAddress;
}
