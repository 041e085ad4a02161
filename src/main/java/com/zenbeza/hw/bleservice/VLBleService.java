/*
 * Holds at most one BluetoothGatt and moves it through connect, service discovery and the
 * notification subscription before the link counts as usable. isConnected needs both the
 * connection callback and a matched service layout. Writes go out one at a time under writeLock,
 * released by onCharacteristicWrite or a one-second timeout. A dropped link clears the
 * characteristics, closes the GATT object and, while autoReConnect is on, retries after
 * RECONNECT_DELAY from a main-thread handler.
 */
package com.zenbeza.hw.bleservice;

import android.annotation.TargetApi;
import android.app.Application;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.zenbeza.hw.bleservice.profile.BraceletGattAttributes;
import com.zenbeza.hw.bleservice.util.Debug;
import com.zenbeza.hw.bleservice.util.Helper;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The GATT link to the bound bracelet. Connection changes go out as the ACTION_* broadcasts
 * ZenbezaSDK listens to; every notified frame goes out as ACTION_DATA_AVAILABLE (byte[] in
 * "EXTRA_DATA") and to the registered observers (the running BleTask) on the callback thread.
 */
@TargetApi(18)
public class VLBleService extends Service {
	/**
	 * Every broadcast carries the app's own package name, so only this app receives them.
	 */
	public final static String ACTION_GATT_CONNECTING = "com.zenbeza.bluetooth.ACTION_GATT_CONNECTING";
	public final static String ACTION_GATT_CONNECTED = "com.zenbeza.bluetooth.ACTION_GATT_CONNECTED";
	public final static String ACTION_GATT_DISCONNECTED = "com.zenbeza.bluetooth.ACTION_GATT_DISCONNECTED";
	public final static String ACTION_GATT_SERVICES_DISCOVERED = "com.zenbeza.bluetooth.ACTION_GATT_SERVICES_DISCOVERED";
	public final static String ACTION_DATA_AVAILABLE = "com.zenbeza.bluetooth.ACTION_DATA_AVAILABLE";
	public final static String ACTION_GATT_RSSI = "com.zenbeza.bluetooth.ACTION_GATT_RSSI";
	public final static String ACTION_USER_HAD_CLICK_DEVICE = "com.zenbeza.bluetooth.ACTION_USER_HAD_CLICK_DEVICE";
	public final static String ACTION_TAKE_PHOTO = "com.zenbeza.bluetooth.ACTION_TAKE_PHOTO";
	public final static String EXTRA_DATA = "EXTRA_DATA";

	/** Waits before an automatic reconnect after the link dropped. */
	public static final long RECONNECT_DELAY = 3000;

	/** Receives the frames and write results of the link (implemented by BleTask). */
	public interface BleDataObserver {
		void deviceOnCharacteristicChanged(byte[] data);

		void deviceOnCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status);
	}

	private static Application application;

	/**
	 * Written on the GATT callback thread and read by task threads, hence the concurrent map; it
	 * is cleared on every connect and drop.
	 */
	public Map<UUID, BluetoothGattCharacteristic> characteristicMap = new ConcurrentHashMap<UUID, BluetoothGattCharacteristic>();
	/**
	 * These are defaults until discovery replaces them with the service, TX and RX UUIDs of the
	 * first matching layout.
	 */
	public UUID UUID_BLE_SHIELD_SERVICE = UUID.fromString(BraceletGattAttributes.BLE_SHIELD_SERVICE);
	public UUID UUID_BLE_SHIELD_TX = UUID.fromString(BraceletGattAttributes.BLE_SHIELD_TX);
	public UUID UUID_BLE_SHIELD_RX = UUID.fromString(BraceletGattAttributes.BLE_SHIELD_RX);

	private BluetoothManager mBluetoothManager;
	private BluetoothAdapter mBluetoothAdapter;
	private volatile BluetoothGatt mBluetoothGatt;
	private String mBluetoothDeviceAddress;
	private volatile boolean connected;
	private volatile boolean servicesReady;
	private volatile boolean descriptorPending;
	private boolean autoReConnect = true;
	/**
	 * 23 is the default ATT MTU; it changes only on a successful onMtuChanged.
	 */
	private int mtu = 23;
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Copy-on-write lets the callback thread iterate while task threads register and unregister.
	 */
	private final List<BleDataObserver> observers = new CopyOnWriteArrayList<BleDataObserver>();
	private final IBinder mBinder = new LocalBinder();

	public class LocalBinder extends Binder {
		public VLBleService getService() {
			return VLBleService.this;
		}
	}

	/** Keeps the Application so broadcasts work before the service is bound. */
	public static void initStaticVal(Application app) {
		application = app;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		close();
		return super.onUnbind(intent);
	}

	public boolean initialize() {
		if (mBluetoothManager == null) {
			mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
			if (mBluetoothManager == null) {
				return false;
			}
		}
		mBluetoothAdapter = mBluetoothManager.getAdapter();
		return mBluetoothAdapter != null;
	}

	public void setAutoReConnect(boolean autoReConnect) {
		this.autoReConnect = autoReConnect;
		if (!autoReConnect) {
			// Turning it off also cancels a reconnect that is already scheduled.
			handler.removeCallbacks(reconnectRunnable);
		}
	}

	public boolean isAutoReConnect() {
		return autoReConnect;
	}

	public boolean isConnected() {
		// connected turns true on the connect callback, before discovery; tasks check this method,
		// so they start only after a supported service was found.
		return connected && servicesReady;
	}

	public BluetoothGatt getBluetoothGatt() {
		return mBluetoothGatt;
	}

	/**
	 * Opens a GATT link to the address; an existing link to another address is closed first.
	 * Returns false when Bluetooth is off or the address is not valid.
	 */
	public boolean connect(final String address) {
		if (mBluetoothAdapter == null && !initialize()) {
			return false;
		}
		if (address == null || !BluetoothAdapter.checkBluetoothAddress(address) || !mBluetoothAdapter.isEnabled()) {
			Debug.logBle("connect: no adapter or bad address " + address);
			return false;
		}
		handler.removeCallbacks(reconnectRunnable);
		if (mBluetoothGatt != null) {
			// Only the same address while still connected returns at once; any other existing
			// object, even a half-open one to this address, is closed and rebuilt.
			if (address.equals(mBluetoothDeviceAddress) && connected) {
				return true;
			}
			mBluetoothGatt.close();
			mBluetoothGatt = null;
		}
		final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
		mBluetoothDeviceAddress = address;
		connected = false;
		servicesReady = false;
		// Characteristics of the previous link are dropped, so no task writes through them before
		// discovery.
		characteristicMap.clear();
		broadcastUpdate(ACTION_GATT_CONNECTING);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// autoConnect false asks for a direct connection; TRANSPORT_LE, available from API 23,
			// makes dual-mode devices connect over LE.
			mBluetoothGatt = device.connectGatt(this, false, mGattCallback, BluetoothDevice.TRANSPORT_LE);
		} else {
			mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
		}
		if (mBluetoothGatt == null) {
			return false;
		}
		// Some stacks need an explicit connect on the returned object.
		mBluetoothGatt.connect();
		return true;
	}

	public void disconnect() {
		handler.removeCallbacks(reconnectRunnable);
		if (mBluetoothGatt != null) {
			// This only asks the stack to disconnect; the disconnect callback then closes the
			// object and, while autoReConnect is on, schedules a reconnect again.
			mBluetoothGatt.disconnect();
		}
	}

	public void close() {
		handler.removeCallbacks(reconnectRunnable);
		if (mBluetoothGatt != null) {
			mBluetoothGatt.close();
			// With the reference null, late callbacks from the closed object fail the identity
			// check in onConnectionStateChange.
			mBluetoothGatt = null;
		}
		connected = false;
		servicesReady = false;
	}

	public void readRssi() {
		if (mBluetoothGatt != null) {
			mBluetoothGatt.readRemoteRssi();
		}
	}

	public int getMtu() {
		return mtu;
	}

	@TargetApi(21)
	public void onSetMtu(int mtu) {
		if (mBluetoothGatt != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			mBluetoothGatt.requestMtu(mtu);
		}
	}

	public void registerObserver(BleDataObserver observer) {
		// Duplicates are ignored, so a task registered twice still gets each frame once.
		if (!observers.contains(observer)) {
			observers.add(observer);
		}
	}

	public void unregisterObserver(BleDataObserver observer) {
		observers.remove(observer);
	}

	/** Writes one frame to the TX characteristic. */
	public boolean writeCmd(byte[] cmd) {
		BluetoothGatt gatt = mBluetoothGatt;
		BluetoothGattCharacteristic tx = characteristicMap.get(UUID_BLE_SHIELD_TX);
		if (gatt == null || tx == null || !connected) {
			Debug.logBle("writeCmd: not connected");
			return false;
		}
		// Other writers queue on this lock; wait releases it so onCharacteristicWrite can clear
		// writePending.
		synchronized (writeLock) {
			// Set before writeCharacteristic, so a completion that arrives before the wait starts
			// is not lost.
			writePending = true;
			tx.setValue(cmd);
			if (!gatt.writeCharacteristic(tx)) {
				writePending = false;
				return false;
			}
			// one write at a time: the next frame goes out after the stack reported this one
			long end = System.currentTimeMillis() + WRITE_TIMEOUT;
			while (writePending) {
				long left = end - System.currentTimeMillis();
				if (left <= 0) {
					// A timeout still returns true, so true means the stack accepted the write,
					// not that it completed.
					writePending = false;
					break;
				}
				try {
					writeLock.wait(left);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					return false;
				}
			}
			return true;
		}
	}

	private static final long WRITE_TIMEOUT = 1000;
	private final Object writeLock = new Object();
	private boolean writePending;

	/** The bracelet service the bracelet offers (either layout), or null before discovery. */
	public BluetoothGattService getOneSupportedGattService() {
		BluetoothGatt gatt = mBluetoothGatt;
		if (gatt == null) {
			return null;
		}
		for (String[] layout : VLBleServiceManager.gattAttributes.supportedServices()) {
			BluetoothGattService service = gatt.getService(UUID.fromString(layout[0]));
			if (service != null) {
				return service;
			}
		}
		return null;
	}

	private final Runnable reconnectRunnable = new Runnable() {
		@Override
		public void run() {
			// The conditions are checked again when the delay ends, since the link or the setting
			// may have changed meanwhile.
			if (autoReConnect && !connected && mBluetoothDeviceAddress != null) {
				Debug.logBle("auto reconnect " + mBluetoothDeviceAddress);
				connect(mBluetoothDeviceAddress);
			}
		}
	};

	private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			// Callbacks from an object that was closed or replaced are ignored.
			if (gatt != mBluetoothGatt) {
				return;
			}
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				connected = true;
				broadcastUpdate(ACTION_GATT_CONNECTED);
				gatt.discoverServices();
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				boolean wasUp = connected || mBluetoothGatt != null;
				connected = false;
				servicesReady = false;
				characteristicMap.clear();
				gatt.close();
				if (mBluetoothGatt == gatt) {
					mBluetoothGatt = null;
				}
				if (wasUp) {
					broadcastUpdate(ACTION_GATT_DISCONNECTED);
				}
				// A failed connection attempt ends here too, so attempts repeat every
				// RECONNECT_DELAY until one connects or autoReConnect is turned off.
				if (autoReConnect && !VLBleServiceManager.cysmartUpdateing) {
					handler.postDelayed(reconnectRunnable, RECONNECT_DELAY);
				}
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			// A failed discovery leaves servicesReady false, so waiting tasks give up after their
			// connect wait.
			if (status != BluetoothGatt.GATT_SUCCESS) {
				return;
			}
			for (String[] layout : VLBleServiceManager.gattAttributes.supportedServices()) {
				BluetoothGattService service = gatt.getService(UUID.fromString(layout[0]));
				if (service == null) {
					continue;
				}
				UUID_BLE_SHIELD_SERVICE = service.getUuid();
				// layout[0] is the service, layout[1] the TX and layout[2] the RX characteristic
				// UUID.
				UUID_BLE_SHIELD_TX = UUID.fromString(layout[1]);
				UUID_BLE_SHIELD_RX = UUID.fromString(layout[2]);
				for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
					characteristicMap.put(characteristic.getUuid(), characteristic);
				}
				// Set before the subscription is written, so isConnected can turn true shortly
				// before the broadcast.
				servicesReady = true;
				BluetoothGattCharacteristic rx = characteristicMap.get(UUID_BLE_SHIELD_RX);
				if (rx != null) {
					gatt.setCharacteristicNotification(rx, true);
					BluetoothGattDescriptor descriptor = rx.getDescriptor(UUID.fromString(BraceletGattAttributes.CLIENT_CHARACTERISTIC_CONFIG));
					if (descriptor != null) {
						// the link is announced once the subscription is written: the stack runs
						// one GATT operation at a time, and the SDK starts writing on the broadcast
						descriptorPending = true;
						descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
						if (gatt.writeDescriptor(descriptor)) {
							return;
						}
						// When the descriptor write cannot be started, the link is announced at
						// once.
						descriptorPending = false;
					}
				}
				broadcastUpdate(ACTION_GATT_SERVICES_DISCOVERED);
				return;
			}
			Debug.logBle("no bracelet service on " + gatt.getDevice().getAddress());
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
			// The flag keeps other descriptor writes from announcing the link twice; the write
			// status is not checked.
			if (descriptorPending) {
				descriptorPending = false;
				broadcastUpdate(ACTION_GATT_SERVICES_DISCOVERED);
			}
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			byte[] data = characteristic.getValue();
			onFrame(data);
		}

		// API 33 added this overload with the value passed in; keeping both covers older and newer
		// platforms.
		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
			onFrame(value);
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
			// Wakes the blocked writeCmd whatever the status, then informs the observers.
			synchronized (writeLock) {
				writePending = false;
				writeLock.notifyAll();
			}
			for (BleDataObserver observer : observers) {
				observer.deviceOnCharacteristicWrite(gatt, characteristic, status);
			}
		}

		@Override
		public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
			Intent intent = new Intent(ACTION_GATT_RSSI);
			intent.putExtra(EXTRA_DATA, rssi);
			sendAppBroadcast(intent);
		}

		@Override
		public void onMtuChanged(BluetoothGatt gatt, int newMtu, int status) {
			if (status == BluetoothGatt.GATT_SUCCESS) {
				mtu = newMtu;
			}
		}
	};

	private void onFrame(byte[] data) {
		if (data == null) {
			return;
		}
		// All observers share this one copy, in registration order, on the callback thread, before
		// the broadcast goes out.
		byte[] copy = data.clone();
		Debug.logBleByTag("VLBleService rx", Helper.bytesToHexString(copy));
		for (BleDataObserver observer : observers) {
			observer.deviceOnCharacteristicChanged(copy);
		}
		Intent intent = new Intent(ACTION_DATA_AVAILABLE);
		// a task may change its frame in place (charge tasks reverse it), so the app gets its own copy
		intent.putExtra(EXTRA_DATA, data.clone());
		sendAppBroadcast(intent);
	}

	private void broadcastUpdate(String action) {
		sendAppBroadcast(new Intent(action));
	}

	private void sendAppBroadcast(Intent intent) {
		// Uses the service's own application context when initStaticVal was not called.
		Context context = application != null ? application : getApplicationContext();
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}
}
