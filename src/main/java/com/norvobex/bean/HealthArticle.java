/*
 * Serializable article record with ids, dates, counts, an image and a video link.
 */
package com.norvobex.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HealthArticle implements Serializable {
	public int id;
	public String type;
	public String createDate;
	public String title;
	public String description;
	public String hospitalId;
	public String doctorId;
	public int praiseNumber;
	/**
	 * Gson fills num from the JSON key browseNumber, not from a key named num.
	 */
	@SerializedName("browseNumber")
	public int num;
	public String backImg;
	public String videoUrl;
	public String doctorName;
}
