/*
 * Scans for BLE devices through the BluetoothLeScanner API added in Android 5.0, with the same
 * static callback, name filter and scanning flag as LeScanner. initScanner runs on every start and
 * stop and fetches the adapter and scanner again. Single results go through the same name and
 * address checks and the case-insensitive name filter before reaching the stored callback. Batch
 * results and scan failures are only passed to the base class, so they never reach the stored
 * callback.
 */
package cn.selnorex.bluetoothsdk.control;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cn.selnorex.bluetooth.BluetoothAppContext;
import cn.selnorex.bluetoothsdk.interfaces.BluetoothScanCallBack;
import cn.selnorex.bluetoothsdk.util.SdkLog;

import java.util.List;

/**
 * 5.0以上支持的新的扫描接口
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class LollipopScanner {
    private static final String tag = LollipopScanner.class.getSimpleName();
    private static BluetoothManager bluetoothManager = null;
    private static BluetoothAdapter bluetoothAdapter = null;
    /**
     * Fetched again on every initScanner call, not cached like the manager.
     */
    private static BluetoothLeScanner bluetoothLeScanner = null;
    private static String filterName = null;
    private static BluetoothScanCallBack scanCallback = null;
    private static boolean scanning = false;

    private static ScanCallback leScanCallback = new ScanCallback() {

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            BluetoothDevice bluetoothDevice = result.getDevice();
            // The signal strength is logged for every result, including ones that are filtered out
            // below.
            SdkLog.printLog(tag, "扫描:" + bluetoothDevice.getName() + " " + bluetoothDevice.getAddress() + " 信号:" + result.getRssi());
            if (TextUtils.isEmpty(bluetoothDevice.getName()) || TextUtils.isEmpty(bluetoothDevice.getAddress())) {
                return;
            }

            //是否模糊过滤,如果为true就要判断名字匹配否,否就不判断
            if (!TextUtils.isEmpty(filterName) && !bluetoothDevice.getName().toLowerCase().contains(filterName.toLowerCase())) {
                return;
            }

            if (scanCallback != null) {
                scanCallback.onLeScan(bluetoothDevice, result.getRssi());
            }
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            // Batch results are not forwarded to scanCallback.
            super.onBatchScanResults(results);
        }

        @Override
        public void onScanFailed(int errorCode) {
            // The error code is not forwarded to scanCallback.
            super.onScanFailed(errorCode);

        }
    };

    private static boolean initScanner() {
        if (bluetoothManager == null) {
            bluetoothManager = (BluetoothManager) BluetoothAppContext.INSTANCE.getContext().getSystemService(Context.BLUETOOTH_SERVICE);
        }
        if (bluetoothManager != null) {
            bluetoothAdapter = bluetoothManager.getAdapter();
        }
        if (bluetoothAdapter == null) {
            return false;
        }
        // The scanner is read again here because getBluetoothLeScanner returns null while
        // Bluetooth is off.
        bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();

        // Returns true only when Bluetooth is on, so toggleScan runs only with a scanner fetched
        // while the adapter was enabled.
        return bluetoothAdapter.isEnabled();
    }

    static boolean startScan(BluetoothScanCallBack callback, String filterName) {
        if (!initScanner()) {
            return false;
        }
        scanCallback = callback;
        LollipopScanner.filterName = filterName;
        // A repeated start only replaces the callback and filter; the running scan keeps going.
        if (!scanning)
            toggleScan(true);
        return true;
    }

    static boolean stopScan(boolean isManual) {
        if (!initScanner()) {
            // Bluetooth is off, so any running scan has already ended.
            scanning = false;
            return false;
        }
        // The callback is told of the stop even when no scan was running.
        if (scanCallback != null)
            scanCallback.onStopScan(isManual);
        if (scanning)
            toggleScan(false);
        return true;
    }

    private static void toggleScan(boolean enable) {
        if (enable) {
            SdkLog.printLog(tag, "打开扫描新接口");
            bluetoothLeScanner.startScan(leScanCallback);
        } else {
            SdkLog.printLog(tag, "关闭扫描新接口");
            bluetoothLeScanner.stopScan(leScanCallback);
        }
        // Set after the scanner call, so the flag follows the last start or stop.
        scanning = enable;
    }

}
