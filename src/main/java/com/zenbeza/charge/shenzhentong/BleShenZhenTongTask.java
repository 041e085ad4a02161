/*
 * Splits a raw APDU into 20-byte BLE frames, sends them to the bracelet, waits for the reply and
 * reports it through the callback. While doTask runs, isDoingTianyuTask is set, so parseData
 * passes incoming frames to parseTaskData. That method keeps the reply hex in resp, or hands the
 * frames of a long reply to braceletNewDevice, which doTask then reads after longPackageTrasport.
 * nfcEnableTask clears the flag, so parseData accepts only a 5b 18 reply.
 */
package com.zenbeza.charge.shenzhentong;

import android.content.Context;

import com.zenbeza.bracelet.bletask.BleCallBack;
import com.zenbeza.bracelet.bletask.BleSyncNewDeviceDataTask;
import com.zenbeza.hw.bleservice.util.Debug;
import com.zenbeza.hw.bleservice.util.Helper;

public class BleShenZhenTongTask extends BleSyncNewDeviceDataTask {

	private boolean isLongTrasporting;
	private int longPackDataCount;
	private boolean isDoingTianyuTask;

	private final int CMDLENGTH = 16;
	private String resp = "";
	private byte[] apduArray;
	private boolean isNeedLongPackTran;


	public BleShenZhenTongTask(Context context, BleCallBack callBack,byte[] apduArray) {
		super(context, callBack);
		this.apduArray =apduArray;
	}

	@Override
	public void doWork() {
		doTask(apduArray);
	}

	private  boolean  doTask(byte[] apduArray){
		isDoingTianyuTask = true;
		int apduArrayLength = apduArray.length;
		int cmdCount;
		// Each frame has 4 header bytes and up to 16 payload bytes; e.g. 40 bytes gives 40/16 = 2
		// remainder 8, so 3 frames of 20, 20 and 12 bytes. An empty array sends no frames.
		if(apduArrayLength % CMDLENGTH == 0){
			cmdCount = apduArrayLength / CMDLENGTH;
		}else{
			cmdCount = apduArrayLength / CMDLENGTH + 1;
		}
		int keyWord = CMDLENGTH;
		int temp = 0;
		for(int i = 0; i < cmdCount ; i++ ){
			int cmdArrayLength;
			byte[] cmdArray;
			if( i == (cmdCount - 1) ){
				// 最后一次
				if(apduArrayLength % CMDLENGTH == 0){
					cmdArrayLength = 20;
				}else{
					cmdArrayLength = apduArrayLength % CMDLENGTH + 4;
				}
			}else{
				cmdArrayLength = 20;
			}
			cmdArray = new byte[cmdArrayLength];
			cmdArray[0] = 0x5a;
			cmdArray[1] = 0x19;
			cmdArray[2] = (byte) 0x00;
			keyWord++;
			// Byte 3 tags the frame: 17, 18, … for the earlier frames of a multi-frame APDU and
			// 0xdf for its last frame. When the APDU fits in one frame, it holds the APDU length,
			// e.g. 10 bytes gives one 14-byte frame with byte 3 = 10.
			if( i == (cmdCount - 1) && cmdCount > 1){
				cmdArray[3] = (byte) 0xdf;
			}else{
				if( cmdCount > 1){
					cmdArray[3] = (byte) keyWord;
				}else{
					cmdArray[3] = (byte) apduArrayLength;
				}
			}
			// temp is kept across frames, so each frame continues copying where the previous one
			// stopped.
			for(int k = 4; k < 20 && temp < apduArrayLength; k++,temp++){
				cmdArray[k]= apduArray[temp];
			}
			sendCmdToBleDevice(cmdArray);
			if(cmdCount > 1){
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		// The flag is cleared before waiting, so only a reply seen during this wait counts as
		// success.
		mDeviceRespondOk = false;
		waitResponse(5000);
		boolean isSuccess = false;
		if (mDeviceRespondOk) {
			if(isNeedLongPackTran){
				longPackageTrasport(1F);
				resp = Helper.bytesToNoSpaceHexString(braceletNewDevice.mTmpChargeDataArrayOfByte);
			}
			sendOnFinishMessage(resp);
			isSuccess =  true;
		} else {
			sendOnFialedMessage(resp);
			isSuccess = false;
		}
		return isSuccess;
	}

	private boolean nfcEnableTask(boolean isEnable){
		isDoingTianyuTask = false;
		byte[] sendCmdArray;
		if(isEnable){
			sendCmdArray = new byte[]{0x5a,0x18,0x00,0x20,};
		}else{
			sendCmdArray = new byte[]{0x5a,0x18,0x00,0x21,};
		}
		Debug.logBleByTag("BleNFCEnableTask sendCmdArray", "" + Helper.bytesToHexString(sendCmdArray));
		sendCmdToBleDevice(sendCmdArray);
		boolean isSuccess = false;
		waitResponse(2000);
		if (mDeviceRespondOk) {
			isSuccess =  true;
		}
		mDeviceRespondOk = false;
		return isSuccess;
	}

	protected int parseTaskData(byte[] byteArray) {
		int result = 0;
		// A 5a/5b 19 00 header sets the long-reply mode: 5b, or 5a with byte 3 other than f0,
		// clears it, and 5a with f0 sets it. Other frames keep the previous mode.
		if(   byteArray.length > 3
				&&  (byteArray[0] == 0x5a   ||   byteArray[0] == 0x5b)
				&&  byteArray[1] == 0X19
				&&  byteArray[2] == 0X00
				){
			if(byteArray[0] == 0x5b){
				isNeedLongPackTran = false;
			}
			else if(byteArray[3] == (byte) 0xF0){  // 后台准备传输数据
				isNeedLongPackTran = true;
			}
			else{
				isNeedLongPackTran = false;
			}
		}
		if(isNeedLongPackTran){
			braceletNewDevice.parseChargeData(byteArray);
		}else{
			resp = Helper.bytesToNoSpaceHexString(byteArray);
			// Drops the 4 header bytes (8 hex characters), keeping the payload.
			resp = resp.substring(8, resp.length());
		}


		// Frames with neither 5a in byte 0 nor 19 in byte 1 must be a 5b 05 notice. With byte 2 =
		// 00 it is acknowledged with 5a 05 00 00 00; anything else yields -99.
		if( byteArray[0] != 0x5a  &&  byteArray[1] != 0X19 ){
			if( byteArray.length >= 3
					&&   byteArray[0] == 0x5b   //长包 就是多条数据的意思.
					&&   byteArray[1] == 0x05
					){
				if( byteArray[2] == 0x00 ){
					byte[] sendCmdArray ={ 0x5a,0x05,0x00,0x00,0x00,};
					Debug.logBleByTag("BleWriteApduListTask confim sendCmdArray", Helper.bytesToHexString(sendCmdArray));
					sendCmdToBleDevice(sendCmdArray);
					waitResponse(500);
				}else{
					result = -99;
				}

			}else{
				result = -99;
			}
		}
		return result;
	}

	@Override
	protected int parseData(byte[] byteArray) {
		int result = 0;
		if (isDoingTianyuTask) {
			result = parseTaskData(byteArray);
		} else {
			if (byteArray.length < 3 || byteArray[0] != 0x5b	|| byteArray[1] != 0X18  ) {
				result = -99;
			}
		}
		return result;
	}

}
