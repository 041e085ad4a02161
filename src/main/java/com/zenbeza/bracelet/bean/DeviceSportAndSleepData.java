/*
 * Collects synced sport, sleep, heart-rate and blood-oxygen records in lists that start empty, so
 * callers can add to them without null checks.
 */
package com.zenbeza.bracelet.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 同步得到的运动、睡眠、心率与血氧数据
 */
public class DeviceSportAndSleepData {
	
	
	public List<DeviceSportData> syncSportDataResult = new ArrayList<DeviceSportData>();
	
	public List<DeviceSleepData> syncSleepDataResult = new ArrayList<DeviceSleepData>();
	
	public List<HeartRateBean> syncHeartRateDataResult = new ArrayList<HeartRateBean>();

	public List<BloodOxygenBean> syncBloodOxygenDataResult = new ArrayList<BloodOxygenBean>();
}
