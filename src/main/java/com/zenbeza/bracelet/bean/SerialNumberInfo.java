/*
 * Plain holder for the fields of a device serial number, including year, week, brand and checksum.
 */
package com.zenbeza.bracelet.bean;

public class SerialNumberInfo {
	
	public int year;
	
	public int week_of_year;
	
	public String brand;
	
	/**
	 * 产品机型
	 */
	public String productName;
	
	public String serialNubmer;
	
	
	public int checkSum;
}
