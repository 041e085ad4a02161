/*
 * Maps an organization row between a database Cursor and ContentValues, so both directions must
 * use the same column names. cursorToBean fills this instance in place and returns it.
 * beanToValues writes the fields back and stores each boolean flag as 1 or 0, which cursorToBean
 * decodes by comparing with 1. Several fields map to differently named columns: org_membercount is
 * memcount, org_version is version and roomImageUrl is image. The selection flag and the member
 * list live only in memory; they are never written to or read from the row, and the JSON methods
 * return null.
 */
package com.norvobex.bean;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 组织
 */
public class OrgBean extends BaseBean<OrgBean> implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 组织ID
     */
    public String id;

    /**
     * 组织名称
     */
    public String name;

    /**
     * 父ID
     */
    public String pid;

    /**
     * 我有,没有
     */
    public boolean org_ishasme = false;

    /**
     * 是否有下级
     */
    public boolean org_ishaschild = false;

    /**
     * 组织人数
     */
    public int org_membercount;

    /**
     * 组织或者科室，默认是组织
     */
    public boolean type = false;

    /**
     * 是否被选中
     */
    public boolean isChecked;

    /**
     * 组织代码
     */
    public String no;
    /**
     * 更新时间
     */
    public String org_version;
    public String roomid;

    public String roomImageUrl;//房间图像

    //组织下的人员列表
    public ArrayList<UserBean> userInfo;


    @Override
    public OrgBean parseJSON(JSONObject jsonObj) {
        return null;
    }

    @Override
    public JSONObject toJSON() {
        return null;
    }

    @Override
    public OrgBean cursorToBean(Cursor cursor) {
        id = cursor.getString(cursor.getColumnIndex("id"));
        name = cursor.getString(cursor.getColumnIndex("name"));
        pid = cursor.getString(cursor.getColumnIndex("pid"));
        try {
            // If reading a flag column fails, the flag falls back to false instead of aborting the
            // whole row. Any stored value other than 1 also reads as false.
            org_ishasme = cursor.getInt(cursor.getColumnIndex("ishasme")) == 1;
        } catch (Exception e) {
            org_ishasme = false;
            e.printStackTrace();
        }
        try {
            org_ishaschild = cursor.getInt(cursor.getColumnIndex("ishaschild")) == 1;
        } catch (Exception e) {
            org_ishaschild = false;
            e.printStackTrace();
        }
        // Unlike the three flags, the member count and the string columns have no fallback, so an
        // exception from these reads reaches the caller.
        org_membercount = cursor.getInt(cursor.getColumnIndex("memcount"));
        try {
            type = cursor.getInt(cursor.getColumnIndex("type")) == 1 ? true : false;
        } catch (Exception e) {
            type = false;
            e.printStackTrace();
        }
        no = cursor.getString(cursor.getColumnIndex("no"));
        org_version = cursor.getString(cursor.getColumnIndex("version"));
        roomid = cursor.getString(cursor.getColumnIndex("roomid"));

        roomImageUrl = cursor.getString(cursor.getColumnIndex("image"));
        return this;
    }

    @Override
    public ContentValues beanToValues() {
        ContentValues values = new ContentValues();
        // Keys here must match the columns cursorToBean reads, so renaming one means changing both
        // methods. isChecked and userInfo are not stored.
        values.put("id", id);
        values.put("name", name);
        values.put("pid", pid);
        values.put("memcount", org_membercount);

        // Each flag is stored as an integer; for example, type true becomes 1 and reads back as
        // true.
        if (org_ishasme) {
            values.put("ishasme", 1);
        } else {
            values.put("ishasme", 0);
        }

        if (org_ishaschild) {
            values.put("ishaschild", 1);
        } else {
            values.put("ishaschild", 0);
        }

        if (type) {
            values.put("type", 1);
        } else {
            values.put("type", 0);
        }

        values.put("no", no);
        values.put("version", org_version);
        values.put("roomid", roomid);
        values.put("image", roomImageUrl);

        return values;
    }
}
