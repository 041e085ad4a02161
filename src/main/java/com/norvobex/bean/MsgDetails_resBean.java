/*
 * Wraps a message detail reply: result_code starting at -1, an error string and a MsgDetails_Bean.
 * parseJSON returns this unchanged and the other BaseBean methods return null, so no field is set
 * here.
 */
package com.norvobex.bean;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONObject;

public class MsgDetails_resBean extends BaseBean<MsgDetails_resBean> {

	private static final long serialVersionUID = 1L;
	public int result_code = -1;
	public String error = null;
	public MsgDetails_Bean message = null;

	@Override
	public MsgDetails_resBean parseJSON(JSONObject jsonobject) {

		return this;
	}

	@Override
	public JSONObject toJSON() {

		return null;
	}

	@Override
	public MsgDetails_resBean cursorToBean(Cursor csr) {

		return null;
	}

	@Override
	public ContentValues beanToValues() {

		return null;
	}

}
