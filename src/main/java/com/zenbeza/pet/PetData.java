/*
 * Holds one day of a pet's activity: time spent idle, in light sleep, and in light, middle and
 * strong sport, plus the device id and time fields. toString lists every field for logging.
 */
package com.zenbeza.pet;

/**
 * 
 * 
 * @ClassName: PetData
 * @Description: 宠物狗的日数据
 * 
 */

public class PetData {

	public int noSportDuration; //无运动的时间
	public int lightSleepDuration;//轻度休眠的时间
	public int lightSportDuration;//轻度运动的时间
	public int middleSportDuration;//中度运动时间
	public int strongSportDuration;//强度运动时间
	public String deviceId; //设备id
	public String dateTime;
	public int startTime;

	@Override
	public String toString() {
		// Prints all eight fields in declaration order; a null deviceId or dateTime appears as the
		// text null.
		return "PetData [noSportDuration=" + noSportDuration
				+ ", lightSleepDuration=" + lightSleepDuration
				+ ", lightSportDuration=" + lightSportDuration
				+ ", middleSportDuration=" + middleSportDuration
				+ ", strongSportDuration=" + strongSportDuration + ", deviceId="
				+ deviceId + ", dateTime=" + dateTime + ", startTime="
				+ startTime + "]";
	}

}
