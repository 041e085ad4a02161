package com.norvobex.bean;

import com.calnenex.osdk.ecgbrowser.DataSourceReader;

/**
 * One ECG recording held in memory: the samples the device sends, package by package, at a fixed
 * rate from a start time. The ECG browser views read it a window of seconds at a time.
 */
public class EcgDataSource implements DataSourceReader {
	/**
	 * Milliseconds since 1970. It is only returned; no method here reads it.
	 */
	private final long dataStartTime;
	private final int sample;
	/**
	 * Starts with room for 1024 samples and grows in addPackage. Only the first size entries are
	 * samples.
	 */
	private int[] data = new int[1024];
	private int size = 0;

	/**
	 * @param dataStartTime start of the recording, ms since 1970
	 * @param sample        samples per second
	 */
	public EcgDataSource(long dataStartTime, int sample) {
		// The rate divides in getSeconds and scales every window, so a zero or negative rate is
		// refused at construction.
		if (sample <= 0) {
			throw new IllegalArgumentException("sample rate " + sample);
		}
		this.dataStartTime = dataStartTime;
		this.sample = sample;
	}

	/** Appends one package of samples from the device. */
	public synchronized void addPackage(int[] ecg) {
		// A null package is dropped. An empty one changes nothing.
		if (ecg == null) {
			return;
		}
		// Grows to double the capacity, or to exactly what is needed if the package is larger.
		// With 1000 held of 1024, a 100-sample package gives 2048 and a 5000-sample one gives
		// 6000.
		if (size + ecg.length > data.length) {
			int[] grown = new int[Math.max(data.length * 2, size + ecg.length)];
			System.arraycopy(data, 0, grown, 0, size);
			data = grown;
		}
		System.arraycopy(ecg, 0, data, size, ecg.length);
		size += ecg.length;
	}

	public long getDataStartTime() {
		return dataStartTime;
	}

	public int getSample() {
		return sample;
	}

	/** Whole seconds recorded. */
	public synchronized int getSeconds() {
		// A partial second is not counted: 1100 samples at 250 Hz give 4.
		return size / sample;
	}

	/** Samples from startSecond on, for up to seconds seconds (fewer at the end). */
	public synchronized int[] getInterceptEcgData(int startSecond, int seconds) {
		// The math is done in long so startSecond * sample cannot overflow int. Both ends are
		// clamped to [0, size], and to is never below from. Example: 250 Hz, start 2, 3 seconds,
		// 1100 held gives samples 500 to 1100.
		long from = Math.min((long) size, Math.max(0L, (long) startSecond * sample));
		long to = Math.min((long) size, Math.max(from, ((long) startSecond + seconds) * sample));
		// A fresh array, so later appends and growth do not change what the caller holds.
		int[] out = new int[(int) (to - from)];
		System.arraycopy(data, (int) from, out, 0, out.length);
		return out;
	}
}
