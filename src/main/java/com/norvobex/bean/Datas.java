/*
 * Serializable wrapper that holds only a list of BloodPressures records.
 */
package com.norvobex.bean;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("serial")
public class Datas  implements Serializable{

	

	public List<BloodPressures> bloodPressures;

}
