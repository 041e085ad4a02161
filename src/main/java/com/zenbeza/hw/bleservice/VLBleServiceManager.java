package com.zenbeza.hw.bleservice;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.zenbeza.hw.bleservice.profile.BraceletGattAttributes;
import com.zenbeza.hw.bleservice.util.Debug;
import com.zenbeza.hw.bleservice.util.Keeper;

/**
 * Binds VLBleService and connects it to the bracelet: once bound it connects to the address
 * asked for in connectDevice, or else to the bound bracelet stored in Keeper.
 */
public class VLBleServiceManager {
	/**
	 * Created eagerly, and its state lasts for the whole process.
	 */
	private static VLBleServiceManager instance = new VLBleServiceManager();

	/**
	 * Replaced by bindService(app, attributes). VLBleService reads it at discovery, so a change
	 * applies from the next discovery.
	 */
	public static BraceletGattAttributes gattAttributes = new BraceletGattAttributes();
	/** Set while CySmartOtaUtil updates the firmware over its own service; no reconnects then. */
	public static boolean cysmartUpdateing;
	/**
	 * Kept here so that a service bound later starts with the same setting.
	 */
	private static boolean autoReConnect = true;

	public Application application;
	private VLBleService vlBleService;
	private boolean bound;
	private String pendingAddress;

	private VLBleServiceManager() {
	}

	public static VLBleServiceManager getInstance() {
		return instance;
	}

	public static void setAutoReConnect(boolean autoReConnect) {
		VLBleServiceManager.autoReConnect = autoReConnect;
		VLBleService service = instance.vlBleService;
		if (service != null) {
			service.setAutoReConnect(autoReConnect);
		}
	}

	public VLBleService getVLBleService() {
		return vlBleService;
	}

	private final ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			vlBleService = ((VLBleService.LocalBinder) service).getService();
			// A failure is only logged; connect runs initialize again and returns false while
			// Bluetooth is missing.
			if (!vlBleService.initialize()) {
				Debug.logBle("VLBleService: Bluetooth not available");
			}
			vlBleService.setAutoReConnect(autoReConnect);
			// The address from connectDevice is used once, otherwise the stored bracelet. An empty
			// stored address means nothing is connected.
			String address = pendingAddress;
			pendingAddress = null;
			if (address == null && application != null) {
				address = Keeper.getBindDeviceMacAddress(application);
			}
			if (address != null && address.length() > 0) {
				vlBleService.connect(address);
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			vlBleService = null;
			bound = false;
		}
	};

	public void bindService(Application application) {
		bindService(application, gattAttributes);
	}

	public void bindService(Application application, BraceletGattAttributes attributes) {
		this.application = application;
		if (attributes != null) {
			gattAttributes = attributes;
		}
		// Already bound: a pending address is connected now if the service is up; otherwise it
		// waits for onServiceConnected.
		if (bound) {
			if (vlBleService != null && pendingAddress != null) {
				vlBleService.connect(pendingAddress);
				pendingAddress = null;
			}
			return;
		}
		Intent intent = new Intent(application, VLBleService.class);
		// bound only records that binding started; vlBleService stays null until
		// onServiceConnected.
		bound = application.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
	}

	public void unBindService() {
		if (application != null) {
			unBindService(application);
		}
	}

	public void unBindService(Application application) {
		VLBleService service = vlBleService;
		if (service != null) {
			// Auto reconnect is turned off first, so the coming disconnect does not schedule a
			// reconnect.
			service.setAutoReConnect(false);
			service.disconnect();
			service.close();
		}
		if (bound) {
			// Unbinding a connection the system no longer holds throws IllegalArgumentException.
			try {
				application.unbindService(serviceConnection);
			} catch (Exception e) {
				Debug.logBle("unbind: " + e);
			}
		}
		bound = false;
		vlBleService = null;
	}

	/** Connects to the address, binding the service first when needed. */
	public void connectDevice(String address) {
		if (vlBleService == null) {
			pendingAddress = address;
			if (application != null) {
				bindService(application);
			}
		} else {
			vlBleService.connect(address);
		}
	}

	public void disConnectDevice() {
		if (vlBleService != null) {
			// Turned off only on the service; the static setting stays, and reConnectDevice
			// restores it.
			vlBleService.setAutoReConnect(false);
			vlBleService.disconnect();
		}
	}

	/** Connects again to the stored bracelet. */
	public void reConnectDevice() {
		if (vlBleService == null) {
			if (application != null) {
				bindService(application);
			}
		} else if (application != null) {
			vlBleService.setAutoReConnect(autoReConnect);
			// connect returns false for the empty address stored when nothing is bound.
			vlBleService.connect(Keeper.getBindDeviceMacAddress(application));
		}
	}

	public void stopAutoReConnect() {
		autoReConnect = false;
		if (vlBleService != null) {
			vlBleService.setAutoReConnect(false);
		}
	}

	public void readRssi() {
		if (vlBleService != null) {
			vlBleService.readRssi();
		}
	}
}
