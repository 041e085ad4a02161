/*
 * Serializable page holding two Doctor lists, doctors and list, plus totalPages.
 */
package com.norvobex.bean;

import java.io.Serializable;
import java.util.List;

public class HealthData implements Serializable {
	public List<Doctor> doctors;
	public List<Doctor> list;
	public int totalPages;
}
