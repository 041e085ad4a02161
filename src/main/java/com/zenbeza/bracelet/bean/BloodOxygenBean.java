/*
 * Holds one blood-oxygen reading with its minute and date. compareTo puts larger dates first, and
 * within the same date puts larger minutes first.
 */
package com.zenbeza.bracelet.bean;

import java.io.Serializable;

public class BloodOxygenBean implements Serializable,Comparable<BloodOxygenBean>{
	
	
	private int bloodOxygen;
	private int minute;

	public int getBloodOxygen() {
		return bloodOxygen;
	}

	public void setBloodOxygen(int bloodOxygen) {
		this.bloodOxygen = bloodOxygen;
	}


	public int getMinute() {
		return minute;
	}

	public void setMinute(int minute) {
		this.minute = minute;
	}

	private int date;
	
	public int getDate() {
		return date;
	}

	public void setDate(int date) {
		this.date = date;
	}

	public BloodOxygenBean(int bloodOxygen, int minute, int date) {
		super();
		this.bloodOxygen = bloodOxygen;
		this.minute = minute;
		this.date = date;
	}

	/**
	 * Subtracts this from another, which reverses natural order; e.g. dates 5 and 7 give 7-5 = 2,
	 * so this reading sorts after the other.
	 */
	@Override
	public int compareTo(BloodOxygenBean another) {
		if(another.getDate()==this.date){
			return another.getMinute()-this.minute;
		}else{
			return another.getDate()-this.date;
		}
		
	}
	
}
