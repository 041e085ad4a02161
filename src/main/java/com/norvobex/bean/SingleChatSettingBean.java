/*
 * Wraps a server reply holding a result code, a message and a nested object with two int settings,
 * dndstate and isup.
 */
package com.norvobex.bean;

/**
 * -功 能 : 设置免打扰Bean-
 */
public class SingleChatSettingBean {
	public int result_code;
	public String result_msg;
	public SingleChatSetting object;

	public static class SingleChatSetting {
		public int dndstate;
		public int isup;

	}
}
