/*
 * Keeps one BLE GATT connection for a firmware update, independent of the bracelet's main
 * connection. connect opens the link. The GATT callback then broadcasts connected, disconnected
 * and services-discovered actions inside this app's package. After discovery, getOtaGattServices
 * and the static helpers subscribe to and write the update characteristic. Replies and write
 * results go to a single static OtaDataListener. Because the GATT handle and the listener are
 * static, only one such connection and one listener exist at a time.
 */
package com.caltemex.cysmart.BLEConnectionServices;

import android.annotation.TargetApi;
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
import android.os.IBinder;

import com.caltemex.cysmart.CommonUtils.Logger;

import java.lang.reflect.Method;
import java.util.UUID;

/**
 * GATT link used for the Cypress bootloader update: connects to the bracelet, finds the
 * bootloader (OTA) service and hands the notifications of its characteristic to the running
 * update. Sends the same "com.zenbeza.bluetooth.ACTION_GATT_*" broadcasts as the bracelet
 * service, which CySmartOtaUtil and BLEStatusReceiver listen to.
 */
@TargetApi(18)
public class BluetoothLeService extends Service {
	/**
	 * These strings must match what the receivers filter for; a changed value silently stops their
	 * updates.
	 */
	public final static String ACTION_GATT_CONNECTED = "com.zenbeza.bluetooth.ACTION_GATT_CONNECTED";
	public final static String ACTION_GATT_DISCONNECTED = "com.zenbeza.bluetooth.ACTION_GATT_DISCONNECTED";
	public final static String ACTION_GATT_SERVICES_DISCOVERED = "com.zenbeza.bluetooth.ACTION_GATT_SERVICES_DISCOVERED";

	/** Cypress bootloader service and its command characteristic (write + notify). */
	public static final UUID UUID_OTA_SERVICE = UUID.fromString("00060000-f8ce-11e4-abf4-0002a5d5c51b");
	public static final UUID UUID_OTA_CHARACTERISTIC = UUID.fromString("00060001-f8ce-11e4-abf4-0002a5d5c51b");
	/**
	 * Standard Client Characteristic Configuration descriptor; writing it turns notifications on
	 * at the device.
	 */
	public static final UUID UUID_CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	/** Receives the bootloader's notifications and the results of writes to its characteristic and subscription. */
	public interface OtaDataListener {
		void onOtaData(byte[] data);

		void onOtaWrite(int status);
	}

	/**
	 * Static so the static write helpers can reach it without the service instance. It is null
	 * before connect and after close.
	 */
	public static BluetoothGatt mBluetoothGatt;
	/**
	 * Only one listener at a time; setting a new one replaces the old, and null stops delivery.
	 */
	private static OtaDataListener otaDataListener;

	private BluetoothManager mBluetoothManager;
	private BluetoothAdapter mBluetoothAdapter;
	private String mDeviceAddress;
	private String mDeviceName;
	private Context mContext;
	/**
	 * Written on the Bluetooth callback thread and read from the caller's thread, hence volatile.
	 */
	private volatile boolean connected;
	private final IBinder mBinder = new LocalBinder();

	public class LocalBinder extends Binder {
		public BluetoothLeService getService() {
			return BluetoothLeService.this;
		}
	}

	public static void setOtaDataListener(OtaDataListener listener) {
		otaDataListener = listener;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		// Unbinding always drops the connection, so a client that unbinds mid-update ends the
		// link.
		close();
		return super.onUnbind(intent);
	}

	/**
	 * Must succeed before connect; without it the adapter is null and connect only logs and
	 * returns.
	 */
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

	public boolean isConnected() {
		return connected;
	}

	public void connect(String address, String deviceName, Context context) {
		// Stored before validation, so reconnect retries the same address even after a failed
		// attempt.
		mContext = context;
		mDeviceAddress = address;
		mDeviceName = deviceName;
		if (mBluetoothAdapter == null || address == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
			Logger.e("connect: no adapter or bad address " + address);
			return;
		}
		// Any earlier connection is closed first, which also resets connected, so at most one GATT
		// handle is open.
		close();
		BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
		Logger.d("connecting to " + deviceName + " " + address);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// autoConnect is false, so this is a direct attempt. From Android M on, the LE
			// transport is forced for devices that also support classic Bluetooth.
			mBluetoothGatt = device.connectGatt(this, false, mGattCallback, BluetoothDevice.TRANSPORT_LE);
		} else {
			mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
		}
		if (mBluetoothGatt != null) {
			mBluetoothGatt.connect();
		}
	}

	public void reconnect() {
		if (mDeviceAddress != null) {
			connect(mDeviceAddress, mDeviceName, mContext);
		}
	}

	public void discoverServices() {
		if (mBluetoothGatt != null) {
			mBluetoothGatt.discoverServices();
		}
	}

	public BluetoothGattService getOtaGattServices() {
		// Returns null before connecting and also while the service table holds no update service,
		// for example before discovery has finished.
		return mBluetoothGatt == null ? null : mBluetoothGatt.getService(UUID_OTA_SERVICE);
	}

	@TargetApi(21)
	public void exchangeGattMtu(int mtu) {
		// MTU requests exist only from API 21 on; on older versions this does nothing.
		if (mBluetoothGatt != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			mBluetoothGatt.requestMtu(mtu);
		}
	}

	/** Drops the stack's cached service table (hidden BluetoothGatt.refresh), so the next discovery reads it again. */
	public boolean refreshDeviceCache(BluetoothGatt gatt) {
		if (gatt == null) {
			return false;
		}
		try {
			// refresh is not public API, so it is looked up by reflection. Any failure, including
			// a missing method, returns false.
			Method refresh = gatt.getClass().getMethod("refresh");
			return (Boolean) refresh.invoke(gatt);
		} catch (Exception e) {
			Logger.e("refresh device cache: " + e);
			return false;
		}
	}

	/** Subscribes to the bootloader's answers. */
	public static boolean enableOtaNotification(BluetoothGattCharacteristic characteristic) {
		BluetoothGatt gatt = mBluetoothGatt;
		if (gatt == null || characteristic == null) {
			return false;
		}
		// Enables local delivery of notifications; the descriptor write below enables them on the
		// device. Its result arrives as onOtaWrite.
		gatt.setCharacteristicNotification(characteristic, true);
		BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID_CLIENT_CONFIG);
		if (descriptor != null) {
			descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
			gatt.writeDescriptor(descriptor);
		}
		// Returns true even when the descriptor is missing and nothing was written to the device.
		return true;
	}

	/** Writes one bootloader command. */
	public static boolean writeOtaCharacteristic(BluetoothGattCharacteristic characteristic, byte[] value) {
		BluetoothGatt gatt = mBluetoothGatt;
		if (gatt == null || characteristic == null) {
			return false;
		}
		characteristic.setValue(value);
		// A write with response, so onCharacteristicWrite follows and the listener gets onOtaWrite
		// with the status.
		characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
		// Returns false when the write cannot be started, for example while another GATT operation
		// is still pending.
		return gatt.writeCharacteristic(characteristic);
	}

	public void disconnect() {
		if (mBluetoothGatt != null) {
			mBluetoothGatt.disconnect();
		}
	}

	public void close() {
		if (mBluetoothGatt != null) {
			mBluetoothGatt.close();
			// Cleared so later calls see no connection and the static helpers return false.
			mBluetoothGatt = null;
		}
		connected = false;
	}

	private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				connected = true;
				Logger.d("connected");
				broadcastUpdate(ACTION_GATT_CONNECTED);
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				// A disconnect is broadcast only after a real connection, so a failed connection
				// attempt sends no broadcast.
				boolean wasConnected = connected;
				connected = false;
				Logger.d("disconnected");
				if (wasConnected) {
					broadcastUpdate(ACTION_GATT_DISCONNECTED);
				}
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			// Only a successful discovery is broadcast; a failed one is silent.
			if (status == BluetoothGatt.GATT_SUCCESS) {
				broadcastUpdate(ACTION_GATT_SERVICES_DISCOVERED);
			}
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			// The older callback form; newer Android versions call the overload below with the
			// value instead. Both end in deliver.
			deliver(characteristic.getValue());
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
			deliver(value);
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
			OtaDataListener listener = otaDataListener;
			// Only writes to the update characteristic's descriptor reach the listener; other
			// descriptors are ignored.
			if (listener != null && UUID_OTA_CHARACTERISTIC.equals(descriptor.getCharacteristic().getUuid())) {
				listener.onOtaWrite(status);
			}
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
			OtaDataListener listener = otaDataListener;
			if (listener != null && UUID_OTA_CHARACTERISTIC.equals(characteristic.getUuid())) {
				listener.onOtaWrite(status);
			}
		}
	};

	private void deliver(byte[] value) {
		OtaDataListener listener = otaDataListener;
		if (listener != null && value != null) {
			// A copy is handed on, so the listener owns bytes that the stack will not overwrite.
			listener.onOtaData(value.clone());
		}
	}

	private void broadcastUpdate(String action) {
		Context context = getApplicationContext();
		Intent intent = new Intent(action);
		// Limits the broadcast to this app's own receivers.
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}
}
