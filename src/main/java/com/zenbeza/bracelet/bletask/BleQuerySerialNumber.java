/*
 * Sends a 20-byte query starting 5A 0D 00 81 and waits up to 5 seconds. If the device answers, it
 * reports the SerialNumberInfo decoded from the reply; if not, it reports -101. parseData builds
 * that object into a field, and doWork passes the field on once mDeviceRespondOk is true.
 */
package com.zenbeza.bracelet.bletask;

import android.content.Context;

import com.zenbeza.bracelet.bean.SerialNumberInfo;
import com.zenbeza.hw.bleservice.util.Debug;
import com.zenbeza.hw.bleservice.util.NumberToByteArray;

public class BleQuerySerialNumber extends BleTask {

	private SerialNumberInfo serialNumberInfo;

	public BleQuerySerialNumber(Context context, BleCallBack callBack) {
		super(context, callBack);
	}

	@Override
	public void doWork() {
		mDeviceRespondOk = false;
		// The remaining 16 bytes stay zero, padding the command to 20 bytes.
		byte[] sendCmdArray = new byte[20];
		sendCmdArray[0] = 0x5A;
		sendCmdArray[1] = 0x0D;
		sendCmdArray[2] = 0x0;
		sendCmdArray[3] = (byte) 0x81;
		sendCmdToBleDevice(sendCmdArray);
		Debug.logBle("sync wait for device response ble query serial number cmd");
		waitResponse(5000);
		if (mDeviceRespondOk) {
			Debug.logBle("query serial number success");
			sendOnFinishMessage(serialNumberInfo);
		} else {
			sendOnFialedMessage(-101);
			Debug.logBle("device no response or response error query serial number fail");
		}
	}

	@Override
	protected int parseData(byte[] data) {
		int parseResponseState = 0;
		// Accepts only a 20-byte reply whose header is 5B 0D 00 81, mirroring the 5A 0D 00 81
		// command.
		if (data.length == 20 && data[0] == 0x5B && data[1] == (byte) 0x0D
				&& data[2] == 0x00 && data[3] == (byte) 0x81) {
			serialNumberInfo = new SerialNumberInfo();
			byte[] productBlock = new byte[5];
			for (int i = 0; i < productBlock.length; ++i) {
				productBlock[i] = data[i + 4];
			}

			// Bytes 4 to 8 become the product name and bytes 9 to 11 the brand, both decoded with
			// the platform default charset.
			serialNumberInfo.productName = new String(productBlock);

			byte[] brandBlock = new byte[3];
			for (int i = 0; i < brandBlock.length; ++i) {
				brandBlock[i] = data[i + 9];
			}

			serialNumberInfo.brand = new String(brandBlock);

			// Byte 12 is read unsigned, so 0x17 gives 23.
			serialNumberInfo.year = data[12] & (0xff);

			byte[] week_of_yearBlock = new byte[4];

			// Bytes 13 and 14 fill the last two slots of an otherwise zero 4-byte block handed to
			// bytesToInt.
			week_of_yearBlock[2] = data[13];
			week_of_yearBlock[3] = data[14];

			serialNumberInfo.week_of_year = NumberToByteArray
					.bytesToInt(week_of_yearBlock);

		} else {
			parseResponseState = -99;
		}
		return parseResponseState;
	}

}
