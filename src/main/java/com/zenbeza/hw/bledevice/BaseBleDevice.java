package com.zenbeza.hw.bledevice;

import android.content.Context;

import com.zenbeza.bracelet.bean.DeviceInfo;
import com.zenbeza.bracelet.bean.DeviceSleepData;
import com.zenbeza.bracelet.bean.DeviceSportData;

import java.util.ArrayList;
import java.util.List;

/**
 * State and framing shared by the bracelet protocol parsers.
 *
 * Long packages (data the bracelet syncs, card replies, firmware the phone sends) travel as
 * 20-byte frames "5a 05 sn ...": sn 1 is the start frame (bytes 3-4 the data length), sn 2.. carry
 * 17 data bytes each, and the last data frame is numbered 254 (one day over, more follow) or 255
 * (all over). mReceiveStaus is the receive bitmap of one long package: bit (sn - 1) set means
 * frame sn is still missing; the start frame clears the bits past the frame count, so all bits
 * clear means the package is complete. The same 15 bytes travel in the "5x 05" acknowledgements.
 */
public abstract class BaseBleDevice {
	/** 15 bytes: 120 frames per long package. */
	public static final int RECEIVE_STATUS_LENGTH = 15;
	public static final int SMALL_PACKAGE_DATA_LENGTH = 17;

	public Context mContext;
	public DeviceInfo deviceInfo = new DeviceInfo();

	/** Records of one day (24 hourly records until a start frame says otherwise). */
	public int oneDataRecordCount = 24;
	/** Long packages (days) the bracelet announced for the running sync. */
	public int totalPackDataNum;
	public boolean mOneDayDataOk;
	public boolean mAllDataOk;
	public int mPackageSn;
	public byte[] mLengthPackageSnArray = new byte[2];
	public byte[] mReceiveStaus = new byte[RECEIVE_STATUS_LENGTH];

	public int mStepTimeInterval = 30;
	public int[] mRecordDataHour = new int[24 * 60 / 30];
	public int[] mRecordDataMinute = new int[24 * 60 / 30];
	public byte[] mTmpSportDataArrayOfByte = new byte[2 * 24 * 60 / 30];
	public int mTmpSportDataArrayOfByteIndex;
	public byte[] mTmpSleepDataArrayOfByte = new byte[24 * 4 * 2];
	public int mTmpSleepDataArrayOfByteIndex;
	public int mStepDataYear;
	public int mStepDataMonth;
	public int mStepDataDate;

	public List<DeviceSportData> syncSportDataResult = new ArrayList<DeviceSportData>();
	public List<DeviceSleepData> syncSleepDataResult = new ArrayList<DeviceSleepData>();

	/** Firmware upgrade: which reply parseUpdateResponseData expects (80001 start, 80002 package, 80003 next). */
	public int pareseCmdResponseType;
	public int mUpgradeState;
	public int mSendPackageNum;
	public boolean mReTransferDataFlag;
	public boolean mAllPackageReceivOver;
	public boolean mNextPackageRequest;
	/** Frame numbers the bracelet asked to be sent again (2..; the last data frame, sent as 0xff, as the frame count + 1). */
	public List<Integer> mRetransPackageNumList = new ArrayList<Integer>();

	public BaseBleDevice() {
	}

	public abstract Object parseSportData(byte[] value);

	public abstract int parseSyncParamsResponse(byte[] value);

	public abstract int parseSetTimeIntervalRespone(byte[] value);

	public abstract int pareseQueryFirmwareVersionResponse(byte[] value);

	public abstract int parseUpdateResponseData(byte[] value);

	public abstract byte[] createCmdArrayOfByte(Object... object);

	/** Marks every frame of the next long package as missing. */
	public void initMReceStatusArray() {
		for (int i = 0; i < mReceiveStaus.length; i++) {
			mReceiveStaus[i] = (byte) 0xff;
		}
	}

	/** true when no frame of the long package is missing. */
	public boolean checkReceiveDataIsRight() {
		for (byte b : mReceiveStaus) {
			if (b != 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Turns the bitmap the bracelet sent back into the frame numbers to send again: bit i set means
	 * frame i + 1 is missing (the last data frame, sent as 0xff, has the bit after the others).
	 */
	public void convertRetransDataPackageNum() {
		mRetransPackageNumList.clear();
		for (int i = 0; i < mReceiveStaus.length * 8; i++) {
			if ((mReceiveStaus[i / 8] & (1 << (i % 8))) != 0) {
				int sn = i + 1;
				mRetransPackageNumList.add(sn);
			}
		}
		mReTransferDataFlag = !mRetransPackageNumList.isEmpty();
	}

	/** CRC-16/CCITT (polynomial 0x1021, start 0xffff) over the first length bytes. */
	public int crc_ccitt(byte[] data, int length) {
		int crc = 0xffff;
		for (int i = 0; i < length && i < data.length; i++) {
			crc ^= (data[i] & 0xff) << 8;
			for (int k = 0; k < 8; k++) {
				if ((crc & 0x8000) != 0) {
					crc = ((crc << 1) ^ 0x1021) & 0xffff;
				} else {
					crc = (crc << 1) & 0xffff;
				}
			}
		}
		return crc;
	}
}
