/*
 * Holds one blood pressure reading (low and high pressure) with its date, and sorts readings by
 * date with larger dates first.
 */
package com.zenbeza.bracelet.bean;

import java.io.Serializable;

public class BloodPressBean implements Serializable,Comparable<BloodPressBean>{
	
	private int date;
	private int lowpress;
	private int hightpress;
	
	public int getDate() {
		return date;
	}

	public void setDate(int date) {
		this.date = date;
	}

	public int getLowpress() {
		return lowpress;
	}

	public void setLowpress(int lowpress) {
		this.lowpress = lowpress;
	}
	
	public int getHightpress() {
		return hightpress;
	}

	public void setHightpress(int hightpress) {
		this.hightpress = hightpress;
	}


	public BloodPressBean(int date, int lowpress, int hightpress) {
		super();
		this.date = date;
		this.lowpress = lowpress;
		this.hightpress = hightpress;
	}

	/**
	 * Returns another minus this, which reverses natural order; e.g. this 3 and another 5 give 2,
	 * so this reading sorts after the other.
	 */
	@Override
	public int compareTo(BloodPressBean another) {
		return another.getDate()-this.date;
	}
	
	
}
