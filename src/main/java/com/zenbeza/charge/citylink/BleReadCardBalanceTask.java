/*
 * Sends one balance-read command to the connected device and reports the balance text through the
 * finish callback, or -1 through the failure callback. parseData turns a reply ending in hex 9000
 * into that text.
 */
package com.zenbeza.charge.citylink;

import android.content.Context;

import com.zenbeza.bracelet.bletask.BleCallBack;
import com.zenbeza.bracelet.bletask.BleTask;
import com.zenbeza.hw.bleservice.util.Debug;
import com.zenbeza.hw.bleservice.util.Helper;

public class BleReadCardBalanceTask extends BleTask {
	private String balance;

	public BleReadCardBalanceTask(Context context, BleCallBack callBack) {
		super(context, callBack);
	}

	@Override
	public void doWork() {
        // balance is read when the wait ends, so it holds what parseData last stored, which is
        // null on a new task if no reply parsed.
        byte[] sendCmdArray =  { 0x5a, 0x19,0x00, 0x05, (byte) 0x80,0x5c,0x00,0x02,0x04 };
        Debug.logBleByTag("BleReadCardBalanceTask", Helper.bytesToHexString(sendCmdArray));
        sendCmdToBleDevice(sendCmdArray);
        waitResponse(2000);
        if (mDeviceRespondOk == true) {
            sendOnFinishMessage(balance);
        } else {
            sendOnFialedMessage(-1);
        }
	}

	@Override
	protected int parseData(byte[] dataArrayOfByte) {
		int result = 0;
		String recriveString = Helper.bytesToNoSpaceHexString(dataArrayOfByte);
		// Any other ending returns -99 and leaves balance unchanged.
		if(recriveString.endsWith("9000")){
			//提取余额
			byte[] balanceByte = new byte[4];
			for(int i=0;i<balanceByte.length;i++){
				balanceByte[i] = dataArrayOfByte[i+4];
			}
            // The hex between the first 8 and the last 4 characters is the amount: 000004d2 is
            // 1234, which becomes "12.34".
            long balanceLong = Long.parseLong(recriveString.substring(8, recriveString.length() - 4),16);
            int jiao1 = (int) (balanceLong/100);
            int jiao = (int) ((balanceLong%100)/10);
            int fen = (int) (balanceLong%10);
            balance = String.valueOf(jiao1)+"."+jiao+fen;
            result = 0;
		}else{
			result = -99;
		}
		
		return result;
	}

}
