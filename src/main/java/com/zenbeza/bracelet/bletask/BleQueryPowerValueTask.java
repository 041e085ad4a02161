/*
 * Asks the device for a power value with the 5A 0D 00 80 command, retries once, and reports the
 * parsed value or the failure code 0. parseData stores the value in a field that doWork reads
 * after each waitResponse.
 */
package com.zenbeza.bracelet.bletask;

import android.content.Context;

import com.zenbeza.hw.bleservice.util.Debug;
import com.zenbeza.hw.bleservice.util.Helper;

public class BleQueryPowerValueTask extends BleTask {
	private int powerValue;

	public BleQueryPowerValueTask(Context context, BleCallBack callBack) {
		super(context, callBack);
	}

	@Override
	public void doWork() {
		final byte[] confirmBindCmdArray = new byte[] { 0x5A, 0x0D, 0x0, (byte) 0x80 };

		Debug.logBleByTag("BleQueryPowerValueTask",
				Helper.bytesToHexString(confirmBindCmdArray));

		// Cleared before the first send so a leftover true is not read as this reply; the retry
		// reuses the flag without clearing it again.
		mDeviceRespondOk = false;
		sendCmdToBleDevice(confirmBindCmdArray);
		waitResponse(2000);

		if (mDeviceRespondOk) {
			sendOnFinishMessage(powerValue);
		} else {
			sendCmdToBleDevice(confirmBindCmdArray);
			waitResponse(2000);
			if (mDeviceRespondOk) {
				sendOnFinishMessage(powerValue);
			} else {
				// 失败两次，手环无响应或响应的数据格式不正确
				sendOnFialedMessage(0);
			}
		}

	}

	@Override
	protected int parseData(byte[] data) {
		int parseResponseState = 0;
		if ((data.length > 4) && (data[0] == 0x5B) && (data[1] == 0x0D)
				&& (data[2] == (byte) 0x0) && (data[3] == (byte) 0x80)) {

			// Masked so the byte is read unsigned (0 to 255): a raw 0xC8 gives 200, not -56.
			powerValue = data[4] & 0xff;
		} else {
			parseResponseState = -99;
		}
		return parseResponseState;
	}
}
