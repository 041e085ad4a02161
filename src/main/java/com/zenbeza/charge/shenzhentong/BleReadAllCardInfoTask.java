/*
 * Reads a card's number, balance and last record from the band over BLE in one run. run connects
 * first: it waits for the service object, then for a connection, then for the TX characteristic,
 * and fails with CODE_NO_CONNECTION on any timeout. Only then does it register the observer and
 * call doWork. doWork steps through a list of step codes and stores each in taskcode, so parseData
 * knows which parser gets the next reply. The parsers fill the fields that the step methods then
 * check; any failed step ends the run, and full success reports a CardInfo.
 */
package com.zenbeza.charge.shenzhentong;

import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.util.Log;

import com.zenbeza.bracelet.bletask.BleCallBack;
import com.zenbeza.bracelet.bletask.BleSyncNewDeviceDataTask;
import com.zenbeza.hw.bleservice.VLBleServiceManager;
import com.zenbeza.hw.bleservice.util.ByteUtil;
import com.zenbeza.hw.bleservice.util.Debug;
import com.zenbeza.hw.bleservice.util.Helper;
import com.zenbeza.hw.bleservice.util.Keeper;

/**
 * 读取所有的信息  卡号，余额，appserial
 *
 */
public class BleReadAllCardInfoTask extends BleSyncNewDeviceDataTask{

	/**
	 * Step codes stored in taskcode; READTERINALNUMBER has no branch in doWork, so its pass sends
	 * nothing.
	 */
	private final int DISENALBE_NFC = 1;
	private final int ENALBE_NFC = 2;
	private final int CHOOSEFILE = 3;
	private final int READCARDNUMBER = 4;
	private final int READCARDBALANCE = 5;
	private final int READTERINALNUMBER = 6;
	private final int READLASTRECORD = 7;
	
	private int taskcode;
	
	private long balance;
	private String cardNo;
	private String appSerial;
	private String cityCode;
	private String lastRecord;
	/**
	 * When true, doWork stops after the file selection and reports a CardInfo built from fields no
	 * step has filled yet.
	 */
	private boolean onlyChooseFile;
	
	public BleReadAllCardInfoTask(Context context, BleCallBack bleCallback) {
		super(context, bleCallback);
	}
	
	public BleReadAllCardInfoTask(Context context, BleCallBack bleCallback,boolean onlyChooseFile) {
		super(context, bleCallback);
		this.onlyChooseFile = onlyChooseFile;
	}
	
	@Override
	@TargetApi(5)
	public void run() {
		long startTime = System.currentTimeMillis();
		// 	is open blue tooth
		if (!mBluetoothAdapter.isEnabled()) {
			Debug.logBle("没有开启蓝牙，任务失败！");
			unregisterObserver();
			sendOnFialedMessage(CODE_NO_CONNECTION);
			isConnected = false;
			return;
		}

		// isOk has BleServer object
		do {
			if (mBluetoothLeService != null) {
				// Restarting the clock here makes the 8 s connect limit below count from when the
				// service was found.
				startTime = System.currentTimeMillis();
				break;
			} else {
				mBluetoothLeService = VLBleServiceManager.getInstance()
						.getVLBleService();
				// Polls with no pause, fetching the service from VLBleServiceManager on each pass
				// for up to 10 s.
				if (System.currentTimeMillis() - startTime > 10000) {
					Debug.logBle("连接bleservice，超时，任务失败");
					unregisterObserver();
					sendOnFialedMessage(CODE_NO_CONNECTION);
					return;
				}
			}
		} while (true);

		// check is Connected 
		isConnected = mBluetoothLeService.isConnected();
		do {
			if (isConnected) {
				break;
			} else {
				// Each pass tears the link down with disconnect and close before calling connect
				// again.
				mBluetoothLeService.disconnect();
				mBluetoothLeService.close();
				isConnected = mBluetoothLeService.connect(mDeviceAddress);
				Debug.logBle("连接蓝牙设备isConnected :" + isConnected);

				if (System.currentTimeMillis() - startTime > 8000) {
					Debug.logBle("连接蓝牙设备超时，任务失败");
					sendOnFialedMessage(CODE_NO_CONNECTION);
					unregisterObserver();
					return;
				}

			}

		} while (true);

		// is Can Write and Read
		BluetoothGattCharacteristic characteristicOnLine = mBluetoothLeService.characteristicMap
				.get(mBluetoothLeService.UUID_BLE_SHIELD_TX);
		startTime = System.currentTimeMillis();
		// The characteristic is fetched again on each pass until it is found or 8 s pass.
		do {
			if (characteristicOnLine != null) {
				break;
			} else {
				characteristicOnLine = mBluetoothLeService.characteristicMap
						.get(mBluetoothLeService.UUID_BLE_SHIELD_TX);
				if (System.currentTimeMillis() - startTime > 8000) {
					Debug.logBle("获取读写服务超时，任务失败");
					sendOnFialedMessage(CODE_NO_CONNECTION);
					isConnected = false;
					// The service is rebound only when the context is an Activity, because its
					// Application is needed for the bind.
					if (mContext instanceof Activity) {
						VLBleServiceManager.getInstance()
								.unBindService(((Activity) mContext)
										.getApplication());
						VLBleServiceManager.getInstance()
								.bindService(
										((Activity) mContext).getApplication(),
										VLBleServiceManager.gattAttributes);
					}

					unregisterObserver();
					return;
				}
			}
		} while (true);

		// start work
		registerObserver();
		sendOnStartMessage(0);
		doWork();
		// close
		unregisterObserver();
	}
	
	@Override
	public void doWork() {
		int[] tasksarray;
		if(onlyChooseFile){
			tasksarray = new int[]{DISENALBE_NFC,ENALBE_NFC,CHOOSEFILE};
		}else{
			// Order matters: readBalanceTask stores the balance under cardNo, which
			// readCardNumberTask fills in first.
			tasksarray = new int[]{DISENALBE_NFC,ENALBE_NFC,CHOOSEFILE,READCARDNUMBER,READCARDBALANCE,READTERINALNUMBER,READLASTRECORD};
		}
		boolean finalResult = false;
		try {
			int task = 0;
			for(int i = 0;i < tasksarray.length;i++){
				task =  tasksarray[i];
				taskcode = task;
				// A stop request breaks out and reports the task as failed.
				if(isStopTask){
					finalResult = false;
					break;
				}
				if( task == DISENALBE_NFC) {
					finalResult = nfcEnableTask(false);
					if(finalResult == false){
						break;
					}
				} else if(task == ENALBE_NFC){
					finalResult = nfcEnableTask(true);
					if(finalResult == false){
						break;
					}
				} else if(task == CHOOSEFILE){
					finalResult = chooseFileTask();
					if(finalResult == false){
						break;
					}
				} else if(task == READCARDNUMBER){
					finalResult = readCardNumberTask();
					if(finalResult == false){
						break;
					}
				} else if(task == READCARDBALANCE){
					finalResult = readBalanceTask();  //读卡余额
					if(finalResult == false){
						break;
					}
				} else if(task == READLASTRECORD){
					finalResult = readLastRecord();
					if(finalResult == false){
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// An exception in any step, such as a substring on a reply that is too short, turns
			// the result into failure.
			finalResult = false;
		}
		
		if(finalResult){
			// balance is 0 and the strings are null for steps that did not run, as with
			// onlyChooseFile.
			CardInfo cardInfo = new CardInfo(cardNo, balance, appSerial,lastRecord);
			sendOnFinishMessage(cardInfo);
		}else{
			sendOnFialedMessage(-1);
		}
	}

	
	private boolean nfcEnableTask(boolean enable) {
		boolean result = false;
		//2: nfc enable
		byte[] sendCmdArray;
		if(enable){
			// Same bytes as Command.ENABLE_NFC_CMD; the else branch matches DISENABLE_NFC_CMD.
			sendCmdArray = new byte[]{90,24,00,32};
		}else{
			sendCmdArray = new byte[]{90,24,00,33};
		}
		Debug.logBleByTag("BleNFCEnableTask sendCmdArray", Helper.bytesToHexString(sendCmdArray));
		sendCmdToBleDevice(sendCmdArray);
		waitResponse(2000);
		// parseData accepts any reply for both NFC steps, so only the 2 s timeout can fail this
		// step.
		if(mDeviceRespondOk){
			result = true;
		}
		// Clearing the flag keeps the next step from reading this step's success.
		mDeviceRespondOk = false;
		return result;
	}

	public boolean chooseFileTask() {
		boolean result = false;
		//3 :发送选择文件命令
		byte[] sendCmdArray = new byte[]{0x5A,0x19,00,0x07,00,-92,00,00,0x02,0x3f,0x00};
		sendCmdToBleDevice(sendCmdArray);
		Debug.logBleByTag("BleChooseFileTask", Helper.bytesToHexString(sendCmdArray));
		waitResponse(2000);
		if(mDeviceRespondOk){
			//enable long package transmit
			longPackageTrasport(1);
			String receiveResult = Helper.bytesToNoSpaceHexString(braceletNewDevice.mTmpChargeDataArrayOfByte);
			Debug.logBleByTag("BleChooseFileTask receiveResult", receiveResult);
			// The two selects run in turn, and each one's collected reply must end in 9000 before
			// the next goes out.
			if(receiveResult.endsWith("9000")){
				sendCmdArray = new byte[]{0x5A,0x19,00,0x07,00,-92,00,00,0x02,0x10,0x01};
				sendCmdToBleDevice(sendCmdArray);
				Debug.logBleByTag("BleChooseFileTask", Helper.bytesToHexString(sendCmdArray));
				// Cleared before the second wait so the check below reflects the second select,
				// not the first.
				mDeviceRespondOk = false;
				waitResponse(2000);
				
				if(mDeviceRespondOk){
					longPackageTrasport(1);
					receiveResult = Helper.bytesToNoSpaceHexString(braceletNewDevice.mTmpChargeDataArrayOfByte);
					Debug.logBleByTag("BleChooseFileTask receiveResult2", receiveResult);
					if(receiveResult.endsWith("9000")){
						result = true;
					}
				}
			}
		}
		mDeviceRespondOk = false;
		return result;
	}
	
	public boolean readBalanceTask() {
		boolean result = false;
		byte[] sendCmdArray = new byte[]{0x5A,0x19,00,0x05,(byte) 0x80,0x5C,00,0x02,04};
		Debug.logBleByTag("BleReadCardBalanceTask",Helper.bytesToHexString(sendCmdArray));
		sendCmdToBleDevice(sendCmdArray);
		
		waitResponse(2000);
		
		if(mDeviceRespondOk){
			result = true;
			// Stores balance under cardNo; both were set by parseData during earlier steps.
			Keeper.setKeyCardBalance(mContext,cardNo,balance+"");
		}
		mDeviceRespondOk = false;
		return result;
	}

	public boolean readCardNumberTask() {
		boolean result = false;
		//cmd1 返回AppSerial
		byte[] sendCmdArray = new byte[]{0x5A,0x19,00,0x05,00,-80,-107,0x0C,0x08};
		sendCmdToBleDevice(sendCmdArray);
		Debug.logBleByTag("BleReadCardTask",Helper.bytesToHexString(sendCmdArray));
		waitResponse(2000);
		
		if(mDeviceRespondOk){

			//cmd2 返回资金文件的 City Code
			mDeviceRespondOk = false;
			sendCmdArray = new byte[]{0x5A,0x19,00,0x05,00,-80,-107,0x02,0x02 };
			sendCmdToBleDevice(sendCmdArray);
			Debug.logBleByTag("BleReadCardTask",Helper.bytesToHexString(sendCmdArray));
			waitResponse(2000);
			if(mDeviceRespondOk){
				// Both replies must have been parsed: the first fills appSerial and the second
				// fills cityCode.
				if(cityCode != null && appSerial != null){
					result = true;
				}
			}
		}
		mDeviceRespondOk = false;
		return result;
	}

	protected int parseCardNumberTaskData(byte[] byteArray) {
		
		// The first reply goes to this branch; later replies go to the city-code branch, because
		// appSerial stays set.
		if(appSerial == null){
			appSerial = Helper.bytesToNoSpaceHexString(byteArray);
			int length = appSerial.length();
			// Drops four header bytes (8 hex characters) and the two status bytes at the end.
			appSerial = appSerial.substring(8, length - 4).toLowerCase();
			
			// byteArrayTemp refers to the same array as byteArray, not a copy.
			byte[] byteArrayTemp = byteArray;
			
			ByteUtil.reverse(byteArrayTemp);
			
			// Takes hex characters 4 to 11, that is bytes 2 to 5 of the array after
			// ByteUtil.reverse, as an eight-digit card number.
			cardNo = Helper.bytesToNoSpaceHexString(byteArrayTemp).substring(4, 12).toLowerCase();	
			
			Keeper.setBindCardNo(mContext, cardNo);
			Log.e("reader", "appSerial: "+appSerial+"    cardNo: "+cardNo);
		}else{
			cityCode = Helper.bytesToNoSpaceHexString(byteArray);
			int length = cityCode.length();
			// Drops the first six bytes (12 hex characters) and keeps the rest.
			cityCode = cityCode.substring(12, length).toLowerCase();
		}
		return 0;
	}
	
	protected int parseBalanceData(byte[] byteArray){
		int result;

		String resp = Helper.bytesToNoSpaceHexString(byteArray);
		if(!resp.endsWith("9000")){
			result = -99;
		}else{
			//余额
			byte[] balanceBytesArrayReverse = new byte[4];
			for(int i = 0 ;i < balanceBytesArrayReverse.length;i++){
				balanceBytesArrayReverse[i] = byteArray[i+4];
			}
			
			String balanceHex = resp.substring(8, resp.length() - 4) ;
			// Subtracts 2^31: hex 80000064 gives 100, and 7FFFFF9C gives -100.
			balance = Long.parseLong(balanceHex,16) - 2147483648L;
			
			result = 0;
		}
		return result;
	}
	
	protected int parseChooseFileTaskData(byte[] byteArray) {
		braceletNewDevice.parseChargeData(byteArray);
		return 0;
	}

	public boolean readLastRecord() {
		boolean result = false;
		//1 选择文件
		byte[] sendCmdArray = new byte[]{0x5A,0x19,00,0x07,00,-92,00,00,0x02,0x00,0x18};
		sendCmdToBleDevice(sendCmdArray);
		Debug.logBleByTag("readLastRecord",Helper.bytesToHexString(sendCmdArray));
		waitResponse(2000);
		if(mDeviceRespondOk){
				mDeviceRespondOk = false;
				//2 读取记录
				sendCmdArray = new byte[]{0x5A,0x19,00,0x05,00,-78,1,-60,00 };
				sendCmdToBleDevice(sendCmdArray);
				
				// There is no waitResponse after the read command; longPackageTrasport collects
				// the reply directly.
				longPackageTrasport(1);
				String receiveResult = Helper.bytesToNoSpaceHexString(braceletNewDevice.mTmpChargeDataArrayOfByte);
				Debug.logBleByTag("readLastRecord receiveResult", receiveResult);
				if(receiveResult.endsWith("9000")){
					// Stores the record as hex text without the final 9000.
					lastRecord = receiveResult.substring(0, receiveResult.length() - 4);
					result = true;
				}
					
		}
		mDeviceRespondOk = false;
		return result;
	}
	protected int parseLastRecord(byte[] byteArray) {
		braceletNewDevice.parseChargeData(byteArray);
		return 0;
	}
	
	@Override
	protected int parseData(byte[] byteArray) {
	
		// Starts at -99, so a taskcode with no case, such as READTERINALNUMBER, rejects the reply.
		int resultcode = -99;
		switch (taskcode) {
			case DISENALBE_NFC:
				resultcode = 0;
				break;
			case ENALBE_NFC:
				resultcode = 0;
				break;
			case CHOOSEFILE:
				resultcode = parseChooseFileTaskData(byteArray);
				break;
			case READCARDNUMBER: 
				resultcode = parseCardNumberTaskData(byteArray);
				break;
			case READCARDBALANCE: 
				resultcode = parseBalanceData(byteArray);
				break;
			case READLASTRECORD: 
				resultcode = parseLastRecord(byteArray);
				break;
			default:
				break;
		}
		return resultcode;
	}
	
	public void stopTask() {
		// Checked by doWork before each step; a step that is already waiting finishes first.
		isStopTask = true;
	}
	
}
