/*
 * Holds the reply after sending a message from contacts: an int code, a message, and the ids that
 * were sent and not sent, as two strings.
 */
package com.norvobex.bean;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONObject;

/**
 * 功 能 : 联系人.点击发送消息
 */
public class UsualBean extends BaseBean<UsualBean> {
	public int code;

	public String ids_send;
	public String ids_notsend;

	public String msg;

	@Override
	public ContentValues beanToValues() {
		return null;
	}

	@Override
	public UsualBean cursorToBean(Cursor c){
		return null;
	}

	@Override
	public UsualBean parseJSON(JSONObject json) {
		return null;
	}

	@Override
	public JSONObject toJSON() {
		return null;
	}
}
