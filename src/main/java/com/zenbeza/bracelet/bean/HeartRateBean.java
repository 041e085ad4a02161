package com.zenbeza.bracelet.bean;

import java.io.Serializable;

/**
 * One synced heart-rate record: beats per minute at a minute of the day, date as yyyyMMdd.
 */
public class HeartRateBean implements Serializable, Comparable<HeartRateBean> {
	private int heartRate;
	private int minute;
	private int date;

	public HeartRateBean(int heartRate, int minute, int date) {
		this.heartRate = heartRate;
		this.minute = minute;
		this.date = date;
	}

	public int getMinute() {
		return minute;
	}

	public int getDate() {
		return date;
	}

	/** Newest first, as BloodOxygenBean. */
	@Override
	public int compareTo(HeartRateBean another) {
		// Sorts in descending order, later date first and then later minute. Subtraction cannot
		// overflow for yyyyMMdd dates and minutes of the day.
		if (another.getDate() == this.date) {
			return another.getMinute() - this.minute;
		}
		return another.getDate() - this.date;
	}
}
