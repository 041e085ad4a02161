/*
 * Meeting detail reply: a result code and message, plus a MeetingInfo with the meeting id and
 * start and end times. result_code starts at -1, so a bean that is never filled keeps -1 rather
 * than 0 or 1. Every BaseBean method returns null.
 */
package com.norvobex.bean;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONObject;

/**
 * 会议详情实体类
 */

public class MeetingInfoBean extends BaseBean<MeetingInfoBean> {
    private static final long serialVersionUID = 1L;
    public int result_code = -1;
    public String result_msg;
    public MeetingInfo object;

    public static class MeetingInfo {
        public String mid;//会议ID
        public long startTime;//会议开始时间
        public long endTime;//会议结束时间

    }

    @Override
    public MeetingInfoBean parseJSON(JSONObject jsonobject) {
        return null;
    }

    @Override
    public JSONObject toJSON() {
        return null;
    }

    @Override
    public MeetingInfoBean cursorToBean(Cursor csr) {
        return null;
    }

    @Override
    public ContentValues beanToValues() {
        return null;
    }
}
