package com.calnenex.osdk.record;

import java.util.ArrayList;

/**
 * Collects the heart rates and RR intervals a record reports and derives its statistics.
 * Heart rate bands: 60..100 bpm normal, 50..59 and 101..120 slightly slow/fast, else too slow/fast.
 * Rhythm bands, by how much an RR interval differs from the one before it: up to 15 % normal,
 * up to 30 % suspected arrhythmia or premature beat, more suspected atrial fibrillation.
 */
public final class SampleCollector {

	private static final SampleCollector instance = new SampleCollector();

	private final ArrayList<Integer> heartRates = new ArrayList<Integer>();
	private final ArrayList<Integer> rrIntervals = new ArrayList<Integer>();
	private long samples = 0;

	public static SampleCollector getInstance() {
		return instance;
	}

	public final synchronized void reset() {
		heartRates.clear();
		rrIntervals.clear();
		samples = 0;
	}

	/** Heart rates outside 1..355 bpm are not beats and are ignored. */
	public final synchronized void addHeartRate(int bpm) {
		if (bpm >= 1 && bpm <= 355) {
			heartRates.add(bpm);
		}
	}

	/** RR intervals of 10000 ms or more mean no beat was found and are ignored. */
	public final synchronized void addRR(int rrMs) {
		if (rrMs > 0 && rrMs < 10000) {
			rrIntervals.add(rrMs);
		}
	}

	public final synchronized void addSamples(int count) {
		samples += count;
	}

	public final synchronized long getSampleCount() {
		return samples;
	}

	public final synchronized int getAverageHeartRate() {
		if (heartRates.isEmpty()) {
			return 0;
		}
		long sum = 0;
		for (int hr : heartRates) {
			sum += hr;
		}
		return Math.round((float) sum / heartRates.size());
	}

	/** Percentages of heart rates: normal, slightly slow/fast, too slow/fast. */
	public final synchronized int[] getHeartRangePercent() {
		int[] counts = new int[3];
		for (int hr : heartRates) {
			if (hr >= 60 && hr <= 100) {
				counts[0]++;
			} else if ((hr >= 50 && hr < 60) || (hr > 100 && hr <= 120)) {
				counts[1]++;
			} else {
				counts[2]++;
			}
		}
		return percent(counts, heartRates.size());
	}

	/** Percentages of RR intervals: normal rhythm, suspected arrhythmia, suspected fibrillation. */
	public final synchronized int[] getRhythmPercent() {
		int[] counts = new int[3];
		for (int i = 1; i < rrIntervals.size(); i++) {
			counts[band(rrIntervals.get(i), rrIntervals.get(i - 1))]++;
		}
		return percent(counts, Math.max(0, rrIntervals.size() - 1));
	}

	/** 1 normal, 2 when 10 % or more of the rhythm is irregular, 3 when 10 % or more is fibrillation-like. */
	public final synchronized int getRhythmType() {
		int[] rhythm = getRhythmPercent();
		if (rhythm[2] >= 10) {
			return 3;
		}
		if (rhythm[1] + rhythm[2] >= 10) {
			return 2;
		}
		return 1;
	}

	/** How far rr lies from the mean RR so far, in percent of the mean; 0 before any interval. */
	public final synchronized int rrIndicator(int rr) {
		if (rrIntervals.isEmpty()) {
			return 0;
		}
		long sum = 0;
		for (int r : rrIntervals) {
			sum += r;
		}
		float mean = (float) sum / rrIntervals.size();
		return Math.round(Math.abs(rr - mean) * 100f / mean);
	}

	private static int band(int rr, int previous) {
		float change = Math.abs(rr - previous) / (float) previous;
		if (change <= 0.15f) {
			return 0;
		}
		return change <= 0.30f ? 1 : 2;
	}

	private static int[] percent(int[] counts, int total) {
		int[] p = new int[counts.length];
		if (total > 0) {
			for (int i = 0; i < counts.length; i++) {
				p[i] = Math.round(counts[i] * 100f / total);
			}
		}
		return p;
	}
}
