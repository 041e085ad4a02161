/*
 * Wraps the server reply to an app version update check, holding an int result code and a
 * VersionBean with the version details.
 */
package com.norvobex.bean;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONObject;

/**
 * 功 能 : 用于处理网络请求app版本更新后服务器返回信息
 */
public class SucVersionBean extends BaseBean<SucVersionBean> {
	private static final long serialVersionUID = 1L;

	public int result_code;

	public VersionBean version;

	@Override
	public SucVersionBean parseJSON(JSONObject json) {
		return null;
	}

	@Override
	public JSONObject toJSON() {
		return null;
	}

	@Override
	public ContentValues beanToValues() {
		return null;
	}

	@Override
	public SucVersionBean cursorToBean(Cursor cursor) {
		return null;
	}

	@Override
	public String toString() {
		// Prints both fields, e.g. SucVersionBean{result_code=0, version=null} when no version was
		// set; version appears through its own toString.
		return "SucVersionBean{" +
				"result_code=" + result_code +
				", version=" + version +
				'}';
	}
}
