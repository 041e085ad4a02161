/*
 * Response envelope with a code, a message and a MonthlyreportBean payload.
 */
package com.norvobex.bean;

public class HealthMonthlyReportBean {

	public String code;
	public String message;
	public MonthlyreportBean data;
	

}
