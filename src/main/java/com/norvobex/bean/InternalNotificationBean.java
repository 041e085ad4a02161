/*
 * Holds one notification's id, display path, content, URL and update time, and serializes them to
 * a JSONObject through toJSON.
 */
package com.norvobex.bean;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

public class InternalNotificationBean extends BaseBean<InternalNotificationBean> {

	private static final long	serialVersionUID	= 1L;

	/**
	 * Starts at -1 until assigned and is written to JSON as it stands.
	 */
	public int					id					= -1;

	public String				displayPath;

	public String				notifyContent;

	public String				notifyUrl;

	public String				updateTime;

	@Override
	public InternalNotificationBean parseJSON(JSONObject jsonObj) {
		return null;
	}

	@Override
	public JSONObject toJSON() {
		final JSONObject JO = new JSONObject();
		// org.json drops a key whose put value is null, so unset string fields are missing from
		// the output rather than present as null.
		try {
			JO.put("id", this.id);
			JO.put("displayPath", this.displayPath);
			JO.put("notifyContent", this.notifyContent);
			JO.put("notifyUrl", this.notifyUrl);
			JO.put("updateTime", this.updateTime);
		} catch (final JSONException e) {
			e.printStackTrace();
		}
		return JO;
	}

	@Override
	public InternalNotificationBean cursorToBean(Cursor cursor) {
		return null;
	}

	@Override
	public ContentValues beanToValues() {
		return null;
	}

}
