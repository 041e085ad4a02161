/*
 * Carries a meeting id, a user id, and start and end times as longs. The constructor sets nothing.
 * Each BaseBean method returns null, so no field is filled from JSON or a cursor here.
 */
package com.norvobex.bean;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONObject;

public class MeetingAutoCloseBean extends BaseBean<MeetingAutoCloseBean> {
    public String mid;// 会议id
    public String uid;
    public long starttime;
    public long endtime;

    public MeetingAutoCloseBean() {
    }

    @Override
    public MeetingAutoCloseBean parseJSON(JSONObject jsonobject) {
        return null;
    }

    @Override
    public JSONObject toJSON() {
        return null;
    }

    @Override
    public MeetingAutoCloseBean cursorToBean(Cursor csr) {
        return null;
    }

    @Override
    public ContentValues beanToValues() {
        return null;
    }
}
