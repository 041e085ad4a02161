/*
 * Builds the remind command from the parameter and waits three seconds. It succeeds only when an
 * answer arrived with status 0 and then reports the remind type; otherwise it reports the status.
 */
package com.zenbeza.bracelet.bletask;

import android.content.Context;

import com.zenbeza.bracelet.bean.BaseRemindParam;

/**
 * Sets (or queries) a reminder: BraceletNewDevice.createSetRemindCmdArrayOfByte builds
 * 5a 14 00 flag param...; the bracelet answers 5b 14 00 flag type status (0 accepted).
 */
public class BleSettingRemindParamsTask extends BleTask {
	private BaseRemindParam remindParam;
	/**
	 * Stays -1 until an answer is parsed, so a timeout is reported as -1.
	 */
	private int status = -1;

	public BleSettingRemindParamsTask(Context context, BleCallBack callBack, BaseRemindParam remindParam) {
		super(context, callBack);
		this.remindParam = remindParam;
	}

	@Override
	public void doWork() {
		byte[] cmdArray = braceletNewDevice.createSetRemindCmdArrayOfByte(remindParam);
		mDeviceRespondOk = false;
		sendCmdToBleDevice(cmdArray);
		waitResponse(3000);
		if (mDeviceRespondOk && status == 0) {
			sendOnFinishMessage(remindParam.remindType);
		} else {
			sendOnFialedMessage(status);
		}
	}

	@Override
	protected int parseData(byte[] data) {
		// The first parameter byte identifies the reminder, so answers about other reminders are
		// skipped; the flag byte is not compared.
		byte type = remindParam.toByteArrayParam()[0];
		if (data.length > 5 && data[0] == 0x5b && data[1] == com.zenbeza.hw.bledevice.BraceletNewDevice.CMD_REMIND && data[2] == 0x00 && data[4] == type) {
			status = data[5];
			return 0;
		}
		return -99;
	}

}
