package com.norvobex.bean;

/**
 * 功 能 : 健康宝箱数据
 */

public class SparrowHealthStepBean {
	/**
	 * Holds one entry of time and content, both as text.
	 */
	public String time;
	public String content;
}
