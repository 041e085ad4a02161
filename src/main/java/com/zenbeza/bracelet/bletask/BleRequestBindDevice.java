/*
 * Sends a 20-byte bind request starting 5A 0B 00 01 and waits up to 5 seconds, then reports finish
 * or failure, both with null. parseData returns 0 only for a reply whose first six bytes are 5B 0B
 * 00 01 00 1E, and -99 otherwise.
 */
package com.zenbeza.bracelet.bletask;

import android.content.Context;

import com.zenbeza.hw.bleservice.util.Debug;
import com.zenbeza.hw.bleservice.util.Helper;

/**
 * 请求绑定设备
 */
public class BleRequestBindDevice extends BleTask {

	public BleRequestBindDevice(Context context, BleCallBack callBack) {
		super(context, callBack);
	}

	@Override
	public void doWork() {
		byte[] requestCmdArray = new byte[20];
		requestCmdArray[0] = 0x5a;
		requestCmdArray[1] = 0xb;
		requestCmdArray[2] = 0x0;
		requestCmdArray[3] = 0x01;

		Debug.logBleByTag("BleRequestBindDevice",
				Helper.bytesToHexString(requestCmdArray));

		// Cleared first so a value left over from an earlier exchange is not read as success.
		mDeviceRespondOk = false;
		sendCmdToBleDevice(requestCmdArray);

		waitResponse(5000);

		if (mDeviceRespondOk) {
			sendOnFinishMessage(null);
		} else {
			sendOnFialedMessage(null);
		}

	}

	@Override
	protected int parseData(byte[] data) {
		// 5b 0b 00 01 00 1e
		if (data.length > 5 && data[0] == 0x5b && data[1] == 0x0b
				&& data[2] == 0x00 && data[3] == 0x01 && data[4] == 0x00
				&& data[5] == 0x1e) {
			return 0;
		}
		
		return -99;

	}

}
