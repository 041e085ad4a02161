package com.zenbeza.bracelet.bletask;

import android.content.Context;

/**
 * Switches the all-day heart-rate measurement on or off: 5a 0d 00 85 on, answered 5b 0d 00 85 with the state now set.
 */
public class BleTurnOnOffAllDateHeartRateTestTask extends BleTask {
	private boolean turnOn;
	public BleTurnOnOffAllDateHeartRateTestTask(Context context, BleCallBack callBack, boolean turnOn) {
		super(context, callBack);
		this.turnOn = turnOn;
	}

	@Override
	public void doWork() {
		byte[] cmdArray = new byte[] { 0x5a, 0x0d, 0x00, (byte) 0x85, (byte) (turnOn ? 1 : 0) };
		mDeviceRespondOk = false;
		sendCmdToBleDevice(cmdArray);
		waitResponse(3000);
		if (mDeviceRespondOk) {
			sendOnFinishMessage(turnOn ? 1 : 0);
		} else {
			sendOnFialedMessage(-1);
		}
	}

	@Override
	protected int parseData(byte[] data) {
		// The reply must echo the requested state; a reply with the other state is not accepted,
		// and the task fails after 3 s.
		if (data.length > 4 && data[0] == 0x5b && data[1] == 0x0d && data[2] == 0x00 && data[3] == (byte) 0x85 && data[4] == (byte) (turnOn ? 1 : 0)) {
			return 0;
		}
		return -99;
	}
}
