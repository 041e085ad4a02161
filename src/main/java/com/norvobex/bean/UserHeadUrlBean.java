/*
 * Wraps a group image reply: result code, message, and an object holding a small head image
 * address and the group image.
 */
package com.norvobex.bean;

/**
 * 功 能 : 群头像实体
 */

public class UserHeadUrlBean {
	 public int result_code;
	 public String result_msg;
	 public UserHeadUrl object;
	 
	 public static class UserHeadUrl{
		 public String smallheadUrl;//群人头像空间地址
		 public String groupImg;//群头像
	 }
}
