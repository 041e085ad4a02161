/*
 * Envelope with a list of Score entries; parse maps a JSON string onto it with Gson.
 */
package com.norvobex.bean;

import com.google.gson.Gson;

import java.util.List;

public class HealthScorelistBaseBean {
	public String code;
	public String message;
	public List<Score> data;

	public static HealthScorelistBaseBean parse(String json) {
		// Suppresses deprecation warnings for this local declaration only.
		@SuppressWarnings("deprecation")
		HealthScorelistBaseBean healthBaseBean = new Gson().fromJson(json, HealthScorelistBaseBean.class);
		return healthBaseBean;
	}
}
