package com.zenbeza;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.caltemex.cysmart.BLEConnectionServices.BluetoothLeService;
import com.caltemex.cysmart.OTAFirmwareUpdate.CySmartOtaUtil;
import com.zenbeza.bracelet.bean.BluetoothDeviceBean;
import com.zenbeza.bracelet.bletask.BleCallBack;
import com.zenbeza.bracelet.bletask.BleProgressCallback;
import com.zenbeza.host.BraceletDevice;
import com.zenbeza.hw.bleservice.VLBleService;
import com.zenbeza.hw.bleservice.VLBleServiceManager;
import com.zenbeza.sdk.BindDeviceListener;
import com.zenbeza.sdk.ScanDeviceListener;
import com.zenbeza.sdk.ZenbezaSDK;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Puts a bracelet stand-in in range and lets the system bind the SDK's services; helpers to
 * scan, bind and wait for the SDK's callbacks while the main looper runs.
 */
public abstract class BraceletTestBase {
	/**
	 * NAME must keep containing "W179k": connectsTheWayTheAppDoes binds only a device whose name
	 * contains it, case-sensitively.
	 */
	protected static final String MAC = "C0:11:22:33:44:55";
	protected static final String NAME = "W179k-4455";
	protected Application app;
	protected BraceletDevice device;
	protected ZenbezaSDK sdk;

	@Before
	public void setUpBracelet() {
		app = RuntimeEnvironment.getApplication();
		// as on a device, unbinding calls no onServiceDisconnected (the IM SDK's connection fails on it)
		shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
		device = new BraceletDevice(MAC, NAME);
		device.attach();
		VLBleService vlBleService = Robolectric.buildService(VLBleService.class).create().get();
		// The intent is mapped to the binder of a service created here, so a bindService on this
		// intent connects to that binder.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, VLBleService.class),
				new ComponentName(app, VLBleService.class), vlBleService.onBind(null));
		BluetoothLeService otaService = Robolectric.buildService(BluetoothLeService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, BluetoothLeService.class),
				new ComponentName(app, BluetoothLeService.class), otaService.onBind(null));
		// the application has started the SDK
		sdk = ZenbezaSDK.getInstance();
	}

	@After
	public void tearDownBracelet() {
		// Stops the SDK's work before unbinding. Auto reconnect is put back to true so each test
		// starts with it on. The bracelet is removed last.
		CySmartOtaUtil.getInstance().onDestroy();
		sdk.stopScanDevice();
		sdk.onDestory();
		VLBleServiceManager.getInstance().unBindService(app);
		VLBleServiceManager.setAutoReConnect(true);
		device.shutdown();
	}

	/** Runs the main looper (and its clock) until the condition holds. */
	protected void waitFor(String what, Callable<Boolean> condition) {
		// The 30 s limit is wall-clock time, not looper time. Each round moves the looper clock 10
		// ms and sleeps 5 ms of real time, so other threads get time too.
		long end = System.currentTimeMillis() + 30000;
		try {
			while (!condition.call()) {
				// The message lists what the bracelet received, to show how far the exchange got
				// before it stopped.
				assertTrue("timed out waiting for " + what + "; bracelet got " + received(), System.currentTimeMillis() < end);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
				Thread.sleep(5);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private String received() {
		StringBuilder sb = new StringBuilder();
		synchronized (device.received) {
			for (byte[] f : device.received) {
				sb.append('[');
				// At most the first six bytes of each frame, in hex: bytes 0x5b, 0x05 print as
				// "[5b05]".
				for (int i = 0; i < f.length && i < 6; i++) {
					sb.append(String.format("%02x", f[i] & 0xff));
				}
				sb.append(']');
			}
		}
		return sb.toString();
	}

	/** Scans like ConnectBleDevicesUtil, binds the bracelet found and waits until it is bound. */
	protected void scanAndBind() {
		final List<BluetoothDeviceBean> found = new ArrayList<BluetoothDeviceBean>();
		sdk.startScanDevice(new ScanDeviceListener() {
			@Override
			public void scanFindOneDevice(BluetoothDeviceBean bean) {
				found.add(bean);
			}

			@Override
			public void startScan() {
			}

			@Override
			public void scanFinish() {
			}
		});
		// Waits only for the first result; the bind below uses whichever device was reported
		// first.
		waitFor("scan result", () -> !found.isEmpty());
		sdk.stopScanDevice();
		final Result bind = new Result();
		sdk.bindDevice(found.get(0).getName(), found.get(0).getAddress(), new BindDeviceListener() {
			@Override
			public void onComplete() {
				bind.finished = "bound";
			}

			@Override
			public void onFail(String reason) {
				bind.failed = reason;
			}

			@Override
			public void onClickToBind() {
				bind.started = "asked to tap";
				// the wearer taps the bracelet when the app asks for it
				device.tap();
			}
		});
		// Either callback ends the wait; the assert then shows the failure reason.
		waitFor("bind", () -> bind.finished != null || bind.failed != null);
		assertTrue("bind failed: " + bind.failed, bind.finished != null);
		// Set only after a successful bind, because the assert above throws first.
		lastBind = bind;
	}

	/** What the last scanAndBind saw (started: the app asked the wearer to tap). */
	protected Result lastBind;

	/** Collects what a task reports. */
	protected static class Result implements BleProgressCallback {
		/**
		 * Volatile, so a value set in a callback is seen by the thread polling done() in waitFor.
		 */
		public volatile Object started, finished, failed;
		public final List<Object> progress = new ArrayList<Object>();

		@Override
		public void onStart(Object obj) {
			started = obj;
		}

		@Override
		public void onFinish(Object obj) {
			finished = obj;
		}

		@Override
		public void onFailed(Object obj) {
			failed = obj;
		}

		@Override
		public void onProgress(Object p) {
			progress.add(p);
		}

		public boolean done() {
			return finished != null || failed != null;
		}
	}

	protected Result await(Result result) {
		waitFor("task result", result::done);
		return result;
	}

	/**
	 * This compiles only while BleProgressCallback is a BleCallBack. It hands a Result over as the
	 * plain callback type.
	 */
	protected static BleCallBack plain(Result r) {
		return r;
	}
}
