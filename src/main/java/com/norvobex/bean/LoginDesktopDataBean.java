/*
 * Holds a desktop login result code and message. All four BaseBean methods return null. parseJSON
 * and cursorToBean therefore fill nothing, and callers of these methods get null back.
 */
package com.norvobex.bean;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONObject;

public class LoginDesktopDataBean extends BaseBean<LoginDesktopDataBean> {

	private static final long serialVersionUID = 1L;

	public int result_code;// 0,----认证失败 "1", "2"扫描失败 ok;
	public String result_msg;// ok;

	@Override
	public LoginDesktopDataBean parseJSON(JSONObject jsonobject) {
		return null;
	}

	@Override
	public JSONObject toJSON() {
		return null;
	}

	@Override
	public LoginDesktopDataBean cursorToBean(Cursor csr) {
		return null;
	}

	@Override
	public ContentValues beanToValues() {
		return null;
	}

}
