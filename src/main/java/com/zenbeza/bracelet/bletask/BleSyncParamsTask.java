package com.zenbeza.bracelet.bletask;

import android.content.Context;

import com.zenbeza.bracelet.bean.BleUserInfoBean;

import java.util.Calendar;

/**
 * Sets the bracelet clock and the wearer's data: 5a 01 00, then year-2000, month, day, hour,
 * minute, second, sex, age, height, weight, step length and the step goal (3 bytes). The answer
 * 5b 01 00 carries the bracelet's id, protocol, firmware and model
 * (BraceletNewDevice.parseSyncParamsResponse stores them); finishes with the DeviceInfo.
 */
public class BleSyncParamsTask extends BleTask {
	private BleUserInfoBean userInfo;

	public BleSyncParamsTask(Context context, BleCallBack callBack, BleUserInfoBean userInfo) {
		super(context, callBack);
		// A null user is replaced by a default bean, so doWork never reads fields of null.
		this.userInfo = userInfo != null ? userInfo : new BleUserInfoBean();
	}

	@Override
	public void doWork() {
		Calendar now = Calendar.getInstance();
		// Calendar months start at 0, so January is sent as 1. The step goal goes big-endian in
		// three bytes: 10000 is 0x002710, sent as 00 27 10; goals above 0xffffff lose their top
		// bits.
		byte[] params = new byte[] { (byte) (now.get(Calendar.YEAR) - 2000), (byte) (now.get(Calendar.MONTH) + 1),
				(byte) now.get(Calendar.DAY_OF_MONTH), (byte) now.get(Calendar.HOUR_OF_DAY),
				(byte) now.get(Calendar.MINUTE), (byte) now.get(Calendar.SECOND), (byte) userInfo.sex,
				(byte) userInfo.age, (byte) userInfo.height, (byte) userInfo.weight, (byte) userInfo.stepLength,
				(byte) (userInfo.targetStep >> 16), (byte) (userInfo.targetStep >> 8), (byte) userInfo.targetStep };
		byte[] cmdArray = bleDeviceProfile.createCmdArrayOfByte((byte) 0x01, params);
		// Cleared before sending, so an earlier acceptance cannot end this wait.
		mDeviceRespondOk = false;
		sendCmdToBleDevice(cmdArray);
		waitResponse(3000);
		if (mDeviceRespondOk) {
			sendOnFinishMessage(bleDeviceProfile.deviceInfo);
		} else {
			sendOnFialedMessage(-101);
		}
	}

	@Override
	protected int parseData(byte[] data) {
		// Only the 5b 01 reply is handed to the parser; every other frame keeps the task waiting.
		if (data.length > 2 && data[0] == 0x5b && data[1] == 0x01) {
			return bleDeviceProfile.parseSyncParamsResponse(data);
		}
		return -99;
	}
}
