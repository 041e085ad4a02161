/*
 * Response envelope with a code, a message and a CommentData payload.
 */
package com.norvobex.bean;

public class HealthCommentBean {
	public String code;
	public String message;
	public CommentData data;
}
