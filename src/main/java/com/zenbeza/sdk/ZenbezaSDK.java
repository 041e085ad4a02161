/*
 * Provides one process-wide entry point for a BLE wearable. It holds the Bluetooth handles, the
 * current scan task and the bind and connection flags, and turns each public command into a task
 * object whose work() call sends it and reports through the caller's callback. init() must run
 * before anything else, because it sets the context, the shared Handler, the push-data parser and
 * the broadcast receiver. Broadcasts from VLBleService drive the bind sequence: parameter sync,
 * then bind request, then user confirmation. The receiver also counts disconnects and gives up
 * after RETRYBINDCONNECTCOUNT of them.
 */
package com.zenbeza.sdk;

import android.annotation.TargetApi;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.zenbeza.bracelet.bean.BleAlarmRemindParam;
import com.zenbeza.bracelet.bean.BleEventRemindParam;
import com.zenbeza.bracelet.bean.BleLongSittingRemindParam;
import com.zenbeza.bracelet.bean.BleUserInfoBean;
import com.zenbeza.bracelet.bean.BloodOxygenData;
import com.zenbeza.bracelet.bean.BluetoothDeviceBean;
import com.zenbeza.bracelet.bean.TemperatureBean;
import com.zenbeza.bracelet.bletask.BleAppConfirmBindSuccess;
import com.zenbeza.bracelet.bletask.BleAppFindDevices;
import com.zenbeza.bracelet.bletask.BleAutoTestTask;
import com.zenbeza.bracelet.bletask.BleBloodOxygenTestTask;
import com.zenbeza.bracelet.bletask.BleBloodPressTestTask;
import com.zenbeza.bracelet.bletask.BleCallBack;
import com.zenbeza.bracelet.bletask.BleCardiographSettingTask;
import com.zenbeza.bracelet.bletask.BleChangeLightColorTask;
import com.zenbeza.bracelet.bletask.BleKeptNonTask;
import com.zenbeza.bracelet.bletask.BleLockOrUnLockKeyTask;
import com.zenbeza.bracelet.bletask.BleProgressCallback;
import com.zenbeza.bracelet.bletask.BleQueryFirmareVersionTask;
import com.zenbeza.bracelet.bletask.BleQueryPowerValueTask;
import com.zenbeza.bracelet.bletask.BleReBootOrResetParamsDeviceRask;
import com.zenbeza.bracelet.bletask.BleReadSerialNumberTask;
import com.zenbeza.bracelet.bletask.BleRequestBindDevice;
import com.zenbeza.bracelet.bletask.BleRequestUnBindDevice;
import com.zenbeza.bracelet.bletask.BleScanDeviceTask;
import com.zenbeza.bracelet.bletask.BleSendLongMsgTask;
import com.zenbeza.bracelet.bletask.BleSendShortMsgRemindTask;
import com.zenbeza.bracelet.bletask.BleSettingRemindParamsTask;
import com.zenbeza.bracelet.bletask.BleSettingTimeIntervalTask;
import com.zenbeza.bracelet.bletask.BleSyncNewDeviceDataTask;
import com.zenbeza.bracelet.bletask.BleSyncParamsTask;
import com.zenbeza.bracelet.bletask.BleTask;
import com.zenbeza.bracelet.bletask.BleThermometerTestTask;
import com.zenbeza.bracelet.bletask.BleTurnOnOffAllDateHeartRateTestTask;
import com.zenbeza.bracelet.bletask.UpdateFirmwareUtil;
import com.zenbeza.charge.citylink.BleNFCEnableTask;
import com.zenbeza.charge.shenzhentong.BleReadAllCardInfoTask;
import com.zenbeza.charge.shenzhentong.BleTianyuTask;
import com.zenbeza.hw.bleservice.VLBleService;
import com.zenbeza.hw.bleservice.VLBleServiceManager;
import com.zenbeza.hw.bleservice.util.Debug;
import com.zenbeza.hw.bleservice.util.Helper;
import com.zenbeza.hw.bleservice.util.Keeper;
import com.zenbeza.hw.bleservice.util.PinYinUtil;
import com.zenbeza.hw.devicetype.DeviceProductFactory;
import com.zenbeza.hw.devicetype.pojo.BaseDeviceProduct;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Implements the eight observer interfaces only to forward them: each interface method loops over
 * its matching list below and calls the same method on every entry. Any component that holds this
 * instance as an observer therefore reaches all listeners registered here.
 */
public class ZenbezaSDK implements DeviceStateObserver ,HeartRateObserver, PowerObserver, SittingRemindObserver, StepObserver, FindPhoneObserver, TemperatureObserver, BloodOxygenObserver {
		public static final String TAG = "ZenbezaSDK" ;

		/**
		 * Holds the listener from the most recent getRssi call. Each call replaces it, so only the
		 * last caller receives the value that later arrives in the receiver's RSSI branch.
		 */
		private RssiListener rssiListener;
		/**
		 * Counts GATT disconnects since the last reset. bindDevice, reConnectDevice and every
		 * services-discovered broadcast set it back to zero, and the disconnect branch compares it
		 * with RETRYBINDCONNECTCOUNT.
		 */
		private int bindConnectCount;
		/**
		 * Created in init on the calling thread and also stored in the static BleTask.mHandler, so
		 * every task shares this one handler.
		 */
		private Handler mHandler;
		/**
		 * Points to the same Application object as the application field; both are set in init and
		 * the methods use them interchangeably.
		 */
		private Context mContext;
		private Application application ;
		private BluetoothManager mBluetoothManager;
		private BluetoothAdapter mBluetoothAdapter;
		/**
		 * Set by bindDevice and nulled only after onComplete in bindDeviceSucess. Failures leave
		 * it in place, so every later failure report reaches the same listener again.
		 */
		private BindDeviceListener bindDeviceListener ;
		/**
		 * Capabilities of the stored device type. requestBindDevice rebuilds it, and the message
		 * methods build it lazily if still null. Its bindDeviceWay and canShowTextRemind fields
		 * choose the bind path and the message command variants.
		 */
		private BaseDeviceProduct deviceProduct ;
		/**
		 * Non-null while a scan started here is held. reConnectDevice and connectOtherOneDevice
		 * read it as a signal: if it is present they stop that scan and connect at once instead of
		 * starting their own scan.
		 */
		private BleScanDeviceTask scanDeviceTask ;
		/**
		 * User parameters sent by BleSyncParamsTask during connection setup. Only the two-argument
		 * init or syncParams sets it, so it stays null if neither was called.
		 */
		private BleUserInfoBean bleUserInfoBean ;
		/**
		 * isDoBingDevice marks a bind started by bindDevice and is cleared after the next
		 * services-discovered broadcast. isConnected mirrors the last services-discovered or
		 * disconnected broadcast. isScanning gates startScanDevice. isBindSuccess is written in
		 * the bind outcome methods.
		 */
		private boolean isDoBingDevice ,  isBindSuccess ,  isConnected , isScanning;
		private String deviceTpye ;
		private ParseDevicePushData parseDevicePushData;
		/**
		 * Eager singleton built at class load; the private constructor leaves all real setup to
		 * init.
		 */
		private static ZenbezaSDK zenbezaSDK = new ZenbezaSDK() ;
		
		/**
		 * Shared by the temporary scan listeners in reConnectDevice and connectOtherOneDevice. It
		 * is set false when a scan starts and true once the stored address is seen, so scanFinish
		 * connects only when the scan never found the device.
		 */
		private boolean canFindTargetConnectDevices;
		
		
		/**
		 * Plain ArrayLists with no duplicate check. Registering the same observer twice makes it
		 * receive every event twice, and remove deletes only one occurrence.
		 */
		private List<DeviceStateObserver> deviceStateObservers =  new ArrayList<DeviceStateObserver>();
		private List<HeartRateObserver> heartRateObservers =  new ArrayList<HeartRateObserver>();
		private List<PowerObserver> powerObservers =  new ArrayList<PowerObserver>();
		private List<SittingRemindObserver> sittingRemindObservers =  new ArrayList<SittingRemindObserver>();
		private List<StepObserver> stepObservers =  new ArrayList<StepObserver>();
		private List<FindPhoneObserver> findPhoneObservers = new ArrayList<FindPhoneObserver>();
		private List<TemperatureObserver> temperatureObservers = new ArrayList<TemperatureObserver>();
		private List<BloodOxygenObserver> bloodOxygenObservers = new ArrayList<BloodOxygenObserver>();

		/**
		 * Private so that getInstance is the only way to reach the single instance.
		 */
		private ZenbezaSDK() {

		}
		
		public static  ZenbezaSDK getInstance() {
				return zenbezaSDK;
		}
		
		
		@TargetApi(18)
	    public void init(Application application, BleUserInfoBean bleUserInfoBean) {
				// Stores the user parameters before the shared init runs, so the sync triggered by
				// a later services-discovered broadcast sends them.
				this.bleUserInfoBean = bleUserInfoBean ;
				this.init(application);
		}
		
		@TargetApi(18)
		public void init(Application application){
			// If getting the Bluetooth service fails, both handles become null; isBlueToothOpen
			// then returns false and closeBlueTooth does nothing.
			try {
				mBluetoothManager = (BluetoothManager) application.getSystemService(Context.BLUETOOTH_SERVICE);
				if (mBluetoothManager != null) {
					mBluetoothAdapter = mBluetoothManager.getAdapter();
				}
			} catch (Exception e) {
				mBluetoothManager = null ;
				mBluetoothAdapter = null ;
			}
			
			// Re-running init discards all earlier registrations, so observers must be registered
			// after init.
			deviceStateObservers.clear();
			heartRateObservers.clear();
			powerObservers.clear();
			sittingRemindObservers.clear();
			stepObservers.clear();
			findPhoneObservers.clear();
			temperatureObservers.clear();
			
		    this.application = application ;
		    this.mContext = application ;
		    VLBleServiceManager.getInstance().application = application;
		    // The no-argument Handler binds to the calling thread's Looper and throws on a thread
		    // without one, so init has to be called from a Looper thread such as the main thread.
		    mHandler = new Handler() ;
		    parseDevicePushData = new ParseDevicePushData(mContext, mHandler);
		    // Static assignment: every BleTask created afterwards posts through this handler.
		    BleTask.mHandler = mHandler ;

		    VLBleService.initStaticVal(application);
		    
		    // Registered last because the receiver uses parseDevicePushData and the observer
		    // lists, which must already be ready.
		    initReciver();
		}

		public void onDestory() {
				// Tears down in this order: empty the listener lists, unregister the receiver,
				// stop auto-reconnect, unbind the service. Any exception, such as unregistering a
				// receiver that was never registered, is swallowed and skips the steps after it.
				try {
					   deviceStateObservers.clear();
					   heartRateObservers.clear();
					   powerObservers.clear();
					   sittingRemindObservers.clear();
					   stepObservers.clear();
					   findPhoneObservers.clear();
					   temperatureObservers.clear();
					   application.unregisterReceiver(getdeviceMessageReceiver);
					   VLBleServiceManager.getInstance().stopAutoReConnect();
					   VLBleServiceManager.getInstance().unBindService();
				} catch (Exception e) {
				}
		}

		public void setDebugMode(boolean isDebugMode) {
			// Switches the Debug log helper on or off for the whole process.
			if (isDebugMode) {
				Debug.openLog();
			} else {
				Debug.closeLog();
			}
		}

		private void initReciver() {
				try {
						// Listens for the seven service actions plus adapter state changes and
						// screen-on, which the receiver uses to reconnect.
						IntentFilter intentFilter = new IntentFilter();
						intentFilter.addAction(VLBleService.ACTION_GATT_CONNECTING);
						intentFilter.addAction(VLBleService.ACTION_GATT_CONNECTED);
						intentFilter.addAction(VLBleService.ACTION_GATT_DISCONNECTED);
						intentFilter.addAction(VLBleService.ACTION_GATT_SERVICES_DISCOVERED);
						intentFilter.addAction(VLBleService.ACTION_USER_HAD_CLICK_DEVICE);
						intentFilter.addAction(VLBleService.ACTION_GATT_RSSI);
						intentFilter.addAction(VLBleService.ACTION_DATA_AVAILABLE);
						intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
						intentFilter.addAction(Intent.ACTION_SCREEN_ON);
						// The overload that takes an export flag exists from API 33. NOT_EXPORTED
						// limits delivery to broadcasts from this app and the system.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
								application.registerReceiver(getdeviceMessageReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
						} else {
								application.registerReceiver(getdeviceMessageReceiver, intentFilter);
						}
				} catch (Exception e) {
				}
		}
		
		/**
		 * If the service is not bound yet, this only starts binding and sends no connect;
		 * otherwise it connects to the stored MAC address.
		 */
		public void connect() {
		    VLBleService ble = VLBleServiceManager.getInstance().getVLBleService();
		    if (ble == null) {
		    	 VLBleServiceManager.getInstance().bindService(application);
		    } else {
		          ble.connect(Keeper.getBindDeviceMacAddress(mContext));
		    }
		}	
		
		public int getBindConnectCount() {
			return bindConnectCount;
		}

		@TargetApi(3)
		public void startScanDevice(ScanDeviceListener scanDeviceListener) {
			Log.v("ZenbezaSDK", "startScanDevice   0");
			if (!isScanning) {
				Log.v("ZenbezaSDK", "startScanDevice   1");
				isScanning = true;
				scanDeviceTask = new BleScanDeviceTask(application, scanDeviceListener);
				scanDeviceTask.execute(0);
			}
		}
		
		@TargetApi(3)
		public void startScanDevice(ScanDeviceListener scanDeviceListener, long time) {
			Log.v("ZenbezaSDK", "startScanDevice   0");
			if (!isScanning) {
				Log.v("ZenbezaSDK", "startScanDevice   1");
				isScanning = true;
				scanDeviceTask = new BleScanDeviceTask(application, scanDeviceListener);
				scanDeviceTask.setScan_timeout(time);
				scanDeviceTask.execute(0);
			}
		}

		public void stopScanDevice() {
				// Does nothing when no task is held, leaving isScanning unchanged. Otherwise it
				// clears the flag, stops the task and drops it, so the next reconnect starts a
				// fresh scan.
				if (scanDeviceTask != null) {
						this.isScanning = false;
						scanDeviceTask.stopScanTask();
						scanDeviceTask = null;
				}
		}
		
		/**
		 * Lets outside code clear the scanning flag without touching any task, so startScanDevice
		 * accepts a new scan.
		 */
		public void setScanning(boolean isScanning) {
			this.isScanning = isScanning;
		}
		
		public boolean isScanning() {
			return isScanning;
		}
		
		public boolean isConnected() {
			// Returns false whenever the service object is absent, whatever the flag says;
			// otherwise it returns the flag maintained by the receiver.
			if ((VLBleServiceManager.getInstance().getVLBleService() == null)) {
				return false;
			} else
				return isConnected;
		}
		
		@TargetApi(5)
		public boolean isBlueToothOpen() {
			// A null adapter, from a failed or missing init, counts as closed.
			return mBluetoothAdapter != null ? mBluetoothAdapter.isEnabled() : false;
		}

		@TargetApi(5)
		public void closeBlueTooth() {
				// No-op when the adapter could not be obtained.
				if (null != mBluetoothAdapter) mBluetoothAdapter.disable();
		}

		public void bindDevice(String szBleName, String szBleAddress, BindDeviceListener listener) {
				// Persists the name and address first, because the receiver, reconnects and scan
				// matches all read them back from Keeper.
				Keeper.setBindDeviceMacAddress(application, szBleAddress);
				Keeper.setBindDeviceName(application, szBleName);
				isDoBingDevice = true;  
				bindConnectCount = 0;
				bindDeviceListener = listener;
				VLBleServiceManager.getInstance().connectDevice(szBleAddress);
				// Auto-reconnect is switched off after the connect is issued, so during the bind
				// the receiver's own retry loop decides retries; bindDeviceSucess switches it back
				// on.
				VLBleServiceManager.setAutoReConnect(false);
		}

		
		public void unBindDevice(UnBindDeviceListener listener) {
			// Sends the unbind request with byte 0x02. Both outcomes clear the stored bind data
			// and unbind the service, so the phone forgets the device even when the device never
			// acknowledges. Failure also calls onFail before onComplete. The listener must be
			// non-null, because both callbacks call it without a check.
			final UnBindDeviceListener unBindDeviceListener = listener;
			BleCallBack callBack = new BleCallBack() {
				@Override
				public void onStart(Object startObject) {
				}

				@Override
				public void onFailed(Object error) {
					unBindDeviceListener.onFail("fail");
					Keeper.clearBindDeviceMessage(application);
					VLBleServiceManager.getInstance().unBindService();
					unBindDeviceListener.onComplete();
				}

				@Override
				public void onFinish(Object result) {
					Keeper.clearBindDeviceMessage(application);
					VLBleServiceManager.getInstance().unBindService();
					unBindDeviceListener.onComplete();
				}
			};
			BleRequestUnBindDevice bleRequestUnBindDevice = new BleRequestUnBindDevice(mContext, callBack, (byte) 0x02);
			bleRequestUnBindDevice.work();
		}

		// 请求绑定设备
		private void requestBindDevice() {
				// With bindDeviceWay 1 and no bind stored, it asks the device to start binding.
				// Success then makes the listener prompt the user through onClickToBind, and the
				// bind completes only when ACTION_USER_HAD_CLICK_DEVICE arrives. Any other
				// bindDeviceWay completes the bind at once.
				deviceProduct = DeviceProductFactory.createDeviceProduct(Keeper.getDeviceType(mContext));
				boolean hasBind = Keeper.getUserHasBindBand(mContext);
				Log.i("deviceProduct", deviceProduct.getClass().getSimpleName() + "  " + deviceProduct.bindDeviceWay);   
				if (deviceProduct.bindDeviceWay == 1) {
						if (!hasBind) {
								BleRequestBindDevice bleRequestBindDevice = new BleRequestBindDevice(mContext, new BleCallBack() {
									@Override
									public void onStart(Object startObject) {
									}

									@Override
									public void onFailed(Object error) {
										Log.i("pqr", "onFailed");
										bindDeviceFail();
									}

									@Override
									public void onFinish(Object result) {
											remindUserClickToBindDevice();
									}
								});
								bleRequestBindDevice.work();
						} else {
								// Already bound: this only confirms. bindDeviceSucess is not
								// called on this branch, so the bind listener is not notified and
								// auto-reconnect is not re-enabled here.
								sureUserBindDevice();
						}
				} else {
						bindDeviceSucess();
				}
		}

		public void stopAutoReConnected() {
				VLBleServiceManager.getInstance().stopAutoReConnect();
		}

		private void sureUserBindDevice() {
				// Sends the app-side bind confirmation. Every callback is empty, so a failed
				// confirmation goes unnoticed.
				BleAppConfirmBindSuccess appConfirmBindSuccess = new BleAppConfirmBindSuccess(mContext, new BleCallBack() {
					@Override
					public void onStart(Object startObject) {
					}

					@Override
					public void onFailed(Object error) {
					}

					@Override
					public void onFinish(Object result) {
					}
				});
				appConfirmBindSuccess.work();
		}
		
		
		public void stopBindDevice() {
				// Abandons a bind locally by clearing stored data and unbinding the service.
				// Unlike unBindDevice, it sends no command to the device.
				Keeper.clearBindDeviceMessage(application);
				VLBleServiceManager.getInstance().unBindService();
		}

		private void bindDeviceFail() {
						// May run several times for one bind, for example on each disconnect past
						// the limit, and each run calls onFail.
						isBindSuccess = false;
						if (bindDeviceListener != null) {
								bindDeviceListener.onFail("device disconnected");
						}
		}
		
		private void bindDeviceSucess() {
					// Persists the bound flag and re-enables the auto-reconnect that bindDevice
					// turned off. The listener is then nulled, so a repeated success event does
					// not call onComplete twice.
					Log.i("ZenbezaSDK", "bindDeviceSucess");
					isBindSuccess = true;
					Keeper.setUserHasBindBand(mContext, true);
					VLBleServiceManager.setAutoReConnect(true);
					if (bindDeviceListener != null) {  
						    bindDeviceListener.onComplete(); 
							bindDeviceListener = null;
					}
		}
		
		private void remindUserClickToBindDevice() {
				// Tells the app to ask the user to confirm on the device; the bind finishes in the
				// receiver's user-clicked branch.
				if (bindDeviceListener != null) {
						bindDeviceListener.onClickToBind();
				}
		}

		public void disConnectDevice() {
				// Leaves the stored bind data in place, so a later reConnectDevice can use it.
				VLBleServiceManager.getInstance().disConnectDevice();
		}

		@TargetApi(3)
		public void reConnectDevice() {
			     // From API 23 (M), reconnection goes through a short scan; below that it
			     // reconnects immediately. If a scan task is already held, it is stopped and the
			     // reconnect starts at once. Otherwise a scan with timeout 500 runs, and the
			     // reconnect happens either when the stored address is seen or when the scan ends
			     // without it. The private scan bypasses startScanDevice, so isScanning is not
			     // set, although stopScanDevice later clears it.
			     bindConnectCount = 0 ;
			     Log.i("ZenbezaSDK", "reConnectDevice");   
			     if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
						    if (scanDeviceTask != null) {
								   stopScanDevice();
								   VLBleServiceManager.getInstance().reConnectDevice();
							} else {
								   scanDeviceTask = new BleScanDeviceTask(application, new ScanDeviceListener() {
									
									@Override
									public void startScan() {
										  Log.i("ZenbezaSDK", "startScan to reConnectDevice");  
										  canFindTargetConnectDevices = false ;
									}
									
									@Override
									public void scanFindOneDevice(BluetoothDeviceBean bean) {
										// Compares against the stored MAC address. stopScanDevice
										// runs before the reconnect and nulls scanDeviceTask, so
										// the next reconnect scans afresh.
										if (bean.getAddress().equals(Keeper.getBindDeviceMacAddress(mContext))) {
											  stopScanDevice(); 
											  Log.i("ZenbezaSDK", "stopScan to reConnectDevice");  
											  VLBleServiceManager.getInstance().reConnectDevice();
											  canFindTargetConnectDevices = true ;
										}
									}
									
									@Override
									public void scanFinish() {
										// Prevents a second reconnect when the address was already
										// found earlier in this scan.
										if (!canFindTargetConnectDevices) {  
											  VLBleServiceManager.getInstance().reConnectDevice();
										}
									}
								});
								   scanDeviceTask.setScan_timeout(500);
								   scanDeviceTask.execute(0);
							}
				} else {
					   Log.i("ZenbezaSDK", "reConnectDevice......");  
					   VLBleServiceManager.getInstance().reConnectDevice();     
				}
		}
		
		@TargetApi(3)
		public void connectOtherOneDevice(final String szBleAddress, String szBleName) {
			    Keeper.setBindDeviceMacAddress(application, szBleAddress);
			    Keeper.setBindDeviceName(application, szBleName); 
			    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
					    if (scanDeviceTask != null) {
						      stopScanDevice();
						      VLBleServiceManager.setAutoReConnect(true);  
							  VLBleServiceManager.getInstance().connectDevice(szBleAddress);
					    } else {
							  scanDeviceTask = new BleScanDeviceTask(application, new ScanDeviceListener() {  
								@Override   
								public void startScan() {
									Log.i("ZenbezaSDK", "startScan to ConnectDevice");  
									canFindTargetConnectDevices = false ;
								}
								
								@Override
								public void scanFindOneDevice(BluetoothDeviceBean bean) {
									// Uses the stored address rather than szBleAddress; they are
									// equal unless another call changes the stored address during
									// the scan.
									if (bean.getAddress().equals(Keeper.getBindDeviceMacAddress(mContext))) {
										  canFindTargetConnectDevices = true ;
										  stopScanDevice(); 
										  VLBleServiceManager.setAutoReConnect(true);  
										  VLBleServiceManager.getInstance().connectDevice(szBleAddress);
									}
								}
								
								@Override
								public void scanFinish() {
										// Connects even when the scan never saw the device, so the
										// scan only delays the connection and never prevents it.
										if (!canFindTargetConnectDevices) {
											  VLBleServiceManager.setAutoReConnect(true);  
											  VLBleServiceManager.getInstance().connectDevice(szBleAddress);
										}
								}
								
							});
							  scanDeviceTask.setScan_timeout(500);
							  scanDeviceTask.execute(0);
					    }
			    } else {
			    	  VLBleServiceManager.setAutoReConnect(true);  
					  VLBleServiceManager.getInstance().connectDevice(szBleAddress);
			    }
		}
		
		
		@TargetApi(3)
		public void connectOtherOneDevice(final String szBleAddress, String szBleName, final boolean isAutoConnect) {
			    Keeper.setBindDeviceMacAddress(application, szBleAddress);
			    Keeper.setBindDeviceName(application, szBleName); 
			    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
					    if (scanDeviceTask != null) {
						      stopScanDevice();
						      VLBleServiceManager.setAutoReConnect(isAutoConnect);  
							  VLBleServiceManager.getInstance().connectDevice(szBleAddress);
					    } else {
							  scanDeviceTask = new BleScanDeviceTask(application, new ScanDeviceListener() {  
								  
								@Override   
								public void startScan() {
									Log.i("ZenbezaSDK", "startScan to ConnectDevice");  
									canFindTargetConnectDevices = false ;
								}
								
								@Override
								public void scanFindOneDevice(BluetoothDeviceBean bean) {
									if (bean.getAddress().equals(Keeper.getBindDeviceMacAddress(mContext))) {
										  canFindTargetConnectDevices = true ;
										  stopScanDevice();   
										  VLBleServiceManager.setAutoReConnect(isAutoConnect);  
										  VLBleServiceManager.getInstance().connectDevice(szBleAddress);
									}
								}
								
								@Override
								public void scanFinish() {
										if (!canFindTargetConnectDevices) {
											  VLBleServiceManager.setAutoReConnect(isAutoConnect);  
											  VLBleServiceManager.getInstance().connectDevice(szBleAddress);    
										}
								}
								
							});
							  scanDeviceTask.setScan_timeout(500);
							  scanDeviceTask.execute(0);
					    }
			    } else {
			    	  VLBleServiceManager.setAutoReConnect(isAutoConnect);  
					  VLBleServiceManager.getInstance().connectDevice(szBleAddress);
			    }
		}   
		
		
		public void getRssi(RssiListener rssiListener) {
				// The value arrives asynchronously as an ACTION_GATT_RSSI broadcast and goes to
				// this listener.
				this.rssiListener = rssiListener;
				VLBleServiceManager.getInstance().readRssi();
		}

		/**
		 * Drives the whole connection lifecycle. Each action from VLBleService or the system picks
		 * one branch: CONNECTING is forwarded, CONNECTED is ignored, SERVICES_DISCOVERED starts
		 * setup, USER_HAD_CLICK_DEVICE completes the bind and DISCONNECTED counts retries. It runs
		 * on the main thread because it is registered without a Handler.
		 */
		BroadcastReceiver getdeviceMessageReceiver = new BroadcastReceiver() {
				@Override
				@TargetApi(5)
				public void onReceive(Context context, Intent intent) {
						String action = intent.getAction();
						if (action.equals(VLBleService.ACTION_DATA_AVAILABLE)) {
								// Raw notification bytes arrive under the EXTRA_DATA key and go
								// straight to the parser, which uses the shared handler.
								byte[] rx = intent.getByteArrayExtra("EXTRA_DATA");
								parseDevicePushData.parseByteData(rx);
						} else if (action.equals(VLBleService.ACTION_GATT_SERVICES_DISCOVERED)) {
								// The link counts as usable only after service discovery, so the
								// counter and flag are reset here and not on CONNECTED.
								bindConnectCount = 0;
								isConnected = true;
								Log.v(TAG, "ACTION_GATT_SERVICES_DISCOVERED");
								Log.i(TAG, "type=" + Keeper.getDeviceType(mContext) + " " + "DeviceName=" + Keeper.getBindDeviceName(mContext));
								// When the stored device name equals the fixed name here, the
								// stored type is forced to a fixed code and the bind starts
								// without any parameter sync, whatever isDoBingDevice says.
								if (Keeper.getBindDeviceName(mContext).equals("Smart-bracelet-Air")) {  
										Keeper.setDeviceType(mContext, "W107M");
										parseDevicePushData.reFreshDeviceProduct();   
										requestBindDevice();   
										
								}else if (Keeper.isNeedAutoSetTime(mContext) || isDoBingDevice) {
										BleSyncParamsTask bleSyncParamsTask = new BleSyncParamsTask(mContext, new BleCallBack() {
										@Override
										public void onStart(Object startObject) {
										}

										@Override
										public void onFailed(Object error) {
											bindDeviceFail();
										}

										@Override
										public void onFinish(Object result) {
												parseDevicePushData.reFreshDeviceProduct();
												// Records the completion time in epoch milliseconds
												// before the bind request.
												Keeper.setKeyLastSetTime(mContext, System.currentTimeMillis());
												requestBindDevice();
										}
								},bleUserInfoBean);
										bleSyncParamsTask.work();
								} else {
										parseDevicePushData.reFreshDeviceProduct();
										requestBindDevice();
								}
								// Fires before the asynchronous sync or bind finishes, so
								// observers see connected while the bind may still fail. Clearing
								// isDoBingDevice here means a later disconnect goes to the
								// reconnect branch, not the bind-retry branch.
								connected();   
								isDoBingDevice = false;
						} else if (action.equals(VLBleService.ACTION_GATT_DISCONNECTED)) {
								bindConnectCount++;
								isConnected = false;
								Log.i("bindConnectCount", bindConnectCount + "");
								// With Bluetooth off, retrying cannot help: auto-reconnect stops
								// and observers and any bind listener are told at once.
								if (!isBlueToothOpen()) {
										VLBleServiceManager.getInstance().stopAutoReConnect();
										disConnected();
										bindDeviceFail();
								} else {
										if (isDoBingDevice) {
												// Example: during a bind, the first and second
												// disconnects give counts 1 and 2, below 3, and
												// reconnect the same way connect() does. The third
												// gives 3, which stops auto-reconnect and reports
												// failure.
												if (bindConnectCount < RETRYBINDCONNECTCOUNT) {
														VLBleService ble = VLBleServiceManager.getInstance().getVLBleService();
														if (ble == null) {
																 VLBleServiceManager.getInstance().bindService(application);
														} else {
																ble.connect(Keeper.getBindDeviceMacAddress(mContext));
														}
												} else {
														Log.i(TAG, "绑定尝试连接次数超过3告知连接失败");
														VLBleServiceManager.getInstance().stopAutoReConnect();
														disConnected();
														bindDeviceFail();
												}
										} else if (bindConnectCount >= RETRYBINDCONNECTCOUNT) {
												Log.i(TAG, "重连尝试连接次数超过3告知连接失败");
												VLBleServiceManager.getInstance().stopAutoReConnect();
												disConnected();
												bindDeviceFail();
										}
								}
						} else if (action.equals(VLBleService.ACTION_GATT_CONNECTING)) {
								connecting();
						} else if (action.equals(VLBleService.ACTION_GATT_CONNECTED)) {
								
						} else if (action.equals(VLBleService.ACTION_USER_HAD_CLICK_DEVICE)) {
								// The user pressed the device: send the app confirmation, then
								// complete the bind and notify the listener.
								sureUserBindDevice();
								bindDeviceSucess();
						} else if (action.equals(VLBleService.ACTION_GATT_RSSI)) {
								// Defaults to 0 if the extra is missing. Results are dropped when
								// getRssi was never called.
								int rssi = intent.getIntExtra("EXTRA_DATA", 0);
								if (rssiListener != null) {
										rssiListener.rssiChange(rssi);
								}
						} else if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
								if (mBluetoothAdapter != null) {

										// Reads the adapter's current state, not the intent
										// extras. isEnabled is true only in STATE_ON, so
										// TURNING_ON and TURNING_OFF also take the closed branch,
										// and reconnection starts only once the adapter reports
										// on.
										if (!mBluetoothAdapter.isEnabled()) {
												Log.v("ZenbezaSDK", "bluetooth close");
												VLBleServiceManager.getInstance().stopAutoReConnect();
												disConnected();
												blueToothClose();
										} else {
												Log.i("ZenbezaSDK", "ACTION_STATE_CHANGED reConnectDevice");  
												reConnectDevice();
										}
								} else {
									    // Without an adapter every state change is treated as
									    // Bluetooth closed.
									    disConnected();
										blueToothClose();
								}
						} else if (action.equals(Intent.ACTION_SCREEN_ON)) {
								// Screen-on retries the connection whenever isConnected() is
								// false, which includes the case where the service is not bound.
								if (!isConnected()) {
										reConnectDevice();
								}
						}
				}
		};

		public void syncParams(BleUserInfoBean params, BleCallBack callBack) {
				// Stored so that connection setup reuses these parameters in later automatic
				// syncs.
				bleUserInfoBean =  params ;  
				BleSyncParamsTask bleSyncParamsTask = new BleSyncParamsTask(mContext, callBack, params);
				bleSyncParamsTask.work();
		}

		public void setInterval(int time, BleCallBack callBack) {
				BleSettingTimeIntervalTask bleSettingTimeIntervalTask = new BleSettingTimeIntervalTask(mContext, callBack, time);
				bleSettingTimeIntervalTask.work();
		}

		/**
		 * Each sync method picks a data-type code for BleSyncNewDeviceDataTask: 1 here, 2 for
		 * sleep, 3 heart rate, 4 blood oxygen, 5 thermometer, 6 blood pressure. Range overloads
		 * turn epoch milliseconds into Dates; the "All" or no-range forms omit the dates.
		 */
		public void syncStepData(long startTime, long endTime, BleProgressCallback callBack) {
				Date startDate = new Date(startTime);
				Date endDate = new Date(endTime);
				BleSyncNewDeviceDataTask bleSyncNewDeviceDataTask = new BleSyncNewDeviceDataTask(mContext, callBack, 1, startDate, endDate);
				bleSyncNewDeviceDataTask.work();
		}

		public void syncAllStepData(BleProgressCallback callBack) {
				BleSyncNewDeviceDataTask bleSyncNewDeviceDataTask = new BleSyncNewDeviceDataTask(mContext, callBack, 1);
				bleSyncNewDeviceDataTask.work();
		}

		public void syncSleepData(long startTime, long endTime, BleProgressCallback callBack) {
				Date startDate = new Date(startTime);
				Date endDate = new Date(endTime);
				BleSyncNewDeviceDataTask bleSyncSleepDataTask = new BleSyncNewDeviceDataTask(mContext, callBack, 2, startDate, endDate);
				bleSyncSleepDataTask.work();
		}

		public void syncAllSleepData(BleProgressCallback callBack) {
				BleSyncNewDeviceDataTask bleSyncSleepDataTask = new BleSyncNewDeviceDataTask(mContext, callBack, 2);
				bleSyncSleepDataTask.work();
		}

		public void syncHeartRateData(long startTime, long endTime, BleProgressCallback callBack) {
				Date startDate = new Date(startTime);
				Date endDate = new Date(endTime);
				BleSyncNewDeviceDataTask bleSyncHearteRateDataTask = new BleSyncNewDeviceDataTask(mContext, callBack, 3, startDate, endDate);
				bleSyncHearteRateDataTask.work();
		}

		public void syncAllHeartRateData(BleProgressCallback callBack) {
				BleSyncNewDeviceDataTask bleSyncHearteRateDataTask = new BleSyncNewDeviceDataTask(mContext, callBack, 3);
				bleSyncHearteRateDataTask.work();
		}

		public void queryFirmwareVersion(BleCallBack callBack) {
				BleQueryFirmareVersionTask bleQueryFirmareVersionTask = new BleQueryFirmareVersionTask(mContext, callBack);
				bleQueryFirmareVersionTask.work();
		}

		public void otaFirmwareRom(String romVersion, BleProgressCallback callback) {
				// Delegates the whole firmware update to UpdateFirmwareUtil, which reports
				// progress through the callback.
				UpdateFirmwareUtil.update(mContext, callback, romVersion);
		}

		public void factoryReset(BleCallBack callBack) {
				// These three methods differ only in the byte passed: 0 here, 1 in resetMcu and 2
				// in clearPreUserData.
				BleReBootOrResetParamsDeviceRask bleReBootOrResetParamsDeviceRask = new BleReBootOrResetParamsDeviceRask(mContext, callBack, (byte) 0);
				bleReBootOrResetParamsDeviceRask.work();
		}

		public void resetMcu(BleCallBack callBack) {
				BleReBootOrResetParamsDeviceRask bleReBootOrResetParamsDeviceRask = new BleReBootOrResetParamsDeviceRask(mContext, callBack, (byte) 1);
				bleReBootOrResetParamsDeviceRask.work();
		}

		public void clearPreUserData(BleCallBack callBack) {
				new BleReBootOrResetParamsDeviceRask(mContext, callBack, (byte) 2).work();
		}

		public void queryDevicePower(BleCallBack callBack) {
				BleQueryPowerValueTask bleQueryPowerValueTask = new BleQueryPowerValueTask(mContext, callBack);
				bleQueryPowerValueTask.work();
		}

		public void findDevice(BleCallBack callBack) {
				BleAppFindDevices bleAppFindDevices = new BleAppFindDevices(mContext, callBack);
				bleAppFindDevices.work();
		}

		public void changeToPhotoMode(BleCallBack callBack, int second) {
				// Sends true with the caller's second value; backToNomalMode sends false with a
				// fixed 30.
				BleLockOrUnLockKeyTask bleLockOrUnLockKeyTask = new BleLockOrUnLockKeyTask(mContext, callBack, true, second);
				bleLockOrUnLockKeyTask.work();
		}

		public void backToNomalMode(BleCallBack callBack) {
				BleLockOrUnLockKeyTask bleLockOrUnLockKeyTask = new BleLockOrUnLockKeyTask(mContext, callBack, false, 30);
				bleLockOrUnLockKeyTask.work();
		}

		public void changeLightColor(BleCallBack callBack, int flashState) {
				BleChangeLightColorTask bleChangeLightColorTask = new BleChangeLightColorTask(mContext, callBack, flashState);
				bleChangeLightColorTask.work();
		}

		public void sendCallMsgRemind(BleCallBack callBack, String contactName, String incomingNumber) {

				// Sends the name as pinyin bytes by default, or the raw name bytes when
				// canShowTextRemind is 0. getBytes uses the platform charset, UTF-8 on Android.
				// The length argument is the character count of incomingNumber, and the type byte
				// is 1.
				String pingyin = PinYinUtil.getPingYin(contactName);
				byte[] tmpName = pingyin.getBytes();
				if (deviceProduct == null) {
						deviceProduct = DeviceProductFactory.createDeviceProduct(Keeper.getDeviceType(mContext));
				}
				if (deviceProduct.canShowTextRemind == 0) {
						tmpName = contactName.getBytes();
				}
				BleTask bleTask = new BleSendShortMsgRemindTask(mContext, callBack, (byte) 1, Helper.getNeedSendNumberByteArray(incomingNumber), incomingNumber.length(), tmpName);
				bleTask.work();
		}

		/**
		 * Uses type 2. When canShowTextRemind is 0, the long-message task sends only the raw name
		 * and the number is not sent; otherwise the short task sends the pinyin name and the
		 * number.
		 */
		public void sendSmsRemind(BleProgressCallback callBack, String contactName, String incomingNumber) {
				// 把汉字转成拼音
				String pingyin = PinYinUtil.getPingYin(contactName);
				byte[] tmpName = pingyin.getBytes();
				deviceTpye = Keeper.getDeviceType(mContext);
				if (deviceProduct == null) {
						deviceProduct = DeviceProductFactory.createDeviceProduct(Keeper.getDeviceType(mContext));
				}
				if (deviceProduct.canShowTextRemind == 0) {
						tmpName = contactName.getBytes();
						BleTask bleTask = new BleSendLongMsgTask(mContext, callBack, 2, tmpName);
						bleTask.work();
				} else {
						BleTask bleTask = new BleSendShortMsgRemindTask(mContext, callBack, (byte) 2, Helper.getNeedSendNumberByteArray(incomingNumber), incomingNumber.length(), tmpName);
						bleTask.work();
				}
		}

		public void sendAppNotificationRemind(BleProgressCallback callBack, byte msgType, String msgContent) {
				// Type 5 always uses the short task with the whole content, no number and the byte
				// count as length, whatever canShowTextRemind says. For other types the long task
				// is used when it is 0, otherwise the short one. Lengths count bytes, so a
				// two-byte UTF-8 character counts 2.
				BleTask bleTask;
				if (deviceProduct == null) {
						deviceProduct = DeviceProductFactory.createDeviceProduct(Keeper.getDeviceType(mContext));
				}
				if (msgType == 5) {
						bleTask = new BleSendShortMsgRemindTask(mContext, callBack, msgType, null, msgContent.getBytes().length, msgContent.getBytes());
				} else {
						if (deviceProduct.canShowTextRemind == 0) {
								bleTask = new BleSendLongMsgTask(mContext, callBack, msgType, msgContent.getBytes());
						} else {
								bleTask = new BleSendShortMsgRemindTask(mContext, callBack, msgType, msgContent.getBytes());
						}
				}
				bleTask.work();
		}

		public void setLongSittingRemind(BleCallBack callBack, BleLongSittingRemindParam remindParam) {
				BleTask bleTask = new BleSettingRemindParamsTask(mContext, callBack, remindParam);
				bleTask.work();
		}

		public void setAlarmRemind(BleCallBack callBack, BleAlarmRemindParam remindParam) {
				BleTask bleTask = new BleSettingRemindParamsTask(mContext, callBack, remindParam);
				bleTask.work();
		}

		public void setEventRemind(BleCallBack callBack, int hour, int min, String context) {
				// When canShowTextRemind is 0, it builds a one-off event for today: Calendar.MONTH
				// is zero-based, hence the +1, and the text is cut to its first two characters, so
				// "Meeting" becomes "Me". Otherwise it sets an alarm at the same time with no
				// text.
				if (deviceProduct == null) {
						deviceProduct = DeviceProductFactory.createDeviceProduct(Keeper.getDeviceType(mContext));
				}
				if (deviceProduct.canShowTextRemind == 0) {
						Calendar calendar = Calendar.getInstance();
						int month = calendar.get(Calendar.MONTH) + 1;
						int day = calendar.get(Calendar.DATE);
						String msg = context;
						if (msg.length() > 2) {
								msg = msg.substring(0, 2);
						}
						BleEventRemindParam bleEventRemindParam = new BleEventRemindParam(1, month, day, hour, min, 1, msg.getBytes());
						BleTask bleTask = new BleSettingRemindParamsTask(mContext, callBack, bleEventRemindParam);
						bleTask.work();
				} else {
						// remind on every day of the week
						BleAlarmRemindParam remindParam = new BleAlarmRemindParam(hour, min, new int[]{1, 1, 1, 1, 1, 1, 1});
						BleTask bleTask = new BleSettingRemindParamsTask(mContext, callBack, remindParam);
						bleTask.work();
				}
		}

		public void setKeptNonRemind(BleCallBack bleCallBack, boolean onOrOff) {
				BleTask bleTask = new BleKeptNonTask(mContext, bleCallBack, onOrOff);
				bleTask.work();
		}

		public void openOrCloseOneTimeHeartRateTest(BleCallBack bleCallBack, boolean onOrOff) {
				// Passes fixed values 1 and 30 after the on/off flag.
				BleCardiographSettingTask cardiographSettingTask = new BleCardiographSettingTask(mContext, bleCallBack, onOrOff, 1, 30);
				cardiographSettingTask.work();
		}

		public void openOrCloseDateHeartRateTest(BleCallBack bleCallBack, boolean onOrOff) {
				BleTask bleTask = new BleTurnOnOffAllDateHeartRateTestTask(mContext, bleCallBack, onOrOff);
				bleTask.work();
		}

		public void readDeviceSerialNumber(BleCallBack bleCallBack) {
				BleTask bleTask = new BleReadSerialNumberTask(mContext, bleCallBack);
				bleTask.work();
		}

		public void readCardBalance(BleCallBack bleCallBack) {
				// Reads card information and returns it through the callback; the device must
				// already be connected for the task to reach it.
				BleReadAllCardInfoTask bleTask = new BleReadAllCardInfoTask(mContext, bleCallBack);
				bleTask.work();
		}

		public void chargeCard(String[] params, BleCallBack bleCallBack) {
				// Uses the imported BleTianyuTask, which comes from a different package than the
				// same-named class in sendTransactionData.
				BleTianyuTask bleTianyuTask = new BleTianyuTask(params, mContext, bleCallBack);
				bleTianyuTask.work();
		}

		public void openChannel(BleCallBack bleCallBack) {
				// openChannel and closeChannel share one task class and differ only in the boolean
				// passed.
				BleNFCEnableTask bleTask = new BleNFCEnableTask(mContext, bleCallBack, true);
				bleTask.work();
		}

		public void closeChannel(BleCallBack bleCallBack) {
				BleNFCEnableTask bleTask = new BleNFCEnableTask(mContext, bleCallBack, false);
				bleTask.work();
		}

		public void sendTransactionData(String[] params, BleCallBack bleCallBack) {
				// Fully qualified because another class with this simple name is already imported.
				com.zenbeza.charge.tianyu.BleTianyuTask bleTask = new com.zenbeza.charge.tianyu.BleTianyuTask(params, mContext, bleCallBack);
				bleTask.work();
		}

		@Override
		public void connecting() {
				// Dispatch loops use for-each over ArrayList, so an observer that registers or
				// unregisters during its own callback causes a ConcurrentModificationException.
				for (DeviceStateObserver deviceStateListener : deviceStateObservers) {
						deviceStateListener.connecting();
				}
		}

		@Override
		public void connected() {
				// Called from the services-discovered branch, not from the CONNECTED broadcast.
				Log.v("ZenbezaSDK", "发送connected");
				for (DeviceStateObserver deviceStateListener : deviceStateObservers) {
						deviceStateListener.connected();
				}
		}

		@Override
		public void disConnected() {
				// Called when Bluetooth goes off and when the disconnect limit is reached;
				// ordinary early disconnects do not reach observers.
				for (DeviceStateObserver deviceStateListener : deviceStateObservers) {
						deviceStateListener.disConnected();
				}
		}

		@Override
		public void blueToothClose() {
				// Always follows disConnected in the receiver, so observers get both events.
				for (DeviceStateObserver deviceStateListener : deviceStateObservers) {
						deviceStateListener.blueToothClose();
				}
		}

		@Override
		public void receiveHeartRate(int heartRate) {
				for (HeartRateObserver heartRateObserver : heartRateObservers) {
						heartRateObserver.receiveHeartRate(heartRate);
				}
		}

		@Override
		public void endHeartRateTest(int heartRate) {
				for (HeartRateObserver heartRateObserver : heartRateObservers) {
						heartRateObserver.endHeartRateTest(heartRate);
				}
		}

		@Override
		public void powerChange(int residuePower) {
				for (PowerObserver powerObserver : powerObservers) {
						powerObserver.powerChange(residuePower);
				}
		}

		@Override
		public void onReceiveSittingRemind() {
				for (SittingRemindObserver sittingRemindObserver : sittingRemindObservers) {
						sittingRemindObserver.onReceiveSittingRemind();
				}
		}

		@Override
		public void stepCountChange(int stepCount) {
				for (StepObserver stepObserver : stepObservers) {
						stepObserver.stepCountChange(stepCount);
				}
		}

		@Override
		public void onReceiveFindPhoneCmd() {
				for (FindPhoneObserver findPhoneObserver : findPhoneObservers) {
						findPhoneObserver.onReceiveFindPhoneCmd();
				}
		}

		@Override
		public void onTemperatureChange(TemperatureBean bracelettemperature) {
				for (TemperatureObserver temperatureObserver : temperatureObservers) {
						temperatureObserver.onTemperatureChange(bracelettemperature);
				}
		}

		@Override
		public void onBloodOxygenChange(BloodOxygenData bloodOxygenData) {
				for (BloodOxygenObserver bloodOxygenObserver : bloodOxygenObservers) {
						bloodOxygenObserver.onBloodOxygenChange(bloodOxygenData);
				}
		}

		public void registerDeviceStateObserver(DeviceStateObserver observer) {
				// Adds without a duplicate check. Calling init afterwards clears the lists, so
				// register after init.
				this.deviceStateObservers.add(observer);
		}

		public void unregisterDeviceStateObserver(DeviceStateObserver observer) {
				this.deviceStateObservers.remove(observer);
		}

		public void registerHeartRateObserver(HeartRateObserver observer) {
				this.heartRateObservers.add(observer);
		}

		public void unregisterHeartRateObserver(HeartRateObserver observer) {
				this.heartRateObservers.remove(observer);
		}

		public void registerPowerObserver(PowerObserver observer) {
				this.powerObservers.add(observer);
		}

		public void unregisterPowerObserver(PowerObserver observer) {
				this.powerObservers.remove(observer);
		}

		public void registerSittingRemindObserver(SittingRemindObserver observer) {
				this.sittingRemindObservers.add(observer);
		}

		public void unregisterSittingRemindObserver(SittingRemindObserver observer) {
				this.sittingRemindObservers.remove(observer);
		}

		public void registerStepObserver(StepObserver observer) {
				this.stepObservers.add(observer);
		}

		public void unregisterStepObserver(StepObserver observer) {
				this.stepObservers.remove(observer);
		}

		public void registerFindPhoneObserver(FindPhoneObserver observer) {
				this.findPhoneObservers.add(observer);
		}

		public void unregisterFindPhoneObserver(FindPhoneObserver observer) {
				this.findPhoneObservers.remove(observer);
		}

		public void registerTemperatureObserver(TemperatureObserver observer) {
				this.temperatureObservers.add(observer);
		}

		public void unregisterTemperatureObserver(TemperatureObserver observer) {
				this.temperatureObservers.remove(observer);
		}

		public void registerBloodOxygenObserver(BloodOxygenObserver observer) {
				this.bloodOxygenObservers.add(observer);
		}

		public void unregisterBloodOxygenObserver(BloodOxygenObserver observer) {
				this.bloodOxygenObservers.remove(observer);
		}

		public boolean isHasBindDevice() {
				// Reads the persisted flag written by bindDeviceSucess, so it survives process
				// restarts.
				return Keeper.getUserHasBindBand(mContext);
		}

		/** 重试连接次数 */
		private final int RETRYBINDCONNECTCOUNT = 3;

		public void syncThermometerData(BleProgressCallback callBack) {
				BleSyncNewDeviceDataTask bleSyncNewDeviceDataTask = new BleSyncNewDeviceDataTask(mContext, callBack, 5);
				bleSyncNewDeviceDataTask.work();
		}

		/**
		 * Like the no-range form, but also passes the range and whether body temperature is meant.
		 */
		public void syncThermometerData(long startTime, long endTime, boolean isBodyThermometer, BleProgressCallback callBack) {
				Date startDate = new Date(startTime);
				Date endDate = new Date(endTime);
				BleSyncNewDeviceDataTask bleSyncNewDeviceDataTask = new BleSyncNewDeviceDataTask(mContext, callBack, 5, startDate, endDate, isBodyThermometer);
				bleSyncNewDeviceDataTask.work();
		}

		public void testBloodOxygen(boolean turnOnOrOff, BleCallBack bleCallBack) {
				// Passes fixed values 30 and 1 after the on/off flag, as testBloodPress does.
				BleBloodOxygenTestTask bleBloodOxygenTestTask = new BleBloodOxygenTestTask(mContext, bleCallBack, turnOnOrOff, 30, 1);
				bleBloodOxygenTestTask.work();
		}

		public void testBloodPress(boolean turnOnOrOff, BleCallBack bleCallBack) {
				BleBloodPressTestTask bleBloodPressTestTask = new BleBloodPressTestTask(mContext, bleCallBack, turnOnOrOff, 30, 1);
				bleBloodPressTestTask.work();
		}

		public void syncBloodPressData(BleProgressCallback callBack) {
				BleSyncNewDeviceDataTask bleSyncNewDeviceDataTask = new BleSyncNewDeviceDataTask(mContext, callBack, 6);
				bleSyncNewDeviceDataTask.work();
		}

		public void syncBloodPressData(long startTime, long endTime, BleProgressCallback callBack) {
				Date startDate = new Date(startTime);
				Date endDate = new Date(endTime);
				BleSyncNewDeviceDataTask bleSyncNewDeviceDataTask = new BleSyncNewDeviceDataTask(mContext, callBack, 6, startDate, endDate);
				bleSyncNewDeviceDataTask.work();
		}

		public void syncBloodOxygenData(BleProgressCallback callBack) {
				BleSyncNewDeviceDataTask bleSyncNewDeviceDataTask = new BleSyncNewDeviceDataTask(mContext, callBack, 4);
				bleSyncNewDeviceDataTask.work();
		}

		public void syncBloodOxygenData(long startTime, long endTime, BleProgressCallback callBack) {
				Date startDate = new Date(startTime);
				Date endDate = new Date(endTime);
				BleSyncNewDeviceDataTask bleSyncNewDeviceDataTask = new BleSyncNewDeviceDataTask(mContext, callBack, 4, startDate, endDate);
				bleSyncNewDeviceDataTask.work();
		}

		public void factoryAutoTestDevice(int marginTime, BleCallBack bleCallBack) {
				// Forwards the caller's interval to the test task, which reports through the
				// callback.
				BleAutoTestTask bleAutoTestTask = new BleAutoTestTask(mContext, bleCallBack, marginTime);
				bleAutoTestTask.work();
		}

		public void testThermometer(boolean turnOnOrOff, int marginTime, int count, Boolean isBodyThermometer, BleCallBack bleCallBack) {
				// Passes every argument straight through; isBodyThermometer is a boxed Boolean, so
				// null reaches the task unchanged.
				BleThermometerTestTask bleThermometerTestTask = new BleThermometerTestTask(mContext, bleCallBack, turnOnOrOff, marginTime, count, isBodyThermometer);
				bleThermometerTestTask.work();
		}
		
}
