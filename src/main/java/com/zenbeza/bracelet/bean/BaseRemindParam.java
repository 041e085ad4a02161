package com.zenbeza.bracelet.bean;

/**
 * A reminder setting for the 0x14 remind command: BraceletNewDevice puts the set/query flag in
 * byte 3 and toByteArrayParam() from byte 4 on (at most 16 bytes).
 */
public abstract class BaseRemindParam {
	/** 1: reminder on, 0: off. */
	public int openflag = 1;
	/** BraceletNewDevice.DRINGK_REMIND, LONG_SITTING_REMIND, ALARM_REMIND, or 4 (event). */
	public int remindType;
	/** 0: set the reminder, otherwise query it. */
	public int querysetflag = 0;

	/**
	 * Element 0 must be the remind type and element 1 openflag. BleSettingRemindParamsTask matches
	 * the answer's type against element 0.
	 */
	public abstract byte[] toByteArrayParam();
}
