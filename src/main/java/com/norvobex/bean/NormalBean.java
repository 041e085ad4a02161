/*
 * General reply holding many optional result fields. parseJSON sets only result_code, so every
 * other field keeps its default. The other three BaseBean methods return null.
 */
package com.norvobex.bean;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONObject;

public class NormalBean extends BaseBean<NormalBean> {

	private static final long serialVersionUID = 1L;

	public int result_code = -1;// 0,失败 1,为成功 ok
	public UploadFileBean fileurl = null;// file
	public String error = null;
	public String object;// 1认证成功
	public String msg;// 认证成功
	public String bigUrl;// 大图下载
	public String imageUrl;// 原图下载
	public String result_msg;// ok
	public int usercount;// 上次用户在线数量
	public int sound = -1; // 上次用户是否声音
	public int top = -1;//上传用户是否是置顶

	public String type = null;
	public String data;
	public String code;

	@Override
	public NormalBean parseJSON(JSONObject jsonobject) {
		// optInt returns 0 when the key is missing or not a number. A reply without result_code
		// therefore replaces the -1 default with 0, the same value as a failure.
		result_code = jsonobject.optInt("result_code");
		return this;
	}

	@Override
	public JSONObject toJSON() {

		return null;
	}

	@Override
	public NormalBean cursorToBean(Cursor csr) {

		return null;
	}

	@Override
	public ContentValues beanToValues() {

		return null;
	}

}
