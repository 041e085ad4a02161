/*
 * Plain holder for one raw sleep record: date string, state, duration, start time and device id.
 */
package com.zenbeza.bracelet.bean;

/**
 * 睡眠原始数据：包括状态，持续时间，开始时间
 */
public class DeviceSleepData {
	
public String dateTime;
	
	public int sleepState;
	
	public int sleepDuration;
	
	public int startTime;

	/**
	 * 设备ID
	 */
	public String deviceId;
}
