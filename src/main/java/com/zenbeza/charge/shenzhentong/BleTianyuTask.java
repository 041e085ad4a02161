/*
 * Frames and parses APDUs the same way as the byte-array task, but takes hex strings and can run a
 * list of them in order. doWork calls doTianyuTask for each APDU, and each call fills resp through
 * parseData and parseTaskData. On success it records lastApdu, takes the last four hex characters
 * of resp as lastApduSW, and increments succedNum. With a result array, the per-APDU replies are
 * joined into a CardPOR that is sent once at the end.
 */
package com.zenbeza.charge.shenzhentong;

import android.content.Context;

import com.zenbeza.bracelet.bletask.BleCallBack;
import com.zenbeza.bracelet.bletask.BleSyncNewDeviceDataTask;
import com.zenbeza.hw.bleservice.util.Debug;
import com.zenbeza.hw.bleservice.util.Helper;

public class BleTianyuTask extends BleSyncNewDeviceDataTask {

	private boolean isLongTrasporting;
	private int longPackDataCount;
	private boolean isDoingTianyuTask;

	private final int CMDLENGTH = 16;
	private String resp = "";
	private String lastApdu;
	private String lastApduSW;
	private String lastData;
	private CardPOR cardPOR  = new CardPOR();
	private int succedNum = 0;
	private int cmdcode;

	private String apduString;
	private String[] apduStringArray;
	private String[] apduResultArray;

	private boolean isNeedLongPackTran;


	/**
	 * Single-APDU mode: doTianyuTask itself sends the finish or failure message.
	 */
	public BleTianyuTask(Context context, BleCallBack callBack,String apduString) {
		super(context, callBack);
		this.apduString =apduString;
	}
	
	/**
	 * List mode without per-APDU results: on success only the last reply is reported.
	 */
	public BleTianyuTask(Context context, BleCallBack callBack,String[] apduStringArray,int cmdcode) {
		super(context, callBack);
		this.apduStringArray =apduStringArray;
		this.cmdcode = cmdcode;
	}

	/**
	 * List mode that collects each reply into apduResultArray, sized to match the list, and
	 * reports them as a CardPOR.
	 */
	public BleTianyuTask( String[] apduStringArray,Context context, BleCallBack callBack) {
		super(context, callBack);
		this.apduStringArray =apduStringArray;
		apduResultArray = new String[apduStringArray.length];
	}

	@Override
	public void doWork() {
		if(apduStringArray!=null){
			boolean isTaskSuccess = false;
			// Stops at the first failing APDU, after doTianyuTask has already sent the failure
			// message. An empty list leaves isTaskSuccess false, so nothing is sent.
			for (int i = 0; i < apduStringArray.length; i++) {
				String apdu = apduStringArray[i];
				isTaskSuccess = doTianyuTask(apdu);
				if(apduResultArray!=null){
					apduResultArray[i] = resp;
				}
			if(!isTaskSuccess){
				return;
			}
			}if(isTaskSuccess){
				if(apduResultArray==null){
					sendOnFinishMessage(resp);
				}else{
					cardPOR.setLastApduSW(lastApduSW);
					cardPOR.setLastApdu(lastApdu);
					cardPOR.setAPDUSum(succedNum+"");
					String lastData = "";
					// Replies are joined with ';' and the last status is appended, e.g. replies
					// AB9000 and 9000 give AB9000;9000;9000.
					for (int k = 0; k < apduResultArray.length; k++) {
						lastData+=apduResultArray[k];
						lastData+=";";
					}
					lastData+=lastApduSW;
					cardPOR.setLastData(lastData);
					sendOnFinishMessage(cardPOR);
				}
			}
			
		}else{
			doTianyuTask(apduString);
		}
		
	}
	
	private  boolean  doTianyuTask(String apduString){
		isDoingTianyuTask = true;
		// The byte length is half the hex length, and frames are counted as in the byte-array
		// task. E.g. 40 hex characters are 20 bytes, giving a 20-byte frame tagged 17 and an
		// 8-byte frame tagged 0xdf.
		int apduStringLenght = apduString.length()/2;
		int cmdCount;
		if(apduStringLenght % CMDLENGTH == 0){
			cmdCount = apduStringLenght / CMDLENGTH;
		}else{
			cmdCount = apduStringLenght / CMDLENGTH + 1;
		}
		
		byte[] apduArray = Helper.hexToBytesArray(apduString);
		int apduArrayLength = apduArray.length;
		
		int keyWord = CMDLENGTH;
		int temp = 0;
		for(int i = 0; i < cmdCount ; i++ ){
			int cmdArrayLength;
			byte[] cmdArray;
			if( i == (cmdCount - 1) ){
				// 最后一次
				if(apduStringLenght % CMDLENGTH == 0){
					cmdArrayLength = 20;
				}else{
					cmdArrayLength = apduStringLenght % CMDLENGTH + 4;
				}
			}else{
				cmdArrayLength = 20;
			}
			cmdArray = new byte[cmdArrayLength];
			cmdArray[0] = 0x5a;
			cmdArray[1] = 0x19;
			cmdArray[2] = (byte) 0x00;
			keyWord++;
			if( i == (cmdCount - 1) && cmdCount > 1){
				cmdArray[3] = (byte) 0xdf;
			}else{
				if( cmdCount > 1){
					cmdArray[3] = (byte) keyWord;
				}else{
					cmdArray[3] = (byte) apduStringLenght;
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
			// In list mode the message is left to doWork, which reports once for the whole list.
			if(apduStringArray==null){				
				sendOnFinishMessage(resp);				
			}
			lastApdu = apduString;
			// The final two reply bytes are kept as the status word that is reported in CardPOR.
			lastApduSW = resp.substring(resp.length()-4);
			succedNum++;
			isSuccess =  true;
		} else {
			sendOnFialedMessage(resp);
			isSuccess = false;
		}
		return isSuccess;
	}

	protected int parseTaskData(byte[] byteArray) {
		int result = 0;
		if(   byteArray.length > 3
				&&  (byteArray[0] == 0x5a   ||   byteArray[0] == 0x5b)
				&&  byteArray[1] == 0X19
				&&  byteArray[2] == 0X00
				){
			// 5b, or 5a with byte 3 other than f0, clears the long-reply mode, and 5a with f0 sets
			// it. Frames without this header keep the previous mode.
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
			resp = resp.substring(8, resp.length());
		}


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
			// Outside an APDU transfer only a reply starting 5b 18 is accepted; anything else
			// gives -99.
			if (byteArray.length < 3 || byteArray[0] != 0x5b	|| byteArray[1] != 0X18  ) {
				result = -99;
			}
		}
		return result;
	}

}
