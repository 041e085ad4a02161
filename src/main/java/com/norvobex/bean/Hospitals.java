/*
 * Serializable hospital record whose fields, coordinates and doctor count included, are all
 * strings; the explicit no-argument constructor only calls super.
 */
package com.norvobex.bean;

import java.io.Serializable;

public class Hospitals implements Serializable {
	public String id;
	public String logo;
	public String hospitalName;
	public String hospitalUrl;
	public String createDate;
	public String address;
	public String junit;
	public String longitude;
	public String briefing;
	public String registerRule;
	public String phone;
	public String latitude;
	public String areaId;
	public String labelId;
	public String doctorNumber;

	public Hospitals() {
		super();
	}

}
