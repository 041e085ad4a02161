/*
 * Describes an area by int id, its own number, its name and the number of its superior area.
 */
package com.norvobex.bean;

public class SparrowArea {

	public int id;

	/**
	 * 区域编号
	 */
	public String areaNumber;

	/**
	 * 区域名称
	 */
	public String areaName;

	/**
	 * 上级编号
	 */
	public String superiorCode;

}
