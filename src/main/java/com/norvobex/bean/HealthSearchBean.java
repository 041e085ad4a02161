/*
 * Holds a Data payload together with the status and stmessageatus strings.
 */
package com.norvobex.bean;

public class HealthSearchBean {
	public Data data;
	public String status;
	public String stmessageatus;
}
