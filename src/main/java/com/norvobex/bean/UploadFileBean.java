/*
 * Holds the two image addresses the server returns after a file upload, original and thumbnail.
 * Both start null, so an address the reply did not supply stays null.
 */
package com.norvobex.bean;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONObject;

/**
 * 功 能 : 上传文件之后服务器返回来的图片地址
 */
public class UploadFileBean extends BaseBean<UploadFileBean> {
    private static final long serialVersionUID = 1L;

	public String original = null;

	public String thumbnail = null;

	@Override
	public UploadFileBean parseJSON(JSONObject json) {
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
	 public UploadFileBean cursorToBean(Cursor c) {

		 return null;
	}
}
