package com.zenbeza.bracelet.bean;

import java.util.ArrayList;
import java.util.List;

/**
 *  该类存放同步的原始数据
 */
public class BleDeviceData {
	
	/**
	 * 运动数据
	 */
	public List<DeviceSportData> syncSportDataResult = new ArrayList<DeviceSportData>();
	
	/**
	 * 睡眠数据
	 */
	public List<DeviceSleepData> syncSleepDataResult = new ArrayList<DeviceSleepData>();
	
	/**
	 * 心率数据
	 */
	public List<HeartRateBean> syncHeartRateDataResult = new ArrayList<HeartRateBean>();

	/**
	 * 血氧数据
	 */
	public List<BloodOxygenBean> syncBloodOxygenDataResult = new ArrayList<BloodOxygenBean>();
	
	/**
	 * 体温数据
	 */
	public List<ThermometerBean> syncThermometerDataResult = new ArrayList<ThermometerBean>();
	
	/**
	 * 血压数据
	 */
	public List<BloodPressBean> syncBloodPressDataResult = new ArrayList<BloodPressBean>();

}
