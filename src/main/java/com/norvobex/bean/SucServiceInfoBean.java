/*
 * Wraps the server reply for customer service details. It holds an int result code, a message and
 * one ServiceInfoBean in object carrying the phone and email, in the same layout as the other
 * reply beans.
 */
package com.norvobex.bean;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONObject;

/**
 * 功 能 : 客服信息、服务器返回json解析bean
 */
public class SucServiceInfoBean extends BaseBean<SucServiceInfoBean> {
	private static final long serialVersionUID = 1L;

	public int result_code;

	public String result_msg;

	public ServiceInfoBean object;

	@Override
	public SucServiceInfoBean parseJSON(JSONObject json) {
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
	public SucServiceInfoBean cursorToBean(Cursor cursor) {
		return null;
	}
}
