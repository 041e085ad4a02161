/*
 * Turns a device setting on or off. The isOpen flag given to the constructor picks the command and
 * also decides which reply counts as a match. The task then reports 0 through the finish or
 * failure callback.
 */
package com.zenbeza.bracelet.bletask;

import android.content.Context;

import com.zenbeza.hw.bleservice.util.NumberToByteArray;

public class BleKeptNonTask extends BleTask {
	private boolean isOpen;

	public BleKeptNonTask(Context context, BleCallBack callBack,boolean isOpen) {
		super(context, callBack);
		this.isOpen = isOpen;
	}

	/**
	 * The value 5000 is converted by NumberToByteArray, and only elements 2 and 3 of the resulting
	 * array are sent.
	 */
	private int defaultRemindTimeLong = 5 * 1000;

	@Override
	public void doWork() {
		byte[] cmdArray = null;
		if (isOpen) {
			byte[] timeLongArray = NumberToByteArray.intToBytes(defaultRemindTimeLong);
			cmdArray = new byte[] { 0x5a, 0x0c, 0x00, 0x03, 0x01, timeLongArray[2],
					timeLongArray[3] };
		} else {
			// The off command is two bytes shorter because it carries no time value.
			cmdArray = new byte[] { 0x5a, 0x0c, 0x00, 0x03, 0x00};
		}
		sendCmdToBleDevice(cmdArray);
		waitResponse(2000);
		if (mDeviceRespondOk) {
			sendOnFinishMessage(0);
		} else {
			sendOnFialedMessage(0);
		}
	}

	

	@Override
	protected int parseData(byte[] receiveArray) {
		int result = -99;
		// A reply must be longer than four bytes and start with 5b 0c 00 03; byte 4 must then be
		// 00 when turning off or 01 when turning on.
		if (receiveArray.length > 4 && receiveArray[0] == 0x5b && receiveArray[1] == 0x0c
				&& receiveArray[2] == 0x00 && receiveArray[3] == 0x03) {
			if (receiveArray[4] == 0x00 && !isOpen) {
				result = 0;
			}
			else if(receiveArray[4] == 0x01 && isOpen)
			{
				result = 0;
			}
			else
			{
				result = -99;
			}
		}
		return result;
	}
	
}
