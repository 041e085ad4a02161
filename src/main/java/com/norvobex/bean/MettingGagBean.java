/*
 * Holds a mute check reply. code starts at -1 until it is set, and error and msg are strings. All
 * four BaseBean methods return null, so nothing here fills or exports these fields.
 */
package com.norvobex.bean;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONObject;

public class MettingGagBean extends BaseBean<MettingGagBean> {

	private static final long serialVersionUID = 1L;
	public int code = -1;//返回结果 0 自己被禁言或会议室全群禁言 1 客户端处理 
	public String error = null;//会议开启人 或名字 不用处理
	public String msg = null; //会议的id应对接口类型

	@Override
	public MettingGagBean parseJSON(JSONObject jsonobject) {
		return null;
	}

	@Override
	public JSONObject toJSON() {
		return null;
	}

	@Override
	public MettingGagBean cursorToBean(Cursor csr) {
		return null;
	}

	@Override
	public ContentValues beanToValues() {
		return null;
	}

}
