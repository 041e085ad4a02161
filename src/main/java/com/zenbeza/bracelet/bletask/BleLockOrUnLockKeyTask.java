package com.zenbeza.bracelet.bletask;

import android.content.Context;

/**
 * Photo mode: locks the bracelet key to work as a camera shutter for the given seconds (lock true) or back to normal: 5a 0c 00 08 lock seconds(2), answered 5b 0c 00 08.
 */
public class BleLockOrUnLockKeyTask extends BleTask {
	private boolean lock;
	private int second;
	public BleLockOrUnLockKeyTask(Context context, BleCallBack callBack, boolean lock, int second) {
		super(context, callBack);
		this.lock = lock;
		this.second = second;
	}

	@Override
	public void doWork() {
		// Seconds go as two bytes, high byte first. For example, 60 gives 00 3c.
		byte[] cmdArray = new byte[] { 0x5a, 0x0c, 0x00, 0x08, (byte) (lock ? 1 : 0), (byte) ((second >> 8) & 0xff), (byte) (second & 0xff) };
		mDeviceRespondOk = false;
		sendCmdToBleDevice(cmdArray);
		waitResponse(3000);
		if (mDeviceRespondOk) {
			// Finishes with 1 after a lock and 0 after an unlock.
			sendOnFinishMessage(lock ? 1 : 0);
		} else {
			sendOnFialedMessage(-1);
		}
	}

	@Override
	protected int parseData(byte[] data) {
		// Shares command 0x0c with the light colour task; byte 3 (0x08) tells the answers apart.
		if (data.length > 3 && data[0] == 0x5b && data[1] == 0x0c && data[2] == 0x00 && data[3] == 0x08) {
			return 0;
		}
		return -99;
	}
}
