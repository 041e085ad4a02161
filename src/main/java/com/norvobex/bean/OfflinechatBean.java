/*
 * Holds a single offKey string for offline chat.
 */
package com.norvobex.bean;

public class OfflinechatBean {
	public String offKey ;//需要处理该参数
	
}
