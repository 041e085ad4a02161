/*
 * Wraps a message list reply: result_code starting at -1, a list of MsgList_ItemBean that starts
 * null, and islast starting at "0". All four BaseBean methods return null, so none of them fills
 * these fields.
 */
package com.norvobex.bean;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

import org.json.JSONObject;

public class MsgList_resBean extends BaseBean<MsgList_resBean> {

	private static final long serialVersionUID = 1L;
	public int result_code = -1;// 0,失败 1,为成功 ok
	public ArrayList<MsgList_ItemBean> list_message = null;
	public String islast = "0";

	@Override
	public MsgList_resBean parseJSON(JSONObject jsonobject) {

		return null;
	}

	@Override
	public JSONObject toJSON() {

		return null;
	}

	@Override
	public MsgList_resBean cursorToBean(Cursor csr) {

		return null;
	}

	@Override
	public ContentValues beanToValues() {

		return null;
	}

}
