package com.calnenex.osdk;

import android.bluetooth.BluetoothDevice;

import com.calnenex.osdk.beans.CollectErr;
import com.calnenex.osdk.beans.ConnectErr;
import com.calnenex.osdk.beans.LoginErr;
import com.calnenex.osdk.beans.RegisterErr;

/**
 * Callbacks of EcgOpenApiHelper. Bluetooth, connect, login and register callbacks arrive on the
 * main thread. Record callbacks arrive on the SDK's worker threads (live data, record time, end and
 * statistics), except recordStart and startFailed, which come on the thread that called
 * startRecord.
 */
public final class EcgOpenApiCallback {

	private EcgOpenApiCallback() {
	}

	/** Discovery of ECG recorders. */
	public interface BluetoothCallback {
		void start();

		/**
		 * rssi is Short.MIN_VALUE when the discovery broadcast carried none.
		 */
		void foundNewDevice(BluetoothDevice device, int rssi);

		void finished();
	}

	/** Connection to a recorder. */
	public interface ConnectCallback {
		/**
		 * @param sample the recorder's sample rate in Hz
		 */
		void deviceSocketConnect(int sample);

		/**
		 * err is CONNECT_FAIL_ACTIVE after close(); otherwise it gives the reason the connect or
		 * link failed.
		 */
		void deviceSocketDisconnect(ConnectErr err);
	}

	public interface LoginCallback {
		void loginOk();

		void loginFailed(LoginErr err);
	}

	public interface RegisterCallback {
		void registerOk();

		void registerFailed(RegisterErr err);
	}

	/** Live data and the course of a record. */
	public interface RecordCallback {
		void recordStart(String id);

		/** Seconds recorded so far, once a second. */
		void recordTime(int second);

		/**
		 * @param id null when the record could not be kept
		 */
		void recordEnd(String id);

		/**
		 * Statistics of a finished record.
		 *
		 * @param id                 the server's record id once uploaded, else the local one;
		 *                           null when the record could not be kept
		 * @param averageHeartRate   bpm
		 * @param heartRangePercent  normal, slightly slow/fast, too slow/fast
		 * @param rhythmPercent      normal, suspected arrhythmia or premature beat, suspected
		 *                           atrial fibrillation
		 * @param rhythmType         1, 2 or 3, the worst rhythm band that reached 10 %
		 */
		void recordStatistics(String id, int averageHeartRate, int[] heartRangePercent, int[] rhythmPercent,
				int rhythmType);

		/**
		 * Every heart-rate frame is reported, whether or not a record is running.
		 */
		void heartRate(int bpm);

		/** A packet of ECG samples (device units, 0 = baseline). */
		void ecg(int[] data);

		/** RR interval in ms; 10000 or more when no beat was found. */
		void RR(int rr);

		/**
		 * Called synchronously from startRecord, before it returns.
		 */
		void startFailed(CollectErr err);

		/** Battery level 0..3. */
		void battery(int level);

		/**
		 * Each axis is the device value minus 512: a value of 600 arrives as 88.
		 */
		void addAccelerate(short x, short y, short z);

		/**
		 * In g: the device's 1/100 g value divided by 100, so 98 gives 0.98.
		 */
		void addAccelerateVector(float vector);

		/**
		 * Called only when the lead state changes; the first lead frame after a clear always
		 * reports it.
		 */
		void leadOff(boolean off);
	}
}
