/*
 * Response envelope with a code, a message and a SleepBean payload.
 */
package com.norvobex.bean;

public class HealthSleepBean {
	public String code;
	public String message;
	public SleepBean data;
}
