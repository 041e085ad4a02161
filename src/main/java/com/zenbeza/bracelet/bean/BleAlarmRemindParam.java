/*
 * Packs an alarm reminder into five bytes: type, on/off flag, hour, minute and a weekday bitmask.
 */
package com.zenbeza.bracelet.bean;

import com.zenbeza.hw.bledevice.BraceletNewDevice;

/**
 * Alarm at hour:min on the days marked 1 in weekRepeat (Monday first, seven entries).
 */
public class BleAlarmRemindParam extends BaseRemindParam {
	public int hour;
	public int min;
	public int[] weekRepeat;

	public BleAlarmRemindParam(int hour, int min, int[] weekRepeat) {
		this.remindType = BraceletNewDevice.ALARM_REMIND;
		this.hour = hour;
		this.min = min;
		this.weekRepeat = weekRepeat;
	}

	@Override
	public byte[] toByteArrayParam() {
		int week = 0;
		// Bit i is set when day i is non-zero, e.g. {1,0,1,0,0,0,0} gives 0b101 = 5. Entries past
		// seven are ignored, and null gives 0.
		for (int i = 0; weekRepeat != null && i < weekRepeat.length && i < 7; i++) {
			if (weekRepeat[i] != 0) {
				week |= 1 << i;
			}
		}
		return new byte[] { (byte) remindType, (byte) openflag, (byte) hour, (byte) min, (byte) week };
	}
}
