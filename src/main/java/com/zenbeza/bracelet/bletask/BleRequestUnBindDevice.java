/*
 * Sends the unbind frame with the caller's flag, waits three seconds and reports 0 on success or
 * -1 when no accepted answer came.
 */
package com.zenbeza.bracelet.bletask;

import android.content.Context;

/**
 * Tells the bracelet it is no longer bound: 5a 0b 00 03 flag, answered 5b 0b 00 03 00.
 */
public class BleRequestUnBindDevice extends BleTask {
	private byte unbindFlag;
	public BleRequestUnBindDevice(Context context, BleCallBack callBack, byte unbindFlag) {
		super(context, callBack);
		this.unbindFlag = unbindFlag;
	}

	@Override
	public void doWork() {
		byte[] cmdArray = new byte[] { 0x5a, 0x0b, 0x00, 0x03, unbindFlag };
		mDeviceRespondOk = false;
		sendCmdToBleDevice(cmdArray);
		waitResponse(3000);
		if (mDeviceRespondOk) {
			sendOnFinishMessage(0);
		} else {
			sendOnFialedMessage(-1);
		}
	}

	@Override
	protected int parseData(byte[] data) {
		// Only a status byte of zero is accepted here, so an answer with any other status is
		// treated like no answer.
		if (data.length > 4 && data[0] == 0x5b && data[1] == 0x0b && data[2] == 0x00 && data[3] == 0x03 && data[4] == 0x00) {
			return 0;
		}
		return -99;
	}
}
