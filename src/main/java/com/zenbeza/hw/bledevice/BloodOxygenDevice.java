/*
 * Builds the blood-oxygen sync command and parses the band's reply frames into BloodOxygenBean
 * records. Frames are fed to parseBloodOxygenData in arrival order. Package 1 sets the date,
 * record count and expected package count, and resets the buffer; later packages append bytes to
 * it. Package 254 or 255 checks the receive bitmap and runs converBloodOxygenData, which appends
 * to syncBloodOxygenDataResult. The packet flags, the bitmap and most other state are inherited
 * from BraceletNewDevice.
 */
package com.zenbeza.hw.bledevice;

import android.content.Context;

import com.zenbeza.bracelet.bean.BloodOxygenBean;
import com.zenbeza.hw.bleservice.util.DateTimeUtil;
import com.zenbeza.hw.bleservice.util.Debug;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BloodOxygenDevice extends BraceletNewDevice {

	public static final byte CMD_SYNC_BLOOD_OXYGEN= 0x1B; // 同步血氧数据
	public List<BloodOxygenBean> syncBloodOxygenDataResult = new ArrayList<BloodOxygenBean>();
	/**
	 * Three bytes per record; the buffer is reallocated when package 1 arrives.
	 */
	public byte[] mTmpBloodOxygenDataArrayOfByte = new byte[oneDataRecordCount * 3];
	private int mTmpBloodOxygenDataArrayIndex = 0;
	private int onedayrecodcount;

	public BloodOxygenDevice(Context context) {
		super(context);

	}

	/**
	 * The frame is 0x5a, the command byte, 0x5a, then ten parameter bytes at indexes 3 to 12.
	 * These are start year minus 2000, month, day and two zeros, then the same for the end date;
	 * the rest of the 20 bytes stay zero. If either date is null, all parameters stay zero, since
	 * new arrays are zero-filled.
	 */
	public byte[] createSyncBloodOxygenDataCmd(Date startDate, Date endDate) {
		byte[] parmasArray = new byte[10];
		if(startDate!=null&&endDate!=null){
			int[] startTimeArray =DateTimeUtil.getYearMonthDayArrayByDate(startDate);
			int[] endTimeArray = DateTimeUtil.getYearMonthDayArrayByDate(endDate);
			int startYear = startTimeArray[0];
			int startMonth = startTimeArray[1];
			int startdate = startTimeArray[2];
			
			int endYear = endTimeArray[0];
			int endMonth = endTimeArray[1];
			int enddate = endTimeArray[2];
			
			parmasArray[0] = (byte) (startYear - 2000);
			parmasArray[1] = (byte) startMonth;
			parmasArray[2] = (byte) startdate;
			parmasArray[3] = 0;
			parmasArray[4]=0;
			
			parmasArray[5] = (byte) (endYear - 2000);
			parmasArray[6] = (byte) endMonth;
			parmasArray[7] = (byte) enddate;
			parmasArray[8]=0;
			parmasArray[9]=0;
		}else{
			
			parmasArray[0] =0;
			parmasArray[1] = 0;
			parmasArray[2] = 0;
			
			parmasArray[3] =0;
			parmasArray[4]=0;
			parmasArray[5]=0;
		}
		
		
		byte[] cmdArray = new byte[20];
		cmdArray[0] = 0x5a;
		cmdArray[1] = CMD_SYNC_BLOOD_OXYGEN;
		cmdArray[2] = 0x5a;

		for (int i = 0; i < parmasArray.length; i++) {
			cmdArray[i + 3] = parmasArray[i];
		}
		
		return cmdArray;
	}

	public Object parseBloodOxygenData(byte[] value) {
		boolean isPack = false;
		boolean isOneDayFirstPackage = false;
		Integer result = 0;
		int transdatalength = value.length;

		// The 0x5b header frame carries the total package count big-endian in bytes 3 and 4, so
		// 0x01 0x02 gives 258. Zero means there is nothing to sync: both done flags are set and
		// null is returned.
		if (transdatalength >= 5) {
			if (value[0] == 0x5b && value[1] == CMD_SYNC_BLOOD_OXYGEN) {
				// total pack data num
				totalPackDataNum = (value[3]<< 8) & 0xff00 | (value[4] & 0xff);
				Debug.logBle("DringkWaterData totalPackDataNum:" + totalPackDataNum);
				if (totalPackDataNum == 0) {
					result = 0;
					mOneDayDataOk = true;
					mAllDataOk = true;
					return null;
				}
			}
		}

		if (transdatalength < 3) {
			isDeviceResponseError = true;
			result = 0;
			return result;
		}

		// Byte 2 equal to 0x0e marks an error reply, which returns -1000.
		if (value[2] == 0xe) {
			isDeviceResponseError = true;
			result = -1000;
		} else {

			if (value[0] != 0x5a && value[0] != 0x5b) {
				Debug.logBle("value[0]###PACKAGE_HEAD_CMD_ERROR:");
				isDeviceResponseError = true;
				result = -1000;
				return result;
			} else {
				isPack = true;
			}

			// Byte 2 is the package number; package 0 returns without storing anything.
			mPackageSn = value[2] & 0xff;

			if (mPackageSn == 0) {
				result = 0;

				return result;
			}

			if (mPackageSn == 1) {
				isOneDayFirstPackage = true;
			}

			// Package 1 resizes the buffer to three bytes per record, using the record count from
			// byte 14.
			if (isOneDayFirstPackage == true) {
				if (transdatalength > 6) {
					mLengthPackageSnArray[0] = value[5];
					mLengthPackageSnArray[1] = value[6];
				}
				if (value.length > 14) {
					oneDataRecordCount = value[14] & 0xff;
				}

				mTmpBloodOxygenDataArrayOfByte = new byte[oneDataRecordCount * 3];
				mTmpBloodOxygenDataArrayIndex = 0;
			}

			// A 0x5a 0x05 frame clears bit n-1 of the receive bitmap for package n. If that
			// throws, the catch clears the bit for oneLongpackSmallPackCount instead.
			if (value[0] == 0x5a && value[1] == 0x5 && mPackageSn > 0) {
				try {
					int mReceivePackageSn = mPackageSn - 1;
					mReceiveStaus[mReceivePackageSn / 8] &= ~(1 << (mReceivePackageSn % 8));
				} catch (Exception ex) {
					int mReceivePackageSn = oneLongpackSmallPackCount;
					mReceiveStaus[mReceivePackageSn / 8] &= ~(1 << (mReceivePackageSn % 8));
				}
			}

			// Data packages copy every byte after the 3-byte header; copying stops once the buffer
			// is full.
			if (isPack == true && mPackageSn > 1) {
				int dataOffset = 3; // 从第3个字节开始读取纯数据
				for (int i = dataOffset; i < transdatalength; i++) {
					try {
						mTmpBloodOxygenDataArrayOfByte[mTmpBloodOxygenDataArrayIndex] = value[i];
						mTmpBloodOxygenDataArrayIndex++;
					} catch (Exception ex) {
						break;
					}
				}
			}

			// Reads the record date from bytes 10 to 12 and the long-package byte total from bytes
			// 3 and 4, then counts small packages rounding up: 35 bytes in packages of 16 need 3.
			// Bitmap bits from that count up to 119 are then cleared.
			if (mPackageSn == 1) {
				mAllDataOk = false;
				if (transdatalength > 14) {
					mStepDataYear = value[10] & 0xff;
					mStepDataMonth = value[11] & 0xff;
					mStepDataDate = value[12] & 0xff;
					onedayrecodcount = value[14] & 0xff;

					int totalOnePackDataNum = (value[3]<< 8) & 0xff00 | (value[4] & 0xff);
					this.oneLongpackDataLength = totalOnePackDataNum;
					int count = totalOnePackDataNum / SMALL_PACKAGE_DATA_LENGTH;
					if (totalOnePackDataNum % SMALL_PACKAGE_DATA_LENGTH != 0) {
						count++;
					}
					this.oneLongpackSmallPackCount = count;

					for (int i = Math.max(count, 0); i < 120; i++) {
						mReceiveStaus[i / 8] &= ~(1 << (i % 8)); // 0代表未收到，1代表已收到
					}
				}

			}
			else if (mPackageSn == 255) {
				Debug.logBle("allday over!");
				boolean isdataRight = this.checkReceiveDataIsRight();
				if (isdataRight) {
					converBloodOxygenData();

					mTmpBloodOxygenDataArrayOfByte = new byte[72];
					mTmpBloodOxygenDataArrayIndex = 0;
					Debug.logBle("同步血氧数据完成！");
				}
				mOneDayDataOk = true;
				mAllDataOk = true;
			}

			// 最后一包
			else if (mPackageSn == 254) {

				String sportTime = String.valueOf(mStepDataYear + 2000) + intToString(mStepDataMonth)
						+ this.intToString(mStepDataDate);
				Debug.logBle(sportTime + " oneday over! recordNum:" + mTmpSportDataArrayOfByteIndex / 2);
				boolean isdataRight = this.checkReceiveDataIsRight();
				if (isdataRight) {
					converBloodOxygenData();

					mTmpBloodOxygenDataArrayOfByte = new byte[72];
					mTmpBloodOxygenDataArrayIndex = 0;
				}
				mOneDayDataOk = true;
			}
			result = 0;
		}
		return result;

	}

	@Override
	public void converBloodOxygenData() {
		int[][] mTempHearateDataArray = new int[onedayrecodcount][2];
		int x = 0;
		for (int i = 0; i < oneLongpackDataLength && x < mTempHearateDataArray.length
				&& i + 2 < mTmpBloodOxygenDataArrayOfByte.length; i += 2) {
			mTempHearateDataArray[x][0] = ((mTmpBloodOxygenDataArrayOfByte[i] << 8) & 0xff00) |
					(mTmpBloodOxygenDataArrayOfByte[i + 1] & 0xff);
			mTempHearateDataArray[x][1] = (int) mTmpBloodOxygenDataArrayOfByte[i + 2] & 0xff;
			x++;
			i++;

		}
		// The day is the string of year plus 2000 followed by intToString of month and of day,
		// parsed as an int.
		String dateTimeString = String.valueOf(mStepDataYear + 2000) + intToString(mStepDataMonth)
				+ this.intToString(mStepDataDate);
		int dateTime = Integer.parseInt(dateTimeString);
		for (int i = 0; i < mTempHearateDataArray.length; i++) {
			int minute =  mTempHearateDataArray[i][0];
			int OxygenValue = mTempHearateDataArray[i][1];
			// Values of 10 or less, or 100 or more, are dropped, so rows never filled (still zero)
			// add nothing.
			if (OxygenValue<=10||OxygenValue>=100) {
			} else {
				BloodOxygenBean bloodOxygenBean = new BloodOxygenBean(OxygenValue, minute, dateTime);
				syncBloodOxygenDataResult.add(bloodOxygenBean);
			}
		}
	}

}
