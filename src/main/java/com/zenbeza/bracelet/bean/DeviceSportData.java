/*
 * Plain holder for one raw step record: time, step count, type, device id, and a worn flag that
 * defaults to true.
 */
package com.zenbeza.bracelet.bean;

public class DeviceSportData {
	

	/**
	 * 运动时间
	 */
	public String sportTime;
	
	/**
	 * 运动步数
	 */
	public int sportStep;
	
	/**
	 * 运动类型
	 */
	public String sportType;

	/**
	 * 设备Id
	 */
	public String deviceId;
	
	/**
	 * 表示手环是否是佩戴状态 
	 */
	public boolean isWear = true;
}
