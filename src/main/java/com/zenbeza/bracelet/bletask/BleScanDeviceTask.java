/*
 * Runs a BLE scan with the API 21 scanner where available and the older adapter callback
 * otherwise; the callback is kept as an Object so one field serves both. Results may arrive on any
 * thread but are reported on the main thread, and each address only once. The scanning flag gates
 * both reporting and stopping. A main-thread timeout stops the scan and calls finish, which clears
 * the SDK's scanning flag and calls scanFinish.
 */
package com.zenbeza.bracelet.bletask;

import android.annotation.TargetApi;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.zenbeza.bracelet.bean.BluetoothDeviceBean;
import com.zenbeza.sdk.ScanDeviceListener;
import com.zenbeza.sdk.ZenbezaSDK;

import java.util.HashSet;
import java.util.Set;

/**
 * A BLE scan that reports each bracelet once (by address) and ends after scan_timeout ms with
 * scanFinish. stopScanTask ends it early without scanFinish.
 */
@TargetApi(18)
public class BleScanDeviceTask {
	public static final long DEFAULT_SCAN_TIMEOUT = 10000;

	private final Application application;
	private final ScanDeviceListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Never cleared, so an address reported in one run of this task is not reported again by a
	 * later run.
	 */
	private final Set<String> foundAddresses = new HashSet<String>();
	private long scan_timeout = DEFAULT_SCAN_TIMEOUT;
	private boolean scanning;
	private BluetoothAdapter adapter;
	private Object leScanCallback;

	public BleScanDeviceTask(Application application, ScanDeviceListener listener) {
		this.application = application;
		this.listener = listener;
	}

	public void setScan_timeout(long scan_timeout) {
		this.scan_timeout = scan_timeout;
	}

	/** Starts the scan; the argument is not used. */
	public void execute(int flag) {
		BluetoothManager manager = (BluetoothManager) application.getSystemService(Context.BLUETOOTH_SERVICE);
		adapter = manager != null ? manager.getAdapter() : null;
		if (listener != null) {
			listener.startScan();
		}
		// With no adapter, or Bluetooth off, the listener gets startScan and then scanFinish right
		// away.
		if (adapter == null || !adapter.isEnabled()) {
			finish();
			return;
		}
		scanning = true;
		// The timeout is posted before the scan starts; stopScan removes it.
		handler.postDelayed(timeout, scan_timeout);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			startLollipopScan();
		} else {
			BluetoothAdapter.LeScanCallback callback = new BluetoothAdapter.LeScanCallback() {
				@Override
				public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
					onFound(device, rssi);
				}
			};
			leScanCallback = callback;
			adapter.startLeScan(callback);
		}
	}

	@TargetApi(21)
	private void startLollipopScan() {
		BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
		if (scanner == null) {
			// With no scanner available, the run ends at once with scanFinish.
			finish();
			return;
		}
		ScanCallback callback = new ScanCallback() {
			@Override
			public void onScanResult(int callbackType, ScanResult result) {
				onFound(result.getDevice(), result.getRssi());
			}

			@Override
			public void onScanFailed(int errorCode) {
				// A failed scan ends the same way as a timeout.
				stopScan();
				finish();
			}
		};
		leScanCallback = callback;
		scanner.startScan(callback);
	}

	private void onFound(final BluetoothDevice device, final int rssi) {
		// Early check on the delivering thread. The runnable checks again, because the scan may
		// stop before a posted report runs.
		if (!scanning || device == null) {
			return;
		}
		Runnable report = new Runnable() {
			@Override
			public void run() {
				if (scanning && foundAddresses.add(device.getAddress()) && listener != null) {
					listener.scanFindOneDevice(new BluetoothDeviceBean(device, rssi));
				}
			}
		};
		// Main-thread results run directly and others are posted, so foundAddresses and the
		// listener are used only on the main thread.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			report.run();
		} else {
			handler.post(report);
		}
	}

	private final Runnable timeout = new Runnable() {
		@Override
		public void run() {
			if (scanning) {
				stopScan();
				finish();
			}
		}
	};

	/**
	 * Called only when a run ends by itself (timeout, failure, no Bluetooth); stopScanTask does
	 * not call it.
	 */
	private void finish() {
		// the SDK lets one scan run at a time; an ended scan frees it for the next
		ZenbezaSDK.getInstance().setScanning(false);
		if (listener != null) {
			listener.scanFinish();
		}
	}

	/**
	 * Ends the scan without calling scanFinish and without clearing the SDK flag.
	 */
	public void stopScanTask() {
		handler.removeCallbacks(timeout);
		stopScan();
	}

	private void stopScan() {
		// Does nothing once the scan has already stopped.
		if (!scanning) {
			return;
		}
		scanning = false;
		handler.removeCallbacks(timeout);
		try {
			// Stops through the same API the scan was started with.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
				if (scanner != null && leScanCallback != null) {
					scanner.stopScan((ScanCallback) leScanCallback);
				}
			} else if (leScanCallback != null) {
				adapter.stopLeScan((BluetoothAdapter.LeScanCallback) leScanCallback);
			}
		} catch (Exception e) {
			// Bluetooth went off while scanning
		}
	}
}
