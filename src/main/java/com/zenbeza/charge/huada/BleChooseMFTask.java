/*
 * Sends the 23-byte CHOOSEMFCMDARRAY to the device as 20-byte packets. Each packet starts with 90,
 * 25, 0 and a packet number counting up from 0x11, and the task pauses 50 ms between sends.
 */
package com.zenbeza.charge.huada;

import android.content.Context;

import com.zenbeza.bracelet.bletask.BleCallBack;
import com.zenbeza.bracelet.bletask.BleTask;

public class BleChooseMFTask extends BleTask{

	public BleChooseMFTask(Context context, BleCallBack bleCallback) {
		super(context, bleCallback);
	}

	@Override
	public void doWork() {
		int packageNum ;
		int packagesIzeNum = Command.CHOOSEMFCMDARRAY.length/16;
		if(Command.CHOOSEMFCMDARRAY.length%16 !=0 ){
			packagesIzeNum++;
		}
		
		packageNum = 0x11;
		for(int i = 0;i<packagesIzeNum;i++){
			byte[] array = new byte[20];
			array[0] = 90;
			array[1] = 25;
			array[2] = 0;
			array[3] = (byte) packageNum;
			// Copying starts at source index 4, so for 23 bytes the first packet gets indexes 4 to
			// 19 and the second gets 20 to 22, with the rest left zero.
			for(int j = 0;j<16 && 4+i*16+j<Command.CHOOSEMFCMDARRAY.length;j++){
				array[4+j] = Command.CHOOSEMFCMDARRAY[4+i*16+j];
			}
			sendCmdToBleDevice(array);
			packageNum++;
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
	}

}
