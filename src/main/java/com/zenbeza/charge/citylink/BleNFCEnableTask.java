package com.zenbeza.charge.citylink;

import android.content.Context;

import com.zenbeza.bracelet.bletask.BleCallBack;
import com.zenbeza.bracelet.bletask.BleTask;
import com.zenbeza.hw.bleservice.util.Debug;
import com.zenbeza.hw.bleservice.util.Helper;

/**
 * Opens (5a 18 00 20) or closes (5a 18 00 21) the channel to the bracelet's card; the bracelet
 * echoes 5b 18 00 20/21.
 */
public class BleNFCEnableTask extends BleTask {
	private boolean enable;

	public BleNFCEnableTask(Context context, BleCallBack callBack, boolean enable) {
		super(context, callBack);
		this.enable = enable;
	}

	@Override
	public void doWork() {
		// 0x20 opens the channel, 0x21 closes it.
		byte[] sendCmdArray = new byte[] { 0x5a, 0x18, 0x00, (byte) (enable ? 0x20 : 0x21) };
		Debug.logBleByTag("BleNFCEnableTask sendCmdArray", Helper.bytesToHexString(sendCmdArray));
		mDeviceRespondOk = false;
		sendCmdToBleDevice(sendCmdArray);
		// Waits 2 s, less than the 3 s of the other tasks.
		waitResponse(2000);
		if (mDeviceRespondOk) {
			sendOnFinishMessage(enable ? 1 : 0);
		} else {
			sendOnFialedMessage(-1);
		}
	}

	@Override
	protected int parseData(byte[] data) {
		// The reply must echo the same sub-command; an answer for the other direction does not
		// count, and the task fails after 2 s.
		if (data.length > 3 && data[0] == 0x5b && data[1] == 0x18 && data[2] == 0x00 && data[3] == (byte) (enable ? 0x20 : 0x21)) {
			return 0;
		}
		return -99;
	}
}
