/*
 * Sends an auto-test command carrying a 16-bit timeout, padded to 20 bytes, and waits 2 seconds.
 * It reports 1 on finish or -1 on failure. parseData accepts only a reply of 0x5b 12 0 9 whose
 * fifth byte is 1; it returns -99 for any other reply.
 */
package com.zenbeza.bracelet.bletask;

import android.content.Context;

public class BleAutoTestTask extends BleTask{

	byte[] sendCmdArray;
	public BleAutoTestTask(Context context, BleCallBack callback,int autoTestTimeOut) {
		super(context, callback);
		// Splits the timeout high byte first; 300 becomes 0x01, 0x2C, and values above 65535 lose
		// their upper bits.
		sendCmdArray = new byte[] { (byte) 0x5a,12,0,9,
				(byte) ((autoTestTimeOut>>8)&0xff),(byte)((autoTestTimeOut)&0xff)};
	}

	@Override
	public void doWork() {
		
		// The fixed 20-byte buffer leaves the bytes after the command as zero.
		byte[] lastCmdArray = new byte[20];
		for (int i = 0; i < sendCmdArray.length; i++) {
			lastCmdArray[i] = sendCmdArray[i];
		}
		

		sendCmdToBleDevice(lastCmdArray);
		waitResponse(2000);

		if (mDeviceRespondOk) {
			sendOnFinishMessage(1);
		} else {
			sendOnFialedMessage(-1);
		}

	}
	@Override
	protected int parseData(byte[] byteArray) {
		if (byteArray.length > 4 && byteArray[0] == 0x5b && byteArray[1] == 12
				&& byteArray[2] == 0 && byteArray[3] == 9&&byteArray[4] ==1) {
			return 0;
		}
		return -99;
	}
	
}
