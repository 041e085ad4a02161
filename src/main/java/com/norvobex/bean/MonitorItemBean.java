package com.norvobex.bean;

/**
 * View data for one monitor tile; type picks temperature, blood pressure, blood sugar or oxygen.
 */
public class MonitorItemBean {
	public int iv_monitor;//图片样式
	public String tv_monitor_state;//状态?8格内的
	public String tv_monitor_address;//地址:测量时间
	public String tv_monitor_num;//上次测量时间
	public String tv_monitor_unit;//数值单位;k/C 心率
	public String tv_name;//名称
	public String userId;//useid
	public int type;//类型 体温 血压 血糖 血氧
	public String showTime;
	public int ivStateBg;
}
