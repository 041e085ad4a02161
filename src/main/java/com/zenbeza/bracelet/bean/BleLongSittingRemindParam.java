/*
 * Packs a sitting reminder into six bytes: type, on/off flag, start hour, end hour, then the
 * interval as two bytes.
 */
package com.zenbeza.bracelet.bean;

import com.zenbeza.hw.bledevice.BraceletNewDevice;

/**
 * Sitting reminder: between startHour and endHour the bracelet reminds after intervalMinute
 * minutes without steps.
 */
public class BleLongSittingRemindParam extends BaseRemindParam {
	public int startHour;
	public int endHour;
	public int intervalMinute;

	public BleLongSittingRemindParam(int openflag, int startHour, int endHour, int intervalMinute) {
		this.remindType = BraceletNewDevice.LONG_SITTING_REMIND;
		this.openflag = openflag;
		this.startHour = startHour;
		this.endHour = endHour;
		this.intervalMinute = intervalMinute;
	}

	@Override
	public byte[] toByteArrayParam() {
		// The interval is sent high byte first, e.g. 90 minutes gives 0x00, 0x5A. Values above
		// 65535 lose their upper bits.
		return new byte[] { (byte) remindType, (byte) openflag, (byte) startHour, (byte) endHour,
				(byte) ((intervalMinute >> 8) & 0xff), (byte) (intervalMinute & 0xff) };
	}
}
