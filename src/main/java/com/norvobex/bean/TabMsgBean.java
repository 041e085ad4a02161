/*
 * Describes one entry in the news and health information list shown below the header images. It
 * holds id, app type, description, url, name, logo url and read flag as strings, the int randk,
 * and localIconUrlId, an int that picks a local icon.
 */
package com.norvobex.bean;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONObject;

/**
 * -功 能 : 风云快讯、健康资讯！！！下面显示列表Bean-
 */
public class TabMsgBean extends BaseBean<TabMsgBean> {

	private static final long serialVersionUID = 1L;

	public int randk;

	public String id;

	public String appType;

	public String description;

	public String url;

	public String name;

	public String logoUrl;

	/**
	 * Starts null here, while TabMsgTopBean gives its own read flag the default "0".
	 */
	public String isRead;
	// 本地icon图标
	public int localIconUrlId ;

	@Override
	public TabMsgBean parseJSON(JSONObject json) {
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
	public TabMsgBean cursorToBean(Cursor cursor) {
		return null;
	}
}
