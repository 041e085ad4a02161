/*
 * Response envelope with a code, a message and a ScoreDate list.
 */
package com.norvobex.bean;

import java.util.List;

public class HealthScoreBean {
	public String code;
	public String message;
	public List<ScoreDate> data;
}
