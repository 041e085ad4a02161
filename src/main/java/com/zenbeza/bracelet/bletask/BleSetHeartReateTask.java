/*
 * Sends one fixed 20-byte command to the device and waits up to five seconds for a matching reply.
 * It reports -101 on a timeout or a rejected reply, and a finish message otherwise.
 */
package com.zenbeza.bracelet.bletask;

import android.content.Context;

import com.zenbeza.hw.bleservice.util.Debug;

public class BleSetHeartReateTask extends BleTask {

	private String taskResult;

	public BleSetHeartReateTask(Context context, BleCallBack callBack) {
		super(context, callBack);
	}

	@Override
	public void doWork() {

		mDeviceRespondOk = false;
		// Every byte after the four-byte command 'Z', 13, 0, 0x84 stays zero.
		byte[] sendCmdArray = new byte[20];
		sendCmdArray[0] = 'Z';
		sendCmdArray[1] = 13;
		sendCmdArray[2] = 0;
		sendCmdArray[3] = (byte) -124;

		sendCmdToBleDevice(sendCmdArray);
		Debug.logBle("sync wait for device response ble set heart reate cmd");
		waitResponse(1000 * 5);
		if (!mDeviceRespondOk) {

			sendOnFialedMessage(-101);
			Debug.logBle("device no response or response error set heart reate fail");
		} else {
			Debug.logBle("query serial number success");
			sendOnFinishMessage("query serial number success");

		}

	}

	@Override
	protected int parseData(byte[] byteArray) {
		int errorCode = 0;
		// Returns 0 only for a reply of exactly 20 bytes that echoes '[', 13, 0, 0x84 with status
		// byte 4 equal to 0; anything else, including a wrong length, gives -99.
		if (byteArray.length == 20 && byteArray[0] == '['
				&& byteArray[1] == 13 && byteArray[2] == 0x00
				&& byteArray[3] == (byte) -124) {
			if (byteArray[4] == 00) {

			} else {
				errorCode = -99;
			}
		}

		else {
			errorCode = -99;
		}
		return errorCode;
	}
}
