/*
 * Sends hex APDU commands to a band over BLE and collects the hex responses. Each APDU is split
 * into 20-byte frames with a 4-byte header, and a 5-second wait follows. parseData then fills the
 * shared resp field, or for long replies hands the frames to braceletNewDevice. An array of APDUs
 * runs in order and stops at the first failure; the finish message then carries every response, or
 * a slice of the last one when a command code was given. The isDoingTianyuTask flag decides which
 * of two frame checks parseData applies.
 */
package com.zenbeza.charge.tianyu;

import android.content.Context;

import com.zenbeza.bracelet.bletask.BleCallBack;
import com.zenbeza.bracelet.bletask.BleSyncNewDeviceDataTask;
import com.zenbeza.charge.wuhantong.WuHanCommand;
import com.zenbeza.hw.bleservice.util.Debug;
import com.zenbeza.hw.bleservice.util.Helper;

public class BleTianyuTask extends BleSyncNewDeviceDataTask{
	private final int CMDLENGTH = 16;
	private String apduString;
	private String[] apduStringArray;
	private boolean isLongTrasporting;
	private boolean isNeedLongPackTran;
	private String resp = "";
	private boolean isDoingTianyuTask;
	private int longPackDataCount;
	private String[] apduResultArray;
	private int cmdcode;

	/**
	 * Keeps one result slot per APDU, so doWork reports the whole array and cmdcode stays 0.
	 */
	public BleTianyuTask(String[] apduStringArray, Context ctx, BleCallBack callBack) {
		super(ctx, callBack);
		this.apduStringArray = apduStringArray;
		apduResultArray = new String[apduStringArray.length];
	}
	
	/**
	 * Leaves apduResultArray null, so doWork reports only the last response, cut according to
	 * cmdcode.
	 */
	public BleTianyuTask(Context ctx, BleCallBack callBack, String[] apduStringArray, int cmdcode) {
		super(ctx, callBack);
		this.apduStringArray = apduStringArray;
		this.cmdcode = cmdcode;
	}
	
	
	/**
	 * Single-APDU mode: doTianyuTask itself sends the finish message.
	 */
	public BleTianyuTask(Context ctx, BleCallBack callBack, String apduString) {
		super(ctx, callBack);
		this.apduString = apduString;
	}

	@Override
	public void doWork() {
		if(apduStringArray != null){
			String apdu = "";
			boolean isTaskSuccess = false;
			String result;
			// resp is read right after each doTianyuTask call, so slot i holds the response to
			// APDU i.
			for(int i=0;i< apduStringArray.length;i++){
				apdu = apduStringArray[i];
				isTaskSuccess = doTianyuTask(apdu);
				if(apduResultArray != null){
					apduResultArray[i] = resp;
				}
				if(!isTaskSuccess){
					break;
				}
			}
			
			// On failure nothing is sent here, because doTianyuTask has already sent the failed
			// message.
			if(isTaskSuccess){
				Debug.logBleByTag("BleTask", resp);
					try {
						
						// Slices count hex characters, two per byte, so the balance case keeps the
						// first 8 characters, which is 4 bytes. A response shorter than its slice
						// falls into the catch and is sent whole.
						switch(cmdcode){
							case WuHanCommand.READ_ENGRAVED_NO_CODE:
								result = resp.substring(0,10);
								break;
							case WuHanCommand.READ_LUOJICARD_NO_CODE:
								result = resp.substring(24, 40);
								break;
							case WuHanCommand.READ_PHYSICS_NO_CODE:
								result = resp.substring(0, 20);
								break;
							case WuHanCommand.READ_CARD_BALANCE_CODE:
								result = resp.substring(0, 8);
								break;
							default:
								result = resp;
								break;
							
							
						}
					} catch (StringIndexOutOfBoundsException e) {
						e.printStackTrace();
						result = resp;
					}
					// The sliced result is used only when there is no result array; otherwise the
					// full responses are sent.
					if(apduResultArray == null){
						sendOnFinishMessage(result);
					}else{
						sendOnFinishMessage(apduResultArray);
					}
				
			}
		}else{
			doTianyuTask(apduString);
		}
	
	}
	
	private boolean doTianyuTask(String apduString){
		boolean isTaskSuccess = false;
		isDoingTianyuTask = true;
		
		// The byte count is half the hex length. packCount is that count divided by 16 and rounded
		// up, since each frame carries 16 data bytes after its header.
		int apduStringLenght = apduString.length()/2;
		int packCount = 0;
		if(apduStringLenght%16 == 0){
			packCount = apduStringLenght/16;
		}else {
			packCount = apduStringLenght/16+1;
		}
		
		byte[] apduArray = Helper.hexToBytesArray(apduString);
		int apduArrayLength = apduArray.length;
		int apduArrayIndex = 0;
		int keyWord = 0x10;
		
		for(int i = 0;i < packCount;i++){
			int length = 0;
			byte[] cmdArray ;
			// For 20 data bytes there are two frames. The first is 20 bytes with 0x11 in byte 3,
			// because keyWord counts up from 0x11. The last is 4+4=8 bytes with 0xdf. A single
			// frame carries the byte count in byte 3 instead.
			if(i == packCount - 1){
				if(apduStringLenght%16 !=0){
					length = apduStringLenght%16 + 4;
				}else {
					length = 20;
				}
				cmdArray = new byte[length];
			}else {
				 cmdArray = new byte[20];
			}
			cmdArray[0] = 0x5a;
			cmdArray[1] = 0x19;
			cmdArray[2] = 0x00;
			keyWord ++ ; 
			if(i == packCount - 1 && packCount > 1){
				cmdArray[3] = (byte)0xdf;
			}else{
				if(packCount > 1){
					cmdArray[3] = (byte)keyWord;
				}else{
					cmdArray[3] = (byte) apduStringLenght;
				}
			}
			
			// apduArrayIndex runs across frames, so each frame continues where the previous one
			// stopped.
			for(int j = 4; j < 20 && apduArrayIndex < apduArrayLength; j++,apduArrayIndex++){
				cmdArray[j] = apduArray[apduArrayIndex];
			}
			
			sendCmdToBleDevice(cmdArray);
			// Multi-frame sends pause 50 ms between frames.
			if(packCount > 1){
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		mDeviceRespondOk = false;
		// Waits up to 5 s for parseData to flag a reply.
		waitResponse(5000);
		if (mDeviceRespondOk) {
			// When the reply announced a long transfer, the data arrives through
			// longPackageTrasport and is read back as hex from the device object's charge buffer.
			if (isNeedLongPackTran) {
				longPackageTrasport(1.0f);
				resp = Helper
						.bytesToNoSpaceHexString(braceletNewDevice.mTmpChargeDataArrayOfByte);
			}
			isTaskSuccess = true;
			if(apduStringArray == null){
				sendOnFinishMessage(resp);
			}
		} else {
			sendOnFialedMessage(resp);
		}
		return isTaskSuccess;
		
	}
	
	/**
	 * Clears isDoingTianyuTask so parseData accepts only replies starting 0x5b 0x18. It sends a
	 * 4-byte enable or disable frame and waits 2 s. It returns whether a reply was flagged, then
	 * resets that flag.
	 */
	private boolean nfcEnableTask(boolean isEnable){
		isDoingTianyuTask = false;
		boolean isEnableSuccess = false;
		byte[] enable = {0x5a, 0x18, 0x00, 0x20};
		byte[] disable = {0x5a, 0x18, 0x00, 0x21};
		byte[] sendCmdArray;
		if(isEnable){
			sendCmdArray = new byte[enable.length];
			sendCmdArray = enable;
		}else{
			sendCmdArray = new byte[disable.length];
			sendCmdArray = disable;
		}
		Debug.logBleByTag("BleNFCEnableTask sendCmdArray", Helper.bytesToHexString(sendCmdArray));
		sendCmdToBleDevice(sendCmdArray);
		waitResponse(2000);
		if(mDeviceRespondOk){
			isEnableSuccess = true;
		}
		mDeviceRespondOk = false;
		return isEnableSuccess;
	}
	
	/**
	 * Frames headed 0x5a/0x5b 0x19 0x00 set the long-transfer flag: 0x5a with 0xf0 in byte 3 turns
	 * it on, 0x5b turns it off, and other frames leave it as it was. Without a long transfer, resp
	 * is the frame's hex minus its first 8 characters (the 4-byte header). For example, 5b 19 00
	 * 02 aa bb leaves the hex of aa bb.
	 */
	protected int parseTaskData(byte[] byteArray) {
		int parseResult = 0;
		if (byteArray.length > 3) {
			if ((byteArray[0] == 0x5a || byteArray[0] == 0x5b)
					&& (byteArray[1] == 0x19) && byteArray[2] == 0x00) {
				if (byteArray[0] == 0x5b) {
					isNeedLongPackTran = false;
				} else if (byteArray[3] == (byte) 0xf0) {
					isNeedLongPackTran = true;
				} else {
					isNeedLongPackTran = false;
				}
			}
		}
		if (isNeedLongPackTran) {
			braceletNewDevice.parseChargeData(byteArray);
		} else {
			resp = Helper.bytesToNoSpaceHexString(byteArray);
			resp = resp.substring(8, resp.length());
		}
		
		// Reached only when byte 0 is not 0x5a and byte 1 is not 0x19.
		if (byteArray[0] != 0x5a && byteArray[1] != 0x19) {
			// for long pack transport confirm
			if (byteArray.length >= 3 && byteArray[0] == 0x5b && byteArray[1] == 0x05) {
				if (byteArray[2] == 0x00) {

					byte[] sendCmdArray = { 0x5a, 0x5, 0x0, 0x00, 0x00 };
					Debug.logBleByTag(
							"BleWriteApduListTask confim sendCmdArray",
							Helper.bytesToHexString(sendCmdArray));
					sendCmdToBleDevice(sendCmdArray);
					waitResponse(500);
				} else {
					parseResult = -99;
				}
			} else {
				parseResult = -99;
			}
		}
		return parseResult;
	}

	@Override
	protected int parseData(byte[] byteArray) {
		int result = 0;
		if(isDoingTianyuTask){
			result = parseTaskData(byteArray);
		}else {
			if(byteArray.length < 3 || byteArray[0] != 0x5b || byteArray[1] != 0x18){
				result = -99;
			}
		}
		
		return result;
	}

}
