/*
 * Reads a card's number and balance through a connected BLE device by sending a fixed sequence of
 * commands and checking each reply. run() waits for the BLE service, then a connection, then the
 * TX characteristic, each with its own time limit, and only then calls doWork. doWork steps
 * through an array of step codes, stores each in taskcode, sends that step's command and checks
 * mDeviceRespondOk. parseData picks a parser from taskcode, and those parsers fill the shared
 * fields appSerial, cityCode and balance that the step methods and the final CardInfo read. A
 * failed step, an exception or a stop request ends the sequence and reports failure with -1.
 */
package com.zenbeza.charge.citylink;

import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;

import com.zenbeza.bracelet.bletask.BleCallBack;
import com.zenbeza.bracelet.bletask.BleSyncNewDeviceDataTask;
import com.zenbeza.charge.CardInfo;
import com.zenbeza.hw.bleservice.VLBleServiceManager;
import com.zenbeza.hw.bleservice.util.Debug;
import com.zenbeza.hw.bleservice.util.Helper;
import com.zenbeza.hw.bleservice.util.Keeper;

public class BleReadAllCardInfoTask extends BleSyncNewDeviceDataTask {
	/**
	 * Step codes stored in taskcode; doWork runs them in array order and parseData switches on the
	 * current one to choose a parser.
	 */
	private final int DISENALBE_NFC = 1;
	private final int ENALBE_NFC = 2;
	private final int CHOOSEFILE = 3;
	private final int READCARDNUMBER = 4;
	private final int READCARDBALANCE = 5;
	private final int READTERINALNUMBER = 6; //没有用到
	/**
	 * When true, doWork runs only the two NFC steps and file selection, so the finished CardInfo
	 * carries whatever cardNo and balance already hold, which is null on a new task.
	 */
	private boolean onlyChooseFile;
	private String balance;
	private String cardNo;
	/**
	 * Filled by parseCardNumberTaskData: on a new task the first card-number reply goes to
	 * appSerial and every later one to cityCode; nothing here resets appSerial, so a reused task
	 * sends both replies to cityCode.
	 */
	private String cityCode;
	private String appSerial;
	/**
	 * Current step code, written by doWork before each step so parseData knows which reply it is
	 * handling.
	 */
	private int taskcode;

	public BleReadAllCardInfoTask(Context context, BleCallBack callBack) {
		super(context, callBack);
	}
	public BleReadAllCardInfoTask(Context context, BleCallBack callBack, boolean onlyChooseFile) {
		super(context, callBack);
		this.onlyChooseFile = onlyChooseFile;
	}

	@TargetApi(5)
	@Override
	public void run() {
		// Three waits, each a polling loop without sleep: up to 10000 ms for the service object,
		// then up to 8000 ms of reconnect attempts, then up to 8000 ms for the TX characteristic.
		long time = System.currentTimeMillis();
		if (mBluetoothAdapter.isEnabled()) {
			while (true) {
				if (mBluetoothLeService != null) {
					// The timer restarts once the service exists; the inner loop always returns,
					// so the 10000 ms check below applies only while the service is still null.
					time = System.currentTimeMillis();
					isConnected = mBluetoothLeService.isConnected();
					while (true) {
						//连接服务已经连接
						if (isConnected) {

							BluetoothGattCharacteristic characteristic = mBluetoothLeService.characteristicMap
									.get(mBluetoothLeService.UUID_BLE_SHIELD_TX);
							time = System.currentTimeMillis();
							while (true) {
								// Once the characteristic is found, the observer stays registered
								// for the whole of doWork and is removed only after it returns.
								if(characteristic != null){
									registerObserver();
									sendOnStartMessage(0);
									doWork();
									unregisterObserver();
									return;
								}
								
								if (System.currentTimeMillis() - time > 8000) {
									break;
								} else {
									characteristic = mBluetoothLeService.characteristicMap
											.get(mBluetoothLeService.UUID_BLE_SHIELD_TX);
								}
							}
							// The characteristic never appeared: report no connection and, when
							// the context is an Activity, unbind and rebind the service on its
							// Application.
							Debug.logBle("获取读写服务超时，任务失败");
							sendOnFialedMessage(CODE_NO_CONNECTION);
							isConnected = false;
	                        if (mContext instanceof Activity) {
	                            VLBleServiceManager.getInstance()
	                                    .unBindService(((Activity) mContext)
	                                            .getApplication());
	                            VLBleServiceManager.getInstance().bindService(((Activity) mContext)
										.getApplication(),
										VLBleServiceManager.gattAttributes);
	                        }
	                        unregisterObserver();
	                        return;
						}
						// 连接服务还未连接
						else {

							// Not connected: drop the previous connection through disconnect and
							// close, then connect to mDeviceAddress again; this repeats until
							// connect reports true or 8000 ms pass.
							mBluetoothLeService.disconnect();
							mBluetoothLeService.close();
							isConnected = mBluetoothLeService
									.connect(mDeviceAddress);
							Debug.logBle("连接蓝牙设备isConnected :" + isConnected);
						}
						if (System.currentTimeMillis() - time > 8000) {
							Debug.logBle("连接蓝牙设备超时，任务失败");
							sendOnFialedMessage(CODE_NO_CONNECTION);
							unregisterObserver();
							return;
						}
					}
				}

				else {

					// No service yet; keep asking the manager until it returns one or 10000 ms
					// pass.
					mBluetoothLeService = VLBleServiceManager.getInstance()
							.getVLBleService();

				}
				if (System.currentTimeMillis() - time > 10000) {

					Debug.logBle("连接bleservice，超时，任务失败");
					unregisterObserver();
					sendOnFialedMessage(CODE_NO_CONNECTION);
					return;
				}

			}
		}

		else {
			// Bluetooth adapter is off: fail at once without waiting.
			Debug.logBle("没有开启蓝牙，任务失败！");
			unregisterObserver();
			sendOnFialedMessage(CODE_NO_CONNECTION);
			isConnected = false;
			
		}
	}
	
	
	

    @Override
    public void doWork() {
		// Card number must come before balance because readBalanceTask stores the balance under
		// cardNo. Code 6 has no branch below, so it sends nothing and finalResult keeps the
		// balance step's result.
		int[] tasksarray;
		if (onlyChooseFile) {
			tasksarray = new int[]{1,2,3};
		} else {
			tasksarray = new int[]{1,2,3,4,5,6};
		}
        boolean finalResult = false;
        int i = 0;
        try {
            for (i = 0; i < tasksarray.length; i++) {
                // taskcode is set before the step's command goes out, because parseData picks its
                // parser from it.
                taskcode = tasksarray[i];
                // Checked before each step; a stop ends the loop and reports the task as failed.
                if (isStopTask) {
                    finalResult = false;
                    break;
                }
                // Every branch breaks on false, so no later step runs after a failed one.
                if (taskcode == DISENALBE_NFC) {
                    finalResult = nfcEnableTask(false);
                    if (finalResult) {
                    } else {
                        break;
                    }
                } else if (taskcode == ENALBE_NFC) {
                    finalResult = nfcEnableTask(true);
                    if (finalResult) {
                    } else {
                        break;
                    }
                } else if (taskcode == CHOOSEFILE) {
                    finalResult = chooseFileTask();
                    if (finalResult) {
                    } else {
                        break;
                    }
                } else if (taskcode == READCARDNUMBER) {
                    finalResult = readCardNumberTask();
                    if (finalResult) {
                    } else {
                        break;
                    }
                } else if (taskcode == READCARDBALANCE) {
                    finalResult = readBalanceTask();
                    if (finalResult) {
                    } else {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, such as a substring call in readCardNumberTask on a cityCode or
            // appSerial shorter than four characters, becomes a plain failure.
            e.printStackTrace();
            finalResult = false;
        }

        // On success the finish message carries a new CardInfo built from the current cardNo and
        // balance; every failure, including a stop, reports -1.
        if (finalResult) {
            CardInfo cardInfo = new CardInfo(cardNo, balance);
            sendOnFinishMessage(cardInfo);
        } else {
            sendOnFialedMessage(-1);
        }
    }

	
	/**
	 * The two commands differ only in their last byte; success is just mDeviceRespondOk after
	 * waitResponse(2000), and the flag is cleared afterwards so the next step starts from false.
	 */
	private boolean nfcEnableTask(boolean nfcEnable) {
		boolean result =false;
		
		byte[] sendCmdArray ;
		if(nfcEnable){
			sendCmdArray =  new byte[]{0x5a,0x18,0x00,0x20};
		} else {
			sendCmdArray =  new byte[]{0x5a,0x18,0x00,0x21};
		}
		
		Debug.logBleByTag("BleNFCEnableTask sendCmdArray", Helper.bytesToHexString(sendCmdArray));
		sendCmdToBleDevice(sendCmdArray);
		waitResponse(2000);
		if (mDeviceRespondOk == true) {
			result = true;
		} else {
			result = false;
		}
		mDeviceRespondOk = false;
		return result;
	}
	

	/**
	 * Sends two selection commands in order that differ only in their last byte; each needs
	 * mDeviceRespondOk, then longPackageTrasport(1f), then a hex dump of
	 * braceletNewDevice.mTmpChargeDataArrayOfByte ending in 9000, and any miss returns false
	 * without going further.
	 */
	public boolean chooseFileTask() {
		boolean result = false;
        byte[] sendCmdArray = { 0x5a, 0x19, 0x00, 0x07, 0x00, (byte) 0xa4, 0x00, 0x00, 0x02, 0x3f, 0x00 };
        sendCmdToBleDevice(sendCmdArray);
        Debug.logBleByTag("BleChooseFileTask", Helper.bytesToHexString(sendCmdArray));
        waitResponse(2000);
        if (mDeviceRespondOk) {
            // The reply is checked from the device object's buffer, not from a field of this task;
            // parseChooseFileTaskData hands the raw reply to braceletNewDevice.parseChargeData.
            longPackageTrasport(1f);
            String receiveResult = Helper.bytesToNoSpaceHexString(braceletNewDevice.mTmpChargeDataArrayOfByte);
            Debug.logBleByTag("BleChooseFileTask receiveResult", receiveResult);
            if (receiveResult.endsWith("9000")) {
                sendCmdArray = new byte[] { 0x5a, 0x19, 0x00, 0x07, 0x00, (byte) 0xa4, 0x00, 0x00, 0x02, 0x3f, 0x01 };
                sendCmdToBleDevice(sendCmdArray);
                Debug.logBleByTag("BleChooseFileTask", Helper.bytesToHexString(sendCmdArray));
                waitResponse(2000);
                if (mDeviceRespondOk) {
                    longPackageTrasport(1f);
                    receiveResult = Helper.bytesToNoSpaceHexString(braceletNewDevice.mTmpChargeDataArrayOfByte);
                    Debug.logBleByTag("BleChooseFileTask receiveResult2", receiveResult);
                    if (receiveResult.endsWith("9000")) {
                            result = true;
                    } else {
                            result = false;
                    }
                } else {
                    result = false;
                }

            } else {
                result = false;
            }

        } else {
            result = false;
        }
        
        mDeviceRespondOk = false;
        return result;

	}

	/**
	 * balance is set by parseBalanceData through parseData, not here; on success the current
	 * cardNo and balance go to Keeper, which depends on readCardNumberTask having run first.
	 */
	public boolean readBalanceTask() {
		boolean result = false;
		
        byte[] sendCmdArray =  { 0x5a, 0x19,0x00, 0x05, (byte) 0x80,0x5c,0x00,0x02,0x04 };
        Debug.logBleByTag("BleReadCardBalanceTask", Helper.bytesToHexString(sendCmdArray));
        sendCmdToBleDevice(sendCmdArray);
        waitResponse(2000);
        if (mDeviceRespondOk == true) {
            result = true;
            Keeper.setKeyCardBalance(mContext, cardNo, balance);
        } else {
            result = false;
        }
        mDeviceRespondOk = false;
        return result;
	}


	/**
	 * Sends two reads and builds cardNo only if both get mDeviceRespondOk and both appSerial and
	 * cityCode are set.
	 */
	public boolean readCardNumberTask() {
		boolean result = false;
        byte[] sendCmdArray = { 0x5a, 0x19, 0x00, 0x05, 0x00,(byte) 0xb0, (byte) 0x95, 0x0c, 0x08 };
        sendCmdToBleDevice(sendCmdArray);
        Debug.logBleByTag("BleReadCardTask", Helper.bytesToHexString(sendCmdArray));
        waitResponse(2000);
        if (mDeviceRespondOk) {
            // Cleared between the two reads so the second wait cannot pass on the first reply's
            // flag.
            mDeviceRespondOk = false;
            sendCmdArray = new byte[] { 0x5a, 0x19, 0x00, 0x05, 0x00, (byte) 0xb0, (byte) 0x95, 0x02, 0x02 };
            sendCmdToBleDevice(sendCmdArray);
            Debug.logBleByTag("BleReadCardTask", Helper.bytesToHexString(sendCmdArray));
            waitResponse(2000);
            if (mDeviceRespondOk) {
                if (cityCode != null && appSerial != null) {
                        result = true;
                        // Each part drops its last four hex characters: cityCode "31009000" and
                        // appSerial "0102030405069000" give cardNo "3100010203040506".
                        cardNo = cityCode.substring(0,cityCode.length() - 4) + appSerial.substring(0,appSerial.length()-4);
                        Keeper.setBindCardNo(mContext, cardNo);
                } else {
                        result = false;
                }
            } else {
                result = false;
            }
        } else {
            result = false;
        }
        
        mDeviceRespondOk = false;
        return result;
	}
	/**
	 * Hex-encodes the reply, drops its first 8 hex characters (4 bytes) and lowercases the rest;
	 * the null check on appSerial decides which field it fills. It always returns 0, so reply
	 * content never fails the step here.
	 */
	protected int parseCardNumberTaskData(byte[] dataArrayOfByte) {
        if (appSerial == null) {
            appSerial = Helper.bytesToNoSpaceHexString(dataArrayOfByte);
            int length = appSerial.length();
            appSerial = appSerial.substring(8, length).toLowerCase();
            
        } else {
            cityCode = Helper.bytesToNoSpaceHexString(dataArrayOfByte);
            int length = cityCode.length();
            cityCode = cityCode.substring(8, length).toLowerCase();
        }
        
        
		return 0;
	}
	/**
	 * Returns -99 unless the hex reply ends in 9000; otherwise the hex between the first 8 and the
	 * last 4 characters is read as a number and split into a whole part and two digits.
	 */
	protected int parseBalanceData(byte[] dataArrayOfByte) {
		int result = 0;
		String recriveString = Helper.bytesToNoSpaceHexString(dataArrayOfByte);
		if(recriveString.endsWith("9000")){
			//提取余额
			byte[] balanceByte = new byte[4];
			for(int i=0;i<balanceByte.length;i++){
				balanceByte[i] = dataArrayOfByte[i+4];
			}
            // Middle hex 000004d2 is 1234, giving 12 and the digits 3 and 4, so balance becomes
            // "12.34"; a value of 5 gives "0.05". A reply of exactly 12 hex characters leaves an
            // empty middle, and parseLong throws.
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
	protected int parseChooseFileTaskData(byte[] dataArrayOfByte) {
		braceletNewDevice.parseChargeData(dataArrayOfByte);
		return 0;
	}

	/**
	 * NFC replies need no parsing and return 0; a code with no case, such as 6, returns -99.
	 */
	@Override
	protected int parseData(byte[] dataArrayOfByte) {
		int resultcode = -99;

		switch (taskcode) {
			case DISENALBE_NFC:
			case ENALBE_NFC:
				resultcode = 0;
				break;
			case CHOOSEFILE:
				resultcode = parseChooseFileTaskData(dataArrayOfByte);
				break;
			case READCARDNUMBER:
				resultcode = parseCardNumberTaskData(dataArrayOfByte);
				break;
			case READCARDBALANCE:
				resultcode = parseBalanceData(dataArrayOfByte);
				break;
		}
	
		return resultcode;
	}
	/**
	 * doWork checks isStopTask only at the start of each step, so a step already in progress
	 * finishes first and the task then reports -1.
	 */
	public void stopTask() {
		isStopTask= true;
	}




}
