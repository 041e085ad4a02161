/*
 * Starts or stops a blood-pressure test with an on/off flag, a duration and an interval. The
 * command is padded to 20 bytes, the task waits 2 seconds, and then reports 1 on an accepted reply
 * or -1 otherwise. Acceptance needs the 0x5b 13 0 0x8b echo with status 0.
 */
package com.zenbeza.bracelet.bletask;

import android.content.Context;

public class BleBloodPressTestTask extends BleTask{

	byte[] sendCmdArray;
	public BleBloodPressTestTask(Context context, BleCallBack callback,boolean flag,int duringTime,int timeInterval) {
		super(context, callback);
		int openFlag=0;
		if(flag){
			openFlag=1;
		}
		// The layout matches the blood-oxygen command except for code 0x8b; a duration of 30 gives
		// 0x00, 0x1E.
		sendCmdArray = new byte[] { (byte) 0x5a,0x0d,0,(byte)0x8b,(byte) openFlag,
				(byte) ((duringTime>>8)&0xff),(byte)((duringTime)&0xff),
				(byte) ((timeInterval>>8)&0xff),(byte)((timeInterval)&0xff)};
				
	}

	@Override
	public void doWork() {
		
		// Copies the command into a zero-filled 20-byte buffer, so the packet always has full
		// length.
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
		if (byteArray.length > 4 && byteArray[0] == 0x5b && byteArray[1] == 13
				&& byteArray[2] == 0 && byteArray[3] == (byte)0x8b&&byteArray[4] ==0) {
			return 0;
		}
		return -99;
	}
	
}
