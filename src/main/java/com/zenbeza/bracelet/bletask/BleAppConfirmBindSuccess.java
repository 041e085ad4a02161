/*
 * Sends a fixed bind-confirm command, waits up to 500 ms for a reply, and then reports finish or
 * failure through the callback with null.
 */
package com.zenbeza.bracelet.bletask;

import android.content.Context;

import com.zenbeza.hw.bleservice.util.Debug;
import com.zenbeza.hw.bleservice.util.Helper;

/**
 * 向手环确认绑定成功，回调函数在失败跟成功之后都会返回，返回的参数都为null
 */
public class BleAppConfirmBindSuccess extends BleTask {

	public BleAppConfirmBindSuccess(Context context, BleCallBack callback) {
		super(context, callback);
	}

	@Override
	public void doWork() {
		byte[] confirmBindCmdArray = { 0x5b, 0x0b, 0x00, 0x02, 0x00};
		// Cleared before sending, so a true value left from an earlier exchange is not taken as
		// this reply.
		mDeviceRespondOk = false;
		sendCmdToBleDevice(confirmBindCmdArray);
		Debug.logBleByTag("BleAppConfirmBindSuccess", Helper.bytesToHexString(confirmBindCmdArray));
		waitResponse(500);
		if (mDeviceRespondOk) {
			// 注意，成功的消息返回 参数都是null
			sendOnFinishMessage(null);
		} else {
			sendOnFialedMessage(null);
		}
	}

	@Override
	protected int parseData(byte[] byteArray) {
		//任何回复都直接认为成功
		return 0;
	}

}
