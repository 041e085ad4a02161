/*
 * Page of EEG_Date entries along with the total page count.
 */
package com.norvobex.bean;

import java.util.List;

public class HealthEcgBean {
	public List<EEG_Date> list;
	public int totalPages;
}
