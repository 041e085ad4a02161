/*
 * Sends the step-record interval, waits three seconds and reports the interval on success, or -101
 * otherwise.
 */
package com.zenbeza.bracelet.bletask;

import android.content.Context;

/**
 * Sets how many minutes one step record covers: 5a 02 00 minutes, answered 5b 02 00.
 */
public class BleSettingTimeIntervalTask extends BleTask {
	private int timeInterval;

	public BleSettingTimeIntervalTask(Context context, BleCallBack callBack, int timeInterval) {
		super(context, callBack);
		this.timeInterval = timeInterval;
	}

	@Override
	public void doWork() {
		byte[] cmdArray = bleDeviceProfile.createCmdArrayOfByte((byte) 0x02, timeInterval);
		mDeviceRespondOk = false;
		sendCmdToBleDevice(cmdArray);
		waitResponse(3000);
		if (mDeviceRespondOk) {
			sendOnFinishMessage(timeInterval);
		} else {
			sendOnFialedMessage(-101);
		}
	}

	@Override
	protected int parseData(byte[] data) {
		if (data.length > 2 && data[0] == 0x5b && data[1] == 0x02) {
			// The device profile decides whether the answer is valid, and its return value is
			// passed on unchanged.
			return bleDeviceProfile.parseSetTimeIntervalRespone(data);
		}
		return -99;
	}
}
