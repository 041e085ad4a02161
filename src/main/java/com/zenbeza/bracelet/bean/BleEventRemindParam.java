/*
 * Builds the 16-byte event reminder command from a date, time, repeat mode and content bytes. The
 * constructor stores the values. toByteArrayParam writes them in a fixed order after the inherited
 * reminder type and open flag. The content bytes follow from offset 8.
 */
package com.zenbeza.bracelet.bean;

public class BleEventRemindParam  extends BaseRemindParam{
	
	/**
	 * 一次提醒
	 */
	public static final int REMIND_ONETIME = 0;
	/**
	 * 天
	 */
	public static final int REMIND_EVERYDAY = 1;
	/**
	 * 周
	 */
	public static final int REMIND_EVERYWEEK = 2;
	/**
	 * 月 
	 */
	public static final int REINND_EVERYMONTH = 3;
	/**
	 * 年
	 */
	public static final int REMIND_EVERYYEAR = 4;
	
	
	/**
	 * 比如选择的是12月20号下午3点20分  那么  month  就为12 ，day 就为20;
	 */
	public int month,day;
	/**
	 * 比如选择的是12月20号下午3点20分  那么  hour 就为15;
	 */
	public int hour;
	/**
	 * 比如选择的是12月20号下午3点20分  那么  minute 就为20;
	 */
	public int minute;
	/**
	 * 重复方式
	 */
	public int repetition;
	public byte[] eventContentArray;
	
	/**
	 * Stores the content array by reference, so changes the caller makes to it afterwards appear
	 * in the next toByteArrayParam call.
	 */
	public BleEventRemindParam(int openflag,int month,int day,int hour,
			int minute,int repetition,byte[]eventContentByte) {
		this.openflag = openflag;
		this.month = month;
		this.day = day;
		this.hour = hour;
		this.minute = minute;
		this.repetition = repetition;
		this.eventContentArray = eventContentByte;
	}
	
	@Override
	public byte[] toByteArrayParam() {
		// Sets the inherited remindType to 4 on every call, so the type byte is the same whatever
		// value was there before.
		remindType = 4;
		byte[] bytes = new byte[16];
		bytes[0] = (byte) remindType;
		bytes[1] = (byte) openflag;
		bytes[2] = (byte) month;
		bytes[3] = (byte) day;
		bytes[4] = (byte) hour;
		bytes[5] = (byte) minute;
		bytes[6] = (byte) repetition;
		//内容的长度，有可能为英文也有可能为中文  一个中文2个字节，一个英文为1个字节
		if(eventContentArray != null){
			bytes[7] = (byte) eventContentArray.length;
		}else{
			bytes[7] = 0;
		}
		
		//内容从第8个字节开始，超出数组长度的部分被丢弃
		for(int i = 0; eventContentArray != null && i < eventContentArray.length; i++){
			// Content index i goes to buffer index i+8, so only content indexes 0 to 7 fit in 16
			// bytes; from i=8 on, the caught exception skips each byte.
			int len = i + 8;
			try {
				bytes[len] = eventContentArray[i];
			} catch (ArrayIndexOutOfBoundsException e) {
			}
		}
		return bytes;
	}

}
