/*
 * Envelope with a list of FamilyBean, parsed from JSON by a new Gson instance on each call.
 */
package com.norvobex.bean;

import com.google.gson.Gson;

import java.util.List;

public class HealthBean {
	public String code;
	public String message;
	public List<FamilyBean> data;

	public static HealthBean parse(String json) {
		return new Gson().fromJson(json, HealthBean.class);
	}
}
