/*
 * Pairs one blood sugar reading with its time, both held as strings.
 */
package com.norvobex.bean;

public class SparrowBloodSugar {

	public String bloodsugar;
	public String time;
}
