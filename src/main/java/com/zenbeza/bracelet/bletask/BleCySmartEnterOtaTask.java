/*
 * Asks the device to enter OTA mode by sending the bytes 5a 11 00 and waiting up to 2000 for a
 * reply, then reports success or failure through the callback. The result depends on the inherited
 * mDeviceRespondOk flag.
 */
package com.zenbeza.bracelet.bletask;

import android.content.Context;

import com.zenbeza.hw.bleservice.util.Debug;

public class BleCySmartEnterOtaTask extends BleTask {

	public BleCySmartEnterOtaTask(Context context, BleCallBack callBack) {
		super(context, callBack);
	}

	@Override
	public void doWork() {
		byte[] cmdArray = new byte[] { 0x5a, 0x11, 0x00 };
		sendCmdToBleDevice(cmdArray);
		waitResponse(2000);
		if (mDeviceRespondOk) {
			sendOnFinishMessage("enter ota mode success");
		} else {
			sendOnFialedMessage("enter ota mode fail");
		}
	}

	@Override
	protected int parseData(byte[] receiveArray) {
		// Returns 0 only for the exact four-byte reply 5b 11 00 01; any other length or content
		// returns -99.
		int i = -99;
		if (receiveArray.length == 4 && receiveArray[0] == 0x5b && receiveArray[1] == 0x11
				&& receiveArray[2] == 0x00 && receiveArray[3] == 0x01) {
			Debug.logBle("收到准备升级成功回应");
			i = 0;
		}

		return i;
	}
}
