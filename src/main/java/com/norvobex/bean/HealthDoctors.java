/*
 * Response envelope with a code, a message and a Doctor list.
 */
package com.norvobex.bean;

import java.util.List;

public class HealthDoctors {
	public String code;
	public String message;
	public List<Doctor> data;
}
