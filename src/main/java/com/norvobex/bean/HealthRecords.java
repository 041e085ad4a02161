/*
 * Envelope with a Records payload, built from a JSON string by parse through Gson.
 */
package com.norvobex.bean;

import com.google.gson.Gson;

public class HealthRecords {
	public String code;
	public String message;
	public Records data;
	
	public static HealthRecords parse(String json) {
		return new Gson().fromJson(json, HealthRecords.class);
	}
}
