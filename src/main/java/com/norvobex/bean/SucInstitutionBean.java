/*
 * Wraps the server reply for institutions: an int result code, a result message and the
 * InstitutionBean list in object. It follows the same result_code, result_msg and object layout as
 * the other reply beans here.
 */
package com.norvobex.bean;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 功 能 : 自建机构Bean parseJSON
 */
public class SucInstitutionBean extends BaseBean<SucInstitutionBean> {

	private static final long serialVersionUID = 1L;

	public int result_code;

	public String result_msg;

	public ArrayList<InstitutionBean> object;

	@Override
	public ContentValues beanToValues() {
		return null;
	}

	@Override
	public SucInstitutionBean cursorToBean(Cursor c) {
		return null;
	}

	@Override
	public SucInstitutionBean parseJSON(JSONObject json) {
		return null;
	}

	@Override
	public JSONObject toJSON() {
		return null;
	}

}
