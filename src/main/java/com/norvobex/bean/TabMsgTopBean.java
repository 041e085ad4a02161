/*
 * Describes one header entry above the news and health information list: id, message name, icon,
 * synopsis and url, all strings, plus a read flag. TabMsg_resBean collects these entries in its
 * softlist.
 */
package com.norvobex.bean;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONObject;

/**
 * -功 能 : 风云快讯、健康资讯！！！头部广告3张图片Bean-
 */
public class TabMsgTopBean extends BaseBean<TabMsgTopBean> {

	private static final long serialVersionUID = 1L;

	public String id;

	public String messageName;

	public String icon;

	public String synopsis;

	public String url;

	public String isRead = "0"; //默认 未读  0 1 已读

	@Override
	public TabMsgTopBean parseJSON(JSONObject json) {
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
	public TabMsgTopBean cursorToBean(Cursor cursor) {
		return null;
	}
}
