/*
 * Response envelope with a code, a message and a DepartmentsNewBean list.
 */
package com.norvobex.bean;

import java.util.List;

public class HealthDepartments {
	public String code;
	public String message;
	public List<DepartmentsNewBean> data;
}
