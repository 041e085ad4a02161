/*
 * Sends a heart-rate check setting (on/off, interval, count) and waits up to 5 seconds. It then
 * always reports finish with the status byte from a matching reply. If no reply matched, the value
 * stays at -1. parseData stores that status for doWork to pass on, so the value can be checked
 * against the CODE_ constants.
 */
package com.zenbeza.bracelet.bletask;

import android.content.Context;

import com.zenbeza.hw.bleservice.util.Debug;
import com.zenbeza.hw.bleservice.util.Helper;

public class BleCardiographSettingTask extends BleTask {

	private boolean enable;
	private int timeInterval;
	private int count;
	
	
	/**
	 * Starts at -1 and changes only when a reply matches, so -1 after the wait means no matching
	 * reply arrived.
	 */
	private int setResult = -1;
	public static final int CODE_SET_SUCCESS = 0 ;
	public static final int CODE_NOT_SUPPPORT_HEARTE_CHECK = 1;
	public static final int CODE_HEARATE_CHECK_FAIL = 2 ;
	
	/**
	 * Defaults: enabled, interval 1, count 0.
	 */
	public BleCardiographSettingTask(Context context, BleCallBack callBack) {
		super(context, callBack);
		this.timeInterval = 1;
		this.count = 0;
		this.enable = true;
	}
	
	/**
	 * Leaves timeInterval and count at their default of 0.
	 */
	public BleCardiographSettingTask(Context context, BleCallBack callBack,boolean enable) {
		super(context, callBack);
		this.enable = enable;
	}

	public BleCardiographSettingTask(Context context, BleCallBack callBack,
			boolean enable, int timeInterval, int count) {
		super(context, callBack);
		this.enable = enable;
		this.timeInterval = timeInterval;
		this.count = count;
	}

	@Override
	public void doWork() {
		 
		byte openflag = 0 ;
		if(enable){
			openflag = 1;
		}
		
				//0x5A,0x0d,0x00,0x84,openflag,timeInterval(2字节),次数（2字节） 
	    byte [] sendCmdArray = new byte[] { (byte) 0X5A, 0X0D, 0X00, (byte)0X84, openflag,0,(byte)timeInterval,
	    		0,(byte)count};
	   Debug.logBleByTag("bletask", Helper.bytesToHexString(sendCmdArray));
		 sendCmdToBleDevice(sendCmdArray);
		 
		 waitResponse(5000);
		 
		 // Sends finish even on timeout, so callers must tell the outcomes apart by the value.
		 sendOnFinishMessage(setResult);
	}

	@Override
	protected int parseData(byte[] byteArray) {
		
		// (byte)0X84 is needed because bytes are signed; the replies that match pass their fifth
		// byte on as the result.
		if(byteArray.length > 4 && byteArray[0] == 0x5B && byteArray[1]== 0X0D && byteArray[2]== 0X00 && byteArray[3]==(byte)0X84){
			
			setResult =byteArray[4] ;
		}else{
			return -99 ;
		}
		return 0;
	
	}

}
