/*
 * Runs one NFC card exchange on the device in a fixed order: enable NFC, select MF, select ADF,
 * then, if the collected long-package reply ends in 9000, run the subclass command in
 * handlerOperateCmd, and finally disable NFC. cmdCode records the current step so parseData routes
 * each reply to the right parser. Subclasses supply the command through geOperateCmd, decode
 * replies in parseOperateResponse or paraseReceiceLongPackData, and decide what sendSuccessMsg and
 * sendFialMsg report.
 */
package com.zenbeza.charge.huada;

import android.content.Context;

import com.zenbeza.bracelet.bletask.BleCallBack;
import com.zenbeza.bracelet.bletask.BleSyncNewDeviceDataTask;
import com.zenbeza.hw.bleservice.util.Debug;
import com.zenbeza.hw.bleservice.util.Helper;

public class BleHuadaTask extends BleSyncNewDeviceDataTask{
	private final int ENALBE_NFC = 1;
	private final int DISENALBE_NFC = 2;
	private final int CHOOSE_ADF = 3;
	private final int OPERAT = 4;
	private int cmdCode ;
	/**
	 * Set only in parseData, when an operate reply has 0xF0 as its fourth byte; it makes
	 * handlerOperateCmd collect a long package before reporting.
	 */
	protected boolean isLongPackData;
	
	public BleHuadaTask(Context context, BleCallBack bleCallback) {
		super(context, bleCallback);
	}
	
	@Override
	public void doWork() {
		//1 、 enable nfc 
		cmdCode = ENALBE_NFC;
		sendCmdToBleDevice(Command.ENABLE_NFC_CMD);
		waitResponse(5000);
		
		if(mDeviceRespondOk){//2 、 choose MF, then choose ADF
			mDeviceRespondOk = false;
			// cmdCode is still ENALBE_NFC here, so a reply to the MF select is checked by
			// parseEnableNFC.
			sendCmdToBleDevice(Command.CHOOSEMFCMDARRAY);
			waitResponse(5000);
			
			cmdCode = CHOOSE_ADF;
			sendCmdToBleDevice(Command.CHOOSEADFCMDARRAY);
			waitResponse(5000);
			
			if(mDeviceRespondOk){//3 、 response is 9000,operate file
				
				longPackageTrasport(1.0f);
				String receiveResult = "";
				try {
					// Any exception leaves receiveResult empty, which fails the 9000 check and
					// reports failure.
					receiveResult = Helper.bytesToNoSpaceHexString(braceletNewDevice.mTmpChargeDataArrayOfByte);
				} catch (Exception e) {}
				
				Debug.logBleByTag("CHOOSE_ADF receiveResult", receiveResult);
				if(receiveResult.endsWith("9000")){
					handlerOperateCmd();
				}else{
					sendFialMsg();
				}
			}else{
				sendFialMsg();
			}
		}else{
			sendFialMsg();
		}
		//4 、 disable nfc 
		cmdCode = DISENALBE_NFC;
		// Reached after every branch above, so the disable command goes out whether the exchange
		// succeeded or not.
		sendCmdToBleDevice(Command.DISENABLE_NFC_CMD);
	}

	protected byte[] geOperateCmd(){
		return null;
	}
	
	protected void handlerOperateCmd(){
		//operate
		cmdCode = OPERAT;
		// The base version returns null; then nothing is sent and the flag keeps the value it held
		// before.
		byte[] sendCmdArray = geOperateCmd();
		if(sendCmdArray != null){
			mDeviceRespondOk = false;
			sendCmdToBleDevice( sendCmdArray);
			waitResponse(5000);
		}
		
		if(mDeviceRespondOk){
			if(isLongPackData){
				longPackageTrasport(1.0f);
				String receiveResult = "";
				try {
					receiveResult = Helper.bytesToNoSpaceHexString(braceletNewDevice.mTmpChargeDataArrayOfByte);
				} catch (Exception e) {}
				if(receiveResult.endsWith("9000")){
					paraseReceiceLongPackData(braceletNewDevice.mTmpChargeDataArrayOfByte);
					sendSuccessMsg();
				}else{
					sendFialMsg();
				}
			}else{
				sendSuccessMsg();
			}
		}else{
			sendFialMsg();
		}
	}
	
	protected void paraseReceiceLongPackData(byte[] byteArray){
		
	}
	
	protected int parseOperateResponse(byte[] byteArray){
		return 0;
	}
	
	protected void sendSuccessMsg(){
		sendOnFinishMessage(0);
	}
	
	protected void sendFialMsg(){
		sendOnFialedMessage(-1);
	}

	@Override
	protected int parseData(byte[] byteArray) {
		int resultcode = 0;
		switch (cmdCode) {
		case ENALBE_NFC:
			resultcode = parseEnableNFC(byteArray);
			break;
		case DISENALBE_NFC:
			resultcode = parseDisEnableNFC(byteArray);
			break;
		case CHOOSE_ADF:
			resultcode = parseChooseFileTaskData(byteArray);
			break;
		case OPERAT:
		    // Reads the fourth byte with no length check, so the reply must hold at least four
		    // bytes.
		    if(byteArray[3] ==  (byte) 0xf0){
				isLongPackData = true;
				System.out.println("isLongPackData:"+isLongPackData);
			}
			resultcode = parseOperateResponse(byteArray);
			break;
		default:
			break;
		}
		return resultcode;
	}
	
	private int parseEnableNFC(byte[] byteArray) {
		// Accepts only replies longer than four bytes whose first four are 0x5B, 0x18, 0x00, 0x20;
		// anything else gives -99.
		if(byteArray.length>4){
			if(byteArray[0] == 0x5b && byteArray[1] == 0x18 && byteArray[2] == 0x00 && byteArray[3] == 0x20){
				return 0;
			}else{
				return -99;
			}
		}else{
			return -99;
		}
	}
	
	private int parseDisEnableNFC(byte[] byteArray) {
		if(byteArray.length>4){
			if(byteArray[0] == 0x5b && byteArray[1] == 0x18 && byteArray[2] == 0x00 && byteArray[3] == 0x21){
				return 0;
			}else{
				return -99;
			}
		}else{
			return -99;
		}
	}
	
	protected int  parseChooseFileTaskData(byte[] byteArray) {
		braceletNewDevice.parseChargeData(byteArray);
		return 0;
	}
}
