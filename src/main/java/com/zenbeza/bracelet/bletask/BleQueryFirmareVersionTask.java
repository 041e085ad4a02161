package com.zenbeza.bracelet.bletask;

import android.content.Context;

/**
 * Asks the bracelet for its firmware: 5a 10 00, answered 5b 10 00 with version, id, protocol
 * and model (BraceletNewDevice.pareseQueryFirmwareVersionResponse, which also stores them in
 * Keeper). Finishes with the DeviceInfo.
 */
public class BleQueryFirmareVersionTask extends BleTask {

	public BleQueryFirmareVersionTask(Context context, BleCallBack callBack) {
		super(context, callBack);
	}

	@Override
	public void doWork() {
		byte[] cmdArray = bleDeviceProfile.createCmdArrayOfByte((byte) 0x10);
		mDeviceRespondOk = false;
		sendCmdToBleDevice(cmdArray);
		waitResponse(3000);
		if (mDeviceRespondOk) {
			// deviceInfo holds what the parser stored from the answer.
			sendOnFinishMessage(bleDeviceProfile.deviceInfo);
		} else {
			// -101 here, where most single-command tasks fail with -1.
			sendOnFialedMessage(-101);
		}
	}

	@Override
	protected int parseData(byte[] data) {
		if (data.length > 2 && data[0] == 0x5b && data[1] == 0x10) {
			// The parser runs before the status check, so the answer is parsed even when byte 2 is
			// nonzero. The task only succeeds when both the parse result and byte 2 are 0.
			return bleDeviceProfile.pareseQueryFirmwareVersionResponse(data) == 0 && data[2] == 0 ? 0 : -99;
		}
		return -99;
	}
}
