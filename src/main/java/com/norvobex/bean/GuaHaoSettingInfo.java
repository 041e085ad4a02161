/*
 * Pairs a registrationDate string with its list of Detail entries.
 */
package com.norvobex.bean;

import java.util.List;

public class GuaHaoSettingInfo {
	public String registrationDate;
	public List<Detail> details;
}
