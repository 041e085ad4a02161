/*
 * Holds a name, a usage time and an amount, all as strings. Every BaseBean conversion method
 * returns null, so instances are filled and read only through the public fields.
 */
package com.norvobex.bean;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONObject;

public class RedPacketRecordBean extends BaseBean<RedPacketRecordBean> {
    public String name;
    public String usedTime;
    public String money;

    @Override
    public RedPacketRecordBean parseJSON(JSONObject json) {
        return null;
    }

    @Override
    public JSONObject toJSON() {
        return null;
    }

    @Override
    public RedPacketRecordBean cursorToBean(Cursor cursor) {
        return null;
    }

    @Override
    public ContentValues beanToValues() {
        return null;
    }
}
