/*
 * Maps a remark row, made of two user ids and a remark name, between a database Cursor and
 * ContentValues. Both directions use column names identical to the field names. As a result,
 * cursorToBean fills this instance with the same three values that beanToValues wrote, then
 * returns it. The JSON methods return null.
 */
package com.norvobex.bean;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONObject;

/*
 * 备注
 */
public class RemarkBean extends BaseBean<RemarkBean> {

    private static final long serialVersionUID = 1L;

    public String userid;
    public String beremark_userid;
    public String remark_name;

    @Override
    public RemarkBean parseJSON(JSONObject jsonObj) {
        return null;
    }

    @Override
    public JSONObject toJSON() {
        return null;
    }

    @Override
    public RemarkBean cursorToBean(Cursor cursor) {
        userid = cursor.getString(cursor.getColumnIndex("userid"));
        beremark_userid = cursor.getString(cursor.getColumnIndex("beremark_userid"));
        remark_name = cursor.getString(cursor.getColumnIndex("remark_name"));
        return this;
    }

    @Override
    public ContentValues beanToValues() {
        ContentValues values = new ContentValues();
        values.put("userid", userid);
        values.put("beremark_userid", beremark_userid);
        values.put("remark_name", remark_name);
        return values;
    }
}
