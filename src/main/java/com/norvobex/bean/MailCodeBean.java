/*
 * Mail code reply: a result code and message, plus a nested MailCode object that holds the code
 * and its type. All four BaseBean methods return null, so none of them fills or exports any field.
 */
package com.norvobex.bean;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONObject;

public class MailCodeBean extends BaseBean<MailCodeBean> {

	public int result_code;// 返回结果状态：1代表成功，异常请查看 error 字段
	public String result_msg;// 服务器返回的错误信息 如 no

	public MailCode object;

	public static class MailCode {
		public String mailCode;
		public String mailType;
	}

	public MailCodeBean() {
		super();
	}

	@Override
	public MailCodeBean parseJSON(JSONObject jsonObj) {
		return null;
	}

	@Override
	public JSONObject toJSON() {
		return null;
	}

	@Override
	public MailCodeBean cursorToBean(Cursor csr) {
		return null;
	}

	@Override
	public ContentValues beanToValues() {
		return null;
	}

}
