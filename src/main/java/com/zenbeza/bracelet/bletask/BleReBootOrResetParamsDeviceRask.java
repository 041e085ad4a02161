package com.zenbeza.bracelet.bletask;

import android.content.Context;

/**
 * Restarts or resets the bracelet (BraceletNewDevice.RESET_ALL_CONTENT_AND_REBOOT, ONLY_REBOOT, or 2 to clear the user's data): 5a 0f 00 action, answered 5b 0f 00 action 00.
 */
public class BleReBootOrResetParamsDeviceRask extends BleTask {
	private byte action;
	public BleReBootOrResetParamsDeviceRask(Context context, BleCallBack callBack, byte action) {
		super(context, callBack);
		this.action = action;
	}

	@Override
	public void doWork() {
		byte[] cmdArray = new byte[] { 0x5a, com.zenbeza.hw.bledevice.BraceletNewDevice.CMD_REBOOT_OR_RESET_DEVICE, 0x00, action };
		mDeviceRespondOk = false;
		sendCmdToBleDevice(cmdArray);
		waitResponse(3000);
		if (mDeviceRespondOk) {
			// Finishes with the action that was sent, not a value read from the answer.
			sendOnFinishMessage((int) action);
		} else {
			sendOnFialedMessage(-1);
		}
	}

	@Override
	protected int parseData(byte[] data) {
		// The answer must echo the same action byte with status 0. Any other answer is ignored,
		// and the task fails after the 3 s wait.
		if (data.length > 4 && data[0] == 0x5b && data[1] == 0x0f && data[2] == 0x00 && data[3] == action && data[4] == 0x00) {
			return 0;
		}
		return -99;
	}
}
