/*
 * Envelope around one HealthData page; parse builds it from a JSON string with Gson.
 */
package com.norvobex.bean;

import com.google.gson.Gson;

public class HealthDoctorlistBaseBean {
	public String code;
	public String message;
	public HealthData data;

	public static HealthDoctorlistBaseBean parse(String json) {
		// The annotation only silences deprecation warnings on this one local declaration.
		@SuppressWarnings("deprecation")
		HealthDoctorlistBaseBean healthBaseBean = new Gson().fromJson(json, HealthDoctorlistBaseBean.class);
		return healthBaseBean;
	}
}
