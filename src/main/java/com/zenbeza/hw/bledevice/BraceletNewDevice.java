/*
 * Decodes the byte packets a bracelet sends over BLE and builds the 20-byte command packets sent
 * back to it. parseSportData and parseChargeData take one notification at a time. Package 1
 * carries the date, record count and payload length, and later packages are copied into a per-type
 * byte buffer at an offset derived from their package number. Package 254 or 255 then makes a
 * conv* method turn that buffer into beans appended to the sync*Result lists. The parsers, the
 * conv* methods and the buffers share mutable fields here and in BaseBleDevice, so package 1 of a
 * day must precede its data packages; the other parsers read device-info and upgrade replies and
 * store results through Keeper and deviceInfo.
 */
package com.zenbeza.hw.bledevice;

import android.content.Context;

import com.zenbeza.bracelet.bean.BaseRemindParam;
import com.zenbeza.bracelet.bean.BloodOxygenBean;
import com.zenbeza.bracelet.bean.BloodPressBean;
import com.zenbeza.bracelet.bean.DeviceSleepData;
import com.zenbeza.bracelet.bean.DeviceSportData;
import com.zenbeza.bracelet.bean.HeartRateBean;
import com.zenbeza.bracelet.bean.ThermometerBean;
import com.zenbeza.hw.bleservice.util.Debug;
import com.zenbeza.hw.bleservice.util.Helper;
import com.zenbeza.hw.bleservice.util.Keeper;
import com.zenbeza.hw.bleservice.util.NumberToByteArray;

import java.util.ArrayList;
import java.util.List;

public class BraceletNewDevice extends BaseBleDevice {
	public static final byte CLEAN_SPORT_DATA = 3;
	public static final byte CLEAN_SLEEP_DATA = 4;

	/**
	 * Codes stored in dataType; parseSportData maps command bytes 3, 7, 32, 27, 28 and 29 to these
	 * in that order, and the code picks which buffer receives payload bytes and which conv* method
	 * runs at the end of a day.
	 */
	public static final int SPORT_DATA = 1;
	public static final int SLEEP_DATA = 2;
	public static final int HEARATE_DATA = 3;
	public static final int Oxygen_DATA = 4;
	public static final int TEMP_DATA = 5;
	public static final int BLOODPRESS_DATA = 6;
	/**
	 * Set whenever a parse method rejects a packet; nothing in this class clears it again.
	 */
	public boolean isDeviceResponseError;
	/**
	 * Record count of the day being received, read from byte 14 of package 1; it sizes the row
	 * arrays of the thermometer, blood-pressure, oxygen and heart-rate conversions and bounds the
	 * sport output loop.
	 */
	private int onedayrecodcount;
	/**
	 * True when byte 15 of package 1 is 1; convertSaveSportData then keeps every slot and turns
	 * runs of 65535 into wear periods instead of dropping empty slots.
	 */
	private boolean isNeedHandlerWear;
	public byte[] mTmpHeartRateDataArrayOfByte;
	public byte[] mTmpChargeDataArrayOfByte;
	/**
	 * Initial sizes use the inherited oneDataRecordCount as it is at construction; parseSportData
	 * reallocates each buffer from package 1 of its kind, and the end-of-day handling replaces it
	 * with a fixed size.
	 */
	public byte[] mTmpThermometerDataArrayOfByte = new byte[oneDataRecordCount * 3];
	/**
	 * Write offsets into the buffers; every data package recomputes them from its own number
	 * rather than continuing from the previous package, so a repeated package overwrites the same
	 * bytes.
	 */
	private int mTmpHeartRateDataArrayIndex;
	private int mTmpThermometerDataArrayIndex = 0;
	private int mTmpChargeDataArrarIndex;
	public byte[] mTmpBloodOxygenDataArrayOfByte = new byte[oneDataRecordCount * 3];
	public byte[] mTmpBloodPressDataArrayOfByte = new byte[oneDataRecordCount * 2];
	private int mTmpBloodOxygenDataArrayIndex = 0;
	private int mTmpBloodPressDataArrayIndex = 0;
	/**
	 * Payload length in bytes of the current day, from bytes 3-4 of package 1 read big-endian; the
	 * conv* loops walk exactly this many buffer bytes.
	 */
	public int oneLongpackDataLength;
	/**
	 * Small packages needed for oneLongpackDataLength bytes, rounded up; it locates the last
	 * package's slot for numbers above 120 and bounds which receive-status bits stay set.
	 */
	public int oneLongpackSmallPackCount;
	/**
	 * These lists only grow here, one batch per converted day, so any clearing between syncs
	 * happens outside this class.
	 */
	public List<HeartRateBean> syncHeartRateDataResult = new ArrayList<HeartRateBean>();
	public List<BloodOxygenBean> syncBloodOxygenDataResult = new ArrayList<BloodOxygenBean>();
	public List<ThermometerBean> syncThermometerDataResult = new ArrayList<ThermometerBean>();
	public List<BloodPressBean> syncBloodPressDataResult = new ArrayList<BloodPressBean>();

	protected int totalSmallPackage = 0;
	/**
	 * Kind of data being received, set from byte 1 of each package and again from byte 9 of
	 * package 1; it persists, so a package with command 5 is stored as the kind last seen.
	 */
	public int dataType = SPORT_DATA;
	/**
	 * Temperature type from byte 15 of a thermometer package 1, passed unchanged into every
	 * ThermometerBean.
	 */
	public int temType = 0;

	public BraceletNewDevice(Context mContext) {
		this.mContext = mContext;
		this.initMReceStatusArray();

	}

	/**
	 * Returns Integer 0 when a packet is taken or ignored and -1000 when it is rejected. Byte 0 is
	 * the header, byte 1 the command, byte 2 the package number, and bytes from index 3 on are
	 * payload; beans only appear once package 254 or 255 arrives and checkReceiveDataIsRight
	 * returns true.
	 */
	@Override
	public synchronized Object parseSportData(byte value[]) {
		int transdatalength = value.length;
		Integer ret = null;

		// A header packet announces the record total in bytes 3-4, big-endian: bytes 0x01, 0x2C
		// give 300. A total of 0 means nothing will follow, so both done flags are set and parsing
		// stops; any other total falls through and byte 2 is then read as a package number.
		if ((transdatalength >= 5)
				&& (value[0] == 91)
				&& (value[1] == 3
				|| value[1] == 7
				|| value[1] == 32
				|| value[1] == 27
				|| value[1] == 28
				|| value[1] == 29)) {

			totalPackDataNum = (((value[3] << 8) & 0xff00) | (value[4] & 0xff));
			if (value[1] == 3)
				Debug.logBle("sportdata totalPackDataNum:" + totalPackDataNum);
			if (value[1] == 7)
				Debug.logBle("sleepdata totalPackDataNum:" + totalPackDataNum);

			if (totalPackDataNum == 0) {
				mOneDayDataOk = true;
				mAllDataOk = true;
				return 0;
			}

		}

		// Byte 2 equal to 14 is rejected as an error reply before any other check.
		if (value[2] == 14) {
			isDeviceResponseError = true;
			ret = -1000;
			return ret;
		}

		// Fewer than 3 bytes leaves no package number, so the packet is flagged as an error yet
		// answered with 0 rather than -1000.
		if (transdatalength < 3) {
			isDeviceResponseError = true;
			ret = 0;
			return ret;
		}

		boolean onedayFirstPackage;

		// Only headers 90 and 91 are accepted; any other first byte is flagged as an error.
		if ((90 != value[0])
				&& (91 != value[0])) {
			Debug.logBle("value[0]###PACKAGE_HEAD_CMD_ERROR:");
			isDeviceResponseError = true;
			ret = -1000;
			return ret;
		}

		// Command 5 passes this check without changing dataType, so its payload is stored under
		// the kind last seen.
		if (!((value[1] == 3)
				|| (value[1] == 5)
				|| (value[1] == 7)
				|| (value[1] == 32)
				|| (value[1] == 27)
				|| (value[1] == 28) || (value[1] == 29))) {
			return -1000;
		}

		if (value[1] == 3) {
			dataType = SPORT_DATA;
		}

		if (value[1] == 7) {
			dataType = SLEEP_DATA;
		}

		if (value[1] == 32) {
			dataType = HEARATE_DATA;
		}

		if (value[1] == 27) {
			dataType = Oxygen_DATA;
		}

		if (value[1] == 28) {
			dataType = TEMP_DATA;
		}

		if (value[1] == 29) {
			dataType = BLOODPRESS_DATA;
		}

		// Read unsigned, so 254 and 255 stay positive; package 0 carries nothing to store and is
		// ignored.
		mPackageSn = value[2] & 0xff;
		if (mPackageSn == 0) {
			return 0;
		}

		// Package 1 resizes the buffer for the kind named in byte 9, which overrides the kind
		// taken from byte 1.
		onedayFirstPackage = (mPackageSn == 1);
		if (onedayFirstPackage) {
			// Bytes 5-6 go into the inherited mLengthPackageSnArray; a packet of 6 bytes or fewer
			// leaves the old values.
			if (transdatalength > 6) {
				mLengthPackageSnArray[0] = value[5];
				mLengthPackageSnArray[1] = value[6];
			}

			if (value[9] == 3) {
				dataType = SPORT_DATA;
				// Step interval in minutes comes from byte 13, with 0 replaced by 30; 1440 / 30
				// gives 48 slots of two bytes each, so the buffer is 96 bytes.
				mStepTimeInterval = (value[13] & 0xff);
				if (mStepTimeInterval <= 0)
					mStepTimeInterval = 30;
				mRecordDataHour = new int[1440 / mStepTimeInterval];
				mRecordDataMinute = new int[1440 / mStepTimeInterval];

				// The record count is updated only when the packet is long enough; otherwise the
				// previous oneDataRecordCount is reused for the buffer size.
				if (value.length > 14)
					oneDataRecordCount = value[14] & 0xff;
				mTmpSportDataArrayOfByte = new byte[2 * 24 * 60
						/ mStepTimeInterval];
			} else if (value[9] == 7) {
				dataType = SLEEP_DATA;
				// Sleep keeps its record count in byte 13 and uses four bytes per record.
				if (value.length > 13)
					oneDataRecordCount = value[13] & 0xff;
				mTmpSleepDataArrayOfByte = new byte[oneDataRecordCount * 4];
			}

			else if (value[9] == 32) {
				dataType = HEARATE_DATA;
				if (value.length > 14)
					oneDataRecordCount = value[14] & 0xff;
				mTmpHeartRateDataArrayOfByte = new byte[oneDataRecordCount * 3];
			}

			else if (value[9] == 27) {
				dataType = Oxygen_DATA;
				if (value.length > 14)
					oneDataRecordCount = value[14] & 0xff;
				mTmpBloodOxygenDataArrayOfByte = new byte[oneDataRecordCount * 3];
			}

			else if (value[9] == 28) {
				dataType = TEMP_DATA;
				// Temperature needs at least 16 bytes to update both the count and temType; a
				// shorter package 1 keeps the old values of both.
				if (value.length > 15) {
					oneDataRecordCount = value[14] & 0xff;
					temType = value[15] & 0xff;
				}
				mTmpThermometerDataArrayOfByte = new byte[oneDataRecordCount * 4];
			}

			else if (value[9] == 29) {
				dataType = BLOODPRESS_DATA;
				if (value.length > 14)
					oneDataRecordCount = value[14] & 0xff;
				mTmpBloodPressDataArrayOfByte = new byte[oneDataRecordCount * 2];
			}
		}

		// Header 90 with command 5 clears the status bit of package number minus one: number 10
		// clears bit 1 of byte 1. When that index lies past the end of the status array, the catch
		// clears the bit at oneLongpackSmallPackCount instead.
		if (value[0] == 90 && value[1] == 5 && mPackageSn > 0) {
			int mReceivePackageSn = mPackageSn - 1;
			try {
				mReceiveStaus[mReceivePackageSn / 8] &= (~(1 << (mReceivePackageSn % 8)));
			} catch (Exception e) {
				int mReceivePackageSn1 = oneLongpackSmallPackCount;
				mReceiveStaus[mReceivePackageSn1 / 8] &= (~(1 << (mReceivePackageSn1 % 8)));
			}

		}

		// Package n is stored at (n - 2) * SMALL_PACKAGE_DATA_LENGTH because package 1 puts
		// nothing in the buffer: package 2 lands at 0, package 4 at twice the package length.
		// Numbers above 120, which include 254 and 255, go to the last small package's slot,
		// (oneLongpackSmallPackCount - 1) * SMALL_PACKAGE_DATA_LENGTH.
		if (mPackageSn > 1) {
			try {
				mTmpSportDataArrayOfByteIndex = ((mPackageSn - 1) - 1) * SMALL_PACKAGE_DATA_LENGTH; // 有效内容为17字节
				if (mPackageSn > 120) {
					mTmpSportDataArrayOfByteIndex = (oneLongpackSmallPackCount + 1 - 2) * SMALL_PACKAGE_DATA_LENGTH;
				}
				// All kinds share one offset; only the index of the buffer matching dataType
				// advances below.
				mTmpSleepDataArrayOfByteIndex = mTmpSportDataArrayOfByteIndex;
				mTmpHeartRateDataArrayIndex = mTmpSportDataArrayOfByteIndex;
				mTmpBloodOxygenDataArrayIndex = mTmpSportDataArrayOfByteIndex;
				mTmpThermometerDataArrayIndex = mTmpSportDataArrayOfByteIndex;
				mTmpBloodPressDataArrayIndex = mTmpSportDataArrayOfByteIndex;

				// Every byte from index 3 to the end of the packet is copied, whatever the packet
				// length.
				if (dataType == SPORT_DATA) {
					for (int i = 3; i < transdatalength; i++) {
						mTmpSportDataArrayOfByte[mTmpSportDataArrayOfByteIndex] = value[i];
						mTmpSportDataArrayOfByteIndex++;
					}
				}

				else if (dataType == SLEEP_DATA) {
					for (int i = 3; i < transdatalength; i++) {
						mTmpSleepDataArrayOfByte[mTmpSleepDataArrayOfByteIndex] = value[i];
						mTmpSleepDataArrayOfByteIndex++;
					}
				}

				else if (dataType == HEARATE_DATA) {
					for (int i = 3; i < transdatalength; i++) {
						mTmpHeartRateDataArrayOfByte[mTmpHeartRateDataArrayIndex] = value[i];
						mTmpHeartRateDataArrayIndex++;
					}
				}

				else if (dataType == Oxygen_DATA) {
					for (int i = 3; i < transdatalength; i++) {
						mTmpBloodOxygenDataArrayOfByte[mTmpBloodOxygenDataArrayIndex] = value[i];
						mTmpBloodOxygenDataArrayIndex++;
					}
				}

				else if (dataType == TEMP_DATA) {
					for (int i = 3; i < transdatalength; i++) {
						mTmpThermometerDataArrayOfByte[mTmpThermometerDataArrayIndex] = value[i];
						mTmpThermometerDataArrayIndex++;
					}
				}

				else if (dataType == BLOODPRESS_DATA) {
					for (int i = 3; i < transdatalength; i++) {
						mTmpBloodPressDataArrayOfByte[mTmpBloodPressDataArrayIndex] = value[i];
						mTmpBloodPressDataArrayIndex++;
					}
				}
			} catch (Exception e) {
				// bytes that do not fit into the buffer are dropped
			}
		}

		// Package 1 starts a new day and must be at least 15 bytes, since bytes 10-12 (year since
		// 2000, month, day) and byte 14 are read without a length check; clearing mAllDataOk marks
		// the transfer unfinished until package 255.
		if (mPackageSn == 1) {
			mAllDataOk = false;
			mStepDataYear = value[10] & 0xff;
			mStepDataMonth = value[11] & 0xff;
			mStepDataDate = (value[12] & 0xff);
			onedayrecodcount = value[14] & 0xff;

			isNeedHandlerWear = false;
			if (value.length >= 16
					&& (value[15] == 1)) {
				isNeedHandlerWear = true;
			}

			// With a 100-byte payload and a package length of 17, the division gives 5 with a
			// remainder, so 6 small packages are expected.
			oneLongpackDataLength = ((value[3] << 8) & 0xff00)
					| (value[4] & 0xff);

			oneLongpackSmallPackCount = oneLongpackDataLength / SMALL_PACKAGE_DATA_LENGTH;
			if (oneLongpackDataLength % SMALL_PACKAGE_DATA_LENGTH != 0)
				oneLongpackSmallPackCount++;
			Debug.logBleByTag("SmallDataPackCount", ":::::::::::"
					+ oneLongpackSmallPackCount);
			// Bits for package indices past the expected count, up to index 119, are cleared so
			// the bitmap only tracks packages this day uses; with 6 packages, bits 7 through 119
			// are cleared.
			for (int i = oneLongpackSmallPackCount + 1; i < 240 / 2; i++) {
				mReceiveStaus[i / 8] &= (~(1 << (i % 8)));
			}

		} else if (mPackageSn == 255) {
			Debug.logBle("allday over!");
			boolean isdataRight = checkReceiveDataIsRight();

			if (isdataRight) {
				if (dataType == SPORT_DATA) {
					convertSaveSportData();
					mTmpSportDataArrayOfByteIndex = 0;
					mTmpSportDataArrayOfByte = new byte[2 * 24 * 60
							/ mStepTimeInterval];
					Debug.logBle("同步计步数据完成！");
				} else if (dataType == SLEEP_DATA) {
					converSleepData();
					// After conversion the sleep, heart-rate, oxygen, temperature and
					// blood-pressure buffers get fixed sizes of 192, 72, 72, 192 and 48 bytes,
					// which last until the next package 1 reallocates them.
					mTmpSleepDataArrayOfByte = new byte[24 * 4 * 2];
					mTmpSleepDataArrayOfByteIndex = 0;
					Debug.logBle("同步睡眠数据完成！");
				} else if (dataType == HEARATE_DATA) {
					converHearateData();
					mTmpHeartRateDataArrayOfByte = new byte[24 * 3];
					mTmpHeartRateDataArrayIndex = 0;
					Debug.logBle("同步心率数据完成！");
				} else if (dataType == Oxygen_DATA) {
					converBloodOxygenData();
					mTmpBloodOxygenDataArrayOfByte = new byte[24 * 3];
					mTmpBloodOxygenDataArrayIndex = 0;
					Debug.logBle("同步血氧数据完成！");
				} else if (dataType == TEMP_DATA) {
					converThermometerData();
					mTmpThermometerDataArrayOfByte = new byte[24 * 4 * 2];
					mTmpThermometerDataArrayIndex = 0;
					Debug.logBle("同步温度数据完成！");
				} else if (dataType == BLOODPRESS_DATA) {
					converBloodPressData();
					mTmpBloodPressDataArrayOfByte = new byte[24 * 2];
					mTmpBloodPressDataArrayIndex = 0;
					Debug.logBle("同步血压数据完成！");
				}

			}

			mOneDayDataOk = true;
			mAllDataOk = true;
		} else if (mPackageSn == 254) {
			String sportTime = String.valueOf(2000
					+ mStepDataYear)
					+ intToString(mStepDataMonth)
					+ intToString(mStepDataDate);
			// The logged record count is the sport write offset halved, two bytes per step slot.
			Debug.logBle(sportTime + " oneday over! recordNum:"
					+ mTmpSportDataArrayOfByteIndex / 2);

			boolean isdataRight = checkReceiveDataIsRight();

			if (isdataRight) {
				if (dataType == SPORT_DATA) {
					convertSaveSportData();

					// /////记得置零
					mTmpSportDataArrayOfByteIndex = 0;
					mTmpSportDataArrayOfByte = new byte[2 * 24 * 60
							/ mStepTimeInterval];
				} else if (dataType == SLEEP_DATA) {
					converSleepData();

					// /////记得置零
					mTmpSleepDataArrayOfByte = new byte[24 * 4 * 2];
					mTmpSleepDataArrayOfByteIndex = 0;

				} else if (dataType == HEARATE_DATA) {
					converHearateData();
					// /////记得置零
					mTmpHeartRateDataArrayOfByte = new byte[24 * 3];
					mTmpHeartRateDataArrayIndex = 0;

				} else if (dataType == Oxygen_DATA) {
					converBloodOxygenData();
					// /////记得置零
					mTmpBloodOxygenDataArrayOfByte = new byte[24 * 3];
					mTmpBloodOxygenDataArrayIndex = 0;

				} else if (dataType == TEMP_DATA) {
					converThermometerData();
					// /////记得置零
					mTmpThermometerDataArrayOfByte = new byte[24 * 4 * 2];
					mTmpThermometerDataArrayIndex = 0;

				} else if (dataType == BLOODPRESS_DATA) {
					converBloodPressData();
					// /////记得置零
					mTmpBloodPressDataArrayOfByte = new byte[24 * 2];
					mTmpBloodPressDataArrayIndex = 0;

				}

			}

			mOneDayDataOk = true;
		}

		return 0;
	}

	/**
	 * Reads four-byte records: a big-endian minute in the first two bytes and a big-endian
	 * temperature in the next two, so 0x01, 0xE0, 0x01, 0x6D give minute 480 and raw value 365.
	 * Rows number onedayrecodcount while the loop walks oneLongpackDataLength bytes, so the
	 * payload must not exceed four bytes per row. Every row becomes a bean, including rows the
	 * payload never filled, which stay 0.
	 */
	public void converThermometerData() {
		int[][] mTempTemperatureArray = new int[onedayrecodcount][3];
		int j = 0;
		for (int i = 0; i < oneLongpackDataLength; i += 4) {
			mTempTemperatureArray[j][0] = (mTmpThermometerDataArrayOfByte[i] << 8)
					& 0xff00 | (mTmpThermometerDataArrayOfByte[i + 1] & 0xff);
			mTempTemperatureArray[j][1] = mTmpThermometerDataArrayOfByte[i + 2]
					<< 8 & 0xff00
					| mTmpThermometerDataArrayOfByte[i + 3] & 0xff;

			j++;
		}
		// The day is written as 2000 + year followed by two-digit month and day and parsed into an
		// eight-digit int, the form every bean constructor here receives.
		String dateTimeString = String.valueOf(2000 + mStepDataYear) + intToString(mStepDataMonth) + intToString(mStepDataDate);
		int dateTime = Integer.parseInt(dateTimeString);
		for (int k = 0; k < mTempTemperatureArray.length; k++) {
			int minute = mTempTemperatureArray[k][0];
			int temp = mTempTemperatureArray[k][1];
			Debug.logBleByTag("converThermometerData", "minute=" + minute + "temp=" + temp);
			ThermometerBean thermometerBean = new ThermometerBean(temp, minute, dateTime,temType);
			syncThermometerDataResult.add(thermometerBean);
		}
	}

	/**
	 * Two-byte records: the first byte, unsigned, becomes lowPress and the second hightPress;
	 * every one of the onedayrecodcount rows is emitted with no range check.
	 */
	public void converBloodPressData() {
		int[][] mTmpBloodPressDataArray = new int[onedayrecodcount][2];
		Debug.logBleByTag("converBloodPressData :", Helper.bytesToHexString(mTmpBloodPressDataArrayOfByte));
		int j = 0;
		for (int i = 0; i < oneLongpackDataLength; i = i + 2) {
			mTmpBloodPressDataArray[j][0] = mTmpBloodPressDataArrayOfByte[i] & 0xff ;
			mTmpBloodPressDataArray[j][1] = mTmpBloodPressDataArrayOfByte[i + 1] & 0xff;
			j++;
		}

		String dateTimeString = String.valueOf(2000 + mStepDataYear) + intToString(mStepDataMonth) + intToString(mStepDataDate);
		int dateTime = Integer.parseInt(dateTimeString);

		for (int k = 0; k < mTmpBloodPressDataArray.length; k++) {
			int lowPress = mTmpBloodPressDataArray[k][0];
			int hightPress = mTmpBloodPressDataArray[k][1];
			BloodPressBean bloodPressBeanBean = new BloodPressBean(dateTime, lowPress, hightPress);
			syncBloodPressDataResult.add(bloodPressBeanBean);
		}
	}

	/**
	 * Three-byte records: a big-endian minute followed by one reading byte. Only readings from 11
	 * to 99 become beans, so unfilled rows holding 0 are skipped.
	 */
	public void converBloodOxygenData() {
		int[][] mTmpBloodOxygenDataArray = new int[onedayrecodcount][2];
		int j = 0;
		for (int i = 0; i < oneLongpackDataLength; i = i + 3) {
			mTmpBloodOxygenDataArray[j][0] = mTmpBloodOxygenDataArrayOfByte[i] << 8 & 0xff00
					| mTmpBloodOxygenDataArrayOfByte[i + 1] & 0xff;
			mTmpBloodOxygenDataArray[j][1] = mTmpBloodOxygenDataArrayOfByte[i + 2] & 0xff;
			j++;
		}

		String dateTimeString = String.valueOf(2000 + mStepDataYear) + intToString(mStepDataMonth) + intToString(mStepDataDate);
		int dateTime = Integer.parseInt(dateTimeString);

		for (int k = 0; k < mTmpBloodOxygenDataArray.length; k++) {
			int minute = mTmpBloodOxygenDataArray[k][0];
			int bloodOxygen = mTmpBloodOxygenDataArray[k][1];
			if (bloodOxygen > 10 && bloodOxygen < 100) {
				BloodOxygenBean bloodOxygenBean = new BloodOxygenBean(
						bloodOxygen, minute, dateTime);
				syncBloodOxygenDataResult.add(bloodOxygenBean);
			}
		}
	}

	/**
	 * Uses the package scheme of parseSportData for one charge record: header 90 with command 25
	 * allocates the buffer, numbered packages fill it, and 254 or 255 only set the done flags,
	 * since no conversion runs here; the bytes remain in the public mTmpChargeDataArrayOfByte.
	 */
	public synchronized Object parseChargeData(byte value[]) {
		int transdatalength = value.length;
		Integer ret = null;

		if ((transdatalength >= 10) && ((value[0] == 90)
				&& (value[1] == 25))) {
			totalPackDataNum = 1;
			int mTmpChargeDataLength = 0;

			byte[] totalPackLenghthByteArray = new byte[] { value[4], value[5],
					value[6], value[7], };
			// The length comes from bytes 4-7 through NumberToByteArray.bytesToInt, and anything
			// outside 0..65535 is rejected before the buffer is allocated.
			mTmpChargeDataLength = NumberToByteArray.bytesToInt(totalPackLenghthByteArray);
			if (mTmpChargeDataLength < 0 || mTmpChargeDataLength > 0xffff) {
				Debug.logBle("charge data length out of range:" + mTmpChargeDataLength);
				isDeviceResponseError = true;
				ret = -1000;
				return ret;
			}
			mTmpChargeDataArrayOfByte = new byte[mTmpChargeDataLength];
			mTmpChargeDataArrarIndex = 0;

			// An empty charge record ends the transfer at once; this path returns null because ret
			// was never assigned.
			if (mTmpChargeDataLength == 0) {
				mOneDayDataOk = true;
				mAllDataOk = true;
				return ret;
			}

		}

		if (value[2] == 14) {
			isDeviceResponseError = true;
			ret = -1000;
			return ret;
		}

		if (transdatalength < 3) {
			isDeviceResponseError = true;
			ret = 0;
			return ret;
		}

		if (90 != value[0]
				&& 91 != value[0]) {
			Debug.logBle("value[0]###PACKAGE_HEAD_CMD_ERROR:");
			isDeviceResponseError = true;
			ret = -1000;
			return ret;
		}

		mPackageSn = value[2] & 0xff;
		if (mPackageSn == 0) {
			return 0;
		}
		// Only bytes 5-6 are taken from package 1 here; charge data carries no date or record
		// count.
		boolean onedayFirstPackage = (mPackageSn == 1);
		if (onedayFirstPackage) {
			if (transdatalength > 6) {
				mLengthPackageSnArray[0] = value[5];
				mLengthPackageSnArray[1] = value[6];
			}
		}

		if (value[0] == 90 && value[1] == 5 && mPackageSn > 0) {
			int mReceivePackageSn = mPackageSn - 1;
			try {
				mReceiveStaus[mReceivePackageSn / 8] &= (~(1 << (mReceivePackageSn % 8)));
			} catch (Exception e) {
				int mReceivePackageSn1 = oneLongpackSmallPackCount;
				mReceiveStaus[mReceivePackageSn1 / 8] &= (~(1 << (mReceivePackageSn1 % 8)));
			}

		}

		// Same offset rule as parseSportData; a package that runs past the buffer end prints the
		// stack trace, and the bytes copied before the overflow stay in place.
		if (mPackageSn > 1) {
			mTmpChargeDataArrarIndex = (mPackageSn - 1 - 1) * SMALL_PACKAGE_DATA_LENGTH; // 有效内容为17字节
			if (mPackageSn > 120) {
				mTmpChargeDataArrarIndex = (oneLongpackSmallPackCount + 1 - 2) * SMALL_PACKAGE_DATA_LENGTH;
			}
			try {
				for (int i = 3; i < transdatalength; i++) {
					mTmpChargeDataArrayOfByte[mTmpChargeDataArrarIndex] = value[i];
					mTmpChargeDataArrarIndex++;

					// The whole buffer is logged as hex after every single copied byte.
					Debug.logBleByTag("mTmpChargeDataArrayOfByte=",
							Helper.bytesToHexString(mTmpChargeDataArrayOfByte));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Bytes 3-4 of package 1 give oneLongpackDataLength, which sets how many small packages
		// are expected and which status bits beyond them are cleared.
		if (mPackageSn == 1) {
			mAllDataOk = false;

			oneLongpackDataLength = ((value[3] << 8) & 0xff00)
					| (value[4] & 0xff);
			oneLongpackSmallPackCount = oneLongpackDataLength / SMALL_PACKAGE_DATA_LENGTH;
			if (oneLongpackDataLength % SMALL_PACKAGE_DATA_LENGTH != 0)
				oneLongpackSmallPackCount++;

			for (int i = oneLongpackSmallPackCount + 1; i < 240 / 2; i++) {
				mReceiveStaus[i / 8] &= (~(1 << (i % 8)));
			}

		} else if (mPackageSn == 255) {
			mOneDayDataOk = true;
			mAllDataOk = true;
		} else if (mPackageSn == 254) {

			mOneDayDataOk = true;
		}
		return 0;
	}

	/**
	 * Three-byte records like oxygen: a big-endian minute and one rate byte, so 0x02, 0x58, 0x48
	 * give minute 600 and rate 72. Only rates from 41 to 199 become beans.
	 */
	public void converHearateData() {
		int[][] mTempHearateDataArray = new int[onedayrecodcount][2];
		int j = 0;
		for (int i = 0; i < oneLongpackDataLength; i = i + 3) {
			mTempHearateDataArray[j][0] = mTmpHeartRateDataArrayOfByte[i] << 8 & 0xff00
					| mTmpHeartRateDataArrayOfByte[i + 1] & 0xff;
			mTempHearateDataArray[j][1] = mTmpHeartRateDataArrayOfByte[i + 2] & 0xff;
			j++;
		}

		String dateTimeString = String.valueOf(2000 + mStepDataYear)
				+ intToString(mStepDataMonth) + intToString(mStepDataDate);
		int dateTime = Integer.parseInt(dateTimeString);

		for (int k = 0; k < mTempHearateDataArray.length; k++) {
			int minute = mTempHearateDataArray[k][0];
			int heartRate = mTempHearateDataArray[k][1];
			if (heartRate > 40 && heartRate < 200) {
				HeartRateBean heartRateBean = new HeartRateBean(heartRate,
						minute, dateTime);
				syncHeartRateDataResult.add(heartRateBean);
			}
		}
	}

	/**
	 * Four-byte records: big-endian start time, then duration and state bytes. The row array is
	 * fixed at 48 rows whatever onedayrecodcount says, so the payload must stay within 192 bytes.
	 */
	public void converSleepData() {
		int j = 0;
		int mTempSleepDataArray[][] = new int[24 * 2][3];
		for (int i = 0; i < oneLongpackDataLength; i = i + 4) {
			mTempSleepDataArray[j][0] = mTmpSleepDataArrayOfByte[i] << 8 & 0xff00
					| mTmpSleepDataArrayOfByte[i + 1] & 0xff;
			mTempSleepDataArray[j][1] = mTmpSleepDataArrayOfByte[i + 2] & 0xff;
			mTempSleepDataArray[j][2] = mTmpSleepDataArrayOfByte[i + 3] & 0xff;

			j++;
		}

		String deviceId = Keeper.getDeviceId(mContext);
		String dateTime = String.valueOf(2000 + mStepDataYear)+ intToString(mStepDataMonth) + intToString(mStepDataDate);

		int zeroHourMinuteSleepDuration = 0; 
		int zeroSleepState = -10;            
		for (int k = 0; k < mTempSleepDataArray.length; k++) {
			int startTime = mTempSleepDataArray[k][0];
			int sleepDuration = mTempSleepDataArray[k][1];
			int sleepState = mTempSleepDataArray[k][2];
			
			// Rows with zero duration or zero start time merge into one record starting at 0:
			// durations are summed and the first such row's state is kept, so rows (0, 30, 2) and
			// (0, 15, 1) give one record of 45 with state 2. Unfilled all-zero rows add nothing
			// but can still fix the state when they come first.
			if (sleepDuration == 0 || startTime == 0) {
				zeroHourMinuteSleepDuration += sleepDuration;
				if(zeroSleepState ==-10){
					zeroSleepState = sleepState;
				}
				continue;
			}

			DeviceSleepData sleepData = new DeviceSleepData();
			sleepData.dateTime = dateTime;
			sleepData.deviceId = deviceId;
			sleepData.sleepDuration = sleepDuration;
			sleepData.sleepState = sleepState;
			sleepData.startTime = startTime;

			this.syncSleepDataResult.add(sleepData);

		}
		// The merged record is added only when some duration was summed.
		if(zeroHourMinuteSleepDuration!=0){
			DeviceSleepData sleepData = new DeviceSleepData();
			sleepData.dateTime = dateTime;
			sleepData.deviceId = deviceId;
			sleepData.sleepDuration = zeroHourMinuteSleepDuration;  
			sleepData.sleepState = zeroSleepState;
			sleepData.startTime = 0;   
			this.syncSleepDataResult.add(sleepData);
		}
	}

	/**
	 * Decodes big-endian two-byte step counts, one per time slot, then emits a DeviceSportData per
	 * slot stamped yyyyMMddHHmm00 from the tables getHourMinute fills. The decoding loop advances
	 * i twice per turn and stores only counts that fit the slot array.
	 */
	public void convertSaveSportData() {
		int j = 0;
		int mTempSportDataArray[][] = new int[24 * 60 / mStepTimeInterval][1];
		int count = 0;
		StringBuilder stringBuilder = new StringBuilder();
		int onedaytotalstep = 0;

		// 把byte还原回来
		for (int i = 0; i < oneLongpackDataLength; i++) {
			int temp = mTmpSportDataArrayOfByte[i] << 8 & 0xff00
					| mTmpSportDataArrayOfByte[i + 1] & 0xff;

			stringBuilder.append(Integer.toHexString(temp));
			if (j < mTempSportDataArray.length) {
				mTempSportDataArray[j][0] = temp;
			}

			j++;
			i++;
			if ((count % 17) == 0) {
				System.out.println();
			}

			count++;
			onedaytotalstep += temp;
		}
		int onedaydatanum = 24 * 60 / mStepTimeInterval;
		// The hour and minute tables must be filled for the whole day before slot k reads them
		// below.
		getHourMinute(onedaydatanum);

		onedaytotalstep = 0;
		String deviceId = Keeper.getDeviceId(mContext);
		// Nothing is emitted when package 1 gave year 0.
		if (mStepDataYear != 0) {
			for (int k = 0; k < onedayrecodcount; k++) {
				String sportTime = String.valueOf(2000 + mStepDataYear)
						+ intToString(mStepDataMonth)
						+ intToString(mStepDataDate)
						+ intToString(mRecordDataHour[k])
						+ intToString(mRecordDataMinute[k]) + "00";
				String sportType = "1";
				int sportStep = mTempSportDataArray[k][0];
				// In wear mode every slot is emitted, including 0 and 65535; otherwise only
				// positive counts are, with 65535 emitted as 0.
				if (isNeedHandlerWear) {
					DeviceSportData sportData = new DeviceSportData();

					sportData.deviceId = deviceId;

					sportData.sportStep = sportStep;

					sportData.sportTime = sportTime;

					sportData.sportType = sportType;

					this.syncSportDataResult.add(sportData);
				} else {
					if (sportStep > 0) {
						onedaytotalstep += sportStep;
						if (sportStep == 65535) {
							sportStep = 0;
						}
						DeviceSportData sportData = new DeviceSportData();

						sportData.deviceId = deviceId;

						sportData.sportStep = sportStep;

						sportData.sportTime = sportTime;

						sportData.sportType = sportType;

						this.syncSportDataResult.add(sportData);
					}
				}
			}

			// Runs of 65535 are scanned across the whole syncSportDataResult list, earlier days
			// included. A run of three or more, such as indices 1-3 in [5, 65535, 65535, 65535,
			// 7], becomes 0 steps with isWear false; a shorter run becomes 0 with isWear true.
			if (isNeedHandlerWear) {
				int firstBigIndex = -1;
				int endBigIndex = -1;

				for (int k = 0; k < this.syncSportDataResult.size(); k++) {
					int sportStep = this.syncSportDataResult.get(k).sportStep;
					if (sportStep == 65535 && firstBigIndex == -1) {
						firstBigIndex = k;
					}

					if (sportStep != 65535 && firstBigIndex > -1) {
						endBigIndex = k;

					}
					// A run reaching the end of the list is closed at the list size so it is still
					// handled.
					if (firstBigIndex != -1
							&& k == this.syncSportDataResult.size() - 1
							&& endBigIndex == -1) {
						endBigIndex = this.syncSportDataResult.size();
					}

					if (firstBigIndex != -1 && endBigIndex != -1) {
						if (endBigIndex - firstBigIndex >= 3) {

							for (int m = firstBigIndex; m < endBigIndex; m++) {
								this.syncSportDataResult.get(m).sportStep = 0;
								this.syncSportDataResult.get(m).isWear = false;
							}

						} else {
							for (int m = firstBigIndex; m < endBigIndex; m++) {
								if (this.syncSportDataResult.get(m).sportStep == 65535) {
									this.syncSportDataResult.get(m).sportStep = 0;
								}

								this.syncSportDataResult.get(m).isWear = true;
							}

						}
						firstBigIndex = -1;
						endBigIndex = -1;
					}

				}

				// Any 65535 the run scan left is set to 0 and marked as worn.
				for (int k = 0; k < this.syncSportDataResult.size(); k++) {
					int sportStep = this.syncSportDataResult.get(k).sportStep;
					if (sportStep == 65535) {
						this.syncSportDataResult.get(k).sportStep = 0;
						this.syncSportDataResult.get(k).isWear = true;
					}
				}
			}

			String date = String.valueOf(2000 + mStepDataYear)
					+ intToString(mStepDataMonth) + intToString(mStepDataDate);
		}
	}

	/**
	 * Slot i starts at i * mStepTimeInterval minutes, so with interval 30, slot 3 is 1:30. num
	 * must not exceed the table length, 1440 / mStepTimeInterval.
	 */
	public void getHourMinute(int num) {
		int h;
		int m;
		for (int i = 0, j = 0; i < num; i++) {
			h = j / 60;
			m = j % 60;
			mRecordDataHour[i] = h;
			mRecordDataMinute[i] = m;
			j = j + mStepTimeInterval;
		}
	}

	// //////////////////基础协议数据格式
	@Override
	public int parseSyncParamsResponse(byte value[]) {

		// Only header 91 with command 1 is accepted; anything else returns -1000. After padding, a
		// short reply reads missing fields as 0.
		int ret = -1000;
		Debug.logBle("ParseSyncParameterRespond:" + value[0] + " " + value[1]
				+ " " + value[2]);
		if (value[0] == 91
				&& (value[1] == (byte) 0x01)) {
			ret = 0;
			mPackageSn = value[2] & 0xff;

			// 不够20就自动补全
			if (value.length < 20) {
				byte[] tempArray = new byte[20];
				for (int index = 0; index < tempArray.length; index++) {
					if (index < value.length) {
						tempArray[index] = value[index];
					} else
						tempArray[index] = 0x00;
				}
				value = tempArray;
			}

			// Only package 0 carries device info: bytes 3-10 are the id, 11-12 the protocol
			// version, 13-14 the firmware version and 15-19 the model, numbers big-endian.
			if (value[2] == (byte) 0x00) {
				int mFirmWareVersion = 0;
				String deviceId = "";

				mFirmWareVersion = ((value[13] << 8) & 0xff00)
						| (value[14] & 0xff);
				byte deviceIdByteArray[] = new byte[8];
				for (int index = 3; index < 3 + 8; index++) {
					deviceIdByteArray[index - 3] = value[index];
					if (index == 10) {
						deviceId += Integer.toHexString(value[index] & 0xff);
					} else {
						deviceId += Integer.toHexString(value[index] & 0xff)
								+ "-";
					}

				}

				// The stored id is the Helper.bytesToDeviceId form of the eight bytes; an empty
				// result falls back to the bound MAC address from Keeper.
				deviceId = Helper.bytesToDeviceId(deviceIdByteArray);

				Debug.logBle("SyncParams get deviceid success :deviceId："
						+ deviceId);
				Debug.logBle("SyncParams get deviceid mFirmWareVersion："
						+ mFirmWareVersion);

				if (!deviceId.equals("")) {
					Keeper.setDeviceId(mContext, deviceId);
				} else {
					Keeper.setDeviceId(mContext,
							Keeper.getBindDeviceMacAddress(mContext));
				}
				Keeper.setDeviceRomVersion(mContext,
						String.valueOf(mFirmWareVersion));
				// The update way is derived from byte 11 alone, the high byte of the protocol
				// version.
				int protolcol_version = ((value[11] << 8) & 0xff00)
						| (value[12] & 0xff);
				Keeper.setProtocolVersion(mContext,
						String.valueOf(protolcol_version));
				// 保存升级方式的标志到Keeper
				paraseUpdateWay(value[11]);

				// 获取设备型号
				byte[] device_type_array = { value[15], value[16], value[17],
						value[18], value[19] };
				// The model bytes are decoded with the platform default charset, and zero padding
				// from a short reply stays in the string.
				String device_type = new String(device_type_array);
				Keeper.setDeviceType(mContext, device_type);

				deviceInfo.device_type = device_type;
				deviceInfo.deviceId = deviceId;
				deviceInfo.firmware_version = mFirmWareVersion;
				deviceInfo.protocol_version = protolcol_version;
			}

		}

		return ret;
	}

	/**
	 * Returns 0 for header 91 with command 2 and -1000 otherwise, keeping byte 2 as the package
	 * number.
	 */
	@Override
	public int parseSetTimeIntervalRespone(byte value[]) {
		int ret = 0;
		Debug.logBle("ParseSetIntervalRespond:" + value[0] + " " + value[1]
				+ " " + value[2]);
		if (value[0] == 91
				&& (value[1] == (byte) 0x02)) {
			ret = 0;
			mPackageSn = value[2] & 0xff;
		} else {
			ret = -1000;
		}

		return ret;
	}

	/**
	 * Takes header 91 with command 0x10 and stores byte 2 signed in mPackageSn. Only package 0 is
	 * parsed further, in one of two layouts chosen by length.
	 */
	@Override
	public int pareseQueryFirmwareVersionResponse(byte value[]) {
		int ret = 0;
		if (value[0] == 91
				&& (value[1] == (byte) 0x10)) {
			ret = 0;
			mPackageSn = value[2];
			if (value[2] == (byte) 0x00) {
				int mFirmWareVersion = 0;
				String deviceId = "";

				// Replies of 20 bytes or more: firmware in 3-4, an eight-byte id in 5-12, protocol
				// version in 13-14, whose high byte also picks the update way, and model in 15-19.
				if (value.length > 19) {
					mFirmWareVersion = ((value[3] << 8) & 0xff00)
							| (value[4] & 0xff);
					byte deviceIdByteArray[] = new byte[8];
					for (int index = 5; index < 5 + 8; index++) {
						deviceIdByteArray[index - 5] = value[index];

					}

					deviceId = Helper.bytesToDeviceId(deviceIdByteArray);

					Debug.logBle("get deviceid success :deviceId：" + deviceId);
					Debug.logBle("get deviceid mFirmWareVersion："
							+ mFirmWareVersion);

					if (!deviceId.equals("")) {
						Keeper.setDeviceId(mContext, deviceId);
					} else {
						Keeper.setDeviceId(mContext,
								Keeper.getBindDeviceMacAddress(mContext));
					}
					Keeper.setDeviceRomVersion(mContext,
							String.valueOf(mFirmWareVersion));

					// 获取设备型号
					byte[] device_type_array = { value[15], value[16],
							value[17], value[18], value[19] };
					String device_type = new String(device_type_array);
					Keeper.setDeviceType(mContext, device_type);
					deviceInfo.device_type = device_type;

					int protolcol_version = ((value[13] << 8) & 0xff00)
							| (value[14] & 0xff);
					deviceInfo.deviceId = deviceId;
					deviceInfo.firmware_version = mFirmWareVersion;
					deviceInfo.protocol_version = protolcol_version;
					Keeper.setProtocolVersion(mContext,
							String.valueOf(protolcol_version));
					paraseUpdateWay(value[13]);
				} else {
					// Shorter replies: firmware in 3-4, and bytes 5-10 become the id as unpadded
					// hex joined by dashes, so 0x0A then 0x1B start it "a-1b-". The protocol
					// version is stored as 0 and the model already held in deviceInfo is saved
					// again.
					mFirmWareVersion = ((value[3] << 8) & 0xff00)
							| (value[4] & 0xff);

					// With fewer than 11 bytes the id stays empty and the bound MAC address is
					// stored instead.
					if (value.length >= 11) {
						for (int index = 5; index < 11; index++) {

							if (index == 10) {
								deviceId += Integer
										.toHexString(value[index] & 0xff);
							} else {
								deviceId += Integer
										.toHexString(value[index] & 0xff) + "-";
							}
						}

					} else {
						deviceId = "";
					}

					Debug.logBle("get deviceid success :deviceId：" + deviceId);
					Debug.logBle("get deviceid mFirmWareVersion："
							+ mFirmWareVersion);
					if (!deviceId.equals("")) {
						Keeper.setDeviceId(mContext, deviceId);
					} else {
						Keeper.setDeviceId(mContext,
								Keeper.getBindDeviceMacAddress(mContext));
					}

					deviceInfo.deviceId = deviceId;
					deviceInfo.firmware_version = mFirmWareVersion;
					deviceInfo.protocol_version = 0;  
					Keeper.setDeviceRomVersion(mContext,
							String.valueOf(mFirmWareVersion));
					Keeper.setProtocolVersion(mContext,
							String.valueOf(deviceInfo.protocol_version));
					Keeper.setDeviceType(mContext, deviceInfo.device_type);

				}
			}

		} else {
			ret = -1000;
		}

		return ret;
	}

	/**
	 * Zero-pads to at least two digits: 5 gives "05", 12 stays "12".
	 */
	public String intToString(int value) {
		return String.format("%02d", value);
	}

	/**
	 * Routes an upgrade reply by the inherited pareseCmdResponseType; an unknown type returns 0
	 * without parsing.
	 */
	@Override
	public int parseUpdateResponseData(byte[] value) {
		int ret = 0;

		switch (pareseCmdResponseType) {
		case 80001:
			ret = parseStartUpgradeResponse(value);
			break;
		case 80002:
			ret = parseUpgradeSendPackageResponse(value);
			break;
		case 80003:
			ret = parseUpgradeNextPackageResponse(value);
			break;
		default:
			break;
		}

		return ret;
	}

	// 解析开始升级包的返回信息,ret:0代表升级命令发送成功
	public int parseStartUpgradeResponse(byte value[]) {
		// Accepts header 91 with command 17, keeping byte 3 as the upgrade state and restarting
		// mSendPackageNum at 0.
		int ret = 0;

		Debug.logBle("startRsp:" + Helper.bytesToHexString(value));
		if (value[0] == 91
				&& (value[1] == 17)) {
			mPackageSn = value[2];
			mUpgradeState = value[3] & 0xff;
			mSendPackageNum = 0;

		} else {
			ret = -1000;
		}

		return ret;
	}

	// 解析发送升级包的返回信息
	public int parseUpgradeSendPackageResponse(byte value[]) {
		int ret = 0;

		Debug.logBle("sendPackageRsp:" + Helper.bytesToHexString(value));
		// Cleared before the header check, so even a rejected reply clears the retransfer flag.
		mReTransferDataFlag = false;
		if (value[0] == 91
				&& (value[1] == 0x05)) {
			mPackageSn = value[2];
			mSendPackageNum = (((value[3] << 8) & 0xff00) | (value[4] & 0xff));
			Debug.logBle("--package num: " + mSendPackageNum);
			// A reply shorter than 20 bytes returns -100 and leaves the bitmap untouched;
			// otherwise RECEIVE_STATUS_LENGTH bytes from index 5 replace mReceiveStaus before
			// convertRetransDataPackageNum reads them.
			if (value.length < 20) {
				ret = -100;

			} else {
				for (int i = 0; i < RECEIVE_STATUS_LENGTH; i++) {
					mReceiveStaus[i] = value[i + 5];
				}

				convertRetransDataPackageNum();
			}
		} else {
			ret = -1000;
		}

		return ret;
	}

	// 解析升级下一个包的返回信息
	public int parseUpgradeNextPackageResponse(byte value[]) {
		int ret = 0;

		Debug.logBle("nextPackageResponse:" + Helper.bytesToHexString(value));
		// Header 90 with command 6: a count of 0 or 0xFFFF in bytes 3-4 ends the upgrade, any
		// other count asks for the next package.
		if (value[0] == 90 && value[1] == 6) {
			mPackageSn = value[2];
			mSendPackageNum = (((value[3] << 8) & 0xff00) | (value[4] & 0xff));
			if (mSendPackageNum == 0) {
				mAllPackageReceivOver = true;
			} else if (value[3] == (byte) 0xff && value[4] == (byte) 0xff) {
				Debug.logBle("---:mAllPackageReceivOver = true");
				mAllPackageReceivOver = true;
			} else {
				Debug.logBle("---:mNextPackageRequest = true");
				mNextPackageRequest = true;
			}
		} else {
			ret = -1000;
		}

		return ret;
	}

	/**
	 * object[0] must be a Byte command. For every command but 0x5b and 0x02, a present object[1]
	 * must be a byte array of parameters; 0x02 takes an Integer interval there instead.
	 */
	@Override
	public byte[] createCmdArrayOfByte(Object... object) {
		byte cmdValue = (Byte) object[0];
		byte[] paramArrayOfByte = null;
		if (cmdValue != (byte) 0x5b && cmdValue != (byte) 0x02
				&& object.length > 1) {
			paramArrayOfByte = (byte[]) object[1];
		}
		// Most commands give 20 bytes: 0x5a, the command, package number 0, then parameters from
		// index 3 cut at 17 bytes. Commands 0x10 and 0x02 build shorter arrays that parameters
		// cannot extend, and an unlisted command keeps 0 in byte 1.
		byte[] cmdArray = new byte[20];
		cmdArray[0] = (byte) 0x5a;
		cmdArray[2] = (byte) 0x00;
		switch (cmdValue) {
		case (byte) 0x10:
			cmdArray = new byte[] { 0x5a, 0x10, 0x00 };
			break;
		case (byte) 0x01:
			cmdArray[1] = (byte) 0x01;
			break;
		case (byte) 0x02:
			int timeinterval = ((Integer) object[1]).intValue();
			cmdArray = new byte[] { 0x5a, 0x02, 0x00, (byte) timeinterval, };

			break;
		case (byte) 0x03:
			cmdArray[1] = (byte) 0x03;
			break;
		case (byte) 0x07:
			cmdArray[1] = (byte) 0x07;
			break;
		case (byte) 0x1B:
			cmdArray[1] = (byte) 0x1B;
			break;
		case (byte) 0x20:
			cmdArray[1] = (byte) 0x20;
			break;
		case (byte) 0x11:
			cmdArray[1] = (byte) 0x11;
			break;
		}
		if (paramArrayOfByte != null && paramArrayOfByte.length > 0) {
			for (int i = 3; i < cmdArray.length; i++) {
				if ((i - 3) < paramArrayOfByte.length) {
					cmdArray[i] = paramArrayOfByte[i - 3];
				}
			}
		}

		return cmdArray;
	}

	public static final byte CMD_REMIND = 0x14;// 手环通用提醒
	// 设置参数/查询参数
	public static final byte CMD_APP_SET_REMIND = 0x00;// 去设置参数
	public static final byte CMD_APP_QUERY_REMIND = 0x01;// 查询提醒参数
	// 发送消息提醒
	public static final byte CMD_MSG_REMIND = 0x15;
	// 重启
	public static final byte CMD_REBOOT_OR_RESET_DEVICE = (byte)0x0F;
	public static final byte ONLY_REBOOT = 0x01;
	public static final byte RESET_ALL_CONTENT_AND_REBOOT = 0x00;
	public static final byte QUERY_LAST_CMD_ACITON_RESULT = 0x02;


	/*-----------------提醒参数宏定义----------------------*/
	public static final byte DRINGK_REMIND = 0x01;// 喝水提醒
	public static final byte LONG_SITTING_REMIND = 0x02;// 久坐提醒
	public static final byte CALL_REMIND_TYPE = 0x01;// 来电提醒
	public static final byte ALARM_REMIND = 0x03;// 闹钟提醒
	public static final byte CMD_CHARGE = 0x19;

	public static final byte SMS_REMIND_TYPE = 0x02;// 短信提醒
	public static final byte QQ_MSG_REMIND_TYPE = 0x03;
	public static final byte WEIXIN_MSG_REMIND_TYPE = 0x04;
	public static final byte WHATSAPP_MSG_REMIND_TYPE = 0x05;
	public static final byte EMAIL_MSG_REMIND_TYPE = 0x06;
	public static final byte FACEBOOK_MSG_REMIND_TYPE = 0x07;
	public static final byte TWITTER_MSG_REMIND_TYPE = 0x08;
	public static final byte LONG_MSG_REMIND_TYPE = (byte) 0xFF;// 长信息提醒

	// 创建设置提醒命令，querysetflag为0时设置，否则查询
	public byte[] createSetRemindCmdArrayOfByte(BaseRemindParam baseRemindParam) {

		// Byte 3 selects set when querysetflag is 0 and query otherwise; the toByteArrayParam
		// bytes start at index 4, so at most 16 fit.
		byte[] cmdArray = new byte[20];
		cmdArray[0] = (byte) 0x5a;
		cmdArray[1] = CMD_REMIND;
		cmdArray[2] = (byte) 0x00;

		if (baseRemindParam.querysetflag == 0)
			cmdArray[3] = CMD_APP_SET_REMIND;
		else
			cmdArray[3] = CMD_APP_QUERY_REMIND;

		byte paramArray[] = baseRemindParam.toByteArrayParam();

		for (int i = 0; i < paramArray.length; i++) {
			cmdArray[4 + i] = paramArray[i];
		}

		return cmdArray;
	}

	// 创建查询对应提醒参数命令
	public byte[] createQueryRemindCmdArrayOfByte(byte remindType,
			int remindSerialNumber) {

		// Only the low byte of the serial number is sent; bytes 6-19 stay 0.
		byte[] cmdArray = new byte[20];
		cmdArray[0] = (byte) 0x5a;
		cmdArray[1] = CMD_REMIND;
		cmdArray[2] = (byte) 0x00;
		cmdArray[3] = CMD_APP_QUERY_REMIND;
		cmdArray[4] = remindType;// 提醒类型

		cmdArray[5] = (byte) remindSerialNumber;// 提醒编号
		return cmdArray;
	}

	// 创建发送（消息类型）提醒命令,信息类短，长也共用这条命令可是直接这样
	public byte[] createSendShortRemindCmdArrayOfByte(byte msgRemindType,
			byte msgContentArray[], int contentLength) {

		// Byte 4 first holds the full content length; content past 15 bytes throws at index 20,
		// and the catch keeps the bytes already copied and rewrites the length byte so it matches
		// them.
		byte[] cmdArray = new byte[20];
		cmdArray[0] = (byte) 0x5a;
		cmdArray[1] = CMD_MSG_REMIND;
		cmdArray[2] = (byte) 0x00;
		cmdArray[3] = msgRemindType;// 提醒类型
		cmdArray[4] = (byte) msgContentArray.length;// 提醒内容长度
		try {
			for (int i = 0; i < msgContentArray.length; i++) {
				cmdArray[5 + i] = msgContentArray[i];
			}
		} catch (Exception e) {
			Debug.logBle("消息过长只发前面15字节内容");
			cmdArray[4] = 15;// 提醒内容长度
		}

		return cmdArray;
	}

	// 创建发送用户名命令
	public byte[] createSendNameCmdArray(byte msgContentArray[]) {
		// Name bytes start at index 4 and are cut at 16; a shorter name leaves zero bytes after
		// it.
		byte[] cmdArray = new byte[20];
		cmdArray[0] = (byte) 0x5a;
		cmdArray[1] = (byte) 0x0D;
		cmdArray[2] = (byte) 0x00;
		cmdArray[3] = (byte) 0x83;// 提醒类型
		for (int i = 0; i < (cmdArray.length - 4); i++) {
			if (i < msgContentArray.length) {
				cmdArray[i + 4] = msgContentArray[i];
			}
		}
		return cmdArray;
	}

	// 获取升级包标记
	private void paraseUpdateWay(byte updateByte) {
		// Maps byte 0 to way 0, 1 to 2 and 2 to 1; any other value falls back to 0 before Keeper
		// saves it.
		int updateWay = 0;
		switch (updateByte) {
		case 0x00:
			updateWay = 0;
			break;
		case 0x01:
			updateWay = 2;
			break;
		case 0x02:
			updateWay = 1;
			break;
		default:
			updateWay = 0;
			break;
		}
		Keeper.setKeyUpdateWay(mContext, updateWay);
	}

}
