/*
 * Carries a result code, which starts at -1 until assigned, and one InstitutionBean payload in
 * object.
 */
package com.norvobex.bean;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONObject;

public class InstitutionInfoBean extends BaseBean<InstitutionInfoBean> {

	private static final long	serialVersionUID	= 1L;

	public int					result_code			= -1;

	public InstitutionBean		object;

	@Override
	public InstitutionInfoBean parseJSON(JSONObject jsonObj) {
		return null;
	}

	@Override
	public JSONObject toJSON() {
		return null;
	}

	@Override
	public InstitutionInfoBean cursorToBean(Cursor cursor) {
		return null;
	}

	@Override
	public ContentValues beanToValues() {
		return null;
	}

}
