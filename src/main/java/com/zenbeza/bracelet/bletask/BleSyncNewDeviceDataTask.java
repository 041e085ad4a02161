/*
 * Builds the request for one data type and sends it. It then waits up to five seconds for the
 * answer with the day count and pulls that many long packages. Finally it hands back the list the
 * profile collected, wrapped in a BleDeviceData. The answer and every long-package frame both pass
 * through parseData, which feeds them to the profile's parser. doWork resets the profile's
 * totalPackDataNum to -1 before sending and reads it after the answer as the number of days.
 */
package com.zenbeza.bracelet.bletask;

import android.content.Context;

import com.zenbeza.bracelet.bean.BleDeviceData;
import com.zenbeza.hw.bledevice.BloodOxygenDevice;
import com.zenbeza.hw.bledevice.BraceletNewDevice;
import com.zenbeza.hw.bleservice.util.DateTimeUtil;
import com.zenbeza.hw.bleservice.util.Debug;
import com.zenbeza.hw.bleservice.util.Helper;

import java.util.Date;

/**
 * Syncs one kind of recorded data (ZenbezaSDK: 1 steps, 2 sleep, 3 heart rate, 4 blood oxygen,
 * 5 temperature, 6 blood pressure). The request carries the date range as year-2000, month,
 * day of start and end (all zero: everything); the bracelet answers "5b cmd 00 n" with the
 * number of days it holds and then sends one long package per day. The card and message tasks
 * use the same long-package transport and extend this class.
 */
public class BleSyncNewDeviceDataTask extends BleTask {
	/**
	 * Reported for an unknown type, for a missing answer and for a failed long-package transfer.
	 */
	public static final int CODE_SYNC_FAIL = -101;

	protected byte[] parmasArray;
	protected int dataType;
	private byte cmd;

	public BleSyncNewDeviceDataTask(Context context, BleCallBack callBack) {
		super(context, callBack);
	}

	public BleSyncNewDeviceDataTask(Context context, BleProgressCallback callBack) {
		super(context, callBack);
	}

	public BleSyncNewDeviceDataTask(Context context, BleProgressCallback callBack, int type) {
		this(context, callBack, type, null, null);
	}

	public BleSyncNewDeviceDataTask(Context context, BleProgressCallback callBack, int type, Date startDate, Date endDate) {
		super(context, callBack);
		this.dataType = type;
		this.cmd = cmdOfType(type);
		// Six zero bytes by default, which asks for everything.
		parmasArray = new byte[6];
		if (startDate != null && endDate != null) {
			int[] start = DateTimeUtil.getYearMonthDayArrayByDate(startDate);
			int[] end = DateTimeUtil.getYearMonthDayArrayByDate(endDate);
			// Each year is sent as an offset from 2000, so year 2000+n is sent as the byte n.
			parmasArray = new byte[] { (byte) (start[0] - 2000), (byte) start[1], (byte) start[2],
					(byte) (end[0] - 2000), (byte) end[1], (byte) end[2] };
		}
	}

	/** The thermometer sync also says whether body (1) or room (0) temperatures are wanted. */
	public BleSyncNewDeviceDataTask(Context context, BleProgressCallback callBack, int type, Date startDate, Date endDate, boolean isBodyThermometer) {
		this(context, callBack, type, startDate, endDate);
		// The body-or-room byte is appended as a seventh parameter after the date range.
		byte[] withType = new byte[parmasArray.length + 1];
		System.arraycopy(parmasArray, 0, withType, 0, parmasArray.length);
		withType[parmasArray.length] = (byte) (isBodyThermometer ? 1 : 0);
		parmasArray = withType;
	}

	/**
	 * Returns 0 for an unknown type, and doWork fails on that before anything is sent.
	 */
	private static byte cmdOfType(int type) {
		switch (type) {
		case BraceletNewDevice.SPORT_DATA:
			return 0x03;
		case BraceletNewDevice.SLEEP_DATA:
			return 0x07;
		case BraceletNewDevice.HEARATE_DATA:
			return 0x20;
		case BraceletNewDevice.Oxygen_DATA:
			return 0x1B;
		case BraceletNewDevice.TEMP_DATA:
			return 0x1C;
		case BraceletNewDevice.BLOODPRESS_DATA:
			return 0x1D;
		default:
			return 0;
		}
	}

	@Override
	public void doWork() {
		if (cmd == 0) {
			sendOnFialedMessage(CODE_SYNC_FAIL);
			return;
		}
		byte[] cmdArray = bleDeviceProfile.createCmdArrayOfByte(cmd, parmasArray);
		// createCmdArrayOfByte knows no code for temperature and blood pressure
		cmdArray[1] = cmd;
		// If the built frame is too short for the three header bytes plus every parameter, it is
		// widened to 20 bytes.
		if (cmdArray.length < 3 + parmasArray.length) {
			byte[] longer = new byte[20];
			System.arraycopy(cmdArray, 0, longer, 0, cmdArray.length);
			cmdArray = longer;
		}
		// Writes the parameters from byte 3 on and stops at the end of the frame; seven
		// thermometer parameters need 10 bytes.
		for (int i = 0; i < parmasArray.length && 3 + i < cmdArray.length; i++) {
			cmdArray[3 + i] = parmasArray[i];
		}
		Debug.logBle("sync data cmd: " + Helper.bytesToHexString(cmdArray));
		mDeviceRespondOk = false;
		// Reset so that the count read after the wait comes from this answer and not from an
		// earlier sync.
		bleDeviceProfile.totalPackDataNum = -1;
		sendCmdToBleDevice(cmdArray);
		waitResponse(5000);
		if (!mDeviceRespondOk) {
			Debug.logBle("device did not answer the sync request");
			sendOnFialedMessage(CODE_SYNC_FAIL);
			return;
		}
		int days = bleDeviceProfile.totalPackDataNum;
		// A count of zero or less skips the transfer. Progress is set to 100 and the result is
		// collected straight away.
		if (days > 0) {
			maxDayCount = days;
			if (!longPackageTrasport(days)) {
				sendOnFialedMessage(CODE_SYNC_FAIL);
				return;
			}
		} else {
			sendOnProgressMessage(100);
		}
		sendOnFinishMessage(collectResult());
	}

	/**
	 * Fills only the field for the requested type and leaves the other fields of the result unset.
	 * The blood-oxygen list is read from the profile cast to BloodOxygenDevice.
	 */
	private BleDeviceData collectResult() {
		BleDeviceData data = new BleDeviceData();
		switch (dataType) {
		case BraceletNewDevice.SPORT_DATA:
			data.syncSportDataResult = braceletNewDevice.syncSportDataResult;
			break;
		case BraceletNewDevice.SLEEP_DATA:
			data.syncSleepDataResult = braceletNewDevice.syncSleepDataResult;
			break;
		case BraceletNewDevice.HEARATE_DATA:
			data.syncHeartRateDataResult = braceletNewDevice.syncHeartRateDataResult;
			break;
		case BraceletNewDevice.Oxygen_DATA:
			data.syncBloodOxygenDataResult = ((BloodOxygenDevice) bleDeviceProfile).syncBloodOxygenDataResult;
			break;
		case BraceletNewDevice.TEMP_DATA:
			data.syncThermometerDataResult = braceletNewDevice.syncThermometerDataResult;
			break;
		case BraceletNewDevice.BLOODPRESS_DATA:
			data.syncBloodPressDataResult = braceletNewDevice.syncBloodPressDataResult;
			break;
		}
		return data;
	}

	@Override
	protected int parseData(byte[] byteArray) {
		if (byteArray.length < 3) {
			return -99;
		}
		// The answer must be at least five bytes long. Long-package frames (5a 05) are accepted
		// for any command.
		boolean isAnswer = byteArray[0] == 0x5b && byteArray[1] == cmd && byteArray.length >= 5;
		boolean isLongPackageFrame = byteArray[0] == 0x5a && byteArray[1] == 0x05;
		if (!isAnswer && !isLongPackageFrame) {
			return -99;
		}
		// Blood-oxygen frames go to the BloodOxygenDevice parser. Every other type, temperature
		// and blood pressure included, goes to parseSportData.
		if (dataType == BraceletNewDevice.Oxygen_DATA) {
			((BloodOxygenDevice) bleDeviceProfile).parseBloodOxygenData(byteArray);
		} else {
			braceletNewDevice.parseSportData(byteArray);
		}
		if (isLongPackageFrame) {
			sendLongpackDataProgress(byteArray);
		}
		// Only the answer returns 0; long-package frames return -99 after they have been parsed
		// and had their progress reported.
		return isAnswer ? 0 : -99;
	}
}
