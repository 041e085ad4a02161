/*
 * Requests blood oxygen records from the bracelet, optionally limited to a range of days, then
 * receives and parses the data packets and reports the result. A constructor builds the six-byte
 * parmasArray, and doWork sends it with command 27. It then waits up to 5000 for mDeviceRespondOk.
 * If the reply announces packets, longPackageTrasport receives them and parseData passes each one
 * to bloodOxygenDevice, whose syncBloodOxygenDataResult goes into the finish message.
 */
package com.zenbeza.bracelet.bletask;

import android.content.Context;

import com.zenbeza.bracelet.bean.BleDeviceData;
import com.zenbeza.hw.bledevice.BloodOxygenDevice;
import com.zenbeza.hw.bleservice.util.DateTimeUtil;
import com.zenbeza.hw.bleservice.util.Debug;
import com.zenbeza.hw.bleservice.util.Helper;

import java.util.Date;

public class BleSyncBloodOxygenDataTask extends BleSyncNewDeviceDataTask{
	/**
	 * Field initializers run after the superclass constructor, so this casts the inherited
	 * profile; a profile of another type throws ClassCastException when the task is built.
	 */
	protected BloodOxygenDevice bloodOxygenDevice = (BloodOxygenDevice) bleDeviceProfile;

	private Date startDate;
	private Date endDate;

	
	public BleSyncBloodOxygenDataTask(Context context, BleCallBack callBack) {
		super(context, callBack);
		parmasArray = new byte[] { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };
	}

	public BleSyncBloodOxygenDataTask(Context context, BleCallBack callBack, Date startDate, Date endDate) {
		super(context, callBack);
		// Each array holds year, month and day at indexes 0, 1 and 2, in the same order they are
		// packed into the six parameter bytes.
		int[] startTimeArray = DateTimeUtil.getYearMonthDayArrayByDate(startDate);
		int[] endTimeArray = DateTimeUtil.getYearMonthDayArrayByDate(endDate);
		int startYear = startTimeArray[0];
		int startMonth = startTimeArray[1];
		int startdate = startTimeArray[2];
		int endYear = endTimeArray[0];
		int endMonth = endTimeArray[1];
		int enddate = endTimeArray[2];
		Debug.logBle("开始时间：" + startYear + "年" + startMonth + "月" + startdate + "日");
		Debug.logBle("结束时间：" + endYear + "年" + endMonth + "月" + enddate + "日");
		// years are sent as an offset from 2000
		parmasArray = new byte[] { ((byte) ((startYear-2000)&0xff)), ((byte) startMonth), ((byte) startdate), ((byte) ((endYear-2000)&0xff)), ((byte) endMonth), ((byte) enddate) };
	}
	
	@Override
	public void doWork() {
		syncBloodOxygenData();
	}

	private void syncBloodOxygenData(){
		
		mDeviceRespondOk = false;
		// 27: blood oxygen data sync command
		byte[] cmdArrayOfByte = bleDeviceProfile.createCmdArrayOfByte((byte) 27, parmasArray);
		Debug.logBle("同步血氧数据指令：" + Helper.bytesToHexString(cmdArrayOfByte));
		sendCmdToBleDevice(cmdArrayOfByte);

		mDeviceRespondOk = false;
		Debug.logBle("sync wait for device response sync data cmd");
		waitResponse(5000);
		
		if (!mDeviceRespondOk) {
			sendOnFialedMessage(-101);
			Debug.logBle("设备无相应，同步数据任务执行失败");
		} else {
			Debug.logBle(" response sync data cmd ok");
			// A reply with zero packets still reports full progress and falls through to the
			// finish message.
			if (bleDeviceProfile.totalPackDataNum == 0) {
				Debug.logBle(" response sync data totalPackDataNum is 0 finish task");
				mDeviceRespondOk = false;
				sendOnProgressMessage(100);
			} else {
				// The packet count becomes maxDayCount before the transfer starts.
				maxDayCount = bleDeviceProfile.totalPackDataNum;
				boolean transport_result = longPackageTrasport(bleDeviceProfile.totalPackDataNum);
				if (!transport_result) {
					Debug.logBle("传输数据过程失败，任务失败");
					sendOnFialedMessage(-101);
					return;
				}
			}

			BleDeviceData bleDeviceData = new BleDeviceData();
			bleDeviceData.syncBloodOxygenDataResult = bloodOxygenDevice.syncBloodOxygenDataResult;
			sendOnFinishMessage(bleDeviceData);
		}
		
	}
	
	@Override
	protected int parseData(byte[] byteArray) {
		bloodOxygenDevice.parseBloodOxygenData(byteArray);
		// Progress is reported once for each parsed packet, and the return value is always 0.
		sendLongpackDataProgress(byteArray);
		return 0;
	}
}
