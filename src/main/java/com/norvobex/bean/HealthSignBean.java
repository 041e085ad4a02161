/*
 * Response envelope with a code, a message and a SignBean payload.
 */
package com.norvobex.bean;

public class HealthSignBean {
	public String code;
	public String message;
	public SignBean data;
}
