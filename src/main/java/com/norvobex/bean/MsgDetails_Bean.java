/*
 * Holds one message body in content. parseJSON returns this without setting any field, and the
 * other three BaseBean methods return null. None of them fills content.
 */
package com.norvobex.bean;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONObject;

public class MsgDetails_Bean extends BaseBean<MsgDetails_Bean> {

	private static final long serialVersionUID = 1L;

	public String content = null;// context 没有标题

	@Override
	public MsgDetails_Bean parseJSON(JSONObject jsonobject) {

		return this;
	}

	@Override
	public JSONObject toJSON() {

		return null;
	}

	@Override
	public MsgDetails_Bean cursorToBean(Cursor csr) {

		return null;
	}

	@Override
	public ContentValues beanToValues() {

		return null;
	}

}
