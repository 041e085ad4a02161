/*
 * Holds one user entry from the organization structure changes and converts it into database
 * column values. UpdateContantBean.DifData carries lists of these for deleted, updated and
 * inserted users.
 */
package com.norvobex.bean;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONObject;

/**
 * 功 能 : 用于处理组织架构返回的数据
 */
public class UpdateUserBean extends BaseBean<UpdateUserBean> {

    public String username;

    public String realname;

    public String orgId;

    public String pinyin;

    public String postname;

    public String sex;

    public String email;

    public String smallImageUrl;

    public String orgName;

    public String verCode;

    public String telNumber;

    public String mobile;

    public String communicationId;

    @Override
    public UpdateUserBean parseJSON(JSONObject json) {
        return null;
    }

    @Override
    public JSONObject toJSON() {
        return null;
    }

    @Override
    public ContentValues beanToValues() {
        // Uses the column names that UserBean.cursorToBean reads, e.g. username fills user_id and
        // realname fills user_name. A row written from here therefore reads back as a UserBean
        // with matching id and username. A null field is stored as SQL NULL.
        ContentValues values = new ContentValues();

        values.put("user_id", username);
        values.put("user_name", realname);
        values.put("org_id", orgId);
        values.put("pinyin", pinyin);
        values.put("user_jobname", postname);
        values.put("email", email);
        values.put("img_url", smallImageUrl);
        values.put("user_orgname", orgName);
        values.put("user_code", verCode);
        values.put("user_phone", telNumber);
        values.put("user_mobile", mobile);
        values.put("communicationId", communicationId);
        return values;
    }

    @Override
    public UpdateUserBean cursorToBean(Cursor cursor) {
        return null;
    }

}
