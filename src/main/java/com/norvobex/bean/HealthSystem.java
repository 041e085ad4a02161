/*
 * Envelope with a list of Data entries, parsed from JSON by a new Gson on each call.
 */
package com.norvobex.bean;

import com.google.gson.Gson;

import java.util.List;

public class HealthSystem {
	public String code;
	public String message;
	public List<Data> data;

	public static HealthSystem parse(String json) {
		return new Gson().fromJson(json, HealthSystem.class);
	}
}
