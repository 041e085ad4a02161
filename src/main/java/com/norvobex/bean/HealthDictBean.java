/*
 * Response envelope with a code, a message and a Dict list.
 */
package com.norvobex.bean;

import java.util.List;

public class HealthDictBean {
	public String code;
	public String message;
	public List<Dict> data;
}
