/*
 * Holds one selectType string for a contact-selection request.
 */
package com.norvobex.bean.plugin;

public class SXChooseContactsBean {
// 选择人格式：支持多选，格式为:userid1|userid2|userid3 这样格式
	public String selectType;
}
