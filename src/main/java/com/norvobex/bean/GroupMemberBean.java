/*
 * Carries one group member's row: cursorToBean fills the fields from a Cursor, and beanToValues
 * turns them back into ContentValues under the same column names. Callers that want the name
 * highlighted must set key and heigthlight before calling cursorToBean, because it reads both
 * while building user_name. Only the plain text of user_name is written back; its color spans are
 * lost.
 */
package com.norvobex.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import org.json.JSONObject;

public class GroupMemberBean extends BaseBean<GroupMemberBean> {

	private static final long	serialVersionUID	= 1L;

	public String				group_id;

	public int					group_type;

	public boolean				isgag;

	public String				user_id;

	/**
	 * Styled text, so that a search match can be colored; the stored column holds only the plain
	 * text.
	 */
	public SpannableString		user_name;

	public String				user_pinyin;

	public String				user_image;

	public String				user_orgnames;

	public String				user_jobnames;

	public String				key;

	public boolean				heigthlight;

	public boolean				isGroupAdmin;	// 是否为群组管理员

	@Override
	public String toString() {
		return "GroupMemberBean{" + "group_id='" + this.group_id + '\'' + ", group_type=" + this.group_type
				+ ", isgag=" + this.isgag + ", user_id='" + this.user_id + '\'' + ", user_name=" + this.user_name
				+ ", user_pinyin='" + this.user_pinyin + '\'' + ", user_image='" + this.user_image + '\''
				+ ", user_orgnames='" + this.user_orgnames + '\'' + ", user_jobnames='" + this.user_jobnames + '\''
				+ ", key='" + this.key + '\'' + ", heigthlight=" + this.heigthlight + ", isGroupAdmin="
				+ this.isGroupAdmin + '}';
	}

	@Override
	public GroupMemberBean parseJSON(JSONObject jsonObj) {
		return null;
	}

	@Override
	public JSONObject toJSON() {
		return null;
	}

	@Override
	public GroupMemberBean cursorToBean(Cursor cursor) {
		this.group_id = cursor.getString(cursor.getColumnIndex("group_id"));
		this.group_type = cursor.getInt(cursor.getColumnIndex("group_type"));
		this.isgag = cursor.getInt(cursor.getColumnIndex("isgag")) == 1;
		this.user_id = cursor.getString(cursor.getColumnIndex("user_id"));
		String uname = cursor.getString(cursor.getColumnIndex("user_name"));
		// The name is highlighted only when key is set, heigthlight is true and the name contains
		// key, and only the first match is colored: for example, the name "Li Wei" with key "Wei"
		// gives indexOf 3, so the span covers indices 3 to 6.
		if (key != null && uname.contains(key)) {
			if (heigthlight) {
				if (key != null && uname.contains(key)) {
					this.user_name = new SpannableString(uname);
					ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#2f87ff"));
					// EXCLUSIVE_INCLUSIVE means text later inserted right after the match takes
					// the color too, while text inserted before it does not.
					this.user_name.setSpan(span, uname.indexOf(key), uname.indexOf(key) + key.length(),
							Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				} else {
					this.user_name = new SpannableString(uname);
				}
			} else {
				this.user_name = new SpannableString(uname);
			}
		} else {
			this.user_name = new SpannableString(uname);
		}
		this.user_pinyin = cursor.getString(cursor.getColumnIndex("user_pinyin"));
		this.user_jobnames = cursor.getString(cursor.getColumnIndex("user_jobnames"));
		// A literal "null" string from the column is replaced with a fixed placeholder label; an
		// SQL NULL is read as Java null and stays null.
		if ("null".equals(user_jobnames)) {
			user_jobnames = "职位未定义";
		}
		this.user_orgnames = cursor.getString(cursor.getColumnIndex("user_orgnames"));
		this.user_image = cursor.getString(cursor.getColumnIndex("user_image"));
		return this;
	}

	@Override
	public ContentValues beanToValues() {
		ContentValues values = new ContentValues();
		values.put("group_id", this.group_id);
		values.put("group_type", this.group_type);
		// The boolean is stored as 1 or 0, which matches the == 1 test in cursorToBean.
		if (this.isgag) {
			values.put("isgag", 1);
		} else {
			values.put("isgag", 0);
		}
		values.put("user_id", this.user_id);
		// toString drops the highlight span, so only the name text is stored; key, heigthlight and
		// isGroupAdmin are not written at all.
		values.put("user_name", this.user_name.toString());
		values.put("user_pinyin", this.user_pinyin);
		values.put("user_jobnames", this.user_jobnames);
		values.put("user_orgnames", this.user_orgnames);
		values.put("user_image", this.user_image);
		return values;
	}
}
