package com.norvobex.bean;

/**
 * 功 能 : 体脂
 */

public class SparrowWeight {
	/**
	 * weight is text; it must be converted before any calculation.
	 */
	public String  weight;
	public String time;
}
