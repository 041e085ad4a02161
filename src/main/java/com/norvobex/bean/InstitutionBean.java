/*
 * Maps one institution row between a Cursor and ContentValues: cursorToBean reads twelve columns
 * into the fields and returns this, and beanToValues writes the same twelve back. A row that is
 * read and then rewritten therefore keeps all twelve columns. String fields such as isAttention,
 * lock, noNotify and toTop are copied verbatim, with no conversion.
 */
package com.norvobex.bean;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONObject;

public class InstitutionBean extends BaseBean<InstitutionBean> {

	private static final long	serialVersionUID	= 1L;

	public String				userid;

	public String				id;

	public String				name;

	public String				logoUrl;

	public String				bigLogoUrl;

	public String				isAttention;

	public String				lock;

	public String				description;

	public String				custom;

	public String				noNotify;

	public String				toTop;

	/**
	 * Stored under the column named system, not under the field's own name.
	 */
	public int					systemInstitution;

	@Override
	public InstitutionBean parseJSON(JSONObject jsonObj) {
		return null;
	}

	@Override
	public JSONObject toJSON() {
		return null;
	}

	@Override
	public InstitutionBean cursorToBean(Cursor cursor) {

		this.userid = cursor.getString(cursor.getColumnIndex("userid"));
		this.id = cursor.getString(cursor.getColumnIndex("id"));
		this.name = cursor.getString(cursor.getColumnIndex("name"));
		this.logoUrl = cursor.getString(cursor.getColumnIndex("logoUrl"));
		this.bigLogoUrl = cursor.getString(cursor.getColumnIndex("bigLogoUrl"));
		this.isAttention = cursor.getString(cursor.getColumnIndex("isAttention"));
		this.lock = cursor.getString(cursor.getColumnIndex("lock"));
		this.description = cursor.getString(cursor.getColumnIndex("description"));
		this.custom = cursor.getString(cursor.getColumnIndex("custom"));
		this.noNotify = cursor.getString(cursor.getColumnIndex("noNotify"));
		this.toTop = cursor.getString(cursor.getColumnIndex("toTop"));
		this.systemInstitution = cursor.getInt(cursor.getColumnIndex("system"));
		return this;
	}

	@Override
	public ContentValues beanToValues() {
		ContentValues values = new ContentValues();
		values.put("userid", this.userid);
		values.put("id", this.id);
		values.put("name", this.name);
		values.put("logoUrl", this.logoUrl);
		values.put("bigLogoUrl", this.bigLogoUrl);
		values.put("isAttention", this.isAttention);
		values.put("lock", this.lock);
		values.put("description", this.description);
		values.put("custom", this.custom);
		values.put("noNotify", this.noNotify);
		values.put("toTop", this.toTop);
		// Written as an int to the system column, which matches the getInt read in cursorToBean.
		values.put("system", this.systemInstitution);
		return values;
	}
}
