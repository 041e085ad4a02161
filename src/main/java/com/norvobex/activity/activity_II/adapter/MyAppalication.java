package com.norvobex.activity.activity_II.adapter;

import com.norvobex.app.SiXinApplication;

/**
 * The activity stack lives in the application, SiXinApplication; this name leads to it.
 */
public class MyAppalication {
	/**
	 * No instances; use getInstance().
	 */
	private MyAppalication() {
	}

	public static SiXinApplication getInstance() {
		return SiXinApplication.getIns();
	}
}
