/*
 * Envelope of code, message and Data; parse builds it from a JSON string using Gson.
 */
package com.norvobex.bean;

import com.google.gson.Gson;

public class HealthBaseBean {
	public String code;
	public String message;
	public Data data;

	public static HealthBaseBean parse(String json) {
		return new Gson().fromJson(json, HealthBaseBean.class);
	}
}
