/*
 * Runs a firmware update through a single shared instance. startUpdate either sends an enter-OTA
 * command over the normal SDK service or goes straight to retrying; both paths end in
 * connectService after a delay. connectService registers a GATT receiver and binds
 * BluetoothLeService, which connects to the stored bound device. The receiver then discovers
 * services, finds the OTA service and, after a pause, hands it to CySmartOTAHelper. mContext,
 * filePath and bleCallBack must be set by startUpdate before any of these asynchronous steps read
 * them.
 */
package com.caltemex.cysmart.OTAFirmwareUpdate;

import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.caltemex.cysmart.BLEConnectionServices.BluetoothLeService;
import com.caltemex.cysmart.CommonUtils.Logger;
import com.zenbeza.bracelet.bletask.BleCallBack;
import com.zenbeza.bracelet.bletask.BleCySmartEnterOtaTask;
import com.zenbeza.bracelet.bletask.BleProgressCallback;
import com.zenbeza.hw.bleservice.VLBleService;
import com.zenbeza.hw.bleservice.VLBleServiceManager;
import com.zenbeza.hw.bleservice.util.Keeper;
import com.zenbeza.sdk.ZenbezaSDK;

public class CySmartOtaUtil {
	private static CySmartOtaUtil cySmartOtaUtil = new CySmartOtaUtil();

	
	/**
	 * Set to true before any connection attempt, whichever path startUpdate takes.
	 */
	private boolean isInUpdateMode;
	private BleProgressCallback bleCallBack ;
	private String filePath;
	
	
	public boolean isInUpdateMode() {
		return isInUpdateMode;
	}
	public void setInUpdateMode(boolean isInUpdateMode) {
		this.isInUpdateMode = isInUpdateMode;
	}
	public static CySmartOtaUtil getInstance(){
		  return cySmartOtaUtil;
     }
	/**
	 * Context, callback and path are stored first because the receiver and helper read them later.
	 * If a supported GATT service is present, auto-reconnect is turned off before the enter-OTA
	 * command is sent. Otherwise the SDK is shut down and the retry path is used; an exception
	 * also ends in the retry path.
	 */
	public void startUpdate(Context mContext, BleProgressCallback bleCallBack,
			String filePath) {
		Logger.createDataLoggerFile(mContext);
		this.mContext = mContext;
		this.bleCallBack = bleCallBack;
		this.filePath = filePath;
		
		try {
            VLBleService vlBleService = VLBleServiceManager.getInstance().getVLBleService();
			if (vlBleService != null && vlBleService.getOneSupportedGattService() != null) {
				isInUpdateMode = false;
				vlBleService.setAutoReConnect(false);
			} else {
				isInUpdateMode = true;
				ZenbezaSDK.getInstance().onDestory();
			}
			
			if(!isInUpdateMode){
				isInUpdateMode = true;
			BleCySmartEnterOtaTask task = new BleCySmartEnterOtaTask(mContext,
					enterOtaModeCallBack);
			task.work();
			}else{
				reTryUpdate();
			}
				
		} catch (Exception e) {
			e.printStackTrace();
			reTryUpdate();
		}
	}

	/**
	 * The no-argument Handler uses the looper of the thread that first loads this class.
	 */
	private Handler updateHandler = new Handler();

	/**
	 * onDestroy runs first so an earlier receiver registration and service binding are released
	 * before connectService registers and binds again 500 ms later.
	 */
	public void reTryUpdate() {
		
		onDestroy();
		updateHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				connectService();
			}
		}, 500);

	}

	/**
	 * onFailed and onFinish act the same way: shut down the SDK and try the OTA connection 2000 ms
	 * later. A failed enter-OTA command therefore still leads to a connection attempt.
	 */
	private BleCallBack enterOtaModeCallBack = new BleCallBack() {

		@Override
		public void onStart(Object startObject) {
		}

		@Override
		public void onFailed(Object failObject) {

			isInUpdateMode = true;
			ZenbezaSDK.getInstance().onDestory();
			updateHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					connectService();
				}
			}, 2000);
		}

		@Override
		public void onFinish(Object finishObject) {

			isInUpdateMode = true;
			ZenbezaSDK.getInstance().onDestory();

			updateHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					connectService();
				}
			}, 2000);

		}

	};
	private CySmartOtaUtil() {

	}
	private void connectService() {
		try{
		// This static flag marks to VLBleServiceManager that an update connection is active;
		// onDestroy clears it.
		VLBleServiceManager.cysmartUpdateing = true;
		IntentFilter filter = new IntentFilter(
				"com.zenbeza.bluetooth.ACTION_GATT_SERVICES_DISCOVERED");
		filter.addAction("com.zenbeza.bluetooth.ACTION_GATT_CONNECTED");
		filter.addAction("com.zenbeza.bluetooth.ACTION_GATT_DISCONNECTED");
		// The receiver must be registered before binding, so the connected and discovered
		// broadcasts from this connection are not missed.
		// From API 33 on, a receiver for non-system broadcasts must state its export mode.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			mContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			mContext.registerReceiver(receiver, filter);
		}
		
		Intent gattServiceIntent = new Intent(mContext, BluetoothLeService.class);
		// BIND_AUTO_CREATE starts the service if needed; the binder arrives in mServiceConnection.
		mContext.bindService(gattServiceIntent, mServiceConnection,
						Context.BIND_AUTO_CREATE);
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}

	/**
	 * Exceptions are swallowed, such as unregistering a receiver that is not registered, so this
	 * can be called in any state without throwing.
	 */
	public void onDestroy() {
		try{
		VLBleServiceManager.cysmartUpdateing = false;
		mContext.unregisterReceiver(receiver);
		mContext.unbindService(mServiceConnection);
		if (cySmartOTAHelper != null) {
			cySmartOTAHelper = null;
		}
		}catch(Exception e){
			
		}
	}

	private Context mContext;
	private Handler mHandler = new Handler();

	BluetoothLeService mBluetoothLeService;
	private final ServiceConnection mServiceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName componentName,
				IBinder service) {
			mBluetoothLeService = ((BluetoothLeService.LocalBinder) service)
					.getService();
			// A failed initialize is only logged, and the connect below still runs.
			if (!mBluetoothLeService.initialize()) {
				Logger.d("Service not initialized");
			}
			// SDK scanning and the SDK itself are stopped before this service connects to the
			// saved MAC address and name.
			ZenbezaSDK.getInstance().stopScanDevice();
			ZenbezaSDK.getInstance().onDestory();
			// Connect to the device
			String deviceAddress = Keeper.getBindDeviceMacAddress(mContext);
			String deviceName = Keeper.getBindDeviceName(mContext);
			mBluetoothLeService.connect(deviceAddress, deviceName, mContext);
		}

		@Override
		public void onServiceDisconnected(ComponentName componentName) {
			mBluetoothLeService = null;
		}
	};

	CySmartOTAHelper cySmartOTAHelper;

	/**
	 * Handles connected (start discovery), services discovered (find the OTA service) and
	 * disconnected (report failure) in that order for each connection.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.zenbeza.bluetooth.ACTION_GATT_CONNECTED".equals(action)) {
				mBluetoothLeService.discoverServices();
			} else if (action
					.equals("com.zenbeza.bluetooth.ACTION_GATT_SERVICES_DISCOVERED")) {
				final BluetoothGattService mService;
				mService = mBluetoothLeService.getOtaGattServices();
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					// requestMtu exists only from API 21, hence the version check.
					mBluetoothLeService.exchangeGattMtu(512);
				}

				if (mService == null) {// 如果获取不到该服务
					Log.i("BluetoothGattService",
							"mService is null cannot find ota service");
					// Without the OTA service, the cached services are refreshed and the device is
					// reconnected; the next connected broadcast starts discovery again.
					mBluetoothLeService.refreshDeviceCache(mBluetoothLeService.mBluetoothGatt);
					mBluetoothLeService.reconnect();
				} else {
					// After 1500 ms, an existing helper is reused or a new one is created for the
					// found service. Both branches start the update with the stored path and
					// callback.
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (cySmartOTAHelper == null) {
								cySmartOTAHelper = CySmartOTAHelper
										.create(mService);
								cySmartOTAHelper.startUpdate(mContext,
										filePath, bleCallBack);
							} else {
								cySmartOTAHelper.startUpdate(mContext,
										filePath, bleCallBack);
							}
						}
					}, 1500);

				}
			} else if (action.equals("com.zenbeza.bluetooth.ACTION_GATT_DISCONNECTED")) {
				// The helper is destroyed and cleared so the next discovery creates a new one; the
				// caller then gets onFailed.
				if (cySmartOTAHelper != null) {
					cySmartOTAHelper.onDestroy();
					cySmartOTAHelper = null;
				}      
				bleCallBack.onFailed("device disconnect ota fail");
			}
		}
	};

	/**
	 * Destroys the helper only once the upgrade flag is set, and leaves the receiver and binding
	 * in place; onDestroy releases those.
	 */
	public void stopUpdate(){
		if(cySmartOTAHelper != null){
			if(CySmartOTAHelper.mFileupgradeStarted == true){
				cySmartOTAHelper.onDestroy();	
			}	
		}
	}
}
