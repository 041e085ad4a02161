/*
 * Pairs a department name with the int drawbleId, both given to the only constructor.
 */
package com.norvobex.bean;

/**
 * 功 能 : X科室
 */
public class SparrowDepartmentBean {


	public String name;
	public int drawbleId;

	public SparrowDepartmentBean(String name,
			int drawbleId) {
		this.name = name;
		this.drawbleId = drawbleId;
	}

}
