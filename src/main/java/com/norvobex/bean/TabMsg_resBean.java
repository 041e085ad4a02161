/*
 * Collects one news and health information reply. The list entries go in messagelist and the
 * header entries in softlist, together with a result code and error text.
 */
package com.norvobex.bean;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * -功 能 : 风云快讯、健康资讯！！！存放返回值-
 */
public class TabMsg_resBean extends BaseBean<TabMsg_resBean> {

	private static final long serialVersionUID = 1L;

	/**
	 * The defaults are -1 and null. parseJSON hands back this same instance, so these values
	 * remain until the fields are set directly.
	 */
	public int result_code = -1;

	public String error = null;

	public ArrayList<TabMsgBean> messagelist = null;

	public ArrayList<TabMsgTopBean> softlist = null;


	@Override
	public TabMsg_resBean parseJSON(JSONObject json) {
		return this;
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
	public TabMsg_resBean cursorToBean(Cursor cursor) {
		return null;
	}

}
