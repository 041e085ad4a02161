/*
 * Keeps one Bluetooth serial link to an ECG recorder and turns its data into live ECG, records and
 * callbacks, and runs login and register requests to the server on worker threads.
 * connectBluetooth starts a connect thread that opens the socket, then a reader thread feeds every
 * received byte to EcgLink, whose decoder calls back into EcgInput. EcgInput fills deviceSN and
 * sampleRate during the handshake and afterwards passes each sample to onSample for recording and
 * to the browser and RecordCallback in packets. The main, connect, reader and close threads share
 * the volatile fields; recordMode and recordedSamples are guarded by the recorder's lock.
 */
package com.calnenex.osdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.c.f.table.DeviceCallback;
import com.c.f.table.DeviceInput;
import com.c.f.table.ParameterTable;
import com.calnenex.osdk.beans.CollectErr;
import com.calnenex.osdk.beans.ConnectErr;
import com.calnenex.osdk.beans.ErrInfo;
import com.calnenex.osdk.beans.LoginErr;
import com.calnenex.osdk.beans.RegisterErr;
import com.calnenex.osdk.beans.RegisterInfo;
import com.calnenex.osdk.ecgbrowser.RealTimeEcgBrowser;
import com.calnenex.osdk.record.RecordController;
import com.calnenex.osdk.record.SampleCollector;
import com.calnenex.osdk.transport.RequestDispatcher;
import com.calnenex.osdk.transport.UploadRequest;
import com.calnenex.osdk.upload.MultipartUploader;
import com.calnenex.osdk.upload.result.JsonFieldReader;
import com.calnenex.osdk.upload.result.LoginResponse;
import com.calnenex.osdk.upload.result.RegisterResponse;
import com.calnenex.osdk.util.NumUtil;
import com.calnenex.osdk.util.UserPrefs;
import com.dallatec.device.DeviceController;
import com.dallatec.frame.FrameConfig;
import com.dallatec.storage.record.MedRecorder;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Entry point of the ECG SDK: finds and connects the recorder over Bluetooth (serial port
 * profile), shows its ECG live, records it into MED files, and logs in, registers and uploads
 * records to the ECG server.
 * <p>
 * The recorder speaks the frame protocol of com.dallatec.frame (0xFF, length, function code,
 * payload, checksum); DeviceController decodes it and hands the values to this helper. On connect
 * the helper asks for the device's status text (its serial number) and settings (its sample
 * rate), then starts the ECG stream.
 * <p>
 * The server address is the setting {@value #SERVER_URL_KEY}, a meta-data entry of the app's
 * manifest (e.g. {@code http://127.0.0.1:18081/osdk/}), or what setServerUrl was given.
 */
public final class EcgOpenApiHelper {

	private static final String TAG = "EcgOpenApiHelper";
	/** Serial port profile. */
	static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	/** Manifest meta-data (in application) that holds the server address. */
	public static final String SERVER_URL_KEY = "com.calnenex.osdk.SERVER_URL";

	/** Record length; startRecord ends the record by itself after that many seconds. */
	public enum RECORD_MODE {
		/**
		 * Each constant's number is the record length in whole seconds that onSample compares
		 * against, so at 250 Hz RECORD_MODE_30 ends on the 7500th recorded sample.
		 */
		RECORD_MODE_MANUAL(0), RECORD_MODE_30(30), RECORD_MODE_60(60), RECORD_MODE_600(600),
		RECORD_MODE_1800(1800), RECORD_MODE_3600(3600);

		/** 0 for a record that runs until stopRecord. */
		public final int seconds;

		RECORD_MODE(int seconds) {
			this.seconds = seconds;
		}
	}

	/** Connection types reported by getDeviceType. */
	public static final class DEVICE {
		/**
		 * getDeviceType reports this before the first connect and again after onLinkLost.
		 */
		public static final int CONNECT_TYPE_NONE = 0;
		/** Bluetooth types are those of BluetoothDevice.getType(). */
		public static final int CONNECT_TYPE_BLUETOOTH_CLASSIC = BluetoothDevice.DEVICE_TYPE_CLASSIC;
		public static final int CONNECT_TYPE_BLUETOOTH_LE = BluetoothDevice.DEVICE_TYPE_LE;
		public static final int CONNECT_TYPE_BLUETOOTH_DUAL = BluetoothDevice.DEVICE_TYPE_DUAL;
		public static final int CONNECT_TYPE_USB = 4;

		private DEVICE() {
		}
	}

	/**
	 * Created on first use by getInstance, under the class lock.
	 */
	private static EcgOpenApiHelper instance;

	/**
	 * Login, register, discovery-free connect results and browser updates are posted through this
	 * handler so they run on the main thread.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Built in the constructor because the inner class needs this instance; EcgInput receives both
	 * its decoded data and its link events.
	 */
	private final EcgLink link;
	private final EcgInput input = new EcgInput();
	/**
	 * Its monitor also guards recordMode and recordedSamples, which startRecord and the reader
	 * thread both touch.
	 */
	private final MedRecorder recorder = new MedRecorder(RecordController.getObserver());
	private final FrameConfig frameConfig = new FrameConfig();
	private final ParameterTable parameterTable = new ParameterTable();

	private EcgOpenApiCallback.ConnectCallback connectCallback;
	private EcgOpenApiCallback.BluetoothCallback bluetoothCallback;
	private EcgOpenApiCallback.RecordCallback recordCallback;
	private volatile RealTimeEcgBrowser ecgBrowser;
	private BroadcastReceiver discoveryReceiver;
	private volatile boolean baseLineRebuild = false;
	/**
	 * Null until setServerUrl is called or getServerUrl finds the manifest entry.
	 */
	private volatile String serverUrl;

	/**
	 * The socket of the current connection, or null; the reader thread compares its own socket
	 * with this field to tell whether it is still the live one.
	 */
	private volatile BluetoothSocket socket;
	/**
	 * Set under the instance lock by connectBluetooth and cleared by the connect thread when it
	 * finishes, whatever the outcome.
	 */
	private volatile boolean connecting = false;
	/**
	 * True only after the whole handshake succeeded; startRecord and close refuse to act without
	 * it.
	 */
	private volatile boolean connected = false;
	/**
	 * Set by close before the socket is shut, so onDisconnect reports CONNECT_FAIL_ACTIVE instead
	 * of CONNECT_FAIL_OTHER_ERR.
	 */
	private volatile boolean closedByUser = false;
	private volatile String deviceSN = "";
	/**
	 * 0 means the device's setting reply has not been parsed yet.
	 */
	private volatile int sampleRate = 0;
	private volatile int deviceType = DEVICE.CONNECT_TYPE_NONE;
	/**
	 * startRecord refuses to start when this is more than 2000 ms old, i.e. when samples have
	 * stopped arriving.
	 */
	private volatile long lastSampleMs = 0L;
	private volatile RECORD_MODE recordMode = RECORD_MODE.RECORD_MODE_MANUAL;
	/**
	 * Not volatile because it is only read or written inside synchronized (recorder).
	 */
	private long recordedSamples = 0L;

	/**
	 * Private, so the single EcgLink and EcgInput built here serve every connection of the
	 * process.
	 */
	private EcgOpenApiHelper() {
		link = new EcgLink(StorageConfig.getContext());
		link.setDeviceInput(input);
		link.setDeviceCallback(input);
	}

	public static synchronized EcgOpenApiHelper getInstance() {
		if (instance == null) {
			instance = new EcgOpenApiHelper();
		}
		return instance;
	}

	// ------------------------------------------------------------------ server settings

	public final void setServerUrl(String url) {
		serverUrl = url == null ? null : (url.endsWith("/") ? url : url + "/");
	}

	/**
	 * @return the server address ending in "/", or null when none is set
	 */
	public final String getServerUrl() {
		// A value from setServerUrl wins; when the manifest has no entry the field stays null and
		// the lookup is repeated on the next call.
		if (serverUrl == null) {
			Context c = StorageConfig.getContext();
			if (c != null) {
				try {
					Bundle meta = c.getPackageManager().getApplicationInfo(c.getPackageName(),
							PackageManager.GET_META_DATA).metaData;
					if (meta != null && meta.getString(SERVER_URL_KEY) != null) {
						setServerUrl(meta.getString(SERVER_URL_KEY));
					}
				} catch (PackageManager.NameNotFoundException e) {
					Log.w(TAG, "no application info", e);
				}
			}
		}
		return serverUrl;
	}

	// ------------------------------------------------------------------ account

	public final boolean isLogin() {
		UserPrefs prefs = UserPrefs.getInstance(StorageConfig.getContext());
		// Logged in only means a non-empty stored token; the server is not asked.
		return prefs != null && !TextUtils.isEmpty(prefs.getToken());
	}

	public final void loginOut() {
		UserPrefs prefs = UserPrefs.getInstance(StorageConfig.getContext());
		if (prefs != null) {
			prefs.clearUser();
		}
	}

	public final void login(final String userName, final String password, final EcgOpenApiCallback.LoginCallback callback) {
		// The request runs on its own thread; without a callback the result is dropped, though
		// doLogin has still updated the stored user.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final LoginErr err = doLogin(userName, password);
				if (callback != null) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							if (err == null) {
								callback.loginOk();
							} else {
								callback.loginFailed(err);
							}
						}
					});
				}
			}
		}, "osdk-login").start();
	}

	/**
	 * Returns null on success; an uninitialised SDK is reported before missing credentials.
	 */
	private LoginErr doLogin(String userName, String password) {
		UserPrefs prefs = UserPrefs.getInstance(StorageConfig.getContext());
		String url = getServerUrl();
		if (prefs == null || url == null) {
			return new LoginErr(ErrInfo.SYS_OSDK_INIT_ERROR);
		}
		if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
			return new LoginErr(ErrInfo.SYS_PARAM_MISSING_OR_FORMAT_ERR);
		}
		try {
			UploadRequest request = new UploadRequest().addField("user_name", userName).addField("password", password);
			LoginResponse response = new LoginResponse(new JsonFieldReader());
			// Any exception here, including one while reading the response, is reported as
			// SYS_NETWORK_ERR by the catch below.
			new RequestDispatcher(MultipartUploader::upload).dispatch(url + "user/login", request, response);
			if (!response.isSuccess()) {
				return response.toLoginErr();
			}
			// The user is saved first because getUserStateText reads the stored state; a non-empty
			// text means the stored user is removed again.
			prefs.saveUser(userName, password, response.token, response.userId, response.userState);
			String stateText = prefs.getUserStateText();
			if (!TextUtils.isEmpty(stateText)) {
				// A pending, disabled or frozen account may not use the SDK.
				prefs.clearUser();
				return new LoginErr(ErrInfo.SYS_USER_ABNORMAL_STATE, stateText);
			}
			return null;
		} catch (Exception e) {
			Log.e(TAG, "login", e);
			return new LoginErr(ErrInfo.SYS_NETWORK_ERR);
		}
	}

	public final void register(final RegisterInfo info, final EcgOpenApiCallback.RegisterCallback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final RegisterErr err = doRegister(info);
				if (callback != null) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							if (err == null) {
								callback.registerOk();
							} else {
								callback.registerFailed(err);
							}
						}
					});
				}
			}
		}, "osdk-register").start();
	}

	private RegisterErr doRegister(RegisterInfo info) {
		// Parameters are checked before the server address, so bad input fails without any network
		// call.
		int check = info.checkParams();
		if (check != RegisterErr.REGISTER_ERR_NO) {
			return new RegisterErr(check);
		}
		String url = getServerUrl();
		if (url == null) {
			return new RegisterErr(ErrInfo.SYS_OSDK_INIT_ERROR);
		}
		try {
			UploadRequest request = new UploadRequest().addField("user_name", info.userName)
					.addField("password", info.password).addField("sex", info.sex)
					.addField("age", String.valueOf(info.age)).addField("phone", info.phone)
					.addField("email", info.email);
			RegisterResponse response = new RegisterResponse(new JsonFieldReader());
			new RequestDispatcher(MultipartUploader::upload).dispatch(url + "user/register", request, response);
			return response.isSuccess() ? null : response.toRegisterErr();
		} catch (Exception e) {
			Log.e(TAG, "register", e);
			return new RegisterErr(ErrInfo.SYS_NETWORK_ERR);
		}
	}

	// ------------------------------------------------------------------ discovery

	public final boolean isSupportBluetooth() {
		return BluetoothAdapter.getDefaultAdapter() != null;
	}

	public final void enableBluetooth() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter != null && !adapter.isEnabled()) {
			adapter.enable();
		}
	}

	/** Reports discovery through callback from now until stopDiscovery. */
	public final void createBluetoothDiscovery(EcgOpenApiCallback.BluetoothCallback callback) {
		// The callback is replaced even when a receiver is already registered, so a second call
		// just swaps the listener without registering twice.
		bluetoothCallback = callback;
		Context c = StorageConfig.getContext();
		if (c == null || discoveryReceiver != null) {
			return;
		}
		discoveryReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Read on each broadcast so that stopDiscovery's null silences broadcasts that
				// arrive late.
				EcgOpenApiCallback.BluetoothCallback cb = bluetoothCallback;
				if (cb == null) {
					return;
				}
				String action = intent.getAction();
				if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
					cb.start();
				} else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
					BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
					if (device != null) {
						// When the broadcast carries no RSSI, Short.MIN_VALUE is reported.
						cb.foundNewDevice(device, intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE));
					}
				} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
					cb.finished();
				}
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
		filter.addAction(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		c.registerReceiver(discoveryReceiver, filter);
	}

	public final void startDiscovery() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter != null && adapter.isEnabled()) {
			// A running discovery is cancelled first so the scan restarts from the beginning.
			if (adapter.isDiscovering()) {
				adapter.cancelDiscovery();
			}
			adapter.startDiscovery();
		}
	}

	/** Ends discovery and its callbacks. */
	public final void stopDiscovery() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter != null && adapter.isDiscovering()) {
			adapter.cancelDiscovery();
		}
		Context c = StorageConfig.getContext();
		if (c != null && discoveryReceiver != null) {
			c.unregisterReceiver(discoveryReceiver);
		}
		discoveryReceiver = null;
		bluetoothCallback = null;
	}

	// ------------------------------------------------------------------ connection

	public final void setConnectCallback(EcgOpenApiCallback.ConnectCallback callback) {
		connectCallback = callback;
	}

	/**
	 * Connects the recorder at mac; the result comes through the ConnectCallback.
	 *
	 * @param type BluetoothDevice.getType() of the recorder; a Bluetooth LE-only device has no
	 *             serial port and is refused
	 */
	public final void connectBluetooth(final String mac, final int type) {
		// Check and set under one lock so two concurrent calls cannot both start a connect; the
		// refused call gets no callback.
		synchronized (this) {
			if (connecting || connected) {
				return;
			}
			connecting = true;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				ConnectErr err = doConnect(mac, type);
				// On failure the socket is closed here and the error reported through
				// deviceSocketDisconnect; the reader thread then stays silent because socket no
				// longer matches its own.
				if (err != null) {
					closeSocket();
					notifyDisconnect(err);
				}
				connecting = false;
			}
		}, "osdk-connect").start();
	}

	private ConnectErr doConnect(String mac, int type) {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (StorageConfig.getContext() == null) {
			return new ConnectErr(ErrInfo.SYS_OSDK_INIT_ERROR);
		}
		// LE-only devices are refused before the adapter is even checked.
		if (type == DEVICE.CONNECT_TYPE_BLUETOOTH_LE) {
			return new ConnectErr(ConnectErr.CONNECT_FAIL_NOT_SUPPORT_DEVICE);
		}
		if (adapter == null || !adapter.isEnabled() || !BluetoothAdapter.checkBluetoothAddress(mac)) {
			return new ConnectErr(ConnectErr.CONNECT_FAIL_OTHER_ERR, "蓝牙未打开或地址无效:" + mac);
		}
		try {
			BluetoothDevice device = adapter.getRemoteDevice(mac);
			// Discovery is cancelled because a running scan slows down an RFCOMM connect.
			adapter.cancelDiscovery();
			BluetoothSocket s = device.createRfcommSocketToServiceRecord(SPP_UUID);
			// Blocks until connected; an IOException here ends up as CONNECT_FAIL_OTHER_ERR below.
			s.connect();
			// Published before any command is sent, because EcgLink.isReady and onPayload write
			// through this field.
			socket = s;
			// Per-connection state is cleared so values from an earlier device cannot satisfy the
			// checks below.
			closedByUser = false;
			deviceSN = "";
			sampleRate = 0;
			link.reset();
			link.resetCounters();
			parameterTable.reset();
			// The reader must run before the requests, since their replies are decoded on its
			// thread.
			startReader(s);
			link.setEnabled(true);
			// deviceSN is filled by onText on the reader thread; the request is repeated at most
			// three times until it is non-empty.
			for (int i = 0; i < 3 && TextUtils.isEmpty(deviceSN); i++) {
				link.requestStatus();
			}
			if (TextUtils.isEmpty(deviceSN)) {
				return new ConnectErr(ConnectErr.CONNECT_FAIL_DEVICE_SN_EMPTY);
			}
			// Same retry for the setting reply; sampleRate stays 0 when none of the replies
			// parses, and the device is then refused.
			for (int i = 0; i < 3 && sampleRate == 0; i++) {
				link.requestSetting();
			}
			if (sampleRate == 0) {
				return new ConnectErr(ConnectErr.CONNECT_FAIL_NOT_SUPPORT_DEVICE);
			}
			if (!link.startEcg()) {
				return new ConnectErr(ConnectErr.CONNECT_FAIL_OTHER_ERR, "设备未开始发送心电数据");
			}
			// Any type other than DUAL, including an unknown 0, is reported as classic.
			deviceType = type == DEVICE.CONNECT_TYPE_BLUETOOTH_DUAL ? type : DEVICE.CONNECT_TYPE_BLUETOOTH_CLASSIC;
			connected = true;
			// Copied so the posted runnable uses the rate of this connection even if the field
			// changes before it runs.
			final int sample = sampleRate;
			final EcgOpenApiCallback.ConnectCallback cb = connectCallback;
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					RealTimeEcgBrowser browser = ecgBrowser;
					if (browser != null) {
						browser.setSample(sample);
					}
					if (cb != null) {
						cb.deviceSocketConnect(sample);
					}
				}
			});
			return null;
		} catch (IOException e) {
			Log.e(TAG, "connect " + mac, e);
			return new ConnectErr(ConnectErr.CONNECT_FAIL_OTHER_ERR, "连接失败:" + e.getMessage());
		}
	}

	private void startReader(final BluetoothSocket s) throws IOException {
		final InputStream in = s.getInputStream();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Up to 1024 bytes are decoded per read; a read of 0 or -1 or an IOException ends
				// the loop.
				byte[] buf = new byte[1024];
				try {
					int n;
					while ((n = in.read(buf)) > 0) {
						link.onBytes(buf, n);
					}
				} catch (IOException e) {
					Log.i(TAG, "link closed: " + e.getMessage());
				}
				// Only the current socket's reader reports the loss; a socket already closed and
				// replaced or nulled by closeSocket is ignored.
				if (socket == s) {
					onLinkLost();
				}
			}
		}, "osdk-reader").start();
	}

	/** Tears the link down before it reads as disconnected, so a new connection's socket and link stay untouched. */
	private void onLinkLost() {
		// Captured before clearing; a handshake that never completed is reported by the connect
		// thread, not here.
		boolean wasConnected = connected;
		deviceType = DEVICE.CONNECT_TYPE_NONE;
		// The record is stopped before the socket closes so it ends on the last sample received.
		if (recorder.isRunning()) {
			recorder.stop();
		}
		link.setEnabled(false);
		closeSocket();
		connected = false;
		if (wasConnected) {
			// MessageHandler turns message 5 into DeviceCallback.onDisconnect on the main thread.
			link.messageHandler.sendEmptyMessage(5);
		}
	}

	private void notifyDisconnect(final ConnectErr err) {
		final EcgOpenApiCallback.ConnectCallback cb = connectCallback;
		if (cb != null) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					cb.deviceSocketDisconnect(err);
				}
			});
		}
	}

	/**
	 * The field is nulled before closing so the reader thread of this socket sees it is no longer
	 * current.
	 */
	private void closeSocket() {
		BluetoothSocket s = socket;
		socket = null;
		if (s != null) {
			try {
				s.close();
			} catch (IOException e) {
				Log.w(TAG, "close", e);
			}
		}
	}

	public final boolean isDeviceConnected() {
		return connected;
	}

	/** Ends a running record, stops the ECG stream and disconnects. */
	public final void close() {
		// Does nothing while not connected, including during a handshake.
		if (!connected) {
			return;
		}
		// Runs on the caller's thread, so the record is stopped before the stream is.
		if (recorder.isRunning()) {
			stopRecord();
		}
		closedByUser = true;
		// stopEcg writes to the socket, so it and the close run off the caller's thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				link.stopEcg();
				BluetoothSocket s = socket;
				if (s != null) {
					try {
						// The reader thread sees the end of the stream and reports the disconnect.
						s.close();
					} catch (IOException e) {
						Log.w(TAG, "close", e);
					}
				}
			}
		}, "osdk-close").start();
	}

	public final String getDeviceSN() {
		return deviceSN;
	}

	public final int getDeviceType() {
		return deviceType;
	}

	/** Sample rate in Hz of the connected recorder, 0 when none. */
	public final int getSampleRate() {
		return sampleRate;
	}

	// ------------------------------------------------------------------ live data and records

	/** Removes baseline wander from the shown and reported ECG (not from the record files). */
	public final void setOpenBaseLineRebuild(boolean open) {
		baseLineRebuild = open;
	}

	public final void setEcgBrowser(RealTimeEcgBrowser browser) {
		ecgBrowser = browser;
		// When the rate is still unknown, doConnect's posted runnable sets it once the handshake
		// succeeds.
		if (browser != null && sampleRate > 0) {
			browser.setSample(sampleRate);
		}
	}

	public final void setRecordCallback(EcgOpenApiCallback.RecordCallback callback) {
		recordCallback = callback;
		RecordController.setRecordCallback(callback);
	}

	/** How far an RR interval lies from the mean RR, in percent. */
	public final int rrIndicator(int rr) {
		return SampleCollector.getInstance().rrIndicator(rr);
	}

	public final boolean isRunningRecord() {
		return recorder.isRunning();
	}

	/**
	 * Starts recording the ECG stream; the course of the record comes through the RecordCallback.
	 */
	public final void startRecord(RECORD_MODE mode) {
		// Each refusal is reported through startFailed on the caller's thread, in this order: not
		// connected, already running, no recent data, no storage root.
		EcgOpenApiCallback.RecordCallback cb = recordCallback;
		if (!connected) {
			failStart(cb, CollectErr.RECORD_NOT_CONNECTED);
			return;
		}
		if (recorder.isRunning()) {
			failStart(cb, CollectErr.RECORD_IS_RUNNING);
			return;
		}
		if (System.currentTimeMillis() - lastSampleMs > 2000L) {
			failStart(cb, CollectErr.RECORD_NOT_FIND_DATA);
			return;
		}
		String root = StorageConfig.getRootPath();
		if (root == null) {
			failStart(cb, ErrInfo.SYS_OSDK_INIT_ERROR);
			return;
		}
		UserPrefs prefs = UserPrefs.getInstance(StorageConfig.getContext());
		// userId is 0 when there are no preferences or the stored id does not parse.
		long userId = prefs == null ? 0L : NumUtil.parseLongOrZero(prefs.getUserId());
		// Under the recorder lock so onSample never pairs the new mode with the old sample count.
		synchronized (recorder) {
			recordMode = mode == null ? RECORD_MODE.RECORD_MODE_MANUAL : mode;
			recordedSamples = 0L;
			recorder.start(root, System.currentTimeMillis(), deviceSN, userId, sampleRate, sampleCode());
		}
	}

	/**
	 * @return false when no record was running
	 */
	public final boolean stopRecord() {
		if (!recorder.isRunning()) {
			return false;
		}
		recorder.stop();
		return true;
	}

	private void failStart(EcgOpenApiCallback.RecordCallback cb, int code) {
		if (cb != null) {
			cb.startFailed(new CollectErr(code));
		}
	}

	/** The sample-rate code of FrameConfig for the current rate. */
	private byte sampleCode() {
		// The index is the code: 256 Hz gives 3, 500 Hz gives 4, and a rate not listed, such as
		// 250 Hz, gives 0x7F.
		int[] rates = { 100, 128, 200, 256, 500, 512 };
		for (int i = 0; i < rates.length; i++) {
			if (rates[i] == sampleRate) {
				return (byte) i;
			}
		}
		return (byte) 0x7F;
	}

	/** Called on the reader thread for each ECG sample. */
	private void onSample(short raw) {
		// Updated even when not recording, since startRecord uses it to decide whether data is
		// flowing.
		lastSampleMs = System.currentTimeMillis();
		if (recorder.isRunning()) {
			int second = -1;
			boolean end = false;
			synchronized (recorder) {
				recorder.addSample(raw);
				recordedSamples++;
				SampleCollector.getInstance().addSamples(1);
				// A second is counted each time the count reaches a multiple of the rate: at 500
				// Hz the 500th sample gives second 1, and RECORD_MODE_60 ends at the 30000th.
				if (sampleRate > 0 && recordedSamples % sampleRate == 0) {
					second = (int) (recordedSamples / sampleRate);
					end = recordMode.seconds > 0 && second >= recordMode.seconds;
				}
			}
			// The callback and stopRecord run after the lock is released, so user code never runs
			// while holding the recorder's monitor.
			if (second > 0) {
				EcgOpenApiCallback.RecordCallback cb = recordCallback;
				if (cb != null) {
					cb.recordTime(second);
				}
				if (end) {
					stopRecord();
				}
			}
		}
	}

	/** The recorder's link: writes commands to the socket. */
	private final class EcgLink extends DeviceController {

		EcgLink(Context context) {
			super(context);
		}

		@Override
		public boolean isReady() {
			// Ready only while a socket exists and reports connected.
			BluetoothSocket s = socket;
			return s != null && s.isConnected();
		}

		@Override
		public void onPayload(byte[] data) {
			BluetoothSocket s = socket;
			if (s == null) {
				return;
			}
			try {
				OutputStream out = s.getOutputStream();
				// Locked on the link so commands written from the connect, close and reader
				// threads do not interleave their bytes.
				synchronized (this) {
					out.write(data);
					out.flush();
				}
			} catch (IOException e) {
				Log.w(TAG, "write", e);
			}
		}

		@Override
		public void onClear() {
			input.clear();
		}

		/** An ECG data frame carried the device's end-of-data bit. */
		@Override
		public void onFrame(boolean eof) {
			if (eof) {
				Log.i(TAG, "device marked the end of its data");
			}
		}
	}

	/** What DeviceController decodes, turned into SDK state and RecordCallback events. */
	private final class EcgInput implements DeviceInput, DeviceCallback {

		/**
		 * Replaced with a packet of the right size on the first sample when the rate needs another
		 * size.
		 */
		private int[] packet = new int[20];
		private int packetCount = 0;
		private float baseline = 0f;
		private boolean baselineSet = false;
		/**
		 * -1 means unknown, so the first lead frame after a clear is always reported.
		 */
		private int leadOff = -1;

		void clear() {
			packetCount = 0;
			baselineSet = false;
			leadOff = -1;
			RealTimeEcgBrowser browser = ecgBrowser;
			if (browser != null) {
				browser.clearEcg();
			}
		}

		@Override
		public void setEnabled(boolean enabled) {
			if (!enabled) {
				packetCount = 0;
			}
		}

		@Override
		public void onData(short[] values) {
			// Only the first channel, after the parameter table's gain, is recorded and shown.
			short raw = parameterTable.applyGain(values)[0];
			onSample(raw);
			int shown = raw;
			if (baseLineRebuild) {
				if (!baselineSet) {
					// The first sample seeds the baseline so the shown trace starts at zero
					// instead of jumping.
					baseline = raw;
					baselineSet = true;
				}
				// First-order high pass, about 0.3 Hz.
				baseline += (raw - baseline) * 2f / Math.max(1, sampleRate);
				shown = Math.round(raw - baseline);
			}
			// A packet holds a tenth of a second: 50 samples at 500 Hz, and 1 sample while the
			// rate is 0.
			int size = Math.max(1, sampleRate / 10);
			if (packet.length != size) {
				packet = new int[size];
				packetCount = 0;
			}
			packet[packetCount++] = shown;
			if (packetCount == packet.length) {
				// Copied because the packet array is reused for the next samples.
				int[] data = packet.clone();
				packetCount = 0;
				RealTimeEcgBrowser browser = ecgBrowser;
				if (browser != null) {
					browser.addEcg(data);
				}
				EcgOpenApiCallback.RecordCallback cb = recordCallback;
				if (cb != null) {
					cb.ecg(data);
				}
			}
		}

		@Override
		public void onFrame(int command, short[] value) {
			EcgOpenApiCallback.RecordCallback cb = recordCallback;
			switch (command) {
			case 3: // heart rate, bpm
				SampleCollector.getInstance().addHeartRate(value[0]);
				if (cb != null) {
					cb.heartRate(value[0]);
				}
				break;
			case 4: // lead state (0 on, else off) and RR interval in ms
				// value[0] is the lead state and value[1] the RR interval.
				SampleCollector.getInstance().addRR(value[1]);
				int off = value[0] != 0 ? 1 : 0;
				if (cb != null) {
					// Lead state is reported only when it changes, while RR is reported on every
					// frame.
					if (off != leadOff) {
						cb.leadOff(off == 1);
					}
					cb.RR(value[1]);
				}
				leadOff = off;
				break;
			case 6: // flags, vector magnitude in 1/100 g, x, y, z
				if (cb != null) {
					// 512 is subtracted to centre each axis on zero, so a reading of 600 becomes
					// 88.
					cb.addAccelerate((short) (value[2] - 512), (short) (value[3] - 512), (short) (value[4] - 512));
					cb.addAccelerateVector(value[1] / 100f);
				}
				break;
			case 14: // x, y, z
				if (cb != null) {
					cb.addAccelerate((short) (value[0] - 512), (short) (value[1] - 512), (short) (value[2] - 512));
				}
				break;
			default:
				break;
			}
		}

		@Override
		public void onClear() {
			clear();
		}

		@Override
		public void onValues(short[] values) {
			parameterTable.load(values);
		}

		@Override
		public void onText(String text) {
			// Setting a non-empty value ends doConnect's status retry.
			deviceSN = text.trim();
		}

		@Override
		public void onSetting(short[] setting) {
			synchronized (frameConfig) {
				// sampleRate changes only when the setting parses, so an unparsable reply leaves
				// it at 0 and doConnect refuses the device.
				if (frameConfig.parse(setting)) {
					sampleRate = frameConfig.sampleRate;
				}
			}
		}

		@Override
		public void onStatus(short status) {
			EcgOpenApiCallback.RecordCallback cb = recordCallback;
			if (cb != null) {
				// The status value is passed on as the battery level.
				cb.battery(status);
			}
		}

		@Override
		public void onSwitch(boolean zeroMode) {
			Log.i(TAG, zeroMode ? "ECG stream stopped" : "ECG stream started");
		}

		@Override
		public void onHeartbeat() {
		}

		@Override
		public void onDisconnect() {
			// closedByUser picks CONNECT_FAIL_ACTIVE for a close the app asked for and
			// CONNECT_FAIL_OTHER_ERR otherwise.
			notifyDisconnect(new ConnectErr(closedByUser ? ConnectErr.CONNECT_FAIL_ACTIVE : ConnectErr.CONNECT_FAIL_OTHER_ERR));
		}

		@Override
		public void onReset() {
			// A device reset drops the partial packet, the baseline and the known lead state.
			clear();
		}
	}
}
