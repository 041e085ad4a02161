package com.calnenex.osdk.ecgbrowser;

/**
 * A stored ECG that DataSourceEcgBrowser shows: samples at getSample() Hz from getDataStartTime().
 */
public interface DataSourceReader {

	/**
	 * Values of zero or less are ignored by the browser, which keeps its previous rate.
	 */
	int getSample();

	/** Whole seconds of data. */
	int getSeconds();

	long getDataStartTime();

	/** Samples from startSecond on, for up to seconds seconds (fewer at the end of the data). */
	int[] getInterceptEcgData(int startSecond, int seconds);
}
