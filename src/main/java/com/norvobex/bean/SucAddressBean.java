/*
 * Holds the server reply to an address book request: a result code, version strings for users and
 * organizations, and lists of UserBean and OrgBean entries.
 */
package com.norvobex.bean;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 功 能 : 用于处理网络请求通信录后服务器返回信息
 */
public class SucAddressBean extends BaseBean<SucAddressBean> {
	private static final long serialVersionUID = 1L;

	public int result_code = 1;

	/**
	 * Both versions start at "-1", so that value marks a bean whose versions were never filled in.
	 */
	public String version = "-1";
	public String orgVersion = "-1";

	public ArrayList<UserBean> userinfo;

	public ArrayList<OrgBean> org;

	@Override
	public SucAddressBean parseJSON(JSONObject json) {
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
	public SucAddressBean cursorToBean(Cursor cursor) {
		return null;
	}

}
