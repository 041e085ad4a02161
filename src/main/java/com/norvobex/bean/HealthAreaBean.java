/*
 * Response envelope with a code, a message and an AreaData payload.
 */
package com.norvobex.bean;

public class HealthAreaBean {
	
	public String code;
	public String message;
	public AreaData data;
}
