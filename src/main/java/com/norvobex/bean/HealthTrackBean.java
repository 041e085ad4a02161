/*
 * Serializable record of an id, content text and a creation date, all of them strings.
 */
package com.norvobex.bean;

import java.io.Serializable;

public class HealthTrackBean implements Serializable {
	public String id;
	public String content;
	public String createDate;
}
