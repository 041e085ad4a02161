package com.zenbeza.bracelet.bean;

import java.io.Serializable;

/**
 * One synced temperature record: the value arrives in tenths of a degree Celsius.
 */
public class ThermometerBean implements Serializable {
	public static final int TYPE_BODY = 1;
	public static final int TYPE_ENVIRONMENT = 0;

	public int temperature;
	public float temperatureValue;
	public int minute;
	public int date;
	public int type;

	public ThermometerBean(int temperature, int minute, int date, int type) {
		this.temperature = temperature;
		// The raw value stays in temperature, in tenths. For example, 365 gives temperatureValue
		// 36.5.
		this.temperatureValue = temperature / 10f;
		this.minute = minute;
		this.date = date;
		this.type = type;
	}
}
