/*
 * Sends the light colour command once, waits three seconds and reports the colour on success or -1
 * when no matching answer has come.
 */
package com.zenbeza.bracelet.bletask;

import android.content.Context;

/**
 * Sets the colour of the bracelet's light (DeviceContans.*COLOR): 5a 0c 00 07 colour, answered 5b 0c 00 07.
 */
public class BleChangeLightColorTask extends BleTask {
	private int color;
	public BleChangeLightColorTask(Context context, BleCallBack callBack, int color) {
		super(context, callBack);
		this.color = color;
	}

	@Override
	public void doWork() {
		// The colour is cast to one byte, so only its low eight bits reach the bracelet.
		byte[] cmdArray = new byte[] { 0x5a, 0x0c, 0x00, 0x07, (byte) color };
		// Cleared before sending so that the check after the wait reflects only this exchange.
		mDeviceRespondOk = false;
		sendCmdToBleDevice(cmdArray);
		waitResponse(3000);
		if (mDeviceRespondOk) {
			sendOnFinishMessage(color);
		} else {
			sendOnFialedMessage(-1);
		}
	}

	@Override
	protected int parseData(byte[] data) {
		// Only the first four bytes of the answer are checked; anything after them is ignored.
		if (data.length > 3 && data[0] == 0x5b && data[1] == 0x0c && data[2] == 0x00 && data[3] == 0x07) {
			return 0;
		}
		return -99;
	}
}
