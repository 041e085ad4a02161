/*
 * Response envelope whose data is the homebean Doctor, not the Doctor in this package.
 */
package com.norvobex.bean;

public class HealthDoctorBean {
	public String code;
	public String message;
	public com.norvobex.bean.homebean.Doctor data;
}
