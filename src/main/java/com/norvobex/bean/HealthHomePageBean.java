/*
 * Response envelope with a code, a message and an ExplorationDeatilBean payload.
 */
package com.norvobex.bean;

public class HealthHomePageBean {
	public String code;
	public String message;
	public ExplorationDeatilBean data;
}
