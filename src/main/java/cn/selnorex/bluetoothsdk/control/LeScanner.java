/*
 * Runs a BLE scan through the older BluetoothAdapter.startLeScan call and hands every request to
 * LollipopScanner on API 21 and above. All state is static and shared: one result callback, one
 * name filter and a scanning flag, so a new start replaces the callback and filter of the one
 * before. Devices without a name or address are dropped, and the filter is a case-insensitive
 * substring match on the name.
 */
package cn.selnorex.bluetoothsdk.control;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cn.selnorex.bluetooth.BluetoothAppContext;
import cn.selnorex.bluetoothsdk.interfaces.BluetoothScanCallBack;
import cn.selnorex.bluetoothsdk.util.SdkLog;

/**
 * Scan controller
 */

class LeScanner {
    private static final String tag = LeScanner.class.getSimpleName();
    /**
     * The manager is fetched once and cached, while the adapter is read again on every
     * initBluetooth call.
     */
    private static BluetoothManager bluetoothManager = null;
    private static BluetoothAdapter bluetoothAdapter = null;
    private static String filterName = null;
    private static BluetoothScanCallBack scanCallback = null;
    /**
     * Tracks whether this class has a scan running, so start and stop are not issued twice.
     */
    private static boolean scanning = false;
    // Device scanning callback.
    private static BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {

        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            SdkLog.printLog(tag, "扫描:" + device.getName() + " " + device.getAddress());
            if (TextUtils.isEmpty(device.getName()) || TextUtils.isEmpty(device.getAddress())) {
                return;
            }
            //是否模糊过滤,如果为true就要判断名字匹配否,否就不判断
            if (!TextUtils.isEmpty(filterName) && !device.getName().toLowerCase().contains(filterName.toLowerCase())) {
                return;
            }

            if (scanCallback != null) {
                scanCallback.onLeScan(device, rssi);
            }
        }
    };

    private static boolean initBluetooth() {
        if (bluetoothManager == null) {
            bluetoothManager = (BluetoothManager) BluetoothAppContext.INSTANCE.getContext().getSystemService(Context.BLUETOOTH_SERVICE);
        }
        if (bluetoothManager != null) {
            bluetoothAdapter = bluetoothManager.getAdapter();
        }
        // Returns false when there is no adapter or Bluetooth is off, which keeps toggleLeScan
        // from running without a usable adapter.
        return !(bluetoothAdapter == null || !bluetoothAdapter.isEnabled());
    }

    static boolean startScan(BluetoothScanCallBack callback, String filterName) {
        // On API 21 and above nothing below runs, so this class's own state stays untouched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return LollipopScanner.startScan(callback, filterName);
        }
        if (!initBluetooth()) {
            return false;
        }
        scanCallback = callback;
        LeScanner.filterName = filterName;
        // A start while a scan is running only swaps the callback and filter; the running scan
        // goes on and now reports to the new callback.
        if (!scanning)
            toggleLeScan(true);
        return true;
    }

    static boolean stopScan(boolean isManual) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return LollipopScanner.stopScan(isManual);
        }
        if (!initBluetooth()) {
            // Bluetooth is off, so any running scan has already ended.
            scanning = false;
            return false;
        }
        // The callback is told before the scan ends, and is told even when no scan was running.
        if (scanCallback != null)
            scanCallback.onStopScan(isManual);
        if (scanning)
            toggleLeScan(false);
        return true;
    }

    private static void toggleLeScan(boolean enable) {
        if (enable) {
            SdkLog.printLog(tag, "打开扫描");
            bluetoothAdapter.startLeScan(leScanCallback);
        } else {
            SdkLog.printLog(tag, "关闭扫描");
            bluetoothAdapter.stopLeScan(leScanCallback);
        }
        // The flag is set after the adapter call, so it follows the last call made.
        scanning = enable;
    }

}
