/*
 * Message draft saved for one user and group, stored in a local database through BaseBean's cursor
 * and ContentValues hooks. cursorToBean and beanToValues use the same five column names, so a bean
 * written with beanToValues reads back with the same values. parseJSON and toJSON do not take part
 * in storage.
 */
package com.norvobex.bean;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONObject;

public class DraftBean extends BaseBean<DraftBean> {
    /**
     * A fixed serial version lets stored drafts still load after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    public String user_id;
    public String content = null;
    public String group_id;
    public String group_type;
    public String atUserName = null;

    @Override
    public DraftBean parseJSON(JSONObject jsonObj) {
        return this;
    }

    @Override
    public JSONObject toJSON() {
        return null;
    }

    /**
     * Fills this bean from the current row and returns it. The cursor must already be on a row
     * that has all five columns. The column belongs_atusername is read into atUserName.
     */
    @Override
    public DraftBean cursorToBean(Cursor cursor) {
        user_id = cursor.getString(cursor
                .getColumnIndex("belongs_userid"));
        group_id = cursor.getString(cursor
                .getColumnIndex("belongs_groupid"));
        group_type = cursor.getString(cursor
                .getColumnIndex("belongs_grouptype"));
        content = cursor.getString(cursor
                .getColumnIndex("content"));
        atUserName = cursor.getString(cursor
                .getColumnIndex("belongs_atusername"));

        return this;
    }

    /**
     * Builds a new ContentValues with the five column names that cursorToBean reads. A null
     * content or atUserName is stored as SQL NULL.
     */
    @Override
    public ContentValues beanToValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("belongs_userid", user_id);
        contentValues.put("belongs_groupid", group_id);
        contentValues.put("belongs_grouptype", group_type);
        contentValues.put("content", content);
        contentValues.put("belongs_atusername", atUserName);
        return contentValues;
    }
}
