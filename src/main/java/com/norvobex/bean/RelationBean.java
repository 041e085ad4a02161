/*
 * Maps a row linking a user id to an organization id between a database Cursor and ContentValues.
 * cursorToBean fills this instance in place and returns it, and beanToValues writes only the id,
 * user_id and orgid columns. The field userid corresponds to the column user_id, so both methods
 * must keep that spelling. The JSON methods return null.
 */
package com.norvobex.bean;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONObject;

/**
 * 人型结构关系
 */
public class RelationBean extends BaseBean<RelationBean> {
    private static final long serialVersionUID = 1L;

    public String id;//id
    public String userid;//用户id
    public String orgid;//组织机构id
    public String postname;//组织机构名称
    @Override
    public RelationBean parseJSON(JSONObject jsonObj) {
        return null;
    }

    @Override
    public JSONObject toJSON() {
        return null;
    }
    @Override
    public RelationBean cursorToBean(Cursor cursor) {
        id = cursor.getString(cursor.getColumnIndex("id"));
        userid = cursor.getString(cursor.getColumnIndex("user_id"));
        orgid = cursor.getString(cursor.getColumnIndex("orgid"));
        postname = cursor.getString(cursor.getColumnIndex("orgid"));
        return this;
    }

    @Override
    public ContentValues beanToValues() {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("user_id", userid);
        values.put("orgid", orgid);
        return values;
    }

}
