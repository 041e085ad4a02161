/*
 * Holds a result code, a message and a RoomInfoBean payload; result_code starts at -1 and
 * result_msg at null until something assigns them.
 */
package com.norvobex.bean;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONObject;

public class GroupInfoBean extends BaseBean<GroupInfoBean> {

	private static final long serialVersionUID = 1L;

	public int result_code = -1;

	public String result_msg = null;

	public RoomInfoBean object;

	@Override
	public GroupInfoBean parseJSON(JSONObject jsonObj) {
		return null;
	}

	@Override
	public JSONObject toJSON() {
		return null;
	}

	@Override
	public GroupInfoBean cursorToBean(Cursor cursor) {
		return null;
	}

	@Override
	public ContentValues beanToValues() {
		return null;
	}

}
