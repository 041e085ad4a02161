/*
 * Maps a recent-contact row, which the type field marks as a group or a person, between a database
 * Cursor and ContentValues. cursorToBean fills this instance in place and returns it, stripping
 * bracket wrappers from the job and department names as it reads them. beanToValues writes those
 * stripped values back under the same column names. The check flags are kept only in memory, and
 * the JSON methods return null.
 */
package com.norvobex.bean;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONObject;

/**
 *
 * 最近联系人，跟组织中的userbean分离
 */
public class RecentUsersBean extends BaseBean<RecentUsersBean> {
    private static final long serialVersionUID = 1L;

    public String id; // 人的ID 用户id
    public String belongsid; // 所属房间ID
    public String postname; //人的职位信息名称
    public String bmname;//部门名称
    public String name; // 人的显示名称
    public boolean isCanCheck = true;//可否打钩, 默认true
    public boolean isChecked = false;//是否被打钩, 默认false

    public String image; //头像的相对路径(utf8编码)
    public int memcount;
    public long systime;

    public String mobile;//用户手机号

    public int type; //用来区别群组和个人，1代表群，2代表个人

    public String tel; //办公电话

    @Override
    public RecentUsersBean parseJSON(JSONObject jsonObj) {
        return null;
    }
    @Override
    public JSONObject toJSON() {
        return null;
    }
    @Override
    public RecentUsersBean cursorToBean(Cursor cursor) {
        id = cursor.getString(cursor.getColumnIndex("id"));
        name = cursor.getString(cursor.getColumnIndex("name"));
        image = cursor.getString(cursor.getColumnIndex("image"));

        String jobname = cursor.getString(cursor.getColumnIndex("jobname"));
        // Strips at most two layers of square brackets from the job name, so both "[[Nurse]]" and
        // "[Nurse]" become "Nurse". A null or unbracketed value is copied unchanged.
        if (jobname != null && jobname.startsWith("[") && jobname.endsWith("]")) {
            postname = jobname.substring(1, jobname.length() - 1);
            if (postname.startsWith("[") && postname.endsWith("]")) {
                postname = postname.substring(1, postname.length() - 1);
            }
        } else {
            postname = jobname;
        }
        String orgname = cursor.getString(cursor.getColumnIndex("orgname"));
        // Only one layer of brackets is stripped here, so "[[Ward]]" becomes "[Ward]" rather than
        // "Ward".
        if (orgname != null && orgname.startsWith("[") && orgname.endsWith("]")) {
            bmname = orgname.substring(1, orgname.length() - 1);
        } else {
            bmname = orgname;
        }

        belongsid = cursor.getString(cursor.getColumnIndex("belongsid"));
        tel = cursor.getString(cursor.getColumnIndex("phone"));
        mobile = cursor.getString(cursor.getColumnIndex("mobile"));
        systime = cursor.getLong(cursor.getColumnIndex("systime"));
        type = cursor.getInt(cursor.getColumnIndex("type"));
        memcount = cursor.getInt(cursor.getColumnIndex("memcount"));
        return this;
    }
    @Override
    public ContentValues beanToValues() {
        ContentValues values = new ContentValues();
        // The job and department names are written without brackets, so a row stored here reads
        // back with the same values. isCanCheck and isChecked are not stored.
        values.put("id", id);
        values.put("name", name);
        values.put("image", image);
        values.put("jobname", postname);
        values.put("orgname", bmname);
        values.put("belongsid", belongsid);
        values.put("systime", systime);
        values.put("phone", tel);
        values.put("mobile", mobile);
        values.put("type", type);
        values.put("memcount", memcount);
        return values;
    }
}
