/*
 * Wraps a result code and a message around a nested object that carries one groupName.
 */
package com.norvobex.bean;

public class GroupNameBean {
	public int result_code;
	public String result_msg;
	public GroupName object;
	public static class GroupName {
		public String groupName;
	}
}
