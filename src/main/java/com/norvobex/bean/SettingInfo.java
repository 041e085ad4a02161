/*
 * Holds outpatient appointment figures and a start and end time, with every value kept as a
 * String.
 */
package com.norvobex.bean;

/**
 * 功 能 : 门诊管理预约页面
 */
public class SettingInfo {
	public String estimateNumber;
	public String tomorrowAppointmentNumber;
	public String startTime;
	public String endTime;
	public String isAnswer;
	public String todayAppointmentNumber;
}
