/*
 * Holds a customer service phone number and email address, as a BaseBean subtype.
 * SucServiceInfoBean carries one of these in its object field when the service details come back
 * from the server.
 */
package com.norvobex.bean;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONObject;

/**
 * 说 明 : 客服信息
 */
public class ServiceInfoBean extends BaseBean<ServiceInfoBean> {
	private static final long serialVersionUID = 1L;

	public String serviceTel; // 客服电话

	public String serviceEmail; // 客服邮箱

	/**
	 * Json解析
	 */
	@Override
	public ServiceInfoBean parseJSON(JSONObject json) {
		return null;
	}

	/**
	 * Json封装
	 */
	@Override
	public JSONObject toJSON() {
		return null;
	}

	/**
	 * bean转cv值对
	 */
	@Override
	public ContentValues beanToValues() {
		return null;
	}

	/**
	 * cv值对转bean
	 */
	@Override
	public ServiceInfoBean cursorToBean(Cursor cursor) {
		return null;
	}
}
