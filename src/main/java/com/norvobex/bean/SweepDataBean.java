/*
 * Holds the server reply after a scan: only an int result code and a result message, plus the
 * BaseBean conversion overrides its parent requires.
 */
package com.norvobex.bean;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONObject;

/**
 * 功 能 : 扫码
 */
public class SweepDataBean extends BaseBean<SweepDataBean> {

	private static final long serialVersionUID = 1L;

	public int result_code;

	public String result_msg;

	@Override
	public ContentValues beanToValues() {
		return null;
	}

	@Override
	public SweepDataBean cursorToBean(Cursor c) {
		return null;
	}

	@Override
	public SweepDataBean parseJSON(JSONObject json) {
		return null;
	}

	@Override
	public JSONObject toJSON() {
		return null;
	}

}
