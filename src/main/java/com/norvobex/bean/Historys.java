/*
 * Holds one entry: an int id, a userid, a monitoring string, a time and a monitoringValue.
 */
package com.norvobex.bean;

public class Historys {
	
		public int id;
		public String userid;
		public String monitoring;
		public String time;
		public String monitoringValue;
	
}
