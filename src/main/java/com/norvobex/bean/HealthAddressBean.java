/*
 * Response envelope with a code, a message and one Data payload.
 */
package com.norvobex.bean;

public class HealthAddressBean {
	public String code;
	public String message;
	public Data data;
}
