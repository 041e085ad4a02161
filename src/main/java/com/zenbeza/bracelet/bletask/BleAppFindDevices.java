/*
 * Sends the fixed find-device command and waits up to 2 seconds. parseData accepts every reply, so
 * the task reports finish on any response and failure on silence, with null both times.
 */
package com.zenbeza.bracelet.bletask;

import android.content.Context;

import com.zenbeza.hw.bleservice.util.Debug;
import com.zenbeza.hw.bleservice.util.Helper;

/**
 * 向手环发送查找手环的指令
 */
public class BleAppFindDevices extends BleTask {

	public BleAppFindDevices(Context context, BleCallBack callBack) {
		super(context, callBack);
	}

	@Override
	public void doWork() {
		byte [] confirmBindCmdArray = {0x5a, 0x0c, 0x00, 0x06};
		Debug.logBleByTag("BleAppFindDevices", Helper.bytesToHexString(confirmBindCmdArray));
		// Cleared before sending, so only a reply that comes after this command can lead to
		// finish.
		mDeviceRespondOk = false;
		sendCmdToBleDevice(confirmBindCmdArray);
		waitResponse(2000);
		if (mDeviceRespondOk) {
			sendOnFinishMessage(null);
		} else {
			sendOnFialedMessage(null);
		}
	}
	@Override
	protected int parseData(byte[] byteArray) {
		return 0;
	}


}
