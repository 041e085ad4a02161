/*
 * Requests the serial number with the 4-byte command 5A 0D 00 81 and waits up to 2 seconds. It
 * trims the reply text and right-pads it with '0' to 16 characters before reporting it, and
 * reports 0 on failure. parseData stores the raw string in a field that doWork reads.
 */
package com.zenbeza.bracelet.bletask;

import android.content.Context;

public class BleReadSerialNumberTask extends BleTask {
	private String serialNumber;

	public BleReadSerialNumberTask(Context context, BleCallBack callBack) {
		super(context, callBack);
	}

	@Override
	public void doWork() {
		final byte[] readSerialNumberCmdArray = new byte[] { 0x5A, 0x0D, 0x0, (byte) 0x81 };

		sendCmdToBleDevice(readSerialNumberCmdArray);

		waitResponse(2000);

		if (mDeviceRespondOk) {
			serialNumber = serialNumber.trim();
			int serialNumberLength = serialNumber.length();
			// For example, a trimmed "AB12345" of length 7 gets nine zeros and becomes
			// "AB12345000000000"; strings of 16 or more characters pass unchanged.
			if (serialNumberLength < 16) {
				StringBuffer serialNumberBuffer = new StringBuffer(serialNumber);
				for (int i = 0; i < (16 - serialNumberLength); ++i) {
					serialNumberBuffer.append("0");
				}
				serialNumber = serialNumberBuffer.toString();
			}
			sendOnFinishMessage(serialNumber);

		} else {
			sendOnFialedMessage(0);
		}
	}

	@Override
	protected int parseData(byte[] receiveData) {
		int parseResponseState = 0;
		if ((receiveData.length > 19) && (receiveData[0] == 0x5B) && (receiveData[1] == 0x0D)
				&& (receiveData[2] == (byte) 0x0) && (receiveData[3] == (byte) 0x81)) {
			// Bytes from index 4 onward are copied into a 16-byte buffer, which a 20-byte reply
			// fills exactly.
			byte[] serialNumberData = new byte[16];
			for (int i = 4; i < receiveData.length; i++) {
				serialNumberData[i - 4] = receiveData[i];
			}
			serialNumber = new String(serialNumberData);
		} else {
			parseResponseState = -99;
		}
		return parseResponseState;
	}

}
