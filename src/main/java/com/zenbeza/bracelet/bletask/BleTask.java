/*
 * Subclasses supply doWork and parseData, and this base class handles the threads around them.
 * Frames come in on the link's callback thread and are parsed while responseLock is held. Every
 * frame wakes whatever wait the worker is in, so each wait rechecks its own condition. The task
 * registers as an observer only once the link is up, and it unregisters even if doWork throws.
 * Long-package transfers use the same lock and track timing and progress through lastFrameTime,
 * currentPackage and maxDayCount.
 */
package com.zenbeza.bracelet.bletask;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zenbeza.hw.bledevice.BaseBleDevice;
import com.zenbeza.hw.bledevice.BloodOxygenDevice;
import com.zenbeza.hw.bledevice.BraceletNewDevice;
import com.zenbeza.hw.bleservice.VLBleService;
import com.zenbeza.hw.bleservice.VLBleServiceManager;
import com.zenbeza.hw.bleservice.util.Debug;
import com.zenbeza.hw.bleservice.util.Helper;
import com.zenbeza.hw.bleservice.util.Keeper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/**
 * One exchange with the bracelet. work() queues the task; tasks run one after another on a
 * worker thread (run: wait for the link, doWork, done). doWork sends frames with
 * sendCmdToBleDevice and blocks in waitResponse until parseData accepted a frame (returned 0,
 * which sets mDeviceRespondOk) or the time ran out. Results go to the callback on mHandler's
 * thread.
 */
public abstract class BleTask implements Runnable, VLBleService.BleDataObserver {
	/** Failure code when the link or the bracelet service is not there. */
	public static final int CODE_NO_CONNECTION = -100;
	/** Waits for the link before a task gives up. */
	public static final int CONNECT_WAIT = 8000;
	/** Waits for the next frame of a long package before the transfer fails. */
	public static final int LONG_PACKAGE_FRAME_WAIT = 5000;

	public static Handler mHandler;
	/**
	 * All tasks share one worker thread, so a task starts only after the previous run returned,
	 * and a task blocked in waitResponse holds up every queued task.
	 */
	private static ExecutorService taskExecutorService = Executors.newSingleThreadExecutor();
	protected static ExecutorService longTaskExecutorService = Executors.newSingleThreadExecutor();
	/** true while a firmware update owns the link. */
	public static volatile boolean updateing;

	protected Context mContext;
	protected BleCallBack callBack;
	protected VLBleService mBluetoothLeService;
	protected BluetoothAdapter mBluetoothAdapter;
	protected String mDeviceAddress;
	protected boolean isConnected;
	protected volatile boolean isStopTask;
	/**
	 * Set when parseData returns 0 and never reset in this class; while it stays true waitResponse
	 * returns at once, so it needs clearing before the next request.
	 */
	protected volatile boolean mDeviceRespondOk;

	/** The parsers; both names refer to one BloodOxygenDevice. */
	protected BaseBleDevice bleDeviceProfile;
	protected BraceletNewDevice braceletNewDevice;

	/** Long packages announced for this task (the progress is counted over them). */
	protected int maxDayCount;
	private int currentPackage;
	private volatile long lastFrameTime;
	private final Object responseLock = new Object();

	public BleTask(Context context, BleCallBack callBack) {
		this.mContext = context;
		this.callBack = callBack;
		BloodOxygenDevice device = new BloodOxygenDevice(context);
		this.bleDeviceProfile = device;
		this.braceletNewDevice = device;
		this.mBluetoothLeService = VLBleServiceManager.getInstance().getVLBleService();
		BluetoothManager manager = context == null ? null
				: (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
		// With no context or system manager this falls back to the default adapter, which may
		// itself be null; run then fails the task with CODE_NO_CONNECTION.
		this.mBluetoothAdapter = manager != null ? manager.getAdapter() : BluetoothAdapter.getDefaultAdapter();
		this.mDeviceAddress = context == null ? "" : Keeper.getBindDeviceMacAddress(context);
	}

	public BleTask(Context context, BleProgressCallback callBack) {
		this(context, (BleCallBack) callBack);
	}

	/** Queues the task behind the ones already waiting. */
	public void work() {
		try {
			taskExecutorService.execute(this);
		} catch (RejectedExecutionException e) {
			// A rejected submit, for example after the executor was shut down, gets a fresh
			// single-thread executor and is retried once; a second rejection propagates.
			taskExecutorService = Executors.newSingleThreadExecutor();
			taskExecutorService.execute(this);
		}
	}

	public abstract void doWork();

	/** 0 when the frame is the awaited reply, anything else to keep waiting. */
	protected int parseData(byte[] data) {
		// This default never accepts a frame, so without an override waitResponse ends only by
		// timeout or stopTask.
		return -99;
	}

	@Override
	public void run() {
		if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
			Debug.logBle("Bluetooth off, task " + getClass().getSimpleName() + " failed");
			sendOnFialedMessage(CODE_NO_CONNECTION);
			return;
		}
		long start = System.currentTimeMillis();
		while (true) {
			if (mBluetoothLeService == null) {
				mBluetoothLeService = VLBleServiceManager.getInstance().getVLBleService();
			}
			// The link is usable only when it is connected, services are discovered and TX is
			// known; polled every 50 ms, 8000 ms of CONNECT_WAIT allow about 160 polls.
			isConnected = mBluetoothLeService != null && mBluetoothLeService.isConnected()
					&& mBluetoothLeService.characteristicMap.get(mBluetoothLeService.UUID_BLE_SHIELD_TX) != null;
			if (isConnected) {
				break;
			}
			if (isStopTask || System.currentTimeMillis() - start > CONNECT_WAIT) {
				Debug.logBle("no link to the bracelet, task " + getClass().getSimpleName() + " failed");
				sendOnFialedMessage(CODE_NO_CONNECTION);
				return;
			}
			sleep(50);
		}
		// Frames that arrived while waiting for the link never reach parseData.
		registerObserver();
		try {
			// run sends onStart with 0, and onFailed on a RuntimeException, but never onFinish;
			// any finish report has to come from doWork.
			sendOnStartMessage(0);
			doWork();
		} catch (RuntimeException e) {
			Debug.logBle(getClass().getSimpleName() + " crashed: " + e);
			sendOnFialedMessage(-1);
		} finally {
			unregisterObserver();
		}
	}

	public void stopTask() {
		// The notify wakes waitResponse and the long-package wait at once; the connection poll
		// sees the volatile flag on its next 50 ms round.
		isStopTask = true;
		synchronized (responseLock) {
			responseLock.notifyAll();
		}
	}

	protected void registerObserver() {
		if (mBluetoothLeService != null) {
			mBluetoothLeService.registerObserver(this);
		}
	}

	protected void unregisterObserver() {
		if (mBluetoothLeService != null) {
			mBluetoothLeService.unregisterObserver(this);
		}
	}

	protected boolean sendCmdToBleDevice(byte[] cmdArray) {
		Debug.logBleByTag(getClass().getSimpleName() + " tx", Helper.bytesToHexString(cmdArray));
		VLBleService service = mBluetoothLeService;
		if (service == null) {
			service = mBluetoothLeService = VLBleServiceManager.getInstance().getVLBleService();
		}
		return service != null && service.writeCmd(cmdArray);
	}

	/** Blocks until a reply was accepted (mDeviceRespondOk), the task was stopped, or ms passed. */
	protected void waitResponse(int ms) {
		// The deadline is fixed once, so frames that are rejected do not extend it: with ms 3000
		// and a rejected frame at 500 ms, the loop waits the remaining 2500 ms. Callers read
		// mDeviceRespondOk to tell a reply from a timeout.
		long end = System.currentTimeMillis() + ms;
		synchronized (responseLock) {
			while (!mDeviceRespondOk && !isStopTask) {
				long left = end - System.currentTimeMillis();
				if (left <= 0) {
					break;
				}
				try {
					responseLock.wait(left);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					break;
				}
			}
		}
	}

	@Override
	public void deviceOnCharacteristicChanged(byte[] data) {
		// Stamped before parsing, so even a frame that fails to parse counts as activity for the
		// long-package stall check.
		lastFrameTime = System.currentTimeMillis();
		synchronized (responseLock) {
			int result;
			try {
				// Parsing holds responseLock, so it never overlaps the worker's checks made under
				// the same lock.
				result = parseData(data);
			} catch (RuntimeException e) {
				Debug.logBle(getClass().getSimpleName() + " bad frame " + Helper.bytesToHexString(data) + ": " + e);
				// A throwing parser counts as a rejected frame instead of escaping into the link's
				// observer loop.
				result = -99;
			}
			if (result == 0) {
				mDeviceRespondOk = true;
			}
			responseLock.notifyAll();
		}
	}

	@Override
	public void deviceOnCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
	}

	/**
	 * Receives count long packages from the bracelet: each is asked for with "5b 06 00 n"
	 * (n counted from 1), its frames go through parseData into the parsers, and when its last frame
	 * came it is acknowledged with "5b 05 00 n" and the receive bitmap. Fails when a package stalls
	 * or arrives with frames missing.
	 */
	protected boolean longPackageTrasport(int count) {
		// maxDayCount only grows, so across several calls progress is measured against the largest
		// count announced.
		if (maxDayCount < count) {
			maxDayCount = count;
		}
		for (int n = 1; n <= count; n++) {
			if (isStopTask) {
				return false;
			}
			currentPackage = n;
			// Both are reset before the request, so a flag or bitmap left from the previous
			// package cannot end this wait early.
			braceletNewDevice.mOneDayDataOk = false;
			braceletNewDevice.initMReceStatusArray();
			lastFrameTime = System.currentTimeMillis();
			// The package number goes out big-endian in bytes 3 and 4, so n = 258 becomes 01 02.
			sendCmdToBleDevice(new byte[] { 0x5b, 0x06, 0x00, (byte) (n >> 8), (byte) n });
			while (!braceletNewDevice.mOneDayDataOk) {
				// The timeout counts from the latest frame, not from the request, so a slow but
				// steady package does not stall out.
				if (isStopTask || System.currentTimeMillis() - lastFrameTime > LONG_PACKAGE_FRAME_WAIT) {
					Debug.logBle("long package " + n + " stalled");
					return false;
				}
				synchronized (responseLock) {
					if (!braceletNewDevice.mOneDayDataOk) {
						try {
							responseLock.wait(100);
						} catch (InterruptedException e) {
							Thread.currentThread().interrupt();
							return false;
						}
					}
				}
			}
			boolean complete = braceletNewDevice.checkReceiveDataIsRight();
			// Five header bytes, then the receive bitmap from offset 5, so RECEIVE_STATUS_LENGTH
			// can be at most 15; bytes after it stay zero.
			byte[] ack = new byte[20];
			ack[0] = 0x5b;
			ack[1] = 0x05;
			ack[2] = 0x00;
			ack[3] = (byte) (n >> 8);
			ack[4] = (byte) n;
			System.arraycopy(braceletNewDevice.mReceiveStaus, 0, ack, 5, BaseBleDevice.RECEIVE_STATUS_LENGTH);
			sendCmdToBleDevice(ack);
			if (!complete) {
				Debug.logBle("long package " + n + " incomplete: " + Helper.bytesToHexString(braceletNewDevice.mReceiveStaus));
				return false;
			}
			// Progress counts whole packages; with count 3 it reports 33, 66 and 100.
			sendOnProgressMessage(n * 100 / Math.max(maxDayCount, 1));
		}
		return true;
	}

	protected boolean longPackageTrasport(float count) {
		return longPackageTrasport((int) Math.ceil(count));
	}

	/** Progress inside the running long package, from the frame number of a received frame. */
	protected void sendLongpackDataProgress(byte[] frame) {
		if (frame == null || frame.length < 3 || frame[0] != 0x5a || frame[1] != 0x05 || maxDayCount <= 0) {
			return;
		}
		int sn = frame[2] & 0xff;
		int frames = Math.max(braceletNewDevice.oneLongpackSmallPackCount + 1, 1);
		// Frame numbers 254 and above count as the whole package; below that, the fraction is
		// capped at 1.
		float inPackage = sn >= 254 ? 1f : Math.min(sn, frames) / (float) frames;
		// Example: maxDayCount 4, currentPackage 2, oneLongpackSmallPackCount 9 and frame number 5
		// give frames 10, inPackage 0.5 and 100 * 1.5 / 4 = 37.5, sent as 37.
		int progress = (int) (100 * (Math.max(currentPackage - 1, 0) + inPackage) / maxDayCount);
		sendOnProgressMessage(Math.min(progress, 100));
	}

	private Handler handler() {
		Handler h = mHandler;
		if (h == null) {
			h = mHandler = new Handler(Looper.getMainLooper());
		}
		return h;
	}

	protected void sendOnStartMessage(final Object obj) {
		// The callback is read once into a final local, so the posted runnable uses the callback
		// present when sending; a null callback sends nothing.
		final BleCallBack cb = callBack;
		if (cb == null) return;
		handler().post(new Runnable() {
			@Override
			public void run() {
				cb.onStart(obj);
			}
		});
	}

	protected void sendOnFinishMessage(final Object obj) {
		final BleCallBack cb = callBack;
		if (cb == null) return;
		handler().post(new Runnable() {
			@Override
			public void run() {
				cb.onFinish(obj);
			}
		});
	}

	protected void sendOnFialedMessage(final Object obj) {
		final BleCallBack cb = callBack;
		if (cb == null) return;
		handler().post(new Runnable() {
			@Override
			public void run() {
				cb.onFailed(obj);
			}
		});
	}

	protected void sendOnProgressMessage(final int progress) {
		final BleCallBack cb = callBack;
		if (!(cb instanceof BleProgressCallback)) return;
		handler().post(new Runnable() {
			@Override
			public void run() {
				((BleProgressCallback) cb).onProgress(progress);
			}
		});
	}

	protected static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// The interrupt is restored, not thrown, so the caller keeps running and its next wait
			// or sleep sees it.
			Thread.currentThread().interrupt();
		}
	}
}
