/*
 * Envelope with one EEG_Date payload, parsed from a JSON string by a new Gson on each call.
 */
package com.norvobex.bean;

import com.google.gson.Gson;

public class HealthEcgBaseBean {
	
	public String code;
	public String message;
	public EEG_Date data;

	public static HealthEcgBaseBean parse(String json) {
		return new Gson().fromJson(json, HealthEcgBaseBean.class);
	}
	
	
	
}
